// Stand-in for MPAndroidChart's BarLineChartBase (a chart renderer; not served by any registry):
// what the charts with x and y axes share.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/**
 * Setting data or calling notifyDataSetChanged sets both y axes to the data's exact y minimum and
 * maximum. Unlike MPAndroidChart, no top or bottom space is added and the x axis is not
 * recalculated. moveViewToX only records the x value and redraws, while the library scrolls the
 * viewport. Other setters only store their values.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean dragEnabled = true;
    protected boolean scaleEnabled = true;
    protected boolean doubleTapToZoomEnabled = true;
    protected boolean pinchZoom;
    protected boolean highlightPerDragEnabled = true;
    protected boolean autoScaleMinMaxEnabled;
    protected boolean clipValuesToContent;
    protected boolean drawGridBackground;
    protected int gridBackgroundColor = Color.rgb(240, 240, 240);
    protected boolean drawBorders;
    protected int borderColor = Color.BLACK;
    protected float borderWidth = 1f;
    protected int maxVisibleValueCount = 100;
    protected float visibleXRangeMaximum = Float.MAX_VALUE;
    protected float[] viewPortOffsets;
    protected float viewX;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(T data) {
        super.setData(data);
        calculateAxes();
    }

    @Override
    public void notifyDataSetChanged() {
        calculateAxes();
        super.notifyDataSetChanged();
    }

    private void calculateAxes() {
        if (data != null && data.getDataSetCount() > 0) {
            axisLeft.calculate(data.getYMin(), data.getYMax());
            axisRight.calculate(data.getYMin(), data.getYMax());
        }
    }

    /** Keeps the x value that the view is scrolled to. */
    public void moveViewToX(float xValue) {
        viewX = xValue;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMaxEnabled = enabled;
    }

    public void setClipValuesToContent(boolean enabled) {
        clipValuesToContent = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        viewPortOffsets = new float[]{left, top, right, bottom};
    }
}
