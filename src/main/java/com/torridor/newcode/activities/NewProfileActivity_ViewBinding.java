/*
 * Connects NewProfileActivity's view fields to the views with matching ids under a root view, and
 * releases them again. The one-argument constructor uses the activity window's decor view as that
 * root. unbind nulls the same fields and can run only once for each binding.
 */
package com.torridor.newcode.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;
import com.torridor.newcode.capsule.utils.CustomChartView;

public class NewProfileActivity_ViewBinding implements Unbinder {
  private NewProfileActivity target;

  @UiThread
  public NewProfileActivity_ViewBinding(NewProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewProfileActivity_ViewBinding(NewProfileActivity target, View source) {
    this.target = target;

    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapseToolbarProfile, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.textA = Utils.findRequiredViewAsType(source, R.id.textHeading, "field 'textA'", TextView.class);
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'imageProfile'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'tvUserName'", TextView.class);
    target.tvUserEmail = Utils.findRequiredViewAsType(source, R.id.userEmail, "field 'tvUserEmail'", TextView.class);
    target.tvUserNumber = Utils.findRequiredViewAsType(source, R.id.userNumber, "field 'tvUserNumber'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.profileToolbar, "field 'toolbar'", Toolbar.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.pieChartCourse, "field 'mChart'", CustomChartView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerAchievement, "field 'recyclerView'", RecyclerView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'btnBack'", ImageButton.class);
    target.profileView = Utils.findRequiredViewAsType(source, R.id.profileLayout, "field 'profileView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLayout = null;
    target.textA = null;
    target.imageProfile = null;
    target.tvUserName = null;
    target.tvUserEmail = null;
    target.tvUserNumber = null;
    target.toolbar = null;
    target.mChart = null;
    target.recyclerView = null;
    target.btnBack = null;
    target.profileView = null;
  }
}
