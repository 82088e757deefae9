// Stand-in for MPAndroidChart's Entry (com.github.PhilJay:MPAndroidChart, not served): one value of a chart.
package com.github.mikephil.charting.data;

public class Entry {

    private float mY;

    public Entry(float y) {
        mY = y;
    }

    public float getY() {
        return mY;
    }
}
