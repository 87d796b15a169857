// Stand-in for MPAndroidChart's IDataSet (a chart renderer; not served by any registry): what a
// chart's data asks of each of its sets.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet {
    void setValueFormatter(IValueFormatter formatter);

    void setValueTextSize(float size);

    void setValueTextColor(int color);

    float getXMax();

    float getYMin();

    float getYMax();
}
