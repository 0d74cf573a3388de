/*
 * Creates a BindActivity_ViewBinding, which looks up and assigns BindActivity's bound views from
 * the given source.
 */
package com.zalbero.hailuo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindActivity_ViewBinder implements ViewBinder<BindActivity> {
    @Override public Unbinder bind(Finder finder, BindActivity target, Object source) {
        return new BindActivity_ViewBinding<>(target, finder, source);
    }
}
