/*
 * Looks up each of LoginActivity's eight bound views by id in the given source and assigns it to
 * the matching activity field. unbind clears those fields again. The constructor must run before
 * the activity touches any of those fields.
 */
package com.zalbero.hailuo.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup requires a view with that id and type. The quoted string names the field so a
   * failed lookup can report which binding was missing.
   */
  public LoginActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.et_username = finder.findRequiredViewAsType(source, R.id.activity_login_editText_username, "field 'et_username'", EditText.class);
    target.et_password = finder.findRequiredViewAsType(source, R.id.activity_login_editText_password, "field 'et_password'", EditText.class);
    target.tv_goRegister = finder.findRequiredViewAsType(source, R.id.activity_login_textView_goRegister, "field 'tv_goRegister'", TextView.class);
    target.tv_goPassword = finder.findRequiredViewAsType(source, R.id.activity_login_textView_goPassword, "field 'tv_goPassword'", TextView.class);
    target.bt_login = finder.findRequiredViewAsType(source, R.id.activity_login_button_login, "field 'bt_login'", Button.class);
    target.img_weixin = finder.findRequiredViewAsType(source, R.id.login_img_weixin, "field 'img_weixin'", ImageView.class);
  }

  /**
   * Nulls every view field so the activity no longer refers to the views. A second call throws
   * IllegalStateException because target was already cleared.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.titleBar = null;
    target.et_username = null;
    target.et_password = null;
    target.tv_goRegister = null;
    target.tv_goPassword = null;
    target.bt_login = null;
    target.img_weixin = null;

    this.target = null;
  }
}
