// Stand-in for MPAndroidChart's YAxis (a chart renderer; not served by any registry).
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * YAxisLabelPosition has only INSIDE_CHART and the position starts as null. The stored top and
 * bottom space is never used when AxisBase.calculate sets the range, unlike MPAndroidChart.
 */
public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        INSIDE_CHART
    }

    private final AxisDependency axisDependency;
    private YAxisLabelPosition position;
    private boolean drawZeroLine;
    private int zeroLineColor = Color.GRAY;
    private float zeroLineWidth = 1f;
    private float spaceTop = 10f;
    private float spaceBottom = 10f;

    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public void setZeroLineColor(int color) {
        zeroLineColor = color;
    }

    public void setZeroLineWidth(float width) {
        zeroLineWidth = width;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }
}
