// Stand-in for MPAndroidChart 3.0.x (not served here): only the members the app calls, plain working behaviour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Bars of each data set, drawn plainly from the x axis minimum to its maximum. */
public class BarChart extends Chart<BarData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint paint = new Paint();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mData.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || getWidth() == 0 || getHeight() == 0) return;
        // Unlike MPAndroidChart, which takes the x range from the data when none is set, this
        // reads only the values set on the axis, so an unset axis spans 0 to 1.
        float minX = mXAxis.getAxisMinimum(), maxX = Math.max(mXAxis.getAxisMaximum(), minX + 1);
        float maxY = 1;
        for (IBarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getValues()) maxY = Math.max(maxY, e.getY());
        }
        float sx = getWidth() / (maxX - minX), sy = getHeight() / maxY;
        for (IBarDataSet set : mData.getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry e : set.getValues()) {
                float left = (e.getX() - mData.getBarWidth() / 2 - minX) * sx;
                canvas.drawRect(left, getHeight() - e.getY() * sy, left + mData.getBarWidth() * sx, getHeight(), paint);
            }
        }
    }
}
