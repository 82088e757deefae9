/*
 * Looks up the activity's module RecyclerView and stores it in recModule, on top of what the base
 * activity binding sets up, then clears it on unbind. The one-argument constructor binds against
 * the window's decor view. unbind may run only once, because a second call throws.
 */
package com.torridor.newcode.newdes.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.torridor.R;

public class MultiModuleActivityNew_ViewBinding extends BaseActivity_ViewBinding {
  private MultiModuleActivityNew target;

  @UiThread
  public MultiModuleActivityNew_ViewBinding(MultiModuleActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiModuleActivityNew_ViewBinding(MultiModuleActivityNew target, View source) {
    super(target, source);

    this.target = target;

    // Throws an exception naming recModule if the layout has no view with this id or the view is
    // not a RecyclerView.
    target.recModule = Utils.findRequiredViewAsType(source, R.id.recyclerModule, "field 'recModule'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MultiModuleActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recModule = null;

    super.unbind();
  }
}
