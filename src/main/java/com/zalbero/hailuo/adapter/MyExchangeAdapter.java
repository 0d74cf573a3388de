/*
 * Shows exchangeable goods in a RecyclerView using the same item_exchange_bottom row as
 * ExchangeAdapter, but with a hand-written ViewHolder and its own callback interface. The
 * constructor keeps the caller's list as mDatas, and onCreateViewHolder inflates a row whose views
 * BottomViewHolder caches. onBindViewHolder loads the thumbnail through Glide, sets the name and
 * points, and routes the button and the whole row to the listener. The listener is set separately
 * and used without a null check, so it must be set before a row can be tapped.
 */
package com.zalbero.hailuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.bean.MyExchangeBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyExchangeAdapter extends RecyclerView.Adapter<MyExchangeAdapter.BottomViewHolder> {

    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public List<MyExchangeBean> mDatas;//填充数据的集合
    private onExchangeClickListener listener;

    /**
     * 对外暴露的点击事件方法
     *
     * @param listener
     */
    public void setonExchangeClickListener(onExchangeClickListener listener) {
        this.listener = listener;
    }

    /**
     * onExchangeClick fires for the exchange button and onExchangeDetails for a tap anywhere else
     * on the row; both receive the position captured at bind time.
     */
    public interface onExchangeClickListener {
        void onExchangeClick(int position);

        void onExchangeDetails(int position);
    }

    /**
     * 构造方法，传入相关数据，适配器内访问
     *
     * @param mContext
     * @param mDatas
     */
    public MyExchangeAdapter(Context mContext, List<MyExchangeBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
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
    public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.item_exchange_bottom, parent, false);
        BottomViewHolder mViewHolder = new BottomViewHolder(mView);
        return mViewHolder;
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(BottomViewHolder holder, final int position) {
        // Glide loads the thumbnail from the full URL into the cached image view; centerCrop fills
        // the view and the gray placeholder shows until loading ends.
        Glide.with(MyApplication.getInstance()).load(BaseContent.getCompleteImageUrl(mDatas.get(position).getThumb()))
                .dontAnimate()
                .centerCrop()
                .placeholder(R.color.background_gray)
                .into(holder.exchange_img);
        holder.tv_title.setText(mDatas.get(position).getGood_name());
        holder.tv_num.setText(mDatas.get(position).getIntegral());
        // Listeners are set on every bind so a recycled holder reports the position it now shows.
        // The button is clickable and takes its own taps, so pressing it does not also fire the
        // row's details callback.
        holder.exchange_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExchangeClick(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExchangeDetails(position);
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
        // A null list counts as empty, so the adapter can be created before its data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 自定义底部ViewHolder，findViewById
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {
        private ImageView exchange_img;
        private TextView tv_title;
        private TextView tv_num;
        private Button exchange_btn;

        public BottomViewHolder(View itemView) {
            super(itemView);
            exchange_img = itemView.findViewById(R.id.item_exchange_img);
            tv_title = itemView.findViewById(R.id.item_exchange_tv_title);
            tv_num = itemView.findViewById(R.id.item_exchange_tv_num);
            exchange_btn = itemView.findViewById(R.id.item_exchange_btn);
        }
    }
}
