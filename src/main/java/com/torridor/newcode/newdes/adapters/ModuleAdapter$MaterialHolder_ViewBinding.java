/*
 * Looks up the material row's title, position number, progress bar, like and download buttons and
 * image by id, stores them in the holder's fields and sets them back to null on unbind. A second
 * unbind throws IllegalStateException because target is cleared first.
 */
package com.torridor.newcode.newdes.adapters;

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

public class ModuleAdapter$MaterialHolder_ViewBinding implements Unbinder {
  private ModuleAdapter.MaterialHolder target;

  @UiThread
  public ModuleAdapter$MaterialHolder_ViewBinding(ModuleAdapter.MaterialHolder target, View source) {
    this.target = target;

    // Each lookup throws, quoting the field name, if item_material_new lacks the id or the view is
    // of another type.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.textMatName, "field 'txtName'", TextView.class);
    target.txtPos = Utils.findRequiredViewAsType(source, R.id.position, "field 'txtPos'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.matProgress, "field 'progressBar'", ProgressBar.class);
    // Both buttons must be ImageButtons, since MaterialHolder's constructor attaches click
    // listeners to them right after binding.
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'btnLike'", ImageButton.class);
    target.btnDown = Utils.findRequiredViewAsType(source, R.id.imgDownload, "field 'btnDown'", ImageButton.class);
    target.imgMat = Utils.findRequiredViewAsType(source, R.id.imageMaterial, "field 'imgMat'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleAdapter.MaterialHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtPos = null;
    target.progressBar = null;
    target.btnLike = null;
    target.btnDown = null;
    target.imgMat = null;
  }
}
