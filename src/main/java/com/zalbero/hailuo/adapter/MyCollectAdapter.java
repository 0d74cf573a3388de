/*
 * Fills BaseQuickAdapter rows of saved stocks with the name and code, the current price, and the
 * change amount and rate. All three texts use the app typeface, and the row layout is registered
 * as a child click target.
 */
package com.zalbero.hailuo.adapter;

import android.text.TextUtils;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.bean.MyCollectBean;
import com.zalbero.hailuo.utils.UIUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyCollectAdapter extends BaseQuickAdapter<MyCollectBean, BaseViewHolder> {
    public MyCollectAdapter() {
        super(R.layout.item_collect);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCollectBean item) {
        // An empty or null change amount or rate shows as "0", so a row with amount 1.2 and no
        // rate reads "(1.2 / 0%)". The name reads like "Name  (Code)", with two spaces before the
        // bracket.
        helper.setText(R.id.item_collect_name, item.getShares_name() + "  (" + item.getShares_code() + ")")
                .setText(R.id.item_collect_percentage, item.getNowPrice())
                .setText(R.id.item_collect_range, "(" + (TextUtils.isEmpty(item.getDiff_money()) ? "0" : item.getDiff_money()) + " / " + (TextUtils.isEmpty(item.getDiff_rate()) ? "0" : item.getDiff_rate()) + "%)")
                .setTypeface(R.id.item_collect_name, UIUtils.getTypeFace())
                .setTypeface(R.id.item_collect_percentage, UIUtils.getTypeFace())
                .setTypeface(R.id.item_collect_range, UIUtils.getTypeFace())
                .addOnClickListener(R.id.item_collect_ll);
    }
}
