/*
 * Finds the start button, intro pager and toolbar of IntroductionActivity by id in a view tree,
 * and clears them on unbind.
 */
package com.torridor.newcode.capsule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class IntroductionActivity_ViewBinding implements Unbinder {
  private IntroductionActivity target;

  @UiThread
  public IntroductionActivity_ViewBinding(IntroductionActivity target) {
    // Starts from the window's decor view, so this needs the content layout already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroductionActivity_ViewBinding(IntroductionActivity target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the id is missing or the view is of another class.
    target.btnIntro = Utils.findRequiredViewAsType(source, R.id.start, "field 'btnIntro'", Button.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPagerIntro, "field 'viewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarIntro, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroductionActivity target = this.target;
    // Unbind may only be called once; the null check rejects a repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnIntro = null;
    target.viewPager = null;
    target.toolbar = null;
  }
}
