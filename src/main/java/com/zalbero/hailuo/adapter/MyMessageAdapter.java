/*
 * Fills each message row of a BaseQuickAdapter list with the title, the content, a formatted time
 * and an unread marker. It also registers the row container for child clicks, so taps reach the
 * hosting screen through the item-child click callback.
 */
package com.zalbero.hailuo.adapter;

import android.text.TextUtils;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseMethod;
import com.zalbero.hailuo.bean.MyMessageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyMessageAdapter extends BaseQuickAdapter<MyMessageBean, BaseViewHolder> {
    public MyMessageAdapter() {
        super(R.layout.item_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyMessageBean item) {
        // The input time gets three zeros appended as text before formatting, which scales it by
        // 1000; for example "123" becomes "123000". The unread dot shows only when is_read is
        // exactly "0", so a null or any other value hides it.
        helper.setText(R.id.tv_sysmsgTitle, item.getTitle())
                .setText(R.id.tv_content_sysmsg, item.getContent())
                .setText(R.id.tv_sysmsgTime, BaseMethod.getStandardDate2(item.getInputtime() + "000"))
                .addOnClickListener(R.id.view_sysmsgItem)
                .setVisible(R.id.item_message_iv_isread, TextUtils.equals(item.getIs_read(), "0"));
    }

}
