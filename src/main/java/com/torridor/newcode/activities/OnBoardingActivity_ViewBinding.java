/*
 * Binds OnBoardingActivity's pager, tab strip and three buttons to their views by id, and clears
 * them again in unbind.
 */
package com.torridor.newcode.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class OnBoardingActivity_ViewBinding implements Unbinder {
  private OnBoardingActivity target;

  @UiThread
  public OnBoardingActivity_ViewBinding(OnBoardingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnBoardingActivity_ViewBinding(OnBoardingActivity target, View source) {
    this.target = target;

    target.pagerOnboard = Utils.findRequiredViewAsType(source, R.id.pagerOnboard, "field 'pagerOnboard'", ViewPager.class);
    target.tabsLayout = Utils.findRequiredViewAsType(source, R.id.tabOnboarding, "field 'tabsLayout'", TabLayout.class);
    target.btnPrevious = Utils.findRequiredViewAsType(source, R.id.viewPageBack, "field 'btnPrevious'", Button.class);
    target.btnForward = Utils.findRequiredViewAsType(source, R.id.viewPageForward, "field 'btnForward'", Button.class);
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.viewPageFinish, "field 'btnFinish'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnBoardingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerOnboard = null;
    target.tabsLayout = null;
    target.btnPrevious = null;
    target.btnForward = null;
    target.btnFinish = null;
  }
}
