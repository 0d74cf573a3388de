/*
 * Hands ButterKnife a factory: bind creates a MyFeedbackActivity_ViewBinding that fills the
 * activity's view fields from source.
 */
package com.zalbero.hailuo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFeedbackActivity_ViewBinder implements ViewBinder<MyFeedbackActivity> {
  @Override
  public Unbinder bind(Finder finder, MyFeedbackActivity target, Object source) {
    return new MyFeedbackActivity_ViewBinding<>(target, finder, source);
  }
}
