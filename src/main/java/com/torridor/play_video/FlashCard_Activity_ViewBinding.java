/*
 * Binds the five @BindView fields of FlashCard_Activity, including its CustomViewPager and done
 * button, to views under a given root, and unbind sets them back to null. Any missing or wrongly
 * typed view makes the lookup fail.
 */
package com.torridor.play_video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;
import com.torridor.utility.CustomViewPager;

public class FlashCard_Activity_ViewBinding implements Unbinder {
  private FlashCard_Activity target;

  @UiThread
  public FlashCard_Activity_ViewBinding(FlashCard_Activity target) {
    // Uses the window's decor view as the root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlashCard_Activity_ViewBinding(FlashCard_Activity target, View source) {
    this.target = target;

    target.total_txt = Utils.findRequiredViewAsType(source, R.id.total_txt, "field 'total_txt'", TextView.class);
    target.title_txt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'title_txt'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    target.done_btn = Utils.findRequiredViewAsType(source, R.id.done_btn, "field 'done_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashCard_Activity target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.total_txt = null;
    target.title_txt = null;
    target.back = null;
    target.viewpager = null;
    target.done_btn = null;
  }
}
