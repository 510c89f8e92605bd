// Stand-in for MPAndroidChart 3.0.x (not served here): only the members the app calls, plain working behaviour.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Room above the highest value; the plain bars always reach the top. */
    public void setSpaceTop(float percent) {
    }
}
