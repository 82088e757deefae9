/*
 * Fills an intro page holder's image, heading and description fields from the page view passed in,
 * and nulls them on unbind. All three lookups are required, so a page layout lacking any of these
 * ids fails at construction.
 */
package com.torridor.newcode.capsule.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class IntroPagerAdapter$ViewHolderIntro_ViewBinding implements Unbinder {
  private IntroPagerAdapter.ViewHolderIntro target;

  @UiThread
  public IntroPagerAdapter$ViewHolderIntro_ViewBinding(IntroPagerAdapter.ViewHolderIntro target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.introPagerImage, "field 'imageView'", ImageView.class);
    target.textHead = Utils.findRequiredViewAsType(source, R.id.introPagerHead, "field 'textHead'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.introPagerDesc, "field 'textDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroPagerAdapter.ViewHolderIntro target = this.target;
    // Nulling the stored target first makes a repeated unbind throw rather than clear fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textHead = null;
    target.textDesc = null;
  }
}
