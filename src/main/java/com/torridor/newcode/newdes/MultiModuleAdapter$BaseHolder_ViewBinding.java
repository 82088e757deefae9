/*
 * Finds the four views shared by every module row inside the row's root view and assigns them to a
 * BaseHolder. unbind clears those fields again and drops the holder reference.
 */
package com.torridor.newcode.newdes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class MultiModuleAdapter$BaseHolder_ViewBinding implements Unbinder {
  private MultiModuleAdapter.BaseHolder target;

  @UiThread
  public MultiModuleAdapter$BaseHolder_ViewBinding(MultiModuleAdapter.BaseHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes the constructor throw
    // instead of leaving a null field.
    target.moreTxtView = Utils.findRequiredViewAsType(source, R.id.moreTxtView, "field 'moreTxtView'", TextView.class);
    target.moduleNameTxtView = Utils.findRequiredViewAsType(source, R.id.moduleNameTxtView, "field 'moduleNameTxtView'", TextView.class);
    target.progressBarModule = Utils.findRequiredViewAsType(source, R.id.progressbar_module, "field 'progressBarModule'", ProgressBar.class);
    target.tvCompletionPer = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvCompletionPer'", TextView.class);
  }

  /**
   * Subclasses must call this after clearing their own fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    MultiModuleAdapter.BaseHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreTxtView = null;
    target.moduleNameTxtView = null;
    target.progressBarModule = null;
    target.tvCompletionPer = null;
  }
}
