/*
 * Finds the textOption TextView in a MatchQuestionHolder's item view and assigns it to txtOption.
 * It throws if the view is absent or of another type. unbind clears the field and may run only
 * once; a second call throws IllegalStateException.
 */
package com.torridor.newcode.quiz.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class MatchQuestionAdapter$MatchQuestionHolder_ViewBinding implements Unbinder {
  private MatchQuestionAdapter.MatchQuestionHolder target;

  @UiThread
  public MatchQuestionAdapter$MatchQuestionHolder_ViewBinding(
      MatchQuestionAdapter.MatchQuestionHolder target, View source) {
    this.target = target;

    target.txtOption = Utils.findRequiredViewAsType(source, R.id.textOption, "field 'txtOption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchQuestionAdapter.MatchQuestionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtOption = null;
  }
}
