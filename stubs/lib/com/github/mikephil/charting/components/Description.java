// Stand-in for MPAndroidChart's Description (com.github.PhilJay:MPAndroidChart, not served): the chart's description text.
package com.github.mikephil.charting.components;

public class Description {

    private String mText = "Description Label";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
