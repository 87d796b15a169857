// Stand-in for MPAndroidChart's BarLineChartBase (a chart renderer; not served by any registry):
// what the charts with x and y axes share.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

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

    /**
     * Each bar entry a bar from zero to its value, each other set a line through its entries; the
     * x values spread over the width (one slot each), the values and zero over the height, the
     * sets of the left and of the right axis each on their own scale.
     */
    @Override
    protected void drawData(Canvas canvas) {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        float[] yMin = new float[2], yMax = new float[2];
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet set = data.getDataSetByIndex(i);
            int axis = set.getAxisDependency().ordinal();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin[axis] = Math.min(yMin[axis], e.getY());
                yMax[axis] = Math.max(yMax[axis], e.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        float slot = getWidth() / (xMax - xMin + 1f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet set = data.getDataSetByIndex(i);
            int axis = set.getAxisDependency().ordinal();
            float low = yMin[axis];
            float span = yMax[axis] > low ? yMax[axis] - low : 1f;
            float zero = getHeight() - (0f - low) / span * getHeight();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float x = (e.getX() - xMin) * slot;
                float y = getHeight() - (e.getY() - low) / span * getHeight();
                paint.setColor(set.getColor(j));
                if (set instanceof IBarDataSet) {
                    canvas.drawRect(x + slot * 0.15f, Math.min(y, zero), x + slot * 0.85f, Math.max(y, zero), paint);
                } else if (j > 0) {
                    Entry p = set.getEntryForIndex(j - 1);
                    canvas.drawLine((p.getX() - xMin + 0.5f) * slot, getHeight() - (p.getY() - low) / span * getHeight(),
                            x + slot * 0.5f, y, paint);
                }
            }
        }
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
