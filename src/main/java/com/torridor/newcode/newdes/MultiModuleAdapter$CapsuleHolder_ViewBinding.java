/*
 * Adds the capsule image to the base row binding, so a CapsuleHolder gets the four shared views
 * plus imgCap.
 */
package com.torridor.newcode.newdes;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.torridor.R;

public class MultiModuleAdapter$CapsuleHolder_ViewBinding extends MultiModuleAdapter$BaseHolder_ViewBinding {
  private MultiModuleAdapter.CapsuleHolder target;

  @UiThread
  public MultiModuleAdapter$CapsuleHolder_ViewBinding(MultiModuleAdapter.CapsuleHolder target,
      View source) {
    // The base constructor binds the shared views first and keeps its own reference to the same
    // holder.
    super(target, source);

    this.target = target;

    target.capsuleImg = Utils.findRequiredViewAsType(source, R.id.imgCap, "field 'capsuleImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    MultiModuleAdapter.CapsuleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.capsuleImg = null;

    // Runs after the capsule field is cleared; the base unbind then clears the shared views and
    // its own reference.
    super.unbind();
  }
}
