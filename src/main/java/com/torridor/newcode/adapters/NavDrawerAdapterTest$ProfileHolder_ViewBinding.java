/*
 * Attaches the profile holder's photo, name, initials and designation views by looking them up by
 * id in the given root view, and clears all four in unbind. findRequiredViewAsType fails when a
 * view is missing or has the wrong type, and it names the field in its message.
 */
package com.torridor.newcode.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class NavDrawerAdapterTest$ProfileHolder_ViewBinding implements Unbinder {
  private NavDrawerAdapterTest.ProfileHolder target;

  @UiThread
  public NavDrawerAdapterTest$ProfileHolder_ViewBinding(NavDrawerAdapterTest.ProfileHolder target,
      View source) {
    this.target = target;

    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvName'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUsername'", TextView.class);
    target.tvDesignation = Utils.findRequiredViewAsType(source, R.id.tv_profile_designation, "field 'tvDesignation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavDrawerAdapterTest.ProfileHolder target = this.target;
    // A second unbind throws, because target is set to null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfile = null;
    target.tvName = null;
    target.tvUsername = null;
    target.tvDesignation = null;
  }
}
