/*
 * Draws a fund value line chart in a fixed area sized from the screen width and a height of 170 *
 * density. setViewData must come first: it stores the list, builds the date-to-value map, pads the
 * value range, computes the vertical scale and five axis values, decodes the two bitmaps and
 * requests a redraw. onDraw then paints the grid with value labels, up to seven date columns, the
 * polyline with a guide under each point, and a dot and bubble on the last point. Before any data
 * is set, or with an empty list, onDraw draws nothing.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.FundChartData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundLineChart extends View {
    private PointF originPoint;
    private PointF endPoint;
    private PointF topPoint;

    private Bitmap bubbleBitmap;
    private Bitmap dotBitmap;

    private float minValue;
    private float maxValue;
    private float scaleY;

    /**
     * Field initializers run in declaration order, so density must stay above chartHeight, and
     * DeviceInfo's static fields must be filled before any instance is built.
     */
    private float screenWidth = DeviceInfo.screenWidth;
    private float density = DeviceInfo.displayMetrics.density;
    private float chartHeight = 170 * density;

    private int xLabelCount;
    private int yLabelCount;
    private int dataCount;

    private Map<String, Float> valueByDate;
    private List<FundChartData> chartData;

    private List<Float> axisValues;

    private Paint linePaint;
    private Paint axisTextPaint;
    private Paint gridPaint;
    private Paint guidePaint;
    private Paint bubbleTextPaint = new Paint();

    public FundLineChart(Context context) {
        super(context);

        bubbleTextPaint.setAntiAlias(true);
        bubbleTextPaint.setColor(Color.WHITE);
        bubbleTextPaint.setStrokeWidth(5 * density);
        bubbleTextPaint.setTextSize(10 * density);

        axisTextPaint = new Paint();
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setColor(getResources().getColor(R.color.color_gray_text));
        axisTextPaint.setStrokeWidth(2 * density);
        axisTextPaint.setTextSize(10 * density);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.fund_operate_blue));
        linePaint.setStrokeWidth(2 * density);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_main_bg));
        gridPaint.setStrokeWidth(1 * density);

        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setColor(getResources().getColor(R.color.color_main_bg));
        guidePaint.setStrokeWidth(1 * density);

        originPoint = new PointF();
        endPoint = new PointF();
        topPoint = new PointF();

        // The plot spans x from 19% to 90% of the screen width and y from 10% to 80% of
        // chartHeight; with width 1080 and density 3, the origin is (205.2, 408) and the top is
        // (205.2, 51).
        originPoint.set(screenWidth * 0.19f, chartHeight * 0.8f);
        endPoint.set(screenWidth * 0.9f, chartHeight * 0.8f);
        topPoint.set(screenWidth * 0.19f, chartHeight * 0.1f);
    }

    public void setViewData(List<FundChartData> dataList) {
        chartData = dataList;
        dataCount = dataList.size();
        if (dataCount == 0) {
            return;
        }

        valueByDate = new HashMap<>();
        axisValues = new ArrayList<>();
        for (FundChartData fundChartData : dataList) {
            if (!StringUtils.isEmpty(fundChartData.getValue())) {
                // Keyed by date, so a repeated date keeps the last value. Entries with an empty
                // value are left out, yet onDraw looks every drawn entry up here.
                valueByDate.put(fundChartData.getDate(), Float.valueOf(fundChartData.getValue()));
            }
        }

        // onDraw reads chartData at indexes 0..6 for x labels; columns past the end of a shorter
        // list get no label.
        xLabelCount = 7;
        yLabelCount = 5;

        // The range is padded by half its width on each side: values 1000 and 1200 give minValue
        // 900 and maxValue 1300. Each findMin or findMax call is a full pass that parses every
        // value.
        minValue = findMin(dataList) - (findMax(dataList) - findMin(dataList)) / 2f;
        maxValue = findMax(dataList) + (findMax(dataList) - findMin(dataList)) / 2f;
        // If every value is equal, the padded range is zero, so scaleY is 0 and valueToY puts
        // every point on the baseline.
        scaleY = maxValue > minValue ? (originPoint.y - topPoint.y) / (maxValue - minValue) : 0;

        // The example range yields 900, 1000, 1100, 1200 and 1300, which onDraw prints as 0.9000
        // to 1.3000.
        for (int i = 0; i < yLabelCount; i++) {
            axisValues.add(minValue + i * (maxValue - minValue) / (yLabelCount - 1));
        }

        bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fund_chart_bubble);
        dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fund_chart_dot);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataCount == 0) {
            return;
        }

        float yLabelSpacing = 30 * density;
        for (int i = 0; i < yLabelCount; i++) {
            float startY = originPoint.y - i * yLabelSpacing;
            canvas.drawLine(originPoint.x, startY, endPoint.x, endPoint.y - i * yLabelSpacing,
                    gridPaint);
            canvas.drawText(String.format("%.4f", axisValues.get(i) / 1000f),
                    originPoint.x - 45 * density, startY + 3 * density, axisTextPaint);
        }

        float xLabelSpacing = 42 * density;
        // Seven columns at 42 * density reach 252 * density past the origin; below 720 the step
        // drops to 37 * density, 222 * density in all.
        if (DeviceInfo.screenWidth < 720) {
            xLabelSpacing = 37 * density;
        }
        for (int i = 0; i < xLabelCount; i++) {
            canvas.drawLine(originPoint.x + i * xLabelSpacing, originPoint.y,
                    topPoint.x + i * xLabelSpacing, topPoint.y, gridPaint);
            if (i < dataCount) {
                canvas.drawText(chartData.get(i).getDate(), originPoint.x + i * xLabelSpacing - 5 * density,
                        originPoint.y + 18 * density, axisTextPaint);
            }
        }

        // Points use the column step, so point i sits on grid column i, and an eighth entry onward
        // lands past the last column. The grid is drawn first, so the line paints over it.
        for (int i = 0; i < dataCount; i++) {
            canvas.drawPoint(originPoint.x + i * xLabelSpacing, valueToY(Float.valueOf(valueByDate.get(chartData.get(i).getDate()))), linePaint);
            canvas.drawLine(originPoint.x + i * xLabelSpacing, originPoint.y,originPoint.x + i * xLabelSpacing, valueToY(Float.valueOf(valueByDate.get(chartData.get(i).getDate()))), guidePaint);
            if (i >= 1) {
                canvas.drawLine(originPoint.x + (i - 1) * xLabelSpacing, valueToY(Float.valueOf(valueByDate.get(chartData.get(i - 1).getDate()))),
                        originPoint.x + i * xLabelSpacing, valueToY(Float.valueOf(valueByDate.get(chartData.get(i).getDate()))), linePaint);
            }

            // Only the last entry gets the centred dot and the bubble. The bitmap halves use
            // integer division, so a 15-pixel-wide dot shifts by 7.
            if (i == dataCount - 1) {
                canvas.drawBitmap(dotBitmap,
                        originPoint.x + i * xLabelSpacing - dotBitmap.getWidth() / 2,
                        valueToY(Float.valueOf(valueByDate.get(chartData.get(i).getDate()))) - dotBitmap.getHeight() / 2, linePaint);
                canvas.drawBitmap(bubbleBitmap,
                        originPoint.x + i * xLabelSpacing - 35 * density, valueToY(Float.valueOf(valueByDate.get(chartData.get(i).getDate()))) - 30 * density, linePaint);
                // The text parses the entry's own value, scaled by 1/1000 to match the axis
                // labels.
                canvas.drawText(String.format("%.4f", Float.parseFloat(chartData.get(i).getValue()) / 1000f),
                        originPoint.x + i * xLabelSpacing - 31 * density, valueToY(Float.valueOf(valueByDate.get(chartData.get(i).getDate()))) - 28 * density + bubbleBitmap.getHeight() / 2,
                        bubbleTextPaint);
            }
        }
    }

    /**
     * Linear mapping: minValue lands on originPoint.y and maxValue on topPoint.y, because scaleY
     * times the full range equals their distance.
     */
    private float valueToY(float value) {
        return originPoint.y - scaleY * (value - minValue);
    }

    /**
     * Starts from 0, so the result is never below 0. A value that Float.parseFloat rejects throws.
     */
    public float findMax(List<FundChartData> list) {
        float result = 0;
        for (FundChartData fundChartData : list) {
            result = Float.parseFloat(fundChartData.getValue()) >= result ?
                    Float.parseFloat(fundChartData.getValue()) : result;
        }
        return result;
    }

    /**
     * Seeds from the first entry, so the list must be non-empty; setViewData calls it only after
     * its empty check.
     */
    public float findMin(List<FundChartData> list) {
        float result = Float.parseFloat(list.get(0).getValue());
        for (FundChartData fundChartData : list) {
            result = Float.parseFloat(fundChartData.getValue()) <= result ?
                    Float.parseFloat(fundChartData.getValue()) : result;
        }
        return result;
    }
}
