/*
 * Finds the close button, full image view and pull layout in the dialog's root view, stores them
 * on the dialog, and nulls them again in unbind, which may run only once.
 */
package com.torridor.newcode.capsule.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class ImageDialog_ViewBinding implements Unbinder {
    private ImageDialog target;

    @UiThread
    public ImageDialog_ViewBinding(ImageDialog target, View source) {
        this.target = target;

        // Throws if an id is missing or the view has another class.
        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'closeBtn'", ImageButton.class);
        target.fullImg = Utils.findRequiredViewAsType(source, R.id.imgFull, "field 'fullImg'", ImageView.class);
        target.pullBackLayout = Utils.findRequiredViewAsType(source, R.id.pull, "field 'pullBackLayout'", PullBackLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageDialog target = this.target;
        // A second unbind throws rather than repeating the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeBtn = null;
        target.fullImg = null;
        target.pullBackLayout = null;
    }
}
