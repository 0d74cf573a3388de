/*
 * Binds SharesFragment's view fields by looking up each view in source through the Finder, casting
 * it to the field's type. It also hooks five clickable views to the fragment's single onClick
 * method through debouncing listeners. The constructor keeps each clickable view in a private
 * field so that unbind can detach its listener later. Call unbind at most once after construction:
 * it nulls every bound field, removes the listeners and clears target, so a second call throws
 * IllegalStateException.
 */
package com.zalbero.hailuo.mainfragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;

/**
 * Each instance holds one fragment from construction until unbind; the fields it sets on that
 * fragment are only valid in between.
 */
public class SharesFragment_ViewBinding<T extends SharesFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; unbind uses null here to detect that it already
   * ran.
   */
  protected T target;

  /**
   * These five fields keep the clickable views only so unbind can remove their listeners; they are
   * not exposed to the fragment.
   */
  private View view2131493214;

  private View view2131493215;

  private View view2131493199;

  private View view2131493213;

  private View view2131493217;

  /**
   * findRequiredViewAsType fails at once if a view is absent or of another type, so the fragment's
   * layout must contain every id used here.
   */
  public SharesFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rl_title = finder.findRequiredViewAsType(source, R.id.fragment_relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.rl_title_container = finder.findRequiredViewAsType(source, R.id.fragment_relativeLayout_title_container, "field 'rl_title_container'", RelativeLayout.class);
    target.ll_parent = finder.findRequiredViewAsType(source, R.id.fragment_shares_linearLayout_parent, "field 'll_parent'", LinearLayout.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.fragment_shares_tv_title, "field 'tv_title'", TextView.class);
    target.tv_grade = finder.findRequiredViewAsType(source, R.id.fragment_shares_tv_grade, "field 'tv_grade'", TextView.class);
    target.tv_diffmoney = finder.findRequiredViewAsType(source, R.id.fragment_shares_tv_red, "field 'tv_diffmoney'", TextView.class);
    target.tv_diffrate = finder.findRequiredViewAsType(source, R.id.fragment_shares_tv_green, "field 'tv_diffrate'", TextView.class);
    target.pb_grade = finder.findRequiredViewAsType(source, R.id.fragment_shares_details_pb, "field 'pb_grade'", ProgressBar.class);
    target.tv_ltb = finder.findRequiredViewAsType(source, R.id.fragment_shares_tv_ltb, "field 'tv_ltb'", TextView.class);
    target.tv_syl = finder.findRequiredViewAsType(source, R.id.fragment_shares_tv_syl, "field 'tv_syl'", TextView.class);
    target.tv_nwp = finder.findRequiredViewAsType(source, R.id.fragment_shares_tv_nwp, "field 'tv_nwp'", TextView.class);
    target.tv_hsl = finder.findRequiredViewAsType(source, R.id.fragment_shares_tv_hsl, "field 'tv_hsl'", TextView.class);
    target.tv_hu = finder.findRequiredViewAsType(source, R.id.fragment_shares_tv_hu, "field 'tv_hu'", TextView.class);
    target.tv_shen = finder.findRequiredViewAsType(source, R.id.fragment_shares_tv_shen, "field 'tv_shen'", TextView.class);
    target.tv_chuang = finder.findRequiredViewAsType(source, R.id.fragment_shares_tv_chuang, "field 'tv_chuang'", TextView.class);
    target.ll_normal = finder.findRequiredViewAsType(source, R.id.fragment_share_ll_normal, "field 'll_normal'", LinearLayout.class);
    target.ll_exception = finder.findRequiredViewAsType(source, R.id.fragment_share_ll_exception, "field 'll_exception'", LinearLayout.class);
    target.tv_exception = finder.findRequiredViewAsType(source, R.id.fragment_shares_tv_exception, "field 'tv_exception'", TextView.class);
    // The view is looked up once and then cast, because the same view serves both as the
    // tv_collect field and as a click source.
    view = finder.findRequiredView(source, R.id.fragment_shares_tv_collect, "field 'tv_collect' and method 'onClick'");
    target.tv_collect = finder.castView(view, R.id.fragment_shares_tv_collect, "field 'tv_collect'", TextView.class);
    view2131493214 = view;
    // The debouncing listener filters out rapid repeated clicks before it calls doClick; the
    // anonymous class captures target, which is why target is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onClick, so the fragment must tell the views apart by
        // the View it receives.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_shares_tv_sharesNum, "field 'tv_sharesNum' and method 'onClick'");
    target.tv_sharesNum = finder.castView(view, R.id.fragment_shares_tv_sharesNum, "field 'tv_sharesNum'", TextView.class);
    view2131493215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a click handler is bound here; the fragment has no field for this view.
    view = finder.findRequiredView(source, R.id.fragment_shares_tv_my_collect, "method 'onClick'");
    view2131493199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_shares_tv_add, "method 'onClick'");
    view2131493213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_shares_ll_random, "method 'onClick'");
    view2131493217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the first one sets this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.rl_title_container = null;
    target.ll_parent = null;
    target.tv_title = null;
    target.tv_grade = null;
    target.tv_diffmoney = null;
    target.tv_diffrate = null;
    target.pb_grade = null;
    target.tv_ltb = null;
    target.tv_syl = null;
    target.tv_nwp = null;
    target.tv_hsl = null;
    target.tv_hu = null;
    target.tv_shen = null;
    target.tv_chuang = null;
    target.ll_normal = null;
    target.ll_exception = null;
    target.tv_exception = null;
    target.tv_collect = null;
    target.tv_sharesNum = null;

    // Removing the listeners drops their captured reference to the fragment, so the views no
    // longer reach it after unbind.
    view2131493214.setOnClickListener(null);
    view2131493214 = null;
    view2131493215.setOnClickListener(null);
    view2131493215 = null;
    view2131493199.setOnClickListener(null);
    view2131493199 = null;
    view2131493213.setOnClickListener(null);
    view2131493213 = null;
    view2131493217.setOnClickListener(null);
    view2131493217 = null;

    // Clearing target is the last step, so the null check above can catch a repeated call.
    this.target = null;
  }
}
