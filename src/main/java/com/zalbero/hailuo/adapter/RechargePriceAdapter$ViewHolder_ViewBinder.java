/*
 * Connects a RechargePriceAdapter.ViewHolder to its row views. bind creates the binding that
 * performs the lookups and returns it as the Unbinder that later releases them.
 */
package com.zalbero.hailuo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RechargePriceAdapter$ViewHolder_ViewBinder implements ViewBinder<RechargePriceAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RechargePriceAdapter.ViewHolder target, Object source) {
    return new RechargePriceAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
