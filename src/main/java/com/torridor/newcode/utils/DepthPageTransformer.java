/*
 * Gives a ViewPager a depth effect by setting each page's alpha, horizontal offset and scale from
 * its position relative to the current page, where 0 is centred and -1 or 1 is one page away.
 */
package com.torridor.newcode.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Page transition: the leaving page fades and shrinks into the background while the next slides over it. */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 0) {
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            view.setAlpha(0);
        }
    }
}
