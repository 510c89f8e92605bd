// Stand-in for MPAndroidChart 3.0.x (not served here): only the members the app calls, plain working behaviour.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Text of an axis label. */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
