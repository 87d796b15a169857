// Stand-in for MPAndroidChart's PieDataSet (a chart renderer; not served by any registry).
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Here setSliceSpace and setSelectionShift store values as given, while MPAndroidChart converts
 * both from dp and caps slice space at 20.
 */
public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition {
        OUTSIDE_SLICE
    }

    private float sliceSpace;
    private boolean automaticallyDisableSliceSpacing;
    private float selectionShift = 18f;
    private ValuePosition yValuePosition;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public void setAutomaticallyDisableSliceSpacing(boolean disable) {
        automaticallyDisableSliceSpacing = disable;
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public void setYValuePosition(ValuePosition position) {
        yValuePosition = position;
    }

    public void setValueLinePart1Length(float length) {
        valueLinePart1Length = length;
    }

    public void setValueLinePart2Length(float length) {
        valueLinePart2Length = length;
    }
}
