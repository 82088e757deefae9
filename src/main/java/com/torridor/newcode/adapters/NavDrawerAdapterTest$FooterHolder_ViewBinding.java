/*
 * Attaches the footer holder's version and powered-by text views by looking them up by id in the
 * given root view, and detaches them in unbind. findRequiredViewAsType fails when a view is
 * missing, and it uses the quoted field description in its message.
 */
package com.torridor.newcode.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class NavDrawerAdapterTest$FooterHolder_ViewBinding implements Unbinder {
  private NavDrawerAdapterTest.FooterHolder target;

  @UiThread
  public NavDrawerAdapterTest$FooterHolder_ViewBinding(NavDrawerAdapterTest.FooterHolder target,
      View source) {
    this.target = target;

    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'tvVersion'", TextView.class);
    target.tvPoweredBy = Utils.findRequiredViewAsType(source, R.id.tv_powered_by, "field 'tvPoweredBy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavDrawerAdapterTest.FooterHolder target = this.target;
    // A second unbind throws, because target is cleared after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvPoweredBy = null;
  }
}
