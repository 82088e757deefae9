/*
 * Attaches the item holder's icon and title views by looking them up by id in the given root view,
 * and detaches them in unbind. findRequiredViewAsType fails when a view is missing, and it names
 * the field in its message.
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

public class NavDrawerAdapterTest$NavItemHolder_ViewBinding implements Unbinder {
  private NavDrawerAdapterTest.NavItemHolder target;

  @UiThread
  public NavDrawerAdapterTest$NavItemHolder_ViewBinding(NavDrawerAdapterTest.NavItemHolder target,
      View source) {
    this.target = target;

    target.ivItem = Utils.findRequiredViewAsType(source, R.id.iv_item_drawer, "field 'ivItem'", ImageView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_drawer, "field 'tvItemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavDrawerAdapterTest.NavItemHolder target = this.target;
    // A second unbind throws, because target is cleared after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItem = null;
    target.tvItemName = null;
  }
}
