/*
 * Reuses the horizontal ViewPager for vertical paging: each touch event is mapped across the
 * diagonal, so vertical drags reach the superclass as horizontal ones, and a page transformer
 * cancels the horizontal slide and moves pages along Y instead.
 */
package com.torridor.newcode.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A ViewPager that pages up and down: touches are mirrored across the diagonal and pages slide vertically. */
public class VerticalViewPager1 extends ViewPager {

    public VerticalViewPager1(Context context) {
        this(context, null);
    }

    public VerticalViewPager1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Scales Y into the width range and X into the height range; on a 1000x2000 view, (250,
        // 1000) becomes (500, 500).
        ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps the same event object back, because it is passed on to children when the pager
        // does not intercept.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position < -1 || position > 1) {
                view.setAlpha(0);
            } else {
                view.setAlpha(1);
                // Cancels the default horizontal slide and shifts by position times height, so the
                // page at position 1 sits one full height below.
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            }
        }
    }
}
