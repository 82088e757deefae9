/*
 * Binds the sign-up screen's views to its annotated fields, and clears them again on unbind. The
 * constructor looks up each id under a root view and assigns it to the matching field on the
 * activity. unbind sets every one of those fields back to null and may be called only once.
 */
package com.torridor.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class SignupActivity_ViewBinding implements Unbinder {
  private SignupActivity target;

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target) {
    // Uses the window's decor view as the root, so every id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given class. The quoted field name
    // appears in that error.
    target.tooolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tooolBarTitle'", TextView.class);
    target.nameEditView = Utils.findRequiredViewAsType(source, R.id.nameEditView, "field 'nameEditView'", EditText.class);
    target.emailEdittext = Utils.findRequiredViewAsType(source, R.id.emailEdittext, "field 'emailEdittext'", EditText.class);
    target.cmpyEdittext = Utils.findRequiredViewAsType(source, R.id.cmpyEdittext, "field 'cmpyEdittext'", EditText.class);
    target.mobileEdittext = Utils.findRequiredViewAsType(source, R.id.mobileEdittext, "field 'mobileEdittext'", EditText.class);
    target.cityeEdittext = Utils.findRequiredViewAsType(source, R.id.cityeEdittext, "field 'cityeEdittext'", EditText.class);
    target.otherEdittext = Utils.findRequiredViewAsType(source, R.id.otherEdittext, "field 'otherEdittext'", EditText.class);
    target.signUpButton = Utils.findRequiredViewAsType(source, R.id.signUpButton, "field 'signUpButton'", Button.class);
    target.radioGrp = Utils.findRequiredViewAsType(source, R.id.radioGrp, "field 'radioGrp'", RadioGroup.class);
    target.firstRadioBTn = Utils.findRequiredViewAsType(source, R.id.firstRadioBTn, "field 'firstRadioBTn'", RadioButton.class);
    target.secondtRadioBTn = Utils.findRequiredViewAsType(source, R.id.secondtRadioBTn, "field 'secondtRadioBTn'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupActivity target = this.target;
    // The target is cleared first, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected even if the activity object is still
    // held.
    target.tooolBarTitle = null;
    target.nameEditView = null;
    target.emailEdittext = null;
    target.cmpyEdittext = null;
    target.mobileEdittext = null;
    target.cityeEdittext = null;
    target.otherEdittext = null;
    target.signUpButton = null;
    target.radioGrp = null;
    target.firstRadioBTn = null;
    target.secondtRadioBTn = null;
  }
}
