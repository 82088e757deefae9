/*
 * Binds the activity's seven view fields to layout views by id, and clears them again. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches the
 * given root. Each lookup names its field, so a missing view or one of the wrong class fails with
 * that name. unbind nulls the stored target before clearing each field, so it can run only once.
 */
package com.torridor.video_quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class AboutVideoQuizActivity_ViewBinding implements Unbinder {
  private AboutVideoQuizActivity target;

  @UiThread
  public AboutVideoQuizActivity_ViewBinding(AboutVideoQuizActivity target) {
    // The decor view is the window root, so this only works after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutVideoQuizActivity_ViewBinding(AboutVideoQuizActivity target, View source) {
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
    AboutVideoQuizActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the old views.
    target.title = null;
    target.back = null;
    target.start_ques_ll = null;
    target.about_txt = null;
    target.totalques_txt = null;
    target.total_time_txt = null;
    target.desc_ques_txt = null;
  }
}
