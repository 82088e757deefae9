/*
 * Displays a drawable through an image matrix that starts as a centred fit and then changes with
 * the user's gestures: a pinch or double-tap scales it and a drag moves it. Every touch event goes
 * to both a ScaleGestureDetector and a GestureDetector. Their callbacks change mMatrix through
 * zoomBy or a translate, and clampAndApply then pulls the image back into place. mScale tracks the
 * zoom relative to the fitted size and stays between 1 and MAX_SCALE. fitImage resets both the
 * matrix and mScale whenever the drawable or the view size changes.
 */
package com.torridor.play_video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** An ImageView that fits its image and lets the user pinch or double-tap to zoom and drag to pan. */
public class TouchImageView extends AppCompatImageView {

    /**
     * Upper bound on mScale; a fitted image 1000 pixels wide can grow to at most 4000 pixels on
     * screen.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * One matrix shared by all gestures; each change is posted onto it and then pushed to the view
     * with setImageMatrix.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Zoom relative to the fitted image, where 1 means fitted; it is not read back from the
     * matrix, so it must change alongside every postScale.
     */
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed for setImageMatrix to take effect; with any other type
        // the view lays the image out itself.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so successive calls
                // compound; zoomBy clamps the running product.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the finger's movement since the last scroll event
                // with the sign reversed, so negating them moves the image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                clampAndApply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above the fit toggles back to the fit; otherwise the image zooms 2.5x
                // about the tap point.
                if (mScale > 1f) {
                    fitImage();
                } else {
                    zoomBy(2.5f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Refits for each new image; fitImage returns early while the view has no size yet, and
        // onSizeChanged refits once it has one.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // The event is always consumed, so the view keeps receiving the rest of a gesture after
        // ACTION_DOWN.
        return true;
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // There is nothing to fit before layout, or for a drawable that reports no positive
        // intrinsic size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // CENTER keeps the aspect ratio: a 2000x1000 image in a 1000x1000 view is scaled by 0.5 to
        // 1000x500 and moved down 250 pixels.
        mMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        mScale = 1f;
        setImageMatrix(mMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the running scale to 1..MAX_SCALE and turns the factor into the one actually
        // applied: at mScale 3, a factor of 2 gives newScale 4 and an applied factor of 4/3.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        factor = newScale / mScale;
        mScale = newScale;
        mMatrix.postScale(factor, factor, focusX, focusY);
        clampAndApply();
    }

    /** Keeps the image over the view: centred while smaller than it, edge to edge otherwise. */
    private void clampAndApply() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Maps the image's own bounds through the matrix to find where it now sits on screen.
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(bounds);
        float dx = 0, dy = 0;
        // If the image is narrower than the view it is centred: width 600 in a 1000-wide view with
        // left at 50 gives dx = 200 - 50 = 150. If it is wider, any gap at the left or right edge
        // is closed.
        if (bounds.width() <= getWidth()) {
            dx = (getWidth() - bounds.width()) / 2 - bounds.left;
        } else if (bounds.left > 0) {
            dx = -bounds.left;
        } else if (bounds.right < getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.height() <= getHeight()) {
            dy = (getHeight() - bounds.height()) / 2 - bounds.top;
        } else if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }
}
