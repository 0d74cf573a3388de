/*
 * Lets ButterKnife bind MyRenameActivity: bind builds a MyRenameActivity_ViewBinding, which fills
 * the views, and returns it as the Unbinder.
 */
package com.zalbero.hailuo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyRenameActivity_ViewBinder implements ViewBinder<MyRenameActivity> {


  @Override
  public Unbinder bind(Finder finder, MyRenameActivity target, Object source) {
    return new MyRenameActivity_ViewBinding<>(target, finder, source);
  }
}
