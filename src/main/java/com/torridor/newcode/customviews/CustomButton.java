/*
 * AppCompat button that, when built from XML attributes, replaces its background with a rounded
 * shape filled with the app's primary colour from Utils.
 */
package com.torridor.newcode.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.torridor.newcode.utils.Utils;

/**
 * Custom button
 */
@SuppressLint("AppCompatCustomView")
public class CustomButton extends AppCompatButton {
    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this two-argument constructor, the one layout inflation uses, applies the custom
        // background; the other two keep the default.
        setBackground();
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setBackground(){
        // A primary colour of 0 is treated as unset and leaves the default background in place.
        if (Utils.getColorPrimary() != 0){
            setBackground(createShapeByColor(Utils.getColorPrimary(), 5, 0, Utils.getColorPrimary()));
        }
    }

    public GradientDrawable createShapeByColor(int fillColor, float radius, int strokeWidth, int strokeColor){
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        shape.setCornerRadius(radius);
        shape.setStroke(strokeWidth, strokeColor);
        return shape;
    }
}
