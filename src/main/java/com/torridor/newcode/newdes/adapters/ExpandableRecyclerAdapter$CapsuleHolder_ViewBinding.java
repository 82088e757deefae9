/*
 * Looks up the capsule row's name text, progress bar and image by id, assigns them to the holder's
 * fields and sets them back to null on unbind. The target reference is cleared before the fields,
 * so a second unbind throws IllegalStateException.
 */
package com.torridor.newcode.newdes.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class ExpandableRecyclerAdapter$CapsuleHolder_ViewBinding implements Unbinder {
  private ExpandableRecyclerAdapter.CapsuleHolder target;

  @UiThread
  public ExpandableRecyclerAdapter$CapsuleHolder_ViewBinding(ExpandableRecyclerAdapter.CapsuleHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, quoting the field name, if item_capsule_module_new lacks the id or the
    // view has another type. All three views must therefore exist before CapsuleHolder can be
    // built.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'txtName'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressModule, "field 'progressBar'", ProgressBar.class);
    target.imgCap = Utils.findRequiredViewAsType(source, R.id.imageCap, "field 'imgCap'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpandableRecyclerAdapter.CapsuleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.progressBar = null;
    target.imgCap = null;
  }
}
