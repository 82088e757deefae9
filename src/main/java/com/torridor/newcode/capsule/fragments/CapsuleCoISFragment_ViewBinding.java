/*
 * Binds the CoIS fragment's title and description as required views and its image as optional,
 * then nulls all three on unbind. The optional lookup returns null instead of failing when the
 * layout has no image id. unbind works once and throws on a repeat.
 */
package com.torridor.newcode.capsule.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class CapsuleCoISFragment_ViewBinding implements Unbinder {
  private CapsuleCoISFragment target;

  @UiThread
  public CapsuleCoISFragment_ViewBinding(CapsuleCoISFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.text_capsule_title_cois, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.text_capsule_description_cois, "field 'description'", TextView.class);
    target.image = Utils.findOptionalViewAsType(source, R.id.image_capsule_cois, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CapsuleCoISFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.image = null;
  }
}
