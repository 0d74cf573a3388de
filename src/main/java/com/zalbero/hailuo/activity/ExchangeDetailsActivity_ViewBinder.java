/*
 * Returns a new ExchangeDetailsActivity_ViewBinding, passing target, finder and source, so its
 * constructor binds that activity's views.
 */
package com.zalbero.hailuo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExchangeDetailsActivity_ViewBinder implements ViewBinder<ExchangeDetailsActivity> {
  @Override public Unbinder bind(Finder finder, ExchangeDetailsActivity target, Object source) {
    return new ExchangeDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
