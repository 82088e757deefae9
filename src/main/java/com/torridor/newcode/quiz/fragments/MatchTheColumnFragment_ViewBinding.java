/*
 * Binds the answers RecyclerView of the match-the-column fragment by view id, after the base class
 * binds the shared quiz views. unbind nulls that field before clearing the base bindings.
 */
package com.torridor.newcode.quiz.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.torridor.R;
import com.torridor.newcode.quiz.fragments.base.QuizBaseFragment_ViewBinding;

public class MatchTheColumnFragment_ViewBinding extends QuizBaseFragment_ViewBinding {
  private MatchTheColumnFragment target;

  @UiThread
  public MatchTheColumnFragment_ViewBinding(MatchTheColumnFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks this id or the view is not a RecyclerView.
    target.ansRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerAnswers, "field 'ansRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MatchTheColumnFragment target = this.target;
    // Calling unbind again after the target is cleared throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ansRecycler = null;

    super.unbind();
  }
}
