// Stand-in for MPAndroidChart 3.0.x (not served here): only the members the app calls, plain working behaviour.
package com.github.mikephil.charting.interfaces.datasets;

import java.util.List;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    List<T> getValues();

    String getLabel();

    int getColor();
}
