/*
 * Binds the title and description text views of a FlashPagerAdapter view holder and releases them
 * again. The constructor looks up both views under the given root and assigns them straight into
 * the holder's fields. unbind nulls those fields and may run only once per binding.
 */
package com.torridor.newcode.flashcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FlashPagerAdapter$ViewHolderTemplate_ViewBinding implements Unbinder {
  private FlashPagerAdapter.ViewHolderTemplate target;

  @UiThread
  public FlashPagerAdapter$ViewHolderTemplate_ViewBinding(FlashPagerAdapter.ViewHolderTemplate target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when no view has the id or the view is not a TextView; the
    // quoted field name is used in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashPagerAdapter.ViewHolderTemplate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind call fail at the check above
    // instead of running again.
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
  }
}
