/*
 * Binds the four TextViews of a ModuleSummaryAdapter.ViewHolder: the constructor looks each one up
 * by id in the row view and stores it in the holder, failing with an error that names the field if
 * a view is missing or of another type. unbind clears those fields and may run only once per
 * binding.
 */
package com.torridor.myprofile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class ModuleSummaryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ModuleSummaryAdapter.ViewHolder target;

  @UiThread
  public ModuleSummaryAdapter$ViewHolder_ViewBinding(ModuleSummaryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.moduleTxtView = Utils.findRequiredViewAsType(source, R.id.moduleTxtView, "field 'moduleTxtView'", TextView.class);
    target.satusTxtView = Utils.findRequiredViewAsType(source, R.id.satusTxtView, "field 'satusTxtView'", TextView.class);
    target.comTxtView = Utils.findRequiredViewAsType(source, R.id.comTxtView, "field 'comTxtView'", TextView.class);
    target.accTxtView = Utils.findRequiredViewAsType(source, R.id.accTxtView, "field 'accTxtView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleSummaryAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, because the first call clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moduleTxtView = null;
    target.satusTxtView = null;
    target.comTxtView = null;
    target.accTxtView = null;
  }
}
