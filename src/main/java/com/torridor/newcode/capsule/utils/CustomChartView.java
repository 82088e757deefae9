/*
 * Half-circle donut pie chart with a fixed look: percentages, a white hole with a translucent
 * ring, no entry labels or description, a right-side vertical legend and a Y-axis entry animation.
 * All settings live in init, which the PieChart constructors run, so each of the three
 * constructors gets the same setup.
 */
package com.torridor.newcode.capsule.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

public class CustomChartView extends PieChart {
    public CustomChartView(Context context) {
        super(context);
    }

    public CustomChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // The parent init must run first; getLegend and the setters below work on objects it sets
        // up.
        super.init();
        setUsePercentValues(true);
        setExtraOffsets(5, 10, 5, 5);
        // Limits the pie to 180 degrees, so the data is spread over a half circle instead of a
        // full one.
        setMaxAngle(180f);
        // The 180 rotation is repeated by setRotationAngle further down, so the arc starts on the
        // left and spans the upper half.
        setRotationAngle(180f);
        setDragDecelerationFrictionCoef(0.95f);
        setCenterTextSize(20);
        setDrawEntryLabels(false);
        setDrawMarkers(true);
        setDrawHoleEnabled(true);
        setHoleColor(Color.WHITE);
        setTransparentCircleColor(Color.WHITE);
        setTransparentCircleAlpha(110);
        setHoleRadius(58f);
        setTransparentCircleRadius(80f);
        setDrawCenterText(true);
        setRotationAngle(180f);
        setRotationEnabled(false);
        setHighlightPerTapEnabled(true);
        setEntryLabelColor(Color.WHITE);
        Description description = new Description();
        // An empty description text keeps the default chart description label from being drawn.
        description.setText("");
        setDescription(description);
        setEntryLabelTextSize(12f);
        highlightValues(null);
        // Entries grow in over 1400 ms with ease-in-out.
        animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
    }
}
