/*
 * Wires the two views of a MultipleCorrectAdapter option row into its holder and clears them
 * again. The constructor looks up the tick image and option text by id in the given view and
 * stores the holder. unbind nulls both fields and may be called only once per binding.
 */
package com.torridor.newcode.quiz.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class MultipleCorrectAdapter$ViewHolderMultiple_ViewBinding implements Unbinder {
  private MultipleCorrectAdapter.ViewHolderMultiple target;

  @UiThread
  public MultipleCorrectAdapter$ViewHolderMultiple_ViewBinding(MultipleCorrectAdapter.ViewHolderMultiple target,
      View source) {
    this.target = target;

    // The quoted field name only describes the view in the error raised when the id cannot be
    // found as the given class.
    target.tickImg = Utils.findRequiredViewAsType(source, R.id.imageTick, "field 'tickImg'", ImageView.class);
    target.txtOption = Utils.findRequiredViewAsType(source, R.id.textOption, "field 'txtOption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleCorrectAdapter.ViewHolderMultiple target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tickImg = null;
    target.txtOption = null;
  }
}
