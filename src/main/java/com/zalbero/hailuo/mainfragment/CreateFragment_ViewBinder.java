/*
 * Links ButterKnife to CreateFragment: bind returns a CreateFragment_ViewBinding that fills the
 * target's view fields from source and can later clear them.
 */
package com.zalbero.hailuo.mainfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class CreateFragment_ViewBinder implements ViewBinder<CreateFragment> {
  @Override
  public Unbinder bind(final Finder finder, final CreateFragment target, Object source) {
    return new CreateFragment_ViewBinding<>(target, finder, source);
  }
}
