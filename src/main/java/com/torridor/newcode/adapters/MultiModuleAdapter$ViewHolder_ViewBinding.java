/*
 * Connects a MultiModuleAdapter.ViewHolder to the views of an inflated row and later releases
 * them. The constructor looks up each view by id in source and stores it in the holder's field.
 * unbind nulls the same fields and may run only once per binding object.
 */
package com.torridor.newcode.adapters;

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

public class MultiModuleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultiModuleAdapter.ViewHolder target;

  @UiThread
  public MultiModuleAdapter$ViewHolder_ViewBinding(MultiModuleAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is optional, so a row whose layout lacks one of these ids gets a null field
    // instead of an exception.
    target.moduleNameTxtView = Utils.findOptionalViewAsType(source, R.id.moduleNameTxtView, "field 'moduleNameTxtView'", TextView.class);
    target.tvCompletionPer = Utils.findOptionalViewAsType(source, R.id.tv_progress, "field 'tvCompletionPer'", TextView.class);
    target.moreTxtView = Utils.findOptionalViewAsType(source, R.id.moreTxtView, "field 'moreTxtView'", TextView.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.matRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBarModule = Utils.findOptionalViewAsType(source, R.id.progressbar_module, "field 'progressBarModule'", ProgressBar.class);
    target.capsuleImg = Utils.findOptionalViewAsType(source, R.id.imgCap, "field 'capsuleImg'", ImageView.class);
    target.downloadImg = Utils.findOptionalViewAsType(source, R.id.iv_download, "field 'downloadImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiModuleAdapter.ViewHolder target = this.target;
    // Clearing target before the fields marks this binding as spent, so a second unbind fails here
    // rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moduleNameTxtView = null;
    target.tvCompletionPer = null;
    target.moreTxtView = null;
    target.recyclerView = null;
    target.progressBarModule = null;
    target.capsuleImg = null;
    target.downloadImg = null;
  }
}
