/*
 * Creates the MyRechargeActivity view binding for a target and a view source and returns it as its
 * Unbinder.
 */
package com.zalbero.hailuo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyRechargeActivity_ViewBinder implements ViewBinder<MyRechargeActivity> {
  @Override
  public Unbinder bind(Finder finder, MyRechargeActivity target, Object source) {
    return new MyRechargeActivity_ViewBinding<>(target, finder, source);
  }
}
