// Stand-in for MPAndroidChart's BarDataSet (a chart renderer; not served by any registry).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The border width and colors are only stored; no bar borders are drawn with them.
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private float barBorderWidth;
    private List<Integer> barBorderColors = new ArrayList<>();

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setBarBorderWidth(float width) {
        barBorderWidth = width;
    }

    public void setBarBorderColor(int color) {
        barBorderColors = new ArrayList<>();
        barBorderColors.add(color);
    }

    public void setBarBorderColors(List<Integer> colors) {
        barBorderColors = colors;
    }
}
