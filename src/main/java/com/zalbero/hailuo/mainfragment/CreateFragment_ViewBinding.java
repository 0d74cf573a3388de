/*
 * Looks up each bound view of a CreateFragment by id in the given source, casts it to the field's
 * type and stores it; unbind later sets every one of those fields back to null.
 */
package com.zalbero.hailuo.mainfragment;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.viewpager.LoopViewPager;

public class CreateFragment_ViewBinding<T extends CreateFragment> implements Unbinder {
  protected T target;

  public CreateFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup requires the view: a missing id or a view of another type raises an error whose
    // message uses the quoted field description.
    target.rl_title = finder.findRequiredViewAsType(source, R.id.fragment_relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.rl_title_container = finder.findRequiredViewAsType(source, R.id.fragment_relativeLayout_title_container, "field 'rl_title_container'", RelativeLayout.class);
    target.relativeLayout = finder.findRequiredViewAsType(source, R.id.fragment_create_relativeLayout_container, "field 'relativeLayout'", RelativeLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.fragment_create_viewPager, "field 'mViewPager'", LoopViewPager.class);
    target.ll_container = finder.findRequiredViewAsType(source, R.id.fragment_create_linearLayout_point, "field 'll_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.rl_title_container = null;
    target.relativeLayout = null;
    target.mViewPager = null;
    target.ll_container = null;

    // Dropping the reference releases the fragment from this binding and marks the bindings as
    // cleared for the check above.
    this.target = null;
  }
}
