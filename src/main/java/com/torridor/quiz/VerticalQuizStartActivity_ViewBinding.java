/*
 * Fills VerticalQuizStartActivity's four @BindView fields from a root view and nulls them in
 * unbind. A second unbind throws IllegalStateException because the target is already cleared.
 */
package com.torridor.quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class VerticalQuizStartActivity_ViewBinding implements Unbinder {
  private VerticalQuizStartActivity target;

  @UiThread
  public VerticalQuizStartActivity_ViewBinding(VerticalQuizStartActivity target) {
    // Uses the decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerticalQuizStartActivity_ViewBinding(VerticalQuizStartActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing or the view has a different
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolBarTitle'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.startQuesLinearLayout = Utils.findRequiredViewAsType(source, R.id.start_ques_ll, "field 'startQuesLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerticalQuizStartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolBarTitle = null;
    target.back = null;
    target.startQuesLinearLayout = null;
  }
}
