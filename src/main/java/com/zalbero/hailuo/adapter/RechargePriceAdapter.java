/*
 * ListView adapter for recharge price options. Each row shows an amount with a fixed suffix and a
 * price prefixed with ¥, both in the shared typeface, and the row at payIndex carries the selected
 * mark. Taps are forwarded by position to the listener set with setOnPriceClickListener, and the
 * caller must call setPayIndex for the mark to move.
 */
package com.zalbero.hailuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.bean.RechargePriceBean;
import com.zalbero.hailuo.utils.UIUtils;

import java.util.List;

public class RechargePriceAdapter extends BaseAdapter {
    private Context mContext;
    private List<RechargePriceBean> list;
    private LayoutInflater inflater;
    /**
     * Set only through setOnPriceClickListener. Row clicks call it directly, so it must be set
     * before rows can be tapped.
     */
    private onPriceClickListener listener;
    /**
     * Position of the selected row. It starts at 0, so the first price appears selected until it
     * is changed.
     */
    private int payIndex;

    public RechargePriceAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<RechargePriceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setPayIndex(int payIndex) {
        this.payIndex = payIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent root, and its holder is kept in the tag so that
            // recycled rows reuse the views already found.
            convertView = inflater.inflate(R.layout.item_recharge_price, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For example, number 100 and price 10 display as "100" followed by the fixed suffix, and
        // as "¥ 10".
        holder.tv_account.setText(list.get(position).getNumber() + "海螺币");
        holder.tv_price.setText("¥ " + list.get(position).getPrice());
        holder.tv_account.setTypeface(UIUtils.getTypeFace());
        holder.tv_price.setTypeface(UIUtils.getTypeFace());

        // Selection is set in both branches so that a recycled row never keeps a stale mark.
        if (payIndex == position) {
            holder.img_select.setSelected(true);
        } else {
            holder.img_select.setSelected(false);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPriceClick(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.item_recharge_tv_account)
        TextView tv_account;
        @BindView(R.id.item_recharge_tv_price)
        TextView tv_price;
        @BindView(R.id.item_recharge_img_select)
        ImageView img_select;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOnPriceClickListener(onPriceClickListener listener) {
        this.listener = listener;
    }

    public interface onPriceClickListener {
        void onPriceClick(int position);
    }
}
