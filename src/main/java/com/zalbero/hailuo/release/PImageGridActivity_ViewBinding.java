/*
 * Sets PImageGridActivity's five annotated view fields from source when constructed, and nulls
 * them on unbind. unbind may run only once: it clears target, and a later call throws
 * IllegalStateException.
 */
package com.zalbero.hailuo.release;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;

public class PImageGridActivity_ViewBinding<T extends PImageGridActivity> implements Unbinder {
  protected T target;

  public PImageGridActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type, so
    // activity_pimage_grid must contain all five ids.
    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.rl_titleChild = finder.findRequiredViewAsType(source, R.id.activity_image_grid_relativeLayout_title, "field 'rl_titleChild'", RelativeLayout.class);
    target.title = finder.findRequiredViewAsType(source, R.id.activity_image_grid_textView_title, "field 'title'", TextView.class);
    target.cancel = finder.findRequiredViewAsType(source, R.id.activity_image_grid_textView_cancel, "field 'cancel'", TextView.class);
    target.rl_back = finder.findRequiredViewAsType(source, R.id.activity_image_grid_linearLayout_back, "field 'rl_back'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, which makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.rl_titleChild = null;
    target.title = null;
    target.cancel = null;
    target.rl_back = null;

    this.target = null;
  }
}
