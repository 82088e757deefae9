/*
 * Looks up the module card's name, progress bar, expand text, nested material list and module
 * image by id, assigns them to the holder and clears them on unbind. The target reference is
 * nulled first, so a repeated unbind throws instead of running again.
 */
package com.torridor.newcode.newdes.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class ExpandableRecyclerAdapter$ParentHolder_ViewBinding implements Unbinder {
  private ExpandableRecyclerAdapter.ParentHolder target;

  @UiThread
  public ExpandableRecyclerAdapter$ParentHolder_ViewBinding(ExpandableRecyclerAdapter.ParentHolder target,
      View source) {
    this.target = target;

    // The name and progress ids are the same as in the capsule row, so both row layouts must use
    // these ids.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'txtName'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressModule, "field 'progressBar'", ProgressBar.class);
    target.txtBtn = Utils.findRequiredViewAsType(source, R.id.textExp, "field 'txtBtn'", TextView.class);
    // This view must be present and must be a RecyclerView, because ParentHolder's constructor
    // sets its layout manager right after binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerMaterial, "field 'recyclerView'", RecyclerView.class);
    target.modImg = Utils.findRequiredViewAsType(source, R.id.imgMod, "field 'modImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpandableRecyclerAdapter.ParentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.progressBar = null;
    target.txtBtn = null;
    target.recyclerView = null;
    target.modImg = null;
  }
}
