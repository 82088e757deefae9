/*
 * Binds ResultActivity's finish button, result image, message text and progress bar to views found
 * under a source view, and nulls them again on unbind. The one-argument constructor uses the
 * activity window's decor view as that source. unbind works once; a second call throws.
 */
package com.torridor.newcode.capsule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.CustomView.Custom_Progress;
import com.torridor.R;

public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing the id or holding a different view type fails
    // here, and the quoted field name appears in that error.
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.finish, "field 'btnFinish'", Button.class);
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.imgCapsuleResult, "field 'ivResult'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'message'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarResult, "field 'progressBar'", Custom_Progress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind sees null and throws instead of
    // running twice.
    this.target = null;

    target.btnFinish = null;
    target.ivResult = null;
    target.message = null;
    target.progressBar = null;
  }
}
