// Stand-in for MPAndroidChart 3.0.x (not served here): only the members the app calls, plain working behaviour.
package com.github.mikephil.charting.utils;

/** A point; the app only hands one to the pie's icon offset, and the pie draws no icons. */
public class MPPointF {

    public MPPointF(float x, float y) {
    }
}
