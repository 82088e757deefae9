/*
 * Assigns ModuleAdapter.ModuleHolder's name text and progress bar from the module row by id, and
 * nulls both on unbind. A second unbind throws because target has already been cleared.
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

public class ModuleAdapter$ModuleHolder_ViewBinding implements Unbinder {
  private ModuleAdapter.ModuleHolder target;

  @UiThread
  public ModuleAdapter$ModuleHolder_ViewBinding(ModuleAdapter.ModuleHolder target, View source) {
    this.target = target;

    // The quoted field description is used in the library's error when the id is missing or the
    // view is not of the expected type.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'txtName'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressModule, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleAdapter.ModuleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.progressBar = null;
  }
}
