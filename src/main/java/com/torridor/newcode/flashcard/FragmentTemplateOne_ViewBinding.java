/*
 * Binds the title and description text views of a FragmentTemplateOne from its inflated layout and
 * clears them again. The constructor assigns both views into the fragment's fields, and unbind
 * nulls them, throwing if it is called a second time.
 */
package com.torridor.newcode.flashcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class FragmentTemplateOne_ViewBinding implements Unbinder {
  private FragmentTemplateOne target;

  @UiThread
  public FragmentTemplateOne_ViewBinding(FragmentTemplateOne target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or is not a TextView; the quoted field name
    // is used in that message.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.flashTitle, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.flashDesc, "field 'txtDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTemplateOne target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.txtTitle = null;
    target.txtDesc = null;
  }
}
