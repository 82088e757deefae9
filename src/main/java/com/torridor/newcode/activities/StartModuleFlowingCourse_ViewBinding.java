/*
 * Binds three views of a StartModuleFlowingCourse into its fields and clears them on unbind.
 * findRequiredViewAsType fails when an id is absent or the view has another type. moduleTxtView is
 * bound as a Button.
 */
package com.torridor.newcode.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class StartModuleFlowingCourse_ViewBinding implements Unbinder {
  private StartModuleFlowingCourse target;

  @UiThread
  public StartModuleFlowingCourse_ViewBinding(StartModuleFlowingCourse target) {
    // Searches from the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartModuleFlowingCourse_ViewBinding(StartModuleFlowingCourse target, View source) {
    this.target = target;

    target.goButton = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goButton'", Button.class);
    target.moduleTxtView = Utils.findRequiredViewAsType(source, R.id.moduleTxtView, "field 'moduleTxtView'", Button.class);
    target.startInsTxtView = Utils.findRequiredViewAsType(source, R.id.startInsTxtView, "field 'startInsTxtView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartModuleFlowingCourse target = this.target;
    // The first unbind nulls target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goButton = null;
    target.moduleTxtView = null;
    target.startInsTxtView = null;
  }
}
