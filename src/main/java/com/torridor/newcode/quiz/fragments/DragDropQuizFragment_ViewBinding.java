/*
 * Binds the drop-target TextView of the drag-and-drop quiz fragment by view id, after the base
 * class binds the shared quiz views. unbind nulls that field and then clears the base bindings.
 */
package com.torridor.newcode.quiz.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torridor.R;
import com.torridor.newcode.quiz.fragments.base.QuizBaseFragment_ViewBinding;

public class DragDropQuizFragment_ViewBinding extends QuizBaseFragment_ViewBinding {
  private DragDropQuizFragment target;

  @UiThread
  public DragDropQuizFragment_ViewBinding(DragDropQuizFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id or the view is not a TextView.
    target.txtPlaceHolder = Utils.findRequiredViewAsType(source, R.id.dropPlaceholder, "field 'txtPlaceHolder'", TextView.class);
  }

  @Override
  public void unbind() {
    DragDropQuizFragment target = this.target;
    // A second unbind fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPlaceHolder = null;

    super.unbind();
  }
}
