/*
 * Binds a MyExchangeActivity's views by creating a MyExchangeActivity_ViewBinding.
 */
package com.zalbero.hailuo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyExchangeActivity_ViewBinder implements ViewBinder<MyExchangeActivity> {
  @Override public Unbinder bind(Finder finder, MyExchangeActivity target, Object source) {
    return new MyExchangeActivity_ViewBinding<>(target, finder, source);
  }
}
