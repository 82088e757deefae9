/*
 * Binds the quiz image view of the fill-in fragment by view id, on top of the shared quiz views
 * bound by the base class. unbind nulls it and then clears the base bindings.
 */
package com.torridor.newcode.quiz.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.torridor.R;
import com.torridor.newcode.quiz.fragments.base.QuizBaseFragment_ViewBinding;

public class FillInQuizFragmentTemp_ViewBinding extends QuizBaseFragment_ViewBinding {
  private FillInQuizFragmentTemp target;

  @UiThread
  public FillInQuizFragmentTemp_ViewBinding(FillInQuizFragmentTemp target, View source) {
    super(target, source);

    this.target = target;

    // Fails at bind time if the layout has no ImageView with this id.
    target.imgQuiz = Utils.findRequiredViewAsType(source, R.id.imageQuiz, "field 'imgQuiz'", ImageView.class);
  }

  @Override
  public void unbind() {
    FillInQuizFragmentTemp target = this.target;
    // A repeated unbind throws here because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgQuiz = null;

    super.unbind();
  }
}
