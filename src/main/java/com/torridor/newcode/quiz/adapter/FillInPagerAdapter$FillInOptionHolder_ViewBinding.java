/*
 * Finds the textOption TextView in a FillInOptionHolder's item view and assigns it to txtOption.
 * It throws if the view is missing or not a TextView. unbind clears the field, and calling it a
 * second time throws IllegalStateException.
 */
package com.torridor.newcode.quiz.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class FillInPagerAdapter$FillInOptionHolder_ViewBinding implements Unbinder {
  private FillInPagerAdapter.FillInOptionHolder target;

  @UiThread
  public FillInPagerAdapter$FillInOptionHolder_ViewBinding(
      FillInPagerAdapter.FillInOptionHolder target, View source) {
    this.target = target;

    target.txtOption = Utils.findRequiredViewAsType(source, R.id.textOption, "field 'txtOption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FillInPagerAdapter.FillInOptionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtOption = null;
  }
}
