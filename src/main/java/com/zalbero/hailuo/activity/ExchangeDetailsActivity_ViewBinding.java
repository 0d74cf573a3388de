/*
 * Connects an exchange-details screen to its layout through Butter Knife. The constructor finds
 * each required view by ID in the given source and stores it in the matching field of the target.
 * unbind clears those fields again. The binding holds the target until unbind runs, and unbind can
 * succeed only once.
 */
package com.zalbero.hailuo.activity;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.bigkoo.convenientbanner.ConvenientBanner;

public class ExchangeDetailsActivity_ViewBinding<T extends ExchangeDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so a layout that lacks any of these eight IDs, or holds a view of a
   * different type, makes construction fail instead of leaving a field null.
   */
  public ExchangeDetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.ll_parent = finder.findRequiredViewAsType(source, R.id.activity_exchange_details_ll, "field 'll_parent'", LinearLayout.class);
    target.banner = finder.findRequiredViewAsType(source, R.id.fragment_home_convenientBanner, "field 'banner'", ConvenientBanner.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.exchange_details_tv_title, "field 'tv_title'", TextView.class);
    target.tv_number = finder.findRequiredViewAsType(source, R.id.exchange_details_tv_numner, "field 'tv_number'", TextView.class);
    target.wb_explain = finder.findRequiredViewAsType(source, R.id.exchange_details_wb_explain, "field 'wb_explain'", WebView.class);
    target.btn_exchange = finder.findRequiredViewAsType(source, R.id.exchange_details_btn, "field 'btn_exchange'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target reference is set to null at the end of unbind, so a second call finds it null
    // here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.titleBar = null;
    target.ll_parent = null;
    target.banner = null;
    target.tv_title = null;
    target.tv_number = null;
    target.wb_explain = null;
    target.btn_exchange = null;

    // Dropping the reference means the binding no longer keeps the activity reachable, even if
    // this binding object itself lives on.
    this.target = null;
  }
}
