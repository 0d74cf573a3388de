/*
 * Creates the EditPlanActivity_ViewBinding that binds an EditPlanActivity's views, and returns it
 * as the unbinder.
 */
package com.zalbero.hailuo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditPlanActivity_ViewBinder implements ViewBinder<EditPlanActivity> {
  @Override public Unbinder bind(Finder finder, EditPlanActivity target, Object source) {
    return new EditPlanActivity_ViewBinding<>(target, finder, source);
  }
}
