/*
 * Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library, 2.9.x API): a small
 * working replacement with only the members this app calls.
 */
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a live list of items, each row inflated from one layout and bound by
 * convert(). With a load-more listener set and load more enabled, a footer follows the (non-empty)
 * data; binding it asks the listener for the next page, and loadMoreComplete/loadMoreEnd/
 * loadMoreFail switch it to ready, "no more" and "failed" (a tap on a failed footer retries).
 * Holders are created as plain BaseViewHolder, so K must be BaseViewHolder (as for every caller).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int ALPHAIN = 1;

    private static final int FOOTER_VIEW = 0x00000222;
    private static final int STATUS_DEFAULT = 0;

    private final int layoutResId;
    private List<T> data = new ArrayList<>();
    private RecyclerView recyclerView;
    private RequestLoadMoreListener loadMoreListener;
    private OnItemChildClickListener childClickListener;
    private LoadMoreView loadMoreView = new DefaultLoadMoreView();
    private boolean loadMoreEnabled;
    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean animate;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** The live list: callers may change it and then call notifyDataSetChanged(). */
    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : new ArrayList<>(newData);
        loadMoreStatus = STATUS_DEFAULT;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
        loadMoreEnabled = true;
        loadMoreStatus = STATUS_DEFAULT;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getFooterCount();
        loadMoreEnabled = enable;
        if (getFooterCount() != before) {
            loadMoreStatus = STATUS_DEFAULT;
            notifyDataSetChanged();
        }
    }

    /** The page has been added: the footer may ask for the next one when it shows again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(STATUS_DEFAULT);
    }

    /** No more pages: the footer shows its end view (or goes away when gone is true). */
    public void loadMoreEnd(boolean gone) {
        int before = getFooterCount();
        loadMoreStatus = LoadMoreView.STATUS_END;
        if (gone && before == 1) {
            loadMoreEnabled = false;
            notifyItemRemoved(data.size());
        } else if (before == 1) {
            notifyItemChanged(data.size());
        }
    }

    public void loadMoreFail() {
        setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    }

    /** With ALPHAIN (1), each row fades in the first time it appears. */
    public void openLoadAnimation(int animationType) {
        animate = animationType == ALPHAIN;
    }

    @Override
    public int getItemCount() {
        return data.size() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? FOOTER_VIEW : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW) {
            View footer = loadMoreView.createView(parent);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreStatus == LoadMoreView.STATUS_FAIL) {
                        setLoadMoreStatus(STATUS_DEFAULT);
                    }
                }
            });
            return (K) new BaseViewHolder(footer);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != FOOTER_VIEW) {
            convert(holder, data.get(position));
            return;
        }
        if (loadMoreStatus == STATUS_DEFAULT) {
            loadMoreStatus = LoadMoreView.STATUS_LOADING;
            // Asked after the layout pass: the listener may change the adapter at once.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreStatus == LoadMoreView.STATUS_LOADING && getFooterCount() == 1) {
                        loadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
        loadMoreView.show(holder.itemView, loadMoreStatus);
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        int position = holder.getLayoutPosition();
        if (animate && holder.getItemViewType() != FOOTER_VIEW && position > lastAnimatedPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            lastAnimatedPosition = position;
        }
    }

    /** In a grid the footer takes the whole row. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == FOOTER_VIEW ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    void onChildClick(View view, int position) {
        if (childClickListener != null) {
            childClickListener.onItemChildClick(this, view, position);
        }
    }

    private int getFooterCount() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty() ? 1 : 0;
    }

    private void setLoadMoreStatus(int status) {
        loadMoreStatus = status;
        if (getFooterCount() == 1) {
            notifyItemChanged(data.size());
        }
    }

    /** The footer used when no LoadMoreView is set: three centred texts built in code. */
    private static class DefaultLoadMoreView extends LoadMoreView {
        private static final int LOADING_ID = 1;
        private static final int FAIL_ID = 2;
        private static final int END_ID = 3;

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        protected int getLoadingViewId() {
            return LOADING_ID;
        }

        @Override
        protected int getLoadFailViewId() {
            return FAIL_ID;
        }

        @Override
        protected int getLoadEndViewId() {
            return END_ID;
        }

        @Override
        public View createView(ViewGroup parent) {
            FrameLayout footer = new FrameLayout(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addText(footer, LOADING_ID, "正在加载...");
            addText(footer, FAIL_ID, "加载失败，点击重试");
            addText(footer, END_ID, "没有更多数据了");
            return footer;
        }

        private static void addText(FrameLayout footer, int id, String text) {
            TextView tv = new TextView(footer.getContext());
            tv.setId(id);
            tv.setText(text);
            tv.setGravity(Gravity.CENTER);
            int padding = (int) (12 * footer.getResources().getDisplayMetrics().density);
            tv.setPadding(0, padding, 0, padding);
            footer.addView(tv, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
