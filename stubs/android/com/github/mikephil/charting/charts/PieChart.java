// Stand-in for MPAndroidChart 3.0.x (not served here): only the members the app calls, plain working behaviour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {

    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        PieDataSet set = mData.getDataSet();
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getY();
        if (total <= 0) return;
        float radius = Math.min(getWidth(), getHeight()) / 3f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        boolean outside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float angle = 270f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getY() / total * 360f;
            mPaint.setColor(set.getColor(i));
            // Slices are drawn as full wedges, while MPAndroidChart by default leaves a hole in
            // the centre.
            canvas.drawArc(oval, angle + set.getSliceSpace() / 2, Math.max(0, sweep - set.getSliceSpace()), true, mPaint);
            double middle = Math.toRadians(angle + sweep / 2);
            float valueAt = radius * 0.6f, labelAt = outside ? radius * 1.25f : radius * 0.85f;
            // The formatter gets null for the ViewPortHandler, where MPAndroidChart passes the
            // chart's own.
            String value = mData.getValueFormatter() == null ? String.valueOf(entry.getY())
                    : mData.getValueFormatter().getFormattedValue(entry.getY(), entry, 0, null);
            mPaint.setColor(mData.getValueTextColor());
            mPaint.setTextSize(mData.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(value, cx + valueAt * (float) Math.cos(middle), cy + valueAt * (float) Math.sin(middle), mPaint);
            mPaint.setColor(entryLabelColor);
            mPaint.setTextSize(entryLabelTextSize * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(entry.getLabel(), cx + labelAt * (float) Math.cos(middle), cy + labelAt * (float) Math.sin(middle), mPaint);
            angle += sweep;
        }
    }
}
