/*
 * Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library, 2.9.x API): a small
 * working replacement with only the members this app calls.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The load-more footer of a BaseQuickAdapter: a layout holding a loading view, a failed view and
 * an end view, of which the adapter shows one at a time. createView and show are the adapter's
 * way in (it lives in another package, so they are public).
 */
public abstract class LoadMoreView {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_END = 3;

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /** The footer view, inflated from getLayoutId(). */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    /** Shows the view of the given STATUS_* and hides the other two. */
    public void show(View footer, int status) {
        visible(footer, getLoadingViewId(), status == STATUS_LOADING);
        visible(footer, getLoadFailViewId(), status == STATUS_FAIL);
        visible(footer, getLoadEndViewId(), status == STATUS_END);
    }

    private static void visible(View footer, int id, boolean visible) {
        View v = footer.findViewById(id);
        if (v != null) v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
