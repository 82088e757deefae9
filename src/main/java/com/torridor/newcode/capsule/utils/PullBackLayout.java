/*
 * Lets the user drag the content view vertically and reports the drag to a Callback.
 * ViewDragHelper decides when to intercept touches and moves the child. DragCallback locks
 * horizontal movement, reports progress on every move, and on release either reports completion or
 * springs the child back, with computeScroll driving that animation frame by frame. setCallback
 * must be called before the first drag, because each drag event calls the callback directly.
 */
package com.torridor.newcode.capsule.utils;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame whose child can be pulled up or down. The callback gets the pull as a percentage of the
 * height; a pull past a quarter of the height (or a fling) completes, a shorter one springs back.
 */
public class PullBackLayout extends FrameLayout {

    private final ViewDragHelper mDragHelper;
    private final int mMinimumFlingVelocity;
    private Callback mCallback;

    public interface Callback {
        void onPullStart();

        void onPull(float progress);

        void onPullCancel();

        void onPullComplete();
    }

    public PullBackLayout(Context context) {
        this(context, null);
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A sensitivity of 1/8 multiplies the helper's touch slop by eight, so a drag starts only
        // after a clearly deliberate move.
        mDragHelper = ViewDragHelper.create(this, 1f / 8f, new DragCallback());
        mMinimumFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps this layout receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero vertical range lets the helper capture the child for vertical drags while
            // intercepting.
            return getHeight();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            mCallback.onPullStart();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Distance from the rest position as a percentage of the height: with a height of 1000
            // px, a top of -300 reports 30.
            mCallback.onPull(100f * Math.abs(top) / getHeight());
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // With a height of 1000 px, a pull beyond 250 px completes, and a fast enough fling
            // completes at any distance. On completion the child is not settled, so it stays where
            // it was released.
            if (Math.abs(releasedChild.getTop()) > getHeight() / 4 || Math.abs(yvel) > mMinimumFlingVelocity * 8) {
                mCallback.onPullComplete();
            } else {
                mCallback.onPullCancel();
                mDragHelper.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }
    }
}
