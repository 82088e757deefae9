/*
 * Wires PromptBottomSheet's four view fields to views found by ID in the inflated layout, and
 * clears them again in unbind. unbind also drops the target reference, so the bindings can be
 * released once, and a second call throws instead of silently doing nothing.
 */
package com.torridor.newcode.quiz.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class PromptBottomSheet_ViewBinding implements Unbinder {

    private PromptBottomSheet target;

    @UiThread
    public PromptBottomSheet_ViewBinding(PromptBottomSheet target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the ID is absent or of the wrong view type, naming
        // the quoted field in its message.
        target.txtTitle = Utils.findRequiredViewAsType(source,R.id.textTitle,"field 'txtTitle'", TextView.class);
        target.txtDesc = Utils.findRequiredViewAsType(source,R.id.textDesc,"field 'txtDesc'", TextView.class);
        target.imgPrompt = Utils.findRequiredViewAsType(source,R.id.imagePrompt,"field 'imgPrompt'", ImageView.class);
        target.btnPrompt = Utils.findRequiredViewAsType(source,R.id.btnPrompt,"field 'btnPrompt'", Button.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        PromptBottomSheet target = this.target;
        // The target is nulled right after this check, so the check is what catches repeated
        // unbind calls.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.txtDesc = null;
        target.imgPrompt = null;
        target.btnPrompt = null;
    }
}
