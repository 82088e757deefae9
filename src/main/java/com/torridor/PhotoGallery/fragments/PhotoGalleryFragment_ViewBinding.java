/*
 * Binds PhotoGalleryFragment's ivPhoto field to the view R.id.detail_image. unbind() nulls both
 * the field and the stored target, and a second call throws IllegalStateException.
 */
package com.torridor.PhotoGallery.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class PhotoGalleryFragment_ViewBinding implements Unbinder {
  private PhotoGalleryFragment target;

  @UiThread
  public PhotoGalleryFragment_ViewBinding(PhotoGalleryFragment target, View source) {
    this.target = target;

    // ButterKnife throws here if the view is missing or is not an ImageView.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.detail_image, "field 'ivPhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoGalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
  }
}
