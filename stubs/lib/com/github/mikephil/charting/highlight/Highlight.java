// Stand-in for MPAndroidChart's Highlight (com.github.PhilJay:MPAndroidChart, not served): the selected slice's index.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private float mX;

    public Highlight(float x) {
        mX = x;
    }

    public float getX() {
        return mX;
    }
}
