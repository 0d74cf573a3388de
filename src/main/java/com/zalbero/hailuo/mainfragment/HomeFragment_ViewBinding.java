/*
 * Copies six views out of the HomeFragment layout into that fragment's package-visible fields,
 * looking each one up by resource id through Butterknife's Finder. The constructor does every
 * lookup at once, and unbind later sets the same fields to null. A binding can be cleared only
 * once, because unbind drops its stored target.
 */
package com.zalbero.hailuo.mainfragment;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * The description string, such as "field 'rl_title'", names the field in the error raised when a
   * required view is missing or has another type.
   */
  public HomeFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rl_title = finder.findRequiredViewAsType(source, R.id.fragment_relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.rl_title_container = finder.findRequiredViewAsType(source, R.id.fragment_relativeLayout_title_container, "field 'rl_title_container'", RelativeLayout.class);
    target.tv_edit = finder.findRequiredViewAsType(source, R.id.fragment_home_tv_edit, "field 'tv_edit'", TextView.class);
    target.relativeLayout = finder.findRequiredViewAsType(source, R.id.fragment_home_relativeLayout_container, "field 'relativeLayout'", RelativeLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.fragment_home_viewPager, "field 'mViewPager'", ViewPager.class);
    target.ll_container = finder.findRequiredViewAsType(source, R.id.fragment_home_linearLayout_point, "field 'll_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.rl_title_container = null;
    target.tv_edit = null;
    target.relativeLayout = null;
    target.mViewPager = null;
    target.ll_container = null;

    this.target = null;
  }
}
