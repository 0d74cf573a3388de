/*
 * Fills MyRenameActivity's title container, title bar and edit box with the views found by id in
 * the source, and nulls them on unbind. Each lookup fails with the quoted field name if the view
 * is missing or of another type.
 */
package com.zalbero.hailuo.activity;

import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;

public class MyRenameActivity_ViewBinding<T extends MyRenameActivity> implements Unbinder {


  protected T target;

  public MyRenameActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.et_content = finder.findRequiredViewAsType(source, R.id.activity_rename_case_editText, "field 'et_content'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target doubles as a used flag: unbind nulls it, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.titleBar = null;
    target.et_content = null;

    this.target = null;
  }
}
