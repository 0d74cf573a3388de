/*
 * Links MessageDetailsActivity to ButterKnife's ViewBinder by returning a
 * MessageDetailsActivity_ViewBinding for the given target and source.
 */
package com.zalbero.hailuo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageDetailsActivity_ViewBinder implements ViewBinder<MessageDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, MessageDetailsActivity target, Object source) {
    return new MessageDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
