/*
 * Creates a ChangePasswordActivity_ViewBinding, which looks up and assigns
 * ChangePasswordActivity's bound views from the given source.
 */
package com.zalbero.hailuo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangePasswordActivity_ViewBinder implements ViewBinder<ChangePasswordActivity> {
    @Override public Unbinder bind(Finder finder, ChangePasswordActivity target, Object source) {
        return new ChangePasswordActivity_ViewBinding<>(target, finder, source);
    }
}
