/*
 * Adds the material strip to the base row binding, so a ModuleHolder gets the shared views plus
 * matRecyclerView.
 */
package com.torridor.newcode.newdes;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.torridor.R;

public class MultiModuleAdapter$ModuleHolder_ViewBinding extends MultiModuleAdapter$BaseHolder_ViewBinding {
  private MultiModuleAdapter.ModuleHolder target;

  @UiThread
  public MultiModuleAdapter$ModuleHolder_ViewBinding(MultiModuleAdapter.ModuleHolder target,
      View source) {
    // The shared views are bound by the base constructor before the strip is looked up.
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.matRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MultiModuleAdapter.ModuleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Base cleanup runs last and clears the shared views; a second unbind throws before any field
    // is cleared.
    super.unbind();
  }
}
