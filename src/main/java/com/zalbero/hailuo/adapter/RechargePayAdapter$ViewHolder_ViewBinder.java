/*
 * Connects a RechargePayAdapter.ViewHolder to its row views. bind builds a binding object, which
 * looks up the views at once and is returned as the Unbinder that later clears them.
 */
package com.zalbero.hailuo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RechargePayAdapter$ViewHolder_ViewBinder implements ViewBinder<RechargePayAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RechargePayAdapter.ViewHolder target, Object source) {
    return new RechargePayAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
