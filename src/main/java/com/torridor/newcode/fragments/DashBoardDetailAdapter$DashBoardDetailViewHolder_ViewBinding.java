/*
 * Binds the detail text and icon views of one detail-strip item to its holder fields and clears
 * them on unbind. Lookups go by id and type and throw if a view is missing, and unbind may run
 * only once.
 */
package com.torridor.newcode.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class DashBoardDetailAdapter$DashBoardDetailViewHolder_ViewBinding implements Unbinder {
  private DashBoardDetailAdapter.DashBoardDetailViewHolder target;

  @UiThread
  public DashBoardDetailAdapter$DashBoardDetailViewHolder_ViewBinding(
      DashBoardDetailAdapter.DashBoardDetailViewHolder target, View source) {
    this.target = target;

    // The layout id textDetail fills the field txtDetail.
    target.txtDetail = Utils.findRequiredViewAsType(source, R.id.textDetail, "field 'txtDetail'", TextView.class);
    target.imgDetail = Utils.findRequiredViewAsType(source, R.id.imgDetail, "field 'imgDetail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashBoardDetailAdapter.DashBoardDetailViewHolder target = this.target;
    // A second unbind call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDetail = null;
    target.imgDetail = null;
  }
}
