/*
 * Hands Butterknife a new MyFragment_ViewBinding for the fragment and source, and that constructor
 * does all the view lookups.
 */
package com.zalbero.hailuo.mainfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFragment_ViewBinder implements ViewBinder<MyFragment> {
  @Override
  public Unbinder bind(Finder finder, MyFragment target, Object source) {
    return new MyFragment_ViewBinding<>(target, finder, source);
  }
}
