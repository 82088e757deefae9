// Stand-in for MPAndroidChart's Easing (com.github.PhilJay:MPAndroidChart, not served): the option type of animateY.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
