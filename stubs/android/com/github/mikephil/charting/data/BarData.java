// Stand-in for MPAndroidChart 3.0.x (not served here): only the members the app calls, plain working behaviour.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * Puts the i-th entries of all sets side by side in group i, starting at fromX: each group is
     * groupSpace + sets * (barWidth + barSpace) wide, each bar centred in its slot.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int max = 0;
        for (IBarDataSet set : mDataSets) max = Math.max(max, set.getValues().size());
        float slot = mBarWidth + barSpace;
        for (int i = 0; i < max; i++) {
            float x = fromX + i * (groupSpace + mDataSets.size() * slot) + groupSpace / 2;
            for (IBarDataSet set : mDataSets) {
                if (i < set.getValues().size()) set.getValues().get(i).setX(x + slot / 2);
                x += slot;
            }
        }
    }
}
