/*
 * Finds the textOption TextView in a MatchAnswerHolder's item view and assigns it to txtOption. It
 * throws if the view is missing or is not a TextView. unbind clears the field; a second call
 * throws IllegalStateException.
 */
package com.torridor.newcode.quiz.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class MatchAnswerAdapter$MatchAnswerHolder_ViewBinding implements Unbinder {
  private MatchAnswerAdapter.MatchAnswerHolder target;

  @UiThread
  public MatchAnswerAdapter$MatchAnswerHolder_ViewBinding(MatchAnswerAdapter.MatchAnswerHolder target,
      View source) {
    this.target = target;

    target.txtOption = Utils.findRequiredViewAsType(source, R.id.textOption, "field 'txtOption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchAnswerAdapter.MatchAnswerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtOption = null;
  }
}
