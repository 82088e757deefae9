/*
 * Binds LearningBaseActivity's ViewPager field to the viewpagerFill view and clears it again on
 * unbind. The lookup throws if the view is missing or is not a ViewPager. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.torridor.newcode.quiz.activities.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class LearningBaseActivity_ViewBinding implements Unbinder {
  private LearningBaseActivity target;

  @UiThread
  public LearningBaseActivity_ViewBinding(LearningBaseActivity target) {
    // Searches the whole window, using the decor view as root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearningBaseActivity_ViewBinding(LearningBaseActivity target, View source) {
    this.target = target;

    target.fillViewPager = Utils.findRequiredViewAsType(source, R.id.viewpagerFill, "field 'fillViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fillViewPager = null;
  }
}
