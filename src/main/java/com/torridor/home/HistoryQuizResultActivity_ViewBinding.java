/*
 * Butter Knife binding for HistoryQuizResultActivity that fills its six @BindView fields and
 * clears them again. The one-argument constructor searches the window's decor view, while the
 * two-argument one searches the given root view. Each lookup must find a view of the declared
 * type, and the quoted field name is used in the error raised when it does not. unbind() sets
 * every bound field back to null.
 */
package com.torridor.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.CustomView.Custom_Progress;
import com.torridor.R;

public class HistoryQuizResultActivity_ViewBinding implements Unbinder {
    private HistoryQuizResultActivity target;

    @UiThread
    public HistoryQuizResultActivity_ViewBinding(HistoryQuizResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HistoryQuizResultActivity_ViewBinding(HistoryQuizResultActivity target, View source) {
        this.target = target;

        target.donutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'donutProgress'", Custom_Progress.class);
        target.tvduration = Utils.findRequiredViewAsType(source, R.id.tvduration, "field 'tvduration'", TextView.class);
        target.tvbacktochapter = Utils.findRequiredViewAsType(source, R.id.tvbacktochapter, "field 'tvbacktochapter'", TextView.class);
        target.total_marks_txt = Utils.findRequiredViewAsType(source, R.id.total_marks_txt, "field 'total_marks_txt'", TextView.class);
        target.tvname = Utils.findRequiredViewAsType(source, R.id.tvname, "field 'tvname'", TextView.class);
        target.tvviewanswer_ll = Utils.findRequiredViewAsType(source, R.id.tvviewanswer_ll, "field 'tvviewanswer_ll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryQuizResultActivity target = this.target;
        // Clearing target first makes unbind() callable only once; a second call finds null and
        // throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.donutProgress = null;
        target.tvduration = null;
        target.tvbacktochapter = null;
        target.total_marks_txt = null;
        target.tvname = null;
        target.tvviewanswer_ll = null;
    }
}
