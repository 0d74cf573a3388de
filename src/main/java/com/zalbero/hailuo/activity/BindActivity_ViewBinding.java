/*
 * Fills BindActivity's five annotated view fields by resource id from the given source and clears
 * them again on unbind. findRequiredViewAsType takes the expected class and a field description;
 * it fails instead of returning null when the view is missing.
 */
package com.zalbero.hailuo.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;

public class BindActivity_ViewBinding<T extends BindActivity> implements Unbinder {
    protected T target;

    public BindActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // The quoted field names are used only to describe the field when a lookup fails.
        target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
        target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
        target.et_username = finder.findRequiredViewAsType(source, R.id.activity_bind_editText_username, "field 'et_username'", EditText.class);
        target.et_password = finder.findRequiredViewAsType(source, R.id.activity_bind_editText_password, "field 'et_password'", EditText.class);
        target.bt_commit = finder.findRequiredViewAsType(source, R.id.activity_bind_button_bind, "field 'bt_commit'", Button.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding is allowed once, because target is nulled at the end; a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_title = null;
        target.titleBar = null;
        target.et_username = null;
        target.et_password = null;
        target.bt_commit = null;
        // Dropping the target reference is what makes a later unbind detectable by the check
        // above.
        this.target = null;
    }
}
