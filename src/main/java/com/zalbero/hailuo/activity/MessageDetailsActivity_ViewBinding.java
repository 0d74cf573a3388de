/*
 * Finds the five bound views of MessageDetailsActivity by id in the given source and stores them
 * in the activity's fields. unbind sets those fields back to null.
 */
package com.zalbero.hailuo.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;

public class MessageDetailsActivity_ViewBinding<T extends MessageDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup requires a view of the stated type. The quoted field name identifies which binding
   * failed.
   */
  public MessageDetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.message_detials_title_tv, "field 'tvTitle'", TextView.class);
    target.tvDate = finder.findRequiredViewAsType(source, R.id.message_detials_date_tv, "field 'tvDate'", TextView.class);
    target.tvContent = finder.findRequiredViewAsType(source, R.id.message_detials_content_tv, "field 'tvContent'", TextView.class);
  }

  /**
   * Clears all five view fields. Calling it again throws IllegalStateException because target is
   * already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.titleBar = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvContent = null;

    this.target = null;
  }
}
