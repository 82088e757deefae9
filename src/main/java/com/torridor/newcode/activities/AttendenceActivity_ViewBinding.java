/*
 * Assigns every bound view field of AttendenceActivity, and nulls them again on unbind. The
 * one-argument constructor delegates to the two-argument one, using the window's root view as the
 * search root.
 */
package com.torridor.newcode.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class AttendenceActivity_ViewBinding implements Unbinder {
  private AttendenceActivity target;

  @UiThread
  public AttendenceActivity_ViewBinding(AttendenceActivity target) {
    // Using the decor view as the root lets any id in the whole window be found, including the
    // toolbar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendenceActivity_ViewBinding(AttendenceActivity target, View source) {
    this.target = target;

    // Each lookup fails immediately if the id is missing or the view has the wrong type, and the
    // quoted field name identifies the culprit in the error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.locBtn = Utils.findRequiredViewAsType(source, R.id.locBtn, "field 'locBtn'", Button.class);
    target.dateBtn = Utils.findRequiredViewAsType(source, R.id.dateBtn, "field 'dateBtn'", Button.class);
    target.branBtn = Utils.findRequiredViewAsType(source, R.id.branBtn, "field 'branBtn'", Button.class);
    target.subBTN = Utils.findRequiredViewAsType(source, R.id.subBTN, "field 'subBTN'", Button.class);
    target.noteEditText = Utils.findRequiredViewAsType(source, R.id.noteEditText, "field 'noteEditText'", EditText.class);
    target.radGrp = Utils.findRequiredViewAsType(source, R.id.radGrp, "field 'radGrp'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendenceActivity target = this.target;
    // A second unbind call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the repeat-call check above works even if a later
    // step fails.
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.back = null;
    target.locBtn = null;
    target.dateBtn = null;
    target.branBtn = null;
    target.subBTN = null;
    target.noteEditText = null;
    target.radGrp = null;
  }
}
