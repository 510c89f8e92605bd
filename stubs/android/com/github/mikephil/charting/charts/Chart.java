// Stand-in for MPAndroidChart (not served here): only the members the app calls, plain working behaviour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.ChartData;

/** A chart view that keeps the data it is given. */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected Description mDescription;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    /** No animation here: the chart is drawn in its final state. */
    public void animateY(int durationMillis) {
        invalidate();
    }
}
