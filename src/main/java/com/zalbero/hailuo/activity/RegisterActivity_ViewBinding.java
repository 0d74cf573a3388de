/*
 * Assigns each @BindView field of RegisterActivity by looking up its view id in the source through
 * the Finder, and clears those fields again on unbind. The constructor does every lookup at once,
 * so once it returns each field holds a view of the declared type. A missing id or a wrong type
 * fails there rather than on first use, and the descriptive strings name the field in that failure
 * message. Only one call to unbind is allowed.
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

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  public RegisterActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.et_username = finder.findRequiredViewAsType(source, R.id.activity_register_editText_username, "field 'et_username'", EditText.class);
    target.img_delete = finder.findRequiredViewAsType(source, R.id.activity_register_img_delete, "field 'img_delete'", ImageView.class);
    target.et_validate = finder.findRequiredViewAsType(source, R.id.activity_register_editText_validate, "field 'et_validate'", EditText.class);
    target.bt_validate = finder.findRequiredViewAsType(source, R.id.activity_register_button_getValidate, "field 'bt_validate'", Button.class);
    target.et_password = finder.findRequiredViewAsType(source, R.id.activity_register_editText_password, "field 'et_password'", EditText.class);
    target.iv_agree = finder.findRequiredViewAsType(source, R.id.activity_register_imageView_agree, "field 'iv_agree'", ImageView.class);
    target.tv_agreement = finder.findRequiredViewAsType(source, R.id.activity_register_textView_agreement, "field 'tv_agreement'", TextView.class);
    target.bt_commit = finder.findRequiredViewAsType(source, R.id.activity_register_button_register, "field 'bt_commit'", Button.class);
    target.tv_goLogin = finder.findRequiredViewAsType(source, R.id.activity_register_textView_goLogin, "field 'tv_goLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so repeated unbinding is an error rather
    // than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.titleBar = null;
    target.et_username = null;
    target.img_delete = null;
    target.et_validate = null;
    target.bt_validate = null;
    target.et_password = null;
    target.iv_agree = null;
    target.tv_agreement = null;
    target.bt_commit = null;
    target.tv_goLogin = null;

    // Clearing the reference releases the activity and marks this binding as spent.
    this.target = null;
  }
}
