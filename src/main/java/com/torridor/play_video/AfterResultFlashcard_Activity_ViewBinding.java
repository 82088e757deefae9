/*
 * Attaches thirteen views of AfterResultFlashcard_Activity, including a pager, two radio buttons
 * and the done button, to its fields by id, and detaches them in unbind. The constructor and
 * unbind must list the same fields, because any field not nulled keeps its view referenced after
 * unbinding.
 */
package com.torridor.play_video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class AfterResultFlashcard_Activity_ViewBinding implements Unbinder {
    private AfterResultFlashcard_Activity target;

    @UiThread
    public AfterResultFlashcard_Activity_ViewBinding(AfterResultFlashcard_Activity target) {
        // Defaults the search root to the activity's decor view, which only holds these ids once
        // the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AfterResultFlashcard_Activity_ViewBinding(AfterResultFlashcard_Activity target, View source) {
        // The target is kept so unbind can clear the same activity's fields and detect a repeated
        // call.
        this.target = target;

        // Every lookup is required: a missing id or a view of another class stops construction
        // with an exception naming the field, and later fields stay unset.
        target.img_view = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'img_view'", ImageView.class);
        target.total_txt = Utils.findRequiredViewAsType(source, R.id.total_txt, "field 'total_txt'", TextView.class);
        target.title_txt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'title_txt'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        // The pager resolves as the support-library ViewPager, so the layout must declare that
        // class or a subclass.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.question_txt = Utils.findRequiredViewAsType(source, R.id.question_txt, "field 'question_txt'", TextView.class);
        target.revealanswer_btn = Utils.findRequiredViewAsType(source, R.id.revealanswer_btn, "field 'revealanswer_btn'", Button.class);
        target.know_ll = Utils.findRequiredViewAsType(source, R.id.know_ll, "field 'know_ll'", LinearLayout.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", RelativeLayout.class);
        target.remember_ll = Utils.findRequiredViewAsType(source, R.id.remember_ll, "field 'remember_ll'", LinearLayout.class);
        // The two radio buttons are bound by separate ids; nothing in this binding groups them.
        target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", RadioButton.class);
        target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
        target.done_btn = Utils.findRequiredViewAsType(source, R.id.done_btn, "field 'done_btn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AfterResultFlashcard_Activity target = this.target;
        // Calling unbind twice throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The order of clearing does not matter, but adding a binding means adding a matching line
        // here.
        target.img_view = null;
        target.total_txt = null;
        target.title_txt = null;
        target.back = null;
        target.viewpager = null;
        target.question_txt = null;
        target.revealanswer_btn = null;
        target.know_ll = null;
        target.footer = null;
        target.remember_ll = null;
        target.radioButton = null;
        target.radioButton2 = null;
        target.done_btn = null;
    }
}
