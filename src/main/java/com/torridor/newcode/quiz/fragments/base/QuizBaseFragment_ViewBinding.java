/*
 * Binds QuizBaseFragment's question text view and recycler view by ID from the inflated layout,
 * and resolves text_size into the dimen field. unbind clears both view fields and the target,
 * rejecting a second call with IllegalStateException.
 */
package com.torridor.newcode.quiz.fragments.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class QuizBaseFragment_ViewBinding implements Unbinder {
    
    private QuizBaseFragment target;
    
    @UiThread
    public QuizBaseFragment_ViewBinding(QuizBaseFragment target, View source) {
        this.target = target;
        target.txtQuestion = Utils.findRequiredViewAsType(source, R.id.textQuestion,"field 'txtQuestion'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerQuestions,"field 'recyclerView'", RecyclerView.class);

        // Resources come from the source view's context; getDimensionPixelSize rounds the
        // dimension to whole pixels.
        Context context = source.getContext();
        Resources resources = context.getResources();
        target.dimen = resources.getDimensionPixelSize(R.dimen.text_size);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        QuizBaseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view references are cleared; dimen is a plain int and keeps its value.
        target.txtQuestion = null;
        target.recyclerView = null;
    }
}
