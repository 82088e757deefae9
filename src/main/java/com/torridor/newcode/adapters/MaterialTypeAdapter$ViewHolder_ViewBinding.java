/*
 * ButterKnife binding that assigns tv_material_type to the holder's tvMaterialType field and
 * clears it in unbind. A second unbind call throws IllegalStateException.
 */
package com.torridor.newcode.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torridor.R;

public class MaterialTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MaterialTypeAdapter.ViewHolder target;

    @UiThread
    public MaterialTypeAdapter$ViewHolder_ViewBinding(MaterialTypeAdapter.ViewHolder target,
                                                      View source) {
        this.target = target;

        // Throws if the view is missing or is not a TextView; the string names the field in that
        // error.
        target.tvMaterialType = Utils.findRequiredViewAsType(source, R.id.tv_material_type,
                "field 'tvMaterialType'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaterialTypeAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMaterialType = null;
    }
}
