// Stand-in for MPAndroidChart 3.0.x (not served here): the easing names a chart animation is given.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
