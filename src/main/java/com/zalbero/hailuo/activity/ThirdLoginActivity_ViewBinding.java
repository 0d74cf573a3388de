/*
 * Fills each @BindView field of ThirdLoginActivity by looking its id up in the given source and
 * clears the fields again on unbind. The constructor resolves all seven views with
 * findRequiredViewAsType, which fails if a view is missing or has a different type; the quoted
 * field name is used in that error message. unbind nulls the same seven fields and then its own
 * target, so the binding can be cleared only once.
 */
package com.zalbero.hailuo.activity;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.CircleImageView;
import com.zalbero.hailuo.view.EaseTitleBar;

public class ThirdLoginActivity_ViewBinding<T extends ThirdLoginActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the bound fields; set to null once they are cleared.
   */
  protected T target;

  public ThirdLoginActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.civ_portrait = finder.findRequiredViewAsType(source, R.id.activity_third_login_circleImageView, "field 'civ_portrait'", CircleImageView.class);
    target.tv_nickname = finder.findRequiredViewAsType(source, R.id.activity_third_login_textView_nickName, "field 'tv_nickname'", TextView.class);
    target.tv_content = finder.findRequiredViewAsType(source, R.id.activity_third_login_textView_content, "field 'tv_content'", TextView.class);
    target.bt_register = finder.findRequiredViewAsType(source, R.id.activity_third_login_button_register, "field 'bt_register'", Button.class);
    target.bt_bind = finder.findRequiredViewAsType(source, R.id.activity_third_login_button_bind, "field 'bt_bind'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.titleBar = null;
    target.civ_portrait = null;
    target.tv_nickname = null;
    target.tv_content = null;
    target.bt_register = null;
    target.bt_bind = null;

    this.target = null;
  }
}
