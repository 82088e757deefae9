/*
 * Binds the seven @BindView fields of FlashCardResult to the views under a given root, and unbind
 * sets them back to null. Each lookup goes through Utils.findRequiredViewAsType, which fails if a
 * view is missing or has the wrong type.
 */
package com.torridor.play_video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.CustomView.Custom_Progress;
import com.torridor.R;

public class FlashCardResult_ViewBinding implements Unbinder {
  private FlashCardResult target;

  @UiThread
  public FlashCardResult_ViewBinding(FlashCardResult target) {
    // With no root given, the window's decor view is used, so the layout must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlashCardResult_ViewBinding(FlashCardResult target, View source) {
    this.target = target;

    target.your_score_txt = Utils.findRequiredViewAsType(source, R.id.your_score_txt, "field 'your_score_txt'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.revise_all_button = Utils.findRequiredViewAsType(source, R.id.revise_all_button, "field 'revise_all_button'", Button.class);
    target.reviseredonly_btn = Utils.findRequiredViewAsType(source, R.id.reviseredonly_btn, "field 'reviseredonly_btn'", Button.class);
    target.grid_view = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'grid_view'", GridView.class);
    target.donutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'donutProgress'", Custom_Progress.class);
    target.tvname = Utils.findRequiredViewAsType(source, R.id.tvname, "field 'tvname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashCardResult target = this.target;
    // A second unbind throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, so a call while clearing is in progress
    // also throws.
    this.target = null;

    target.your_score_txt = null;
    target.back = null;
    target.revise_all_button = null;
    target.reviseredonly_btn = null;
    target.grid_view = null;
    target.donutProgress = null;
    target.tvname = null;
  }
}
