/*
 * Binds a MyCollectActivity's views by creating a MyCollectActivity_ViewBinding.
 */
package com.zalbero.hailuo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCollectActivity_ViewBinder implements ViewBinder<MyCollectActivity> {
  @Override public Unbinder bind(Finder finder, MyCollectActivity target, Object source) {
    return new MyCollectActivity_ViewBinding<>(target, finder, source);
  }
}
