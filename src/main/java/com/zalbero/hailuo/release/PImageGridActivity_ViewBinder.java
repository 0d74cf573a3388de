/*
 * Lets ButterKnife bind a PImageGridActivity by creating its PImageGridActivity_ViewBinding, which
 * is returned as the Unbinder.
 */
package com.zalbero.hailuo.release;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PImageGridActivity_ViewBinder implements ViewBinder<PImageGridActivity> {
  @Override
  public Unbinder bind(Finder finder, PImageGridActivity target, Object source) {
    return new PImageGridActivity_ViewBinding<>(target, finder, source);
  }
}
