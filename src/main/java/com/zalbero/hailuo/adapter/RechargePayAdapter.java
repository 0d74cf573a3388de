/*
 * ListView adapter for payment method rows. setData supplies the methods and setPayIndex marks the
 * selected one, and both trigger a full redraw. getView builds or reuses a row, loads the method's
 * icon with Glide, and reports taps by position to the PaymentOrderListener given at construction.
 * The adapter never changes the selection itself, so the caller must call setPayIndex for the mark
 * to move.
 */
package com.zalbero.hailuo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.bean.PaymentBean;
import com.zalbero.hailuo.utils.UIUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class RechargePayAdapter extends BaseAdapter {
    private List<PaymentBean> list;
    private PaymentOrderListener listener;
    /**
     * Position of the selected row. It starts at 0, so the first method shows as selected until
     * setPayIndex is called.
     */
    private int payIndex;

    public RechargePayAdapter( PaymentOrderListener listener) {
        this.listener = listener;
    }

    public void setData(List<PaymentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setPayIndex(int payIndex) {
        this.payIndex = payIndex;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list, as before setData is called, shows as an empty list instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // New rows are inflated against the parent without being attached, so the layout keeps its
        // XML layout params. The holder is stored in the view tag so that recycled rows skip the
        // view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_order, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Colors, visibility and selection are set on every call because a recycled row still
        // carries whatever its previous position left on it.
        holder.mItemPaymentOrderName.setTextColor(UIUtils.getColor(R.color.text_black_121212));
        holder.mItemPaymentOrderDescribe.setTextColor(UIUtils.getColor(R.color.background_blue));
        holder.mItemPaymentOrderSelect.setVisibility(View.VISIBLE);
        // BaseContent turns the image path into a full URL before Glide loads it into the row's
        // icon.
        Glide.with(parent.getContext()).load(BaseContent.getCompleteImageUrl(list.get(position).getImg())).into(holder.mItemPaymentOrderImg);
        holder.mItemPaymentOrderName.setText(list.get(position).getName());

        // Only the row at payIndex is drawn as selected; for example, payIndex 2 marks the third
        // row and clears the mark on every other row.
        if (payIndex == position){
            holder.mItemPaymentOrderSelect.setSelected(true);
        }else {
            holder.mItemPaymentOrderSelect.setSelected(false);
        }

        // Each call replaces the previous listener, so a recycled row reports its current position
        // and not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemPaymentListener(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.item_payment_order_img)
        ImageView mItemPaymentOrderImg;
        @BindView(R.id.item_payment_order_name)
        TextView mItemPaymentOrderName;
        @BindView(R.id.item_payment_order_describe)
        TextView mItemPaymentOrderDescribe;
        @BindView(R.id.item_payment_order_select)
        ImageView mItemPaymentOrderSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface PaymentOrderListener {
        void itemPaymentListener(int position);
    }
}
