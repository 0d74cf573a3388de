/*
 * Gives ButterKnife a SplashActivity_ViewBinding for this target and source, which assigns the
 * image view field.
 */
package com.zalbero.hailuo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SplashActivity_ViewBinder implements ViewBinder<SplashActivity> {
  @Override public Unbinder bind(Finder finder, SplashActivity target, Object source) {
    return new SplashActivity_ViewBinding<>(target, finder, source);
  }
}
