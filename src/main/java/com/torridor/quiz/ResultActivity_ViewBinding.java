/*
 * Binds the views of a ResultActivity layout to that activity's fields and later releases them,
 * following Butter Knife's Unbinder contract. A constructor looks up each view by resource id
 * under a root view, casts it to the field's type and assigns it straight into the activity's
 * fields, so those fields must be reachable from this package. unbind() may be called at most once
 * after construction; it drops the target and nulls every field it set.
 */
package com.torridor.quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.CustomView.Custom_Progress;
import com.torridor.R;

public class ResultActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind() and is null afterwards, which is how a second unbind() is
   * detected.
   */
  private ResultActivity target;

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's whole window; the content view has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // text names the field in that error message. A failure on one line stops every later field
    // from being bound.
    target.quiz_name_txt = Utils.findRequiredViewAsType(source, R.id.quiz_name_txt, "field 'quiz_name_txt'", TextView.class);
    target.your_score_txt = Utils.findRequiredViewAsType(source, R.id.your_score_txt, "field 'your_score_txt'", TextView.class);
    target.donutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'donutProgress'", Custom_Progress.class);
    target.tvtime = Utils.findRequiredViewAsType(source, R.id.tvtime, "field 'tvtime'", TextView.class);
    target.tvbacktochapter = Utils.findRequiredViewAsType(source, R.id.tvbacktochapter, "field 'tvbacktochapter'", TextView.class);
    target.tvname = Utils.findRequiredViewAsType(source, R.id.tvname, "field 'tvname'", TextView.class);
    target.tvremarks = Utils.findRequiredViewAsType(source, R.id.tvremarks, "field 'tvremarks'", TextView.class);
    target.quit_txt = Utils.findRequiredViewAsType(source, R.id.quit_txt, "field 'quit_txt'", TextView.class);
    target.tvviewanswer_ll = Utils.findRequiredViewAsType(source, R.id.tvviewanswer_ll, "field 'tvviewanswer_ll'", LinearLayout.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.linear4 = Utils.findRequiredViewAsType(source, R.id.linear4, "field 'linear4'", LinearLayout.class);
    target.linear5 = Utils.findRequiredViewAsType(source, R.id.linear5, "field 'linear5'", LinearLayout.class);
    target.tvseeleaderboard = Utils.findRequiredViewAsType(source, R.id.tvseeleaderboard, "field 'tvseeleaderboard'", TextView.class);
    target.show_marks_txt = Utils.findRequiredViewAsType(source, R.id.show_marks_txt, "field 'show_marks_txt'", TextView.class);
    target.nameTxtView = Utils.findRequiredViewAsType(source, R.id.nameTxtView, "field 'nameTxtView'", TextView.class);
    target.idTxtView = Utils.findRequiredViewAsType(source, R.id.idTxtView, "field 'idTxtView'", TextView.class);
    target.emailTxtView = Utils.findRequiredViewAsType(source, R.id.emailTxtView, "field 'emailTxtView'", TextView.class);
    target.subTxtView = Utils.findRequiredViewAsType(source, R.id.subTxtView, "field 'subTxtView'", TextView.class);
    target.timeTxtView = Utils.findRequiredViewAsType(source, R.id.timeTxtView, "field 'timeTxtView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultActivity target = this.target;
    // Guards against a double unbind: the first call nulls target on the next line, so a second
    // call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity no longer holds references to the views after
    // unbinding.
    target.quiz_name_txt = null;
    target.your_score_txt = null;
    target.donutProgress = null;
    target.tvtime = null;
    target.tvbacktochapter = null;
    target.tvname = null;
    target.tvremarks = null;
    target.quit_txt = null;
    target.tvviewanswer_ll = null;
    target.linear = null;
    target.linear4 = null;
    target.linear5 = null;
    target.tvseeleaderboard = null;
    target.show_marks_txt = null;
    target.nameTxtView = null;
    target.idTxtView = null;
    target.emailTxtView = null;
    target.subTxtView = null;
    target.timeTxtView = null;
  }
}
