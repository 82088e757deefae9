/*
 * Binds the two views of NewsAdapterTest.ViewHolder from an inflated item and clears them again,
 * in the form of ButterKnife's generated bindings. The constructor looks up textFeedTitle and
 * imageNews as required views of the expected types. unbind nulls both fields and the target, so a
 * second unbind throws IllegalStateException.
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

public class NewsAdapterTest$ViewHolder_ViewBinding implements Unbinder {
  private NewsAdapterTest.ViewHolder target;

  @UiThread
  public NewsAdapterTest$ViewHolder_ViewBinding(NewsAdapterTest.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has another type; the quoted text names
    // the field in that error.
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.textFeedTitle, "field 'titleTxt'", TextView.class);
    target.newsImg = Utils.findRequiredViewAsType(source, R.id.imageNews, "field 'newsImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapterTest.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxt = null;
    target.newsImg = null;
  }
}
