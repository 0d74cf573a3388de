/*
 * RecyclerView adapter over a list of plan items that mixes two kinds of row: items flagged as add
 * entries show an add tile, and all others show a swipeable share row with name, code, match
 * percentage and star rating. The type from getItemViewType decides both which layout
 * onCreateViewHolder inflates and which branch onBindViewHolder runs. Every user action is
 * reported by position to the OnClickSharesListener given at construction. The list is held by
 * reference, so the owner must follow any change to it with a notify call.
 */
package com.zalbero.hailuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.bean.PlanItemsBean;
import com.zalbero.hailuo.utils.UIUtils;
import com.zalbero.hailuo.view.RatingBar;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.math.BigDecimal;
import java.util.List;

public class SharesAdapter extends RecyclerView.Adapter<SharesAdapter.ViewHolder> {
    public List<PlanItemsBean> mDatas;
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    private OnClickSharesListener listener;

    public SharesAdapter(Context mContext, List<PlanItemsBean> mDatas, OnClickSharesListener listener) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks an add entry and type 1 a share row; these are the only two cases the
        // create and bind switches handle.
        return mDatas.get(position).isAdd() ? 0 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder mViewHolder = null;
        View mView;
        switch (viewType) {
            case 0:
                // Both branches build the same holder class. For the add layout, binding uses only
                // itemView, so the share-row fields are never read.
                mView = LayoutInflater.from(mContext).inflate(R.layout.item_create_share_add, parent, false);
                mViewHolder = new ViewHolder(mView);
                break;
            case 1:
                mView = mLayoutInflater.inflate(R.layout.item_create_share, parent, false);
                mViewHolder = new ViewHolder(mView);
                break;
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Recomputing the type from the data picks the same branch that onCreateViewHolder used to
        // choose the layout.
        switch (getItemViewType(position)) {
            case 0:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onClickAdd(position);
                    }
                });
                break;
            case 1:
                holder.tv_name.setText(mDatas.get(position).getShares_name());
                holder.tv_content.setText(mDatas.get(position).getShares_code());

                // Matching is scaled by 100 in BigDecimal and shown with a percent sign; for
                // example, a matching of 0.125 times 100.0 gives 12.5 and the text "12.5%".
                BigDecimal matching = new BigDecimal(mDatas.get(position).getMatching());
                BigDecimal hundred = new BigDecimal(Float.toString(100));
                holder.tv_percent.setText(matching.multiply(hundred).floatValue() + "%");
                // The star level must be numeric text, because Float.parseFloat throws on null or
                // non-numeric values.
                holder.rb_value.setStar(Float.parseFloat(mDatas.get(position).getStarLevel()));

                holder.tv_name.setTypeface(UIUtils.getTypeFace());
                holder.tv_content.setTypeface(UIUtils.getTypeFace());
                holder.tv_percent.setTypeface(UIUtils.getTypeFace());

                holder.ll_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onClickShares(position);
                    }
                });
                // Returning true consumes the long press, so the ordinary click on ll_content does
                // not also fire.
                holder.ll_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        listener.onLongClickShares(position);
                        return true;
                    }
                });

                // The swipe buttons close the menu first, so the row is back in its normal
                // position when the listener acts. Details reuses the tap callback and delete
                // reuses the long-press callback, so the listener sees each pair of paths as the
                // same action.
                holder.btn_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.swipeMenuLayout.smoothClose();
                        listener.onClickShares(position);
                    }
                });
                holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.swipeMenuLayout.smoothClose();
                        listener.onLongClickShares(position);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // mDatas must be non-null, and the count includes add entries as well as share rows.
        return mDatas.size();
    }

    /**
     * Holds the share-row views, which the constructor looks up by id for both layouts.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        SwipeMenuLayout swipeMenuLayout;
        LinearLayout ll_content;
        TextView tv_name;
        TextView tv_content;
        TextView tv_percent;
        Button btn_details;
        Button btn_delete;
        RatingBar rb_value;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.item_create_share_tv_name);
            tv_content = itemView.findViewById(R.id.item_create_share_tv_content);
            tv_percent = itemView.findViewById(R.id.item_create_share_tv_percent);
            rb_value = itemView.findViewById(R.id.item_create_share_rb_value);

            btn_details = itemView.findViewById(R.id.item_create_share_btn_details);
            btn_delete = itemView.findViewById(R.id.item_create_share_btn_delete);
            swipeMenuLayout = itemView.findViewById(R.id.item_create_share_sml);
            ll_content = itemView.findViewById(R.id.item_create_share_ll);
        }
    }

    /**
     * Callbacks receive the position captured when the row was bound. onClickAdd serves the add
     * tile, onClickShares serves row taps and the details button, and onLongClickShares serves
     * long presses and the delete button.
     */
    public interface OnClickSharesListener {
        void onClickAdd(int position);

        void onClickShares(int position);

        void onLongClickShares(int position);
    }
}
