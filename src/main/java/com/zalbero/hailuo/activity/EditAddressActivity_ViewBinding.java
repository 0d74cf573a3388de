/*
 * Looks up each bound view of an EditAddressActivity by id and assigns it to the matching field,
 * then clears those fields on unbind. Every lookup is required and typed, so a missing id or a
 * wrong view class fails during binding, with the field name in the error.
 */
package com.zalbero.hailuo.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.zalbero.hailuo.view.button.ToggleButton;

public class EditAddressActivity_ViewBinding<T extends EditAddressActivity> implements Unbinder {
  protected T target;

  public EditAddressActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field text is used only in the error raised for a missing or mistyped view.
    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.ll_parentView = finder.findRequiredViewAsType(source, R.id.activity_edit_linearLayout_parentView, "field 'll_parentView'", LinearLayout.class);
    target.et_name = finder.findRequiredViewAsType(source, R.id.activity_edit_address_editText_name, "field 'et_name'", EditText.class);
    target.et_phone = finder.findRequiredViewAsType(source, R.id.activity_edit_address_editText_phone, "field 'et_phone'", EditText.class);
    target.tv_area = finder.findRequiredViewAsType(source, R.id.activity_edit_address_textView_area, "field 'tv_area'", TextView.class);
    target.et_address = finder.findRequiredViewAsType(source, R.id.activity_edit_address_editText_address, "field 'et_address'", EditText.class);
    target.tb_default = finder.findRequiredViewAsType(source, R.id.activity_edit_address_toggleButton_default, "field 'tb_default'", ToggleButton.class);
    target.ll_default = finder.findRequiredViewAsType(source, R.id.activity_edit_address_linearLayout_isDefault, "field 'll_default'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works once; a second call throws, because target is cleared at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.titleBar = null;
    target.ll_parentView = null;
    target.et_name = null;
    target.et_phone = null;
    target.tv_area = null;
    target.et_address = null;
    target.tb_default = null;
    target.ll_default = null;

    // Dropping the reference stops this binding from holding the activity and marks the binding as
    // cleared.
    this.target = null;
  }
}
