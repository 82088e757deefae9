/*
 * Binds AssessmentListActivity's toolbar title and RecyclerView by id, searching inside the given
 * root view (the window's decor view by default), with a type check on each view. unbind drops the
 * target reference and nulls both fields; a second call throws.
 */
package com.torridor.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class AssessmentListActivity_ViewBinding implements Unbinder {
    private AssessmentListActivity target;

    @UiThread
    public AssessmentListActivity_ViewBinding(AssessmentListActivity target) {
        // Uses the whole window's view tree as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssessmentListActivity_ViewBinding(AssessmentListActivity target, View source) {
        this.target = target;

        target.toolTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AssessmentListActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolTitle = null;
        target.recyclerView = null;
    }
}
