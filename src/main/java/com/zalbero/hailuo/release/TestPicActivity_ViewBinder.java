/*
 * Lets ButterKnife bind a TestPicActivity by creating its TestPicActivity_ViewBinding, which is
 * returned as the Unbinder.
 */
package com.zalbero.hailuo.release;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TestPicActivity_ViewBinder implements ViewBinder<TestPicActivity> {
  @Override
  public Unbinder bind(Finder finder, TestPicActivity target, Object source) {
    return new TestPicActivity_ViewBinding<>(target, finder, source);
  }
}
