/*
 * Binds the activity's ViewPager field to the pagerFlash view and clears it again on unbind. The
 * one-argument constructor searches the activity window's decor view, and the two-argument form
 * searches any given root view.
 */
package com.torridor.newcode.flashcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class NewFlashCardActivity_ViewBinding implements Unbinder {
  private NewFlashCardActivity target;

  @UiThread
  public NewFlashCardActivity_ViewBinding(NewFlashCardActivity target) {
    // The decor view spans the whole window, so the pager is found anywhere in the content; this
    // works only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewFlashCardActivity_ViewBinding(NewFlashCardActivity target, View source) {
    this.target = target;

    // Throws if pagerFlash is missing or is not a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerFlash, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFlashCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw at the check above.
    this.target = null;

    target.viewPager = null;
  }
}
