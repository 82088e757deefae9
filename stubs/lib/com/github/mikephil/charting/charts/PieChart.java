// Stand-in for MPAndroidChart's PieChart (com.github.PhilJay:MPAndroidChart, not served): draws slices, hole, centre text, value labels and legend; a tap selects a slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {

    private PieData mData;
    private Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private OnChartValueSelectedListener mListener;
    private Highlight mHighlight;
    private CharSequence mCenterText = "";
    private float mCenterTextSize = 12f;
    private boolean mDrawCenterText = true;
    private boolean mUsePercentValues;
    private boolean mDrawEntryLabels = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private boolean mDrawMarkers = true;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadius = 55f;
    private float mMaxAngle = 360f;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mHighlightPerTap = true;
    private float mDecelerationCoef = 0.9f;
    private float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;

    private Paint mPaint;
    private TextPaint mTextPaint;
    private float mCx, mCy, mRadius, mLegendX, mLegendY;
    private float mDownX, mDownY, mLastAngle, mAngularVelocity;
    private long mLastTime;
    private boolean mMoved;

    private final Runnable mDecelerate = new Runnable() {
        @Override
        public void run() {
            long now = AnimationUtils.currentAnimationTimeMillis();
            mAngularVelocity *= mDecelerationCoef;
            mRotationAngle = (mRotationAngle + mAngularVelocity * (now - mLastTime)) % 360f;
            mLastTime = now;
            invalidate();
            if (Math.abs(mAngularVelocity) >= 0.001f) {
                postOnAnimation(this);
            }
        }
    };

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(PieData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void highlightValues(Highlight[] highs) {
        // Only the first highlight is kept and drawn in this stub, unlike MPAndroidChart, which
        // highlights every entry of the array.
        mHighlight = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    /** Applies at once: the chart shows its full data without an animation. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextSize = sizeDp;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        mEntryLabelTextSize = sizeDp;
    }

    /** No marker view is ever set on this chart, so the flag only records the caller's choice. */
    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setMaxAngle(float maxAngle) {
        mMaxAngle = Math.max(90f, Math.min(360f, maxAngle));
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle % 360f;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDecelerationCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private List<PieEntry> entries() {
        return mData.getDataSet().getEntries();
    }

    private float sweep(int index) {
        float sum = mData.getYValueSum();
        return sum == 0f ? 0f : Math.abs(entries().get(index).getY()) / sum * mMaxAngle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(50f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    private void layoutChart() {
        float left = getPaddingLeft() + dp(mExtraLeft);
        float top = getPaddingTop() + dp(mExtraTop);
        float right = getWidth() - getPaddingRight() - dp(mExtraRight);
        float bottom = getHeight() - getPaddingBottom() - dp(mExtraBottom);
        float[] size = {0f, 0f};
        if (mData != null && !entries().isEmpty()) {
            boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
            mTextPaint.setTextSize(dp(10f));
            float lineHeight = Math.max(dp(8f), mTextPaint.getFontSpacing());
            for (PieEntry e : entries()) {
                float w = dp(8f) + dp(5f) + mTextPaint.measureText(String.valueOf(e.getLabel()));
                size[0] = vertical ? Math.max(size[0], w) : size[0] + w + dp(mLegend.getXEntrySpace());
                size[1] += vertical ? lineHeight + dp(mLegend.getYEntrySpace()) : 0f;
            }
            if (!vertical) {
                size[0] -= dp(mLegend.getXEntrySpace());
                size[1] = lineHeight;
            } else {
                size[1] -= dp(mLegend.getYEntrySpace());
            }
            float xOffset = dp(5f);
            float yOffset = dp(mLegend.getYOffset());
            switch (mLegend.getHorizontalAlignment()) {
                case LEFT:
                    mLegendX = getPaddingLeft() + xOffset;
                    break;
                case RIGHT:
                    mLegendX = getWidth() - getPaddingRight() - xOffset - size[0];
                    break;
                default:
                    mLegendX = (getWidth() - size[0]) / 2f;
                    break;
            }
            switch (mLegend.getVerticalAlignment()) {
                case TOP:
                    mLegendY = getPaddingTop() + yOffset;
                    break;
                case BOTTOM:
                    mLegendY = getHeight() - getPaddingBottom() - yOffset - size[1];
                    break;
                default:
                    mLegendY = (getHeight() - size[1]) / 2f + yOffset;
                    break;
            }
            if (!mLegend.isDrawInsideEnabled()) {
                if (vertical && mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
                    left += size[0] + xOffset;
                } else if (vertical && mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                    right -= size[0] + xOffset;
                } else if (!vertical && mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                    top += size[1] + yOffset;
                } else if (!vertical && mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                    bottom -= size[1] + yOffset;
                }
            }
        }
        float shift = mData != null ? dp(mData.getDataSet().getSelectionShift()) : 0f;
        mCx = (left + right) / 2f;
        mCy = (top + bottom) / 2f;
        mRadius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - shift);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        layoutChart();
        PieDataSet set = mData.getDataSet();
        List<PieEntry> entries = entries();
        int visible = 0;
        for (PieEntry e : entries) {
            if (e.getY() != 0f) {
                visible++;
            }
        }
        RectF oval = new RectF();
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sweep(i);
            if (sweep > 0f) {
                float r = mHighlight != null && (int) mHighlight.getX() == i ? mRadius + dp(set.getSelectionShift()) : mRadius;
                float gap = visible > 1 && r > 0f ? (float) Math.toDegrees(dp(set.getSliceSpace()) / r) : 0f;
                oval.set(mCx - r, mCy - r, mCx + r, mCy + r);
                mPaint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + gap / 2f, Math.max(0f, sweep - gap), true, mPaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            if (mTransparentCircleRadius > mHoleRadius) {
                mPaint.setColor(mTransparentCircleColor);
                mPaint.setAlpha(mTransparentCircleAlpha);
                canvas.drawCircle(mCx, mCy, mRadius * mTransparentCircleRadius / 100f, mPaint);
            }
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(mCx, mCy, mRadius * mHoleRadius / 100f, mPaint);
        }
        drawLabels(canvas, set, entries);
        if (mDrawCenterText && mCenterText.length() > 0) {
            mTextPaint.setTextSize(dp(mCenterTextSize));
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            int width = (int) Math.max(1f, 2f * (mDrawHole ? mRadius * mHoleRadius / 100f : mRadius));
            StaticLayout layout = StaticLayout.Builder.obtain(mCenterText, 0, mCenterText.length(), mTextPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(mCx - width / 2f, mCy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }
        drawLegend(canvas, set, entries);
        String description = mDescription.getText();
        if (description != null && description.length() > 0) {
            mTextPaint.setTextSize(dp(8f));
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(5f), getHeight() - getPaddingBottom() - dp(5f), mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private void drawLabels(Canvas canvas, PieDataSet set, List<PieEntry> entries) {
        float labelRadius = mDrawHole ? mRadius - (mRadius - mRadius * mHoleRadius / 100f) / 2f : mRadius - mRadius / 10f * 3.6f;
        float sum = mData.getYValueSum();
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = sweep(i);
            if (sweep > 0f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float x = mCx + labelRadius * (float) Math.cos(mid);
                float y = mCy + labelRadius * (float) Math.sin(mid);
                float value = mUsePercentValues ? Math.abs(e.getY()) / sum * 100f : e.getY();
                mTextPaint.setTextSize(dp(mData.getValueTextSize()));
                mTextPaint.setColor(mData.getValueTextColor());
                float lineHeight = mTextPaint.getFontSpacing();
                if (mDrawEntryLabels && e.getLabel() != null) {
                    canvas.drawText(mData.format(value), x, y + lineHeight, mTextPaint);
                    mTextPaint.setTextSize(dp(mEntryLabelTextSize));
                    mTextPaint.setColor(mEntryLabelColor);
                    canvas.drawText(e.getLabel(), x, y, mTextPaint);
                } else {
                    canvas.drawText(mData.format(value), x, y + lineHeight / 3f, mTextPaint);
                }
                Drawable icon = e.getIcon();
                if (set.isDrawIconsEnabled() && icon != null) {
                    int w = icon.getIntrinsicWidth() / 2;
                    int h = icon.getIntrinsicHeight() / 2;
                    icon.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
                    icon.draw(canvas);
                }
            }
            angle += sweep;
        }
    }

    private void drawLegend(Canvas canvas, PieDataSet set, List<PieEntry> entries) {
        if (entries.isEmpty()) {
            return;
        }
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        mTextPaint.setTextSize(dp(10f));
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = dp(8f);
        float lineHeight = Math.max(form, mTextPaint.getFontSpacing());
        float x = mLegendX;
        float y = mLegendY;
        for (int i = 0; i < entries.size(); i++) {
            String label = String.valueOf(entries.get(i).getLabel());
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(x, y + (lineHeight - form) / 2f, x + form, y + (lineHeight + form) / 2f, mPaint);
            canvas.drawText(label, x + form + dp(5f), y + lineHeight / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
            if (vertical) {
                y += lineHeight + dp(mLegend.getYEntrySpace());
            } else {
                x += form + dp(5f) + mTextPaint.measureText(label) + dp(mLegend.getXEntrySpace());
            }
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float angleOf(float x, float y) {
        float angle = (float) Math.toDegrees(Math.atan2(y - mCy, x - mCx));
        return angle < 0f ? angle + 360f : angle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mDecelerate);
                layoutChart();
                mDownX = x;
                mDownY = y;
                mMoved = false;
                mAngularVelocity = 0f;
                mLastAngle = angleOf(x, y);
                mLastTime = event.getEventTime();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.hypot(x - mDownX, y - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mMoved = true;
                }
                if (mMoved && mRotationEnabled) {
                    float angle = angleOf(x, y);
                    float delta = angle - mLastAngle;
                    delta = delta > 180f ? delta - 360f : delta < -180f ? delta + 360f : delta;
                    long dt = event.getEventTime() - mLastTime;
                    if (dt > 0) {
                        mAngularVelocity = delta / dt;
                    }
                    mRotationAngle = (mRotationAngle + delta) % 360f;
                    mLastAngle = angle;
                    mLastTime = event.getEventTime();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    performClick();
                    if (mHighlightPerTap) {
                        performTap(x, y);
                    }
                } else if (mRotationEnabled && mAngularVelocity != 0f) {
                    mLastTime = AnimationUtils.currentAnimationTimeMillis();
                    postOnAnimation(mDecelerate);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void performTap(float x, float y) {
        int index = -1;
        if (mData != null && Math.hypot(x - mCx, y - mCy) <= mRadius) {
            float angle = ((angleOf(x, y) - mRotationAngle) % 360f + 360f) % 360f;
            float end = 0f;
            for (int i = 0; i < entries().size() && index < 0; i++) {
                end += sweep(i);
                if (angle < end) {
                    index = i;
                }
            }
        }
        if (index < 0 || (mHighlight != null && (int) mHighlight.getX() == index)) {
            mHighlight = null;
            invalidate();
            if (mListener != null) {
                mListener.onNothingSelected();
            }
        } else {
            mHighlight = new Highlight(index);
            invalidate();
            if (mListener != null) {
                mListener.onValueSelected(entries().get(index), mHighlight);
            }
        }
    }
}
