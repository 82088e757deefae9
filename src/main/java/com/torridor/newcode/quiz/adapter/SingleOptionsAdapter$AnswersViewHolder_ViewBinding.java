/*
 * Attaches the radio button and option text of a SingleOptionsAdapter row to its holder and
 * releases them. The constructor looks both up by id in the source view and keeps the holder.
 * unbind nulls the stored holder and then both fields, and it throws if called again.
 */
package com.torridor.newcode.quiz.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class SingleOptionsAdapter$AnswersViewHolder_ViewBinding implements Unbinder {
  private SingleOptionsAdapter.AnswersViewHolder target;

  @UiThread
  public SingleOptionsAdapter$AnswersViewHolder_ViewBinding(SingleOptionsAdapter.AnswersViewHolder target,
      View source) {
    this.target = target;

    // Uses the id radioButton3, the same id the holder's own constructor uses.
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton3, "field 'radioButton'", RadioButton.class);
    target.txtOption = Utils.findRequiredViewAsType(source, R.id.textOption, "field 'txtOption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleOptionsAdapter.AnswersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButton = null;
    target.txtOption = null;
  }
}
