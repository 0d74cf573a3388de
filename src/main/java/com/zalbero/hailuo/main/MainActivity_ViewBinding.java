/*
 * Finds the main screen's fragment container and radio group and assigns them to the activity
 * fields on construction. unbind nulls both fields and the stored target, and calling it a second
 * time throws IllegalStateException.
 */
package com.zalbero.hailuo.main;

import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is missing or has another type, naming the
    // quoted field in its message.
    target.mMainFragmentContain = finder.findRequiredViewAsType(source, R.id.main_fragment_contain, "field 'mMainFragmentContain'", FrameLayout.class);
    target.mRadioGroup1 = finder.findRequiredViewAsType(source, R.id.radioGroup1, "field 'mRadioGroup1'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMainFragmentContain = null;
    target.mRadioGroup1 = null;

    this.target = null;
  }
}
