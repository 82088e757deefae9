/*
 * ButterKnife binding for seven of ChangePass_Activity's annotated fields: the three password
 * inputs, the reset button, the go-back text, the change-password note and the toolbar title. Each
 * is looked up by id in the source view with a type check, and the one-argument constructor
 * searches the window's decor view. The back ImageView is not part of it; the activity finds that
 * view itself with findViewById. unbind first drops the target reference and then nulls every
 * bound field, so a second unbind throws IllegalStateException instead of touching the fields
 * again.
 */
package com.torridor.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class ChangePass_Activity_ViewBinding implements Unbinder {
    private ChangePass_Activity target;

    @UiThread
    public ChangePass_Activity_ViewBinding(ChangePass_Activity target) {
        // Binds against the full window view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePass_Activity_ViewBinding(ChangePass_Activity target, View source) {
        this.target = target;

        target.old_pass_edit_text = Utils.findRequiredViewAsType(source, R.id.old_pass_edit_text, "field 'old_pass_edit_text'", EditText.class);
        target.new_pass_edit_text = Utils.findRequiredViewAsType(source, R.id.new_pass_edit_text, "field 'new_pass_edit_text'", EditText.class);
        target.confirm_pass_edit_text = Utils.findRequiredViewAsType(source, R.id.confirm_pass_edit_text, "field 'confirm_pass_edit_text'", EditText.class);
        target.reset_pass_button = Utils.findRequiredViewAsType(source, R.id.reset_pass_button, "field 'reset_pass_button'", Button.class);
        target.go_back = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'go_back'", TextView.class);
        target.changepass_txt = Utils.findRequiredViewAsType(source, R.id.changepass_txt, "field 'changepass_txt'", TextView.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChangePass_Activity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.old_pass_edit_text = null;
        target.new_pass_edit_text = null;
        target.confirm_pass_edit_text = null;
        target.reset_pass_button = null;
        target.go_back = null;
        target.changepass_txt = null;
        target.toolbar_title = null;
    }
}
