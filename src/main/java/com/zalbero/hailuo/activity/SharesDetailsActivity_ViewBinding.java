/*
 * Looks up twenty views in the source and stores them in SharesDetailsActivity's fields, each cast
 * to its declared type. The target is kept so unbind can null the same twenty fields and then drop
 * the target, after which another unbind throws. Field names and ids do not always match.
 * tv_diffmoney reads the "_tv_red" view and tv_diffrate the "_tv_green" view. ll_normal and
 * ll_exception use the fragment_share_ prefix, and tv_exception uses fragment_shares_. Anyone
 * renaming ids in the layout must change them here too.
 */
package com.zalbero.hailuo.activity;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;

public class SharesDetailsActivity_ViewBinding<T extends SharesDetailsActivity> implements Unbinder {
  protected T target;

  public SharesDetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required, so one missing or mistyped id stops the whole binding with an
    // exception naming the quoted field.
    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.ll_parent = finder.findRequiredViewAsType(source, R.id.activity_shares_details_linearLayout_parent, "field 'll_parent'", LinearLayout.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.activity_shares_details_tv_title, "field 'tv_title'", TextView.class);
    target.tv_grade = finder.findRequiredViewAsType(source, R.id.activity_shares_details_tv_grade, "field 'tv_grade'", TextView.class);
    // The field name and the id suffix differ here and on the next line; the id is what selects
    // the view.
    target.tv_diffmoney = finder.findRequiredViewAsType(source, R.id.activity_shares_details_tv_red, "field 'tv_diffmoney'", TextView.class);
    target.tv_diffrate = finder.findRequiredViewAsType(source, R.id.activity_shares_details_tv_green, "field 'tv_diffrate'", TextView.class);
    // pb_grade is the only ProgressBar; the rest are TextView, LinearLayout, RelativeLayout or
    // EaseTitleBar.
    target.pb_grade = finder.findRequiredViewAsType(source, R.id.activity_shares_details_pb, "field 'pb_grade'", ProgressBar.class);
    target.tv_ltb = finder.findRequiredViewAsType(source, R.id.activity_shares_tv_ltb, "field 'tv_ltb'", TextView.class);
    target.tv_syl = finder.findRequiredViewAsType(source, R.id.activity_shares_tv_syl, "field 'tv_syl'", TextView.class);
    target.tv_nwp = finder.findRequiredViewAsType(source, R.id.activity_shares_tv_nwp, "field 'tv_nwp'", TextView.class);
    target.tv_hsl = finder.findRequiredViewAsType(source, R.id.activity_shares_tv_hsl, "field 'tv_hsl'", TextView.class);
    target.tv_hu = finder.findRequiredViewAsType(source, R.id.activity_shares_tv_hu, "field 'tv_hu'", TextView.class);
    target.tv_shen = finder.findRequiredViewAsType(source, R.id.activity_shares_tv_shen, "field 'tv_shen'", TextView.class);
    target.tv_chuang = finder.findRequiredViewAsType(source, R.id.activity_shares_tv_chuang, "field 'tv_chuang'", TextView.class);
    // These three ids use the fragment_share_ and fragment_shares_ prefixes, so they must exist in
    // this activity's layout under those exact names.
    target.ll_normal = finder.findRequiredViewAsType(source, R.id.fragment_share_ll_normal, "field 'll_normal'", LinearLayout.class);
    target.ll_exception = finder.findRequiredViewAsType(source, R.id.fragment_share_ll_exception, "field 'll_exception'", LinearLayout.class);
    target.tv_exception = finder.findRequiredViewAsType(source, R.id.fragment_shares_tv_exception, "field 'tv_exception'", TextView.class);
    target.tv_add = finder.findRequiredViewAsType(source, R.id.activity_shares_details_tv_add, "field 'tv_add'", TextView.class);
    target.tv_collect = finder.findRequiredViewAsType(source, R.id.activity_shares_details_tv_collect, "field 'tv_collect'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target has been cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field set here must match one assigned in the constructor, so the activity holds no
    // view references after unbinding.
    target.rl_title = null;
    target.titleBar = null;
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
    target.tv_add = null;
    target.tv_collect = null;

    this.target = null;
  }
}
