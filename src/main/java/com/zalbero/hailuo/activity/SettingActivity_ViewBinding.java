/*
 * Fills SettingActivity's eight view fields by looking each id up in the source and casting it to
 * the declared type. The binding keeps the target so unbind can set the same eight fields back to
 * null. After the first unbind the target is cleared, so a second call throws.
 */
package com.zalbero.hailuo.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  public SettingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.ll_changePassword = finder.findRequiredViewAsType(source, R.id.activity_setting_linearLayout_changePassword, "field 'll_changePassword'", LinearLayout.class);
    target.ll_clear = finder.findRequiredViewAsType(source, R.id.activity_setting_linearLayout_clear, "field 'll_clear'", LinearLayout.class);
    target.tv_clear = finder.findRequiredViewAsType(source, R.id.activity_setting_tv_clear, "field 'tv_clear'", TextView.class);
    target.ll_suggestion = finder.findRequiredViewAsType(source, R.id.activity_setting_linearLayout_suggestion, "field 'll_suggestion'", LinearLayout.class);
    target.ll_aboutUs = finder.findRequiredViewAsType(source, R.id.activity_setting_linearLayout_aboutUs, "field 'll_aboutUs'", LinearLayout.class);
    target.bt_logout = finder.findRequiredViewAsType(source, R.id.activity_setting_button_logout, "field 'bt_logout'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails, not clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.titleBar = null;
    target.ll_changePassword = null;
    target.ll_clear = null;
    target.tv_clear = null;
    target.ll_suggestion = null;
    target.ll_aboutUs = null;
    target.bt_logout = null;

    // Dropping the target marks this binding as used up, which the null check above relies on.
    this.target = null;
  }
}
