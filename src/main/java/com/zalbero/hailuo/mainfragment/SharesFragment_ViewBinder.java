/*
 * Gives Butterknife a new SharesFragment_ViewBinding, built for the given fragment, finder and
 * source view, which performs the lookups.
 */
package com.zalbero.hailuo.mainfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SharesFragment_ViewBinder implements ViewBinder<SharesFragment> {
  @Override
  public Unbinder bind(Finder finder, SharesFragment target, Object source) {
    return new SharesFragment_ViewBinding<>(target, finder, source);
  }
}
