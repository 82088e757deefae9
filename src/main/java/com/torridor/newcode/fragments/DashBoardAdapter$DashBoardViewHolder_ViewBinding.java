/*
 * Binds the six views of one dashboard course row to the fields of its view holder, and later
 * clears them. The constructor finds each view by id in the source view and casts it to the type
 * of its field. unbind sets the same fields back to null. Utils.findRequiredViewAsType throws if
 * an id is missing or the view has the wrong type, and its error names the quoted field.
 */
package com.torridor.newcode.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;
import com.torridor.newcode.utils.VerticalSeekBar;

public class DashBoardAdapter$DashBoardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs; a null value here marks the binding as already
   * cleared.
   */
  private DashBoardAdapter.DashBoardViewHolder target;

  @UiThread
  public DashBoardAdapter$DashBoardViewHolder_ViewBinding(
      DashBoardAdapter.DashBoardViewHolder target, View source) {
    this.target = target;

    target.groupExtra = Utils.findRequiredViewAsType(source, R.id.groupExtra, "field 'groupExtra'", Group.class);
    target.textCourseName = Utils.findRequiredViewAsType(source, R.id.textCourseName, "field 'textCourseName'", TextView.class);
    target.textCourseType = Utils.findRequiredViewAsType(source, R.id.textCourseType, "field 'textCourseType'", TextView.class);
    // The layout id imgDash fills the holder field imgCourse, so the id and the field name differ
    // on purpose.
    target.imgCourse = Utils.findRequiredViewAsType(source, R.id.imgDash, "field 'imgCourse'", ImageView.class);
    target.recyclerDetail = Utils.findRequiredViewAsType(source, R.id.recyclerDetail, "field 'recyclerDetail'", RecyclerView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekCourse, "field 'seekBar'", VerticalSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashBoardAdapter.DashBoardViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, the holder no longer refers to the row's views.
    target.groupExtra = null;
    target.textCourseName = null;
    target.textCourseType = null;
    target.imgCourse = null;
    target.recyclerDetail = null;
    target.seekBar = null;
  }
}
