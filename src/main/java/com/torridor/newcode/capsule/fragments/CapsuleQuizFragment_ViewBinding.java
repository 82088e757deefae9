/*
 * Looks up the quiz screen's question text, answer list, three state layouts and three image
 * buttons inside a root view and stores them on the fragment's fields. The constructor does every
 * lookup at once, and unbind clears them and may run only once.
 */
package com.torridor.newcode.capsule.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class CapsuleQuizFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the bindings as released.
     */
    private CapsuleQuizFragment target;

    @UiThread
    public CapsuleQuizFragment_ViewBinding(CapsuleQuizFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the requested
        // class; the quoted text names the field in that error message.
        target.tvQuizQues = Utils.findRequiredViewAsType(source, R.id.text_capsule_ques, "field 'tvQuizQues'", TextView.class);
        target.ansList = Utils.findRequiredViewAsType(source, R.id.list_answer, "field 'ansList'", RecyclerView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", ConstraintLayout.class);
        target.correctLayout = Utils.findRequiredViewAsType(source, R.id.correctLayout, "field 'correctLayout'", ConstraintLayout.class);
        target.promptLayout = Utils.findRequiredViewAsType(source, R.id.promptLayout, "field 'promptLayout'", ConstraintLayout.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.close, "field 'btnCancel'", ImageButton.class);
        target.btnPromptDismiss = Utils.findRequiredViewAsType(source, R.id.closePrompt, "field 'btnPromptDismiss'", ImageButton.class);
        target.btnProceed = Utils.findRequiredViewAsType(source, R.id.proceed, "field 'btnProceed'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CapsuleQuizFragment target = this.target;
        // A second unbind fails fast here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binder no longer keeps the fragment reachable.
        this.target = null;

        target.tvQuizQues = null;
        target.ansList = null;
        target.errorLayout = null;
        target.correctLayout = null;
        target.promptLayout = null;
        target.btnCancel = null;
        target.btnPromptDismiss = null;
        target.btnProceed = null;
    }
}
