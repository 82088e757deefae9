/*
 * Binds each view of AboutFlashCard_Activity by id onto its package-visible fields, and unbind
 * clears them again. Each lookup fails with an exception quoting the field name if the id is
 * missing or has the wrong view type.
 */
package com.torridor.play_video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class AboutFlashCard_Activity_ViewBinding implements Unbinder {
    private AboutFlashCard_Activity target;

    @UiThread
    public AboutFlashCard_Activity_ViewBinding(AboutFlashCard_Activity target) {
        // Without an explicit source, lookups search the window's decor view, so the layout must
        // already be inflated, that is, after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutFlashCard_Activity_ViewBinding(AboutFlashCard_Activity target, View source) {
        // The stored target lets unbind reach the same activity later and also marks the binding
        // as live.
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.start_ques_ll = Utils.findRequiredViewAsType(source, R.id.start_ques_ll, "field 'start_ques_ll'", LinearLayout.class);
        target.about_txt = Utils.findRequiredViewAsType(source, R.id.about_txt, "field 'about_txt'", TextView.class);
        target.totalques_txt = Utils.findRequiredViewAsType(source, R.id.totalques_txt, "field 'totalques_txt'", TextView.class);
        target.total_time_txt = Utils.findRequiredViewAsType(source, R.id.total_time_txt, "field 'total_time_txt'", TextView.class);
        target.desc_ques_txt = Utils.findRequiredViewAsType(source, R.id.desc_ques_txt, "field 'desc_ques_txt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutFlashCard_Activity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views.
        target.title = null;
        target.back = null;
        target.start_ques_ll = null;
        target.about_txt = null;
        target.totalques_txt = null;
        target.total_time_txt = null;
        target.desc_ques_txt = null;
    }
}
