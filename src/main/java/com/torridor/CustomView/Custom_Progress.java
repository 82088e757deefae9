/*
 * Draws a ring whose coloured arc covers progress/100 of the circle, with the rest of the circle
 * in light grey and the percentage centred inside. Each setter stores its value and calls
 * invalidate, so every change repaints through onDraw. onDraw works out the geometry again from
 * the view's current size on every pass, so nothing cached goes stale when the view is resized.
 */
package com.torridor.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.torridor.R;

/** A donut progress ring (0-100) with the percentage written in its centre. */
public class Custom_Progress extends View {

    /**
     * Full scale of the ring: progress is kept between 0 and MAX, and the sweep is progress * 360
     * / MAX.
     */
    private static final int MAX = 100;
    private int progress;
    private int startingDegree;
    private float finishedStrokeWidth;
    private float unfinishedStrokeWidth;
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public Custom_Progress(Context context) {
        this(context, null);
    }

    public Custom_Progress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Custom_Progress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both strokes default to 8 dp, turned into pixels with the screen density (24 px on a
        // density-3 screen).
        float density = getResources().getDisplayMetrics().density;
        finishedStrokeWidth = 8 * density;
        unfinishedStrokeWidth = 8 * density;
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setColor(ContextCompat.getColor(context, R.color.gray_light));
        textPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /**
     * Angle in degrees where the finished arc begins. Canvas puts 0 at three o'clock and counts
     * clockwise, so -90 starts the ring at twelve o'clock.
     */
    public void setStartingDegree(int startingDegree) {
        this.startingDegree = startingDegree;
        invalidate();
    }

    public void setFinishedStrokeWidth(float finishedStrokeWidth) {
        this.finishedStrokeWidth = finishedStrokeWidth;
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float unfinishedStrokeWidth) {
        this.unfinishedStrokeWidth = unfinishedStrokeWidth;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 100 dp square, and resolveSize lets an exact or smaller parent size win.
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the largest square centred in the view, so the ring stays round when the view is
        // not square.
        float side = Math.min(getWidth(), getHeight());
        // A stroke is centred on its path, so insetting by half the wider stroke keeps both
        // strokes inside the square.
        float inset = Math.max(finishedStrokeWidth, unfinishedStrokeWidth) / 2;
        float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
        rect.set(left + inset, top + inset, left + side - inset, top + side - inset);
        // Example: progress 25 gives a sweep of 90 degrees.
        float sweep = progress * 360f / MAX;
        finishedPaint.setStrokeWidth(finishedStrokeWidth);
        unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);
        // The unfinished arc starts where the finished one ends and covers the rest, so the two
        // never overlap. At 25 % it spans 270 degrees, starting at startingDegree + 90.
        canvas.drawArc(rect, startingDegree + sweep, 360 - sweep, false, unfinishedPaint);
        canvas.drawArc(rect, startingDegree, sweep, false, finishedPaint);
        // Text size is a fifth of the ring's side, for example 60 px on a 300 px ring.
        textPaint.setTextSize(side / 5);
        // ascent is negative and descent positive. Subtracting half their sum moves the baseline
        // down just enough to centre the glyphs vertically on the view's middle.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
    }
}
