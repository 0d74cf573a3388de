/*
 * Looks up the title container, title bar and WebView by id and assigns them to
 * CommonWebActivity's fields. findRequiredViewAsType throws if a view is absent or mistyped.
 * unbind nulls these fields and the target, so a second call throws IllegalStateException.
 */
package com.zalbero.hailuo.activity;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;

public class CommonWebActivity_ViewBinding<T extends CommonWebActivity> implements Unbinder {
  protected T target;

  public CommonWebActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.mCommonWebview = finder.findRequiredViewAsType(source, R.id.common_webview, "field 'mCommonWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.titleBar = null;
    target.mCommonWebview = null;

    this.target = null;
  }
}
