/*
 * Finds eight views by id in a view tree and assigns them to CapsuleActivity's fields; unbind
 * clears the same fields.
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

public class CapsuleActivity_ViewBinding implements Unbinder {
  private CapsuleActivity target;

  @UiThread
  public CapsuleActivity_ViewBinding(CapsuleActivity target) {
    // The decor view covers the whole window, so the content layout has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CapsuleActivity_ViewBinding(CapsuleActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, naming the quoted field.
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
    CapsuleActivity target = this.target;
    // Only the first unbind succeeds, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity holds no reference to any of the eight views.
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
