/*
 * Fills the feedback screen's four view fields from source by id and type, and clears them on
 * unbind. target is held only until unbind, which nulls every field it set and then target itself.
 */
package com.zalbero.hailuo.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;

public class MyFeedbackActivity_ViewBinding<T extends MyFeedbackActivity> implements Unbinder {
  protected T target;

  public MyFeedbackActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or the view has another type; the quoted
    // text names the field in that error.
    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.et_feedback = finder.findRequiredViewAsType(source, R.id.et_feedback, "field 'et_feedback'", EditText.class);
    target.btn_feedback  = finder.findRequiredViewAsType(source, R.id.btn_feedback, "field 'btn_feedback'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.titleBar = null;
    target.et_feedback = null;
    target.btn_feedback = null;

    this.target = null;
  }
}
