/*
 * Copies view references from an inflated layout into 17 fields of a MultiModuleActivity and
 * clears them again when unbound. A constructor looks up each view by id in a root view and
 * assigns it straight to the activity's field. unbind() nulls those same fields so the activity
 * stops holding the views. Construct once after the layout is set, and call unbind() at most once.
 */
package com.torridor.newcode.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class MultiModuleActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null by unbind(), which marks the binding as
   * already cleared.
   */
  private MultiModuleActivity target;

  @UiThread
  public MultiModuleActivity_ViewBinding(MultiModuleActivity target) {
    // With only the activity given, the window's decor view is the root, so every id in the
    // activity's content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiModuleActivity_ViewBinding(MultiModuleActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when an id is absent or the view has another
    // type; the quoted field name goes into that error message. A layout missing any of these 17
    // views therefore fails here, not later on use.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llModule = Utils.findRequiredViewAsType(source, R.id.ll_module, "field 'llModule'", LinearLayout.class);
    target.llCompleted = Utils.findRequiredViewAsType(source, R.id.ll_completed, "field 'llCompleted'", LinearLayout.class);
    target.llPending = Utils.findRequiredViewAsType(source, R.id.ll_pending, "field 'llPending'", LinearLayout.class);
    target.tvCompLabel = Utils.findRequiredViewAsType(source, R.id.tv_comp_label, "field 'tvCompLabel'", TextView.class);
    target.tvPendingLabel = Utils.findRequiredViewAsType(source, R.id.tv_pending_label, "field 'tvPendingLabel'", TextView.class);
    target.tvCompNo = Utils.findRequiredViewAsType(source, R.id.tv_comp_no, "field 'tvCompNo'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPendingNo = Utils.findRequiredViewAsType(source, R.id.tv_pending_no, "field 'tvPendingNo'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.f_list_row_ll, "field 'viewPager'", ViewPager.class);
    target.tvNoDataFound = Utils.findRequiredViewAsType(source, R.id.tv_no_data_found, "field 'tvNoDataFound'", TextView.class);
    target.nestedSV = Utils.findRequiredViewAsType(source, R.id.nested_sv, "field 'nestedSV'", NestedScrollView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.tvAllNo = Utils.findRequiredViewAsType(source, R.id.tv_all_no, "field 'tvAllNo'", TextView.class);
    target.tvAllLabel = Utils.findRequiredViewAsType(source, R.id.tv_all_label, "field 'tvAllLabel'", TextView.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiModuleActivity target = this.target;
    // The reference is cleared before the fields, so a second unbind() sees null and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is nulled so the activity keeps no references to views from the old layout.
    target.recyclerView = null;
    target.toolbar = null;
    target.llModule = null;
    target.llCompleted = null;
    target.llPending = null;
    target.tvCompLabel = null;
    target.tvPendingLabel = null;
    target.tvCompNo = null;
    target.tvTitle = null;
    target.tvPendingNo = null;
    target.viewPager = null;
    target.tvNoDataFound = null;
    target.nestedSV = null;
    target.llAll = null;
    target.tvAllNo = null;
    target.tvAllLabel = null;
    target.mDrawer = null;
  }
}
