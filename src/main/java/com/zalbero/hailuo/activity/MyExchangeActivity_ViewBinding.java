/*
 * Wires the exchange screen's views into the activity's fields and releases them again. The
 * constructor looks up each required view in source by id and type and stores it on target. unbind
 * nulls the same five fields and then drops target, so each binding can be cleared once.
 */
package com.zalbero.hailuo.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;

public class MyExchangeActivity_ViewBinding<T extends MyExchangeActivity> implements Unbinder {
  protected T target;

  public MyExchangeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or the view has another type; the quoted
    // text names the field in that error.
    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.tv_account = finder.findRequiredViewAsType(source, R.id.exchange_tv_account, "field 'tv_account'", TextView.class);
    target.mSwipeRefreshLayout=finder.findRequiredViewAsType(source, R.id.my_exchange_swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycleView = finder.findRequiredViewAsType(source, R.id.my_exchange_recyclerview, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.titleBar = null;
    target.tv_account = null;
    target.mSwipeRefreshLayout=null;
    target.mRecycleView = null;

    this.target = null;
  }
}
