/*
 * Assigns ModuleAdapter.MaterialHolder's six view fields from the views with matching ids in its
 * material row, and nulls them on unbind. Unlike MaterialAdapter's binding there is no txtPer
 * field. A missing id or a wrong view type fails when the binding is built.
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

public class ModuleAdapter$MaterialHolder_ViewBinding implements Unbinder {
  private ModuleAdapter.MaterialHolder target;

  @UiThread
  public ModuleAdapter$MaterialHolder_ViewBinding(ModuleAdapter.MaterialHolder target, View source) {
    this.target = target;

    // The quoted field description appears in the library's error when the view is absent or of
    // another type.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.textMatName, "field 'txtName'", TextView.class);
    target.txtPos = Utils.findRequiredViewAsType(source, R.id.position, "field 'txtPos'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.matProgress, "field 'progressBar'", ProgressBar.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'btnLike'", ImageButton.class);
    target.btnDown = Utils.findRequiredViewAsType(source, R.id.imgDownload, "field 'btnDown'", ImageButton.class);
    target.imgMat = Utils.findRequiredViewAsType(source, R.id.imageMaterial, "field 'imgMat'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleAdapter.MaterialHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above instead of nulling the
    // fields again.
    this.target = null;

    target.txtName = null;
    target.txtPos = null;
    target.progressBar = null;
    target.btnLike = null;
    target.btnDown = null;
    target.imgMat = null;
  }
}
