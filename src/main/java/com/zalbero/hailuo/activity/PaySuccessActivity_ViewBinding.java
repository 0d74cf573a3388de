/*
 * Assigns PaySuccessActivity's title container, title bar and price text from views found by id in
 * the source, and clears them on unbind. A missing view or one of the wrong type fails the lookup,
 * naming the quoted field.
 */
package com.zalbero.hailuo.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;

public class PaySuccessActivity_ViewBinding<T extends PaySuccessActivity> implements Unbinder {


    protected T target;

    public PaySuccessActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
        target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
        target.pay_price = finder.findRequiredViewAsType(source, R.id.activity_pay_price, "field 'pay_price'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After the first unbind the target is null, so repeating the call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_title = null;
        target.titleBar = null;
        target.pay_price = null;
        // Releasing the activity reference lets it be collected once the screen is gone.
        this.target = null;
    }
}
