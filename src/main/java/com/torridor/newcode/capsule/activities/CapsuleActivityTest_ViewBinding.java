/*
 * Finds the eight views CapsuleActivityTest needs in a view tree by id, assigns them to its
 * fields, and clears those fields again on unbind.
 */
package com.torridor.newcode.capsule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;
import com.torridor.newcode.utils.VerticalViewPager1;

public class CapsuleActivityTest_ViewBinding implements Unbinder {
  private CapsuleActivityTest target;

  @UiThread
  public CapsuleActivityTest_ViewBinding(CapsuleActivityTest target) {
    // Uses the window's decor view as the root, so setContentView must already have run for the
    // lookups to find the layout's views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CapsuleActivityTest_ViewBinding(CapsuleActivityTest target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another class; the quoted field
    // name is used in that error message.
    target.viewPagerList = Utils.findRequiredViewAsType(source, R.id.viewPagerCapsule, "field 'viewPagerList'", VerticalViewPager1.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_capsule, "field 'seekBar'", ProgressBar.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.textPosition, "field 'tvPosition'", TextView.class);
    target.btnPrevious = Utils.findRequiredViewAsType(source, R.id.viewPageBack, "field 'btnPrevious'", ImageButton.class);
    target.btnForward = Utils.findRequiredViewAsType(source, R.id.viewPageForward, "field 'btnForward'", ImageButton.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageButton.class);
    target.endButton = Utils.findRequiredViewAsType(source, R.id.viewPageFinish, "field 'endButton'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CapsuleActivityTest target = this.target;
    // Unbinding works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so it no longer refers to its views after unbinding.
    target.viewPagerList = null;
    target.seekBar = null;
    target.tvPosition = null;
    target.btnPrevious = null;
    target.btnForward = null;
    target.btnClose = null;
    target.endButton = null;
    target.progressBar = null;
  }
}
