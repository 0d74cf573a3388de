/*
 * Binds exchange goods into item_exchange_bottom rows through BaseQuickAdapter, which inflates and
 * holds the views. convert loads the thumbnail through Glide from the complete image URL and fills
 * in the name and points. It also registers two child views so their taps reach the adapter's
 * item-child click listener.
 */
package com.zalbero.hailuo.adapter;

import android.widget.ImageView;

import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.bean.MyExchangeBean;
import com.zalbero.hailuo.utils.UIUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ExchangeAdapter extends BaseQuickAdapter<MyExchangeBean, BaseViewHolder> {
    public ExchangeAdapter() {
        super(R.layout.item_exchange_bottom);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyExchangeBean item) {
        // centerCrop fills the image view, the gray placeholder shows until the load ends, and
        // dontAnimate skips the fade-in.
        Glide.with(MyApplication.getInstance()).load(BaseContent.getCompleteImageUrl(item.getThumb()))
                .dontAnimate().centerCrop()
                .placeholder(R.color.background_gray)
                .into((ImageView) helper.getView(R.id.item_exchange_img));
        helper.setText(R.id.item_exchange_tv_title, item.getGood_name())
                .setText(R.id.item_exchange_tv_num, item.getIntegral())
                .setTypeface(R.id.item_exchange_tv_num, UIUtils.getTypeFace())
                .addOnClickListener(R.id.item_exchange_btn)
                .addOnClickListener(R.id.item_exchange_bottom_ll);
    }
}
