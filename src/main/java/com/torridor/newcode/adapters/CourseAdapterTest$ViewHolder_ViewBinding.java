/*
 * Binds the two text views of a course row into a CourseAdapterTest.ViewHolder and releases them
 * again. The constructor looks up each required view by id in the source view. unbind nulls the
 * holder's fields.
 */
package com.torridor.newcode.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class CourseAdapterTest$ViewHolder_ViewBinding implements Unbinder {
  private CourseAdapterTest.ViewHolder target;

  @UiThread
  public CourseAdapterTest$ViewHolder_ViewBinding(CourseAdapterTest.ViewHolder target, View source) {
    this.target = target;

    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'nameTxt'", TextView.class);
    target.countTxt = Utils.findRequiredViewAsType(source, R.id.tv_new_count, "field 'countTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAdapterTest.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTxt = null;
    target.countTxt = null;
  }
}
