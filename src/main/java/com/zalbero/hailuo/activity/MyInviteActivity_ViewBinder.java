/*
 * Hands ButterKnife a factory for MyInviteActivity: bind builds a MyInviteActivity_ViewBinding
 * that fills the activity's view fields from source.
 */
package com.zalbero.hailuo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyInviteActivity_ViewBinder implements ViewBinder<MyInviteActivity> {
  @Override
  public Unbinder bind(Finder finder, MyInviteActivity target, Object source) {
    return new MyInviteActivity_ViewBinding<>(target, finder, source);
  }
}
