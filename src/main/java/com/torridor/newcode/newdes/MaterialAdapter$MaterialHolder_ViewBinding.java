/*
 * Assigns a MaterialAdapter.MaterialHolder's seven view fields from the views with matching ids in
 * its row, and nulls them again on unbind. Each lookup is required and typed, so a row missing one
 * of these ids, or holding a different view type there, fails as soon as the binding is built.
 */
package com.torridor.newcode.newdes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class MaterialAdapter$MaterialHolder_ViewBinding implements Unbinder {
  private MaterialAdapter.MaterialHolder target;

  @UiThread
  public MaterialAdapter$MaterialHolder_ViewBinding(MaterialAdapter.MaterialHolder target, View source) {
    this.target = target;

    // The quoted field description is used in the library's error message when the id is absent or
    // the view has another type.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.textMatName, "field 'txtName'", TextView.class);
    target.txtPos = Utils.findRequiredViewAsType(source, R.id.position, "field 'txtPos'", TextView.class);
    target.txtPer = Utils.findRequiredViewAsType(source, R.id.textPer, "field 'txtPer'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.matProgress, "field 'progressBar'", ProgressBar.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'btnLike'", ImageButton.class);
    target.btnDown = Utils.findRequiredViewAsType(source, R.id.imgDownload, "field 'btnDown'", ImageButton.class);
    target.imgMat = Utils.findRequiredViewAsType(source, R.id.imageMaterial, "field 'imgMat'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialAdapter.MaterialHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the check above and
    // throws.
    this.target = null;

    target.txtName = null;
    target.txtPos = null;
    target.txtPer = null;
    target.progressBar = null;
    target.btnLike = null;
    target.btnDown = null;
    target.imgMat = null;
  }
}
