/*
 * Shows a list of shipping addresses in a RecyclerView, one item_address row per AddressBean, and
 * passes taps back to the host. The constructor keeps the caller's list and builds an inflater
 * from the context. onCreateViewHolder inflates a row, and ViewHolder looks up its views once.
 * onBindViewHolder then fills those views from the bean at that position and wires four click
 * targets to the OnAddressClickListener. The list is read directly on every bind and count, so
 * changes the caller makes to it show after the usual notify calls.
 */
package com.zalbero.hailuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.bean.AddressBean;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    private List<AddressBean> list;//填充数据的集合
    /**
     * Receives the row position of every tap; each click handler calls it without a null check, so
     * it has to be set before any row can be tapped.
     */
    private OnAddressClickListener listener;

    /**
     * 对外暴露的点击事件方法
     *
     * @param listener
     */
    public void setOnAddressClickListener(OnAddressClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback carries the position captured when the row was bound: onItem is for a tap on
     * the whole row, and the others are for the set-default, edit and delete areas.
     */
    public interface OnAddressClickListener {
        void onItem(int position);

        void onEdit(int position);

        void onDelete(int position);

        void onSetDefult(int position);
    }

    /**
     * 构造方法，传入相关数据，适配器内访问
     *
     * @param mContext
     * @param list
     */
    public AddressAdapter(Context mContext, List<AddressBean> list) {
        this.mContext = mContext;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params suited
        // to the RecyclerView and leaves attaching the row to the RecyclerView itself.
        View mView = mLayoutInflater.inflate(R.layout.item_address, parent, false);
        ViewHolder mViewHolder = new ViewHolder(mView);
        return mViewHolder;
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AddressBean bean = list.get(position);
        holder.tv_name.setText(bean.getConsignee());
        holder.tv_phone.setText(bean.getTel());
        // The three region parts and the street address are joined with no separator, so region
        // values A, B, C and address D display as ABCD.
        holder.tv_address.setText(bean.getRegion1() + bean.getRegion2() + bean.getRegion3() + bean.getAddress());
        // Only the exact string "1" in ismain marks the default address; null or any other value
        // counts as not default. The same test drives the selected icon, the blue versus gray text
        // color and the label text below.
        holder.iv_image.setSelected("1".equals(bean.getIsmain()));
        holder.tv_default.setTextColor(mContext.getResources().getColor("1".equals(bean.getIsmain()) ? R.color.background_blue : R.color.text_gray));
        holder.tv_default.setText("1".equals(bean.getIsmain()) ? "默认地址" : "设为默认");
        // Listeners are replaced on every bind so a recycled row reports the position it now
        // shows, not the one it was first bound with.
        holder.ll_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSetDefult(position);
            }
        });
        holder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEdit(position);
            }
        });
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItem(position);
            }
        });
    }

    /**
     * 返回数据总数
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 自定义ViewHolder，findViewById
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_phone;
        TextView tv_address;
        LinearLayout ll_set;
        LinearLayout ll_edit;
        LinearLayout ll_delete;
        ImageView iv_image;
        TextView tv_default;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.item_address_textView_name);
            tv_phone = itemView.findViewById(R.id.item_address_textView_phone);
            tv_address = itemView.findViewById(R.id.item_address_textView_address);
            ll_set = itemView.findViewById(R.id.item_address_linearLayout_setDefault);
            ll_edit = itemView.findViewById(R.id.item_address_linearLayout_edit);
            ll_delete = itemView.findViewById(R.id.item_address_linearLayout_delete);
            iv_image = itemView.findViewById(R.id.item_address_imageView_isDefault);
            tv_default = itemView.findViewById(R.id.item_address_textView_isDefault);
        }
    }
}
