// Stand-in for MPAndroidChart 3.0.x (not served here): only the members the app calls, plain working behaviour.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** What an axis shows: its range; label spacing, grid and formatter have no bearing on the plain bars. */
public abstract class AxisBase {

    protected float mAxisMinimum;
    protected float mAxisMaximum;

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setGranularity(float granularity) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }

    public void setCenterAxisLabels(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setEnabled(boolean enabled) {
    }

    public void setValueFormatter(IAxisValueFormatter f) {
    }
}
