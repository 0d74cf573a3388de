/*
 * Factory that ButterKnife uses to bind ThirdLoginActivity, returning a
 * ThirdLoginActivity_ViewBinding that fills its view fields.
 */
package com.zalbero.hailuo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ThirdLoginActivity_ViewBinder implements ViewBinder<ThirdLoginActivity> {
  @Override
  public Unbinder bind(Finder finder, ThirdLoginActivity target, Object source) {
    return new ThirdLoginActivity_ViewBinding<>(target, finder, source);
  }
}
