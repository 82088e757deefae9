/*
 * Fills VerticalQuizResultActivity's view fields by looking up each id under a root view, and
 * clears them again in unbind. The constructors must run after the layout is set, because every
 * lookup is required. unbind drops the target first and then nulls each field, so any call after
 * the first one fails instead of repeating.
 */
package com.torridor.quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.CustomView.Custom_Progress;
import com.torridor.R;

public class VerticalQuizResultActivity_ViewBinding implements Unbinder {
  private VerticalQuizResultActivity target;

  @UiThread
  public VerticalQuizResultActivity_ViewBinding(VerticalQuizResultActivity target) {
    // Uses the window's decor view as the root, so this constructor only works once setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerticalQuizResultActivity_ViewBinding(VerticalQuizResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type; the quoted field name appears in that message. Every line below follows the
    // same rule.
    target.quiz_name_txt = Utils.findRequiredViewAsType(source, R.id.quiz_name_txt, "field 'quiz_name_txt'", TextView.class);
    target.your_score_txt = Utils.findRequiredViewAsType(source, R.id.your_score_txt, "field 'your_score_txt'", TextView.class);
    // donut_progress must be a Custom_Progress in the layout, or binding fails here.
    target.donutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'donutProgress'", Custom_Progress.class);
    target.tvtime = Utils.findRequiredViewAsType(source, R.id.tvtime, "field 'tvtime'", TextView.class);
    target.tvbacktochapter = Utils.findRequiredViewAsType(source, R.id.tvbacktochapter, "field 'tvbacktochapter'", TextView.class);
    target.nameTxtView = Utils.findRequiredViewAsType(source, R.id.nameTxtView, "field 'nameTxtView'", TextView.class);
    target.idTxtView = Utils.findRequiredViewAsType(source, R.id.idTxtView, "field 'idTxtView'", TextView.class);
    target.emailTxtView = Utils.findRequiredViewAsType(source, R.id.emailTxtView, "field 'emailTxtView'", TextView.class);
    target.subTxtView = Utils.findRequiredViewAsType(source, R.id.subTxtView, "field 'subTxtView'", TextView.class);
    target.timeTxtView = Utils.findRequiredViewAsType(source, R.id.timeTxtView, "field 'timeTxtView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.quit_txt = Utils.findRequiredViewAsType(source, R.id.quit_txt, "field 'quit_txt'", TextView.class);
    target.tvviewanswer_ll = Utils.findRequiredViewAsType(source, R.id.tvviewanswer_ll, "field 'tvviewanswer_ll'", LinearLayout.class);
    target.linear4 = Utils.findRequiredViewAsType(source, R.id.linear4, "field 'linear4'", LinearLayout.class);
    target.linear5 = Utils.findRequiredViewAsType(source, R.id.linear5, "field 'linear5'", LinearLayout.class);
    target.tvseeleaderboard = Utils.findRequiredViewAsType(source, R.id.tvseeleaderboard, "field 'tvseeleaderboard'", TextView.class);
    target.show_marks_txt = Utils.findRequiredViewAsType(source, R.id.show_marks_txt, "field 'show_marks_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerticalQuizResultActivity target = this.target;
    // A second unbind lands here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so even a partly finished unbind counts as done.
    this.target = null;

    // Nulling each field releases the activity's hold on its views once it is torn down.
    target.quiz_name_txt = null;
    target.your_score_txt = null;
    target.donutProgress = null;
    target.tvtime = null;
    target.tvbacktochapter = null;
    target.nameTxtView = null;
    target.idTxtView = null;
    target.emailTxtView = null;
    target.subTxtView = null;
    target.timeTxtView = null;
    target.recyclerView = null;
    target.quit_txt = null;
    target.tvviewanswer_ll = null;
    target.linear4 = null;
    target.linear5 = null;
    target.tvseeleaderboard = null;
    target.show_marks_txt = null;
  }
}
