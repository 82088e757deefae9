/*
 * Fills the RecyclerView and Toolbar fields of a SubModuleActivity from its layout and nulls them
 * on unbind. findRequiredViewAsType fails when an id is absent or the view has another type.
 */
package com.torridor.newcode.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class SubModuleActivity_ViewBinding implements Unbinder {
  private SubModuleActivity target;

  @UiThread
  public SubModuleActivity_ViewBinding(SubModuleActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubModuleActivity_ViewBinding(SubModuleActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_sub_modules, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubModuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind hit the check above.
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
  }
}
