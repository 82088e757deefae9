/*
 * Binds the material list and this screen's own tab layout field on top of the base title bar
 * bindings. unbind clears them again.
 */
package com.torridor.newcode.newdes.activities;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.torridor.R;

public class ModuleActivityTest_ViewBinding extends BaseActivity_ViewBinding {
  private ModuleActivityTest target;

  @UiThread
  public ModuleActivityTest_ViewBinding(ModuleActivityTest target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModuleActivityTest_ViewBinding(ModuleActivityTest target, View source) {
    // The base constructor binds the base class fields, including its tabLayout. This class hides
    // that field with one of the same name, and both end up pointing at the same view.
    super(target, source);

    this.target = target;

    target.recModule = Utils.findRequiredViewAsType(source, R.id.recyclerModule, "field 'recModule'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabModules, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ModuleActivityTest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recModule = null;
    target.tabLayout = null;

    // This class's fields are cleared first, then the base fields; a second unbind throws before
    // anything is cleared.
    super.unbind();
  }
}
