/*
 * Fills ChangePasswordActivity's six annotated view fields by resource id from the given source
 * and clears them on unbind. Each lookup goes through findRequiredViewAsType with the expected
 * class, so a missing view or a view of another type stops binding with an error rather than
 * leaving a field null.
 */
package com.zalbero.hailuo.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
    protected T target;

    public ChangePasswordActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // The quoted field names only describe the field in the error raised when a lookup fails.
        target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
        target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
        target.et_old = finder.findRequiredViewAsType(source, R.id.change_pwd_et, "field 'et_old'", EditText.class);
        target.et_new = finder.findRequiredViewAsType(source, R.id.change_pwd_et_new, "field 'et_new'", EditText.class);
        target.et_validate = finder.findRequiredViewAsType(source, R.id.change_pwd_et_next, "field 'et_validate'", EditText.class);
        target.exit_button = finder.findRequiredViewAsType(source, R.id.exit_button, "field 'exit_button'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding is allowed once, because target is nulled below; a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_title = null;
        target.titleBar = null;
        target.et_old = null;
        target.et_new = null;
        target.et_validate = null;
        target.exit_button = null;

        // Releasing the activity reference here is what lets the check above detect a repeated
        // unbind.
        this.target = null;
    }
}
