/*
 * Lets ButterKnife bind PaySuccessActivity: bind creates the binding that fills its three view
 * fields and returns it for unbinding.
 */
package com.zalbero.hailuo.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PaySuccessActivity_ViewBinder implements ViewBinder<PaySuccessActivity> {


    @Override
    public Unbinder bind(Finder finder, PaySuccessActivity target, Object source) {
        return new PaySuccessActivity_ViewBinding<>(target, finder, source);
    }
}
