/*
 * Binds share search results into popup rows, each showing the share code and name in the shared
 * typeface. The row container is registered as a child-click target, so a selection is reported
 * through the BaseQuickAdapter item-child click callback rather than a plain item click.
 */
package com.zalbero.hailuo.adapter;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.bean.SharesBean;
import com.zalbero.hailuo.utils.UIUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PopupSearchSharesAdapter extends BaseQuickAdapter<SharesBean, BaseViewHolder> {
    public PopupSearchSharesAdapter() {
        super(R.layout.item_popup_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharesBean item) {
        // Both text fields are rewritten on each bind because recycled rows still hold the
        // previous item's code and name.
        helper
                .setText(R.id.item_popup_search_tv_code, item.getShares_code())
                .setText(R.id.item_popup_search_tv_name, item.getShares_name())
                .setTypeface(R.id.item_popup_search_tv_code, UIUtils.getTypeFace())
                .setTypeface(R.id.item_popup_search_tv_name, UIUtils.getTypeFace())
                .addOnClickListener(R.id.item_popup_search_ll)
        ;
    }
}
