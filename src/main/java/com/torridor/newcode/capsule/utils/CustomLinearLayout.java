/*
 * LinearLayout subclass that behaves like its parent; the three constructors forward their
 * arguments so it can be built from code or inflated from XML with an optional style attribute.
 */
package com.torridor.newcode.capsule.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {


    public CustomLinearLayout(Context context)
    {
        super(context);
    }

    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }


    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only forwards to LinearLayout; index and params pass through unchanged.
     */
    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        return super.addViewInLayout(child, index, params);
    }
}
