/*
 * Gives ButterKnife a SharesDetailsActivity_ViewBinding for this target and source, whose
 * constructor assigns all the view fields.
 */
package com.zalbero.hailuo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SharesDetailsActivity_ViewBinder implements ViewBinder<SharesDetailsActivity> {
  @Override public Unbinder bind(Finder finder, SharesDetailsActivity target, Object source) {
    return new SharesDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
