/*
 * Draws a chart with one evenly spaced column per entry, stretched across the chart width, and
 * plots two series through one routine: chartData in the guide colour and profitData in the profit
 * colour. setViewData restarts the animation, builds the date-to-value map, pads the value range
 * and computes the scale and five axis values. onDraw paints the grid, the axis labels (values
 * divided by 100) and every date, then calls drawDataPoint for both series. Animated mode reveals
 * one index per step through animationRunnable, posted 87 ms after each draw.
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

public class FundLineProfitChart extends View {
    private PointF originPoint;
    private PointF endPoint;
    private PointF topPoint;

    private Bitmap bubbleBitmap;
    private Bitmap dotBitmap;

    /**
     * Set at the start of onDraw and read by drawDataPoint, so drawing is only valid inside a draw
     * pass.
     */
    private Canvas canvas;

    private float minValue;
    private float maxValue;
    private float scaleY;
    private float stepX;

    private float screenWidth = DeviceInfo.screenWidth;
    private float density = DeviceInfo.displayMetrics.density;
    private float chartHeight = 170 * density;

    private int xLabelCount;
    private int yLabelCount;
    private int dataCount;

    private int animatedCount = 0;
    private boolean animated;

    /**
     * Filled from chartData, keyed by date; drawDataPoint looks up entries of either list here by
     * their date.
     */
    private Map<String, Float> valueByDate;
    private List<FundChartData> chartData;
    private List<FundChartData> profitData;
    private List<Float> axisValues;

    private Paint profitLinePaint;
    private Paint axisTextPaint;
    private Paint gridPaint;
    private Paint guidePaint;
    /**
     * Paints the vertical line from the baseline up to each point, for both series.
     */
    private Paint barPaint;
    private Paint bubbleTextPaint = new Paint();

    public FundLineProfitChart(Context context) {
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

        profitLinePaint = new Paint();
        profitLinePaint.setAntiAlias(true);
        profitLinePaint.setColor(getResources().getColor(R.color.color_base_red));
        profitLinePaint.setStrokeWidth(1 * density);

        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setColor(getResources().getColor(R.color.color_banner_blue));
        guidePaint.setStrokeWidth(1 * density);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_main_bg));
        gridPaint.setStrokeWidth(1 * density);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(getResources().getColor(R.color.color_main_bg));
        barPaint.setStrokeWidth(1 * density);

        originPoint = new PointF();
        endPoint = new PointF();
        topPoint = new PointF();

        originPoint.set(screenWidth * 0.19f, chartHeight * 0.8f);
        endPoint.set(screenWidth * 0.9f, chartHeight * 0.8f);
        topPoint.set(screenWidth * 0.19f, chartHeight * 0.1f);
    }

    public void setViewData(List<FundChartData> dataList, boolean animated) {
        this.animated = animated;
        // Each new data set restarts the reveal from the first point.
        animatedCount = 0;
        chartData = dataList;
        dataCount = dataList.size();
        if (dataCount == 0) {
            return;
        }

        valueByDate = new HashMap<>();
        axisValues = new ArrayList<>();
        for (FundChartData fundChartData : dataList) {
            if (!StringUtils.isEmpty(fundChartData.getDate())
                    && !StringUtils.isEmpty(fundChartData.getValue())) {
                valueByDate.put(fundChartData.getDate(), Float.valueOf(fundChartData.getValue()));
            }
        }

        // One grid column and date label per entry; stepX adapts so all of them fit.
        xLabelCount = dataCount;
        yLabelCount = 5;

        // Values 150 and 250 pad to minValue 100 and maxValue 300, so the axis values are 100,
        // 150, 200, 250 and 300, shown as 1.0000 to 3.0000 after dividing by 100.
        minValue = findMin(dataList) - (findMax(dataList) - findMin(dataList)) / 2f;
        maxValue = findMax(dataList) + (findMax(dataList) - findMin(dataList)) / 2f;
        // With a zero range the divisor falls back to 1; value minus minValue is then 0 for every
        // entry, so all points lie on the baseline.
        scaleY = (originPoint.y - topPoint.y) / (maxValue > minValue ? maxValue - minValue : 1);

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

        this.canvas = canvas;

        float yLabelSpacing = 30 * density;
        for (int i = 0; i < yLabelCount; i++) {
            float startY = originPoint.y - i * yLabelSpacing;
            canvas.drawLine(originPoint.x, startY, endPoint.x, endPoint.y - i * yLabelSpacing,
                    gridPaint);
            canvas.drawText(String.format("%.4f", axisValues.get(i) / 100f),
                    originPoint.x - 45 * density, startY + 3 * density, axisTextPaint);
        }

        // Columns share about 8/11 of the screen width, less 6 * density, split into n − 1 gaps.
        // With width 1080, density 3 and 7 entries, that is about (785 − 18) / 6 ≈ 128, putting
        // the last column near x 972, where the grid ends. Math.max keeps a single entry from
        // dividing by zero.
        stepX = (DeviceInfo.screenWidth * 8 / 11 - 3 * 2 * density) / Math.max(xLabelCount - 1, 1);

        for (int i = 0; i < xLabelCount; i++) {
            canvas.drawLine(originPoint.x + i * stepX, originPoint.y,
                    topPoint.x + i * stepX, topPoint.y, gridPaint);
            canvas.drawText(chartData.get(i).getDate(), originPoint.x + i * stepX - 5 * density,
                    originPoint.y + 18 * density, axisTextPaint);
        }

        // Each revealed index is drawn for both series before the next, so the two lines grow
        // together.
        if (animated) {
            for (int i = 0; i < animatedCount; i++) {
                drawDataPoint(chartData, i, guidePaint);
                drawDataPoint(profitData, i, profitLinePaint);
            }

            getHandler().postDelayed(animationRunnable, 87);
        } else {
            for (int i = 0; i < dataCount; i++) {
                drawDataPoint(chartData, i, guidePaint);
                drawDataPoint(profitData, i, profitLinePaint);
            }
        }
    }

    /**
     * Linear mapping: minValue lands on originPoint.y and maxValue on topPoint.y.
     */
    private float valueToY(float value) {
        return originPoint.y - scaleY * (value - minValue);
    }

    /**
     * Seeds from the first entry rather than 0, so an all-negative series keeps its true maximum;
     * the list must be non-empty.
     */
    public float findMax(List<FundChartData> list) {
        float result = Float.parseFloat(list.get(0).getValue());
        for (FundChartData fundChartData : list) {
            result = Float.parseFloat(fundChartData.getValue()) >= result ?
                    Float.parseFloat(fundChartData.getValue()) : result;
        }
        return result;
    }

    public float findMin(List<FundChartData> list) {
        float result = Float.parseFloat(list.get(0).getValue());
        for (FundChartData fundChartData : list) {
            result = Float.parseFloat(fundChartData.getValue()) <= result ?
                    Float.parseFloat(fundChartData.getValue()) : result;
        }
        return result;
    }

    /**
     * Returns early for a list that StringUtils.isEmpty reports empty, so that series is skipped
     * while the other still draws. The y position comes from valueByDate by the entry's date,
     * whereas the bubble text parses the entry's own value.
     */
    private void drawDataPoint(List<FundChartData> dataList, int index, Paint paint) {
        if (StringUtils.isEmpty(dataList)) {
            return;
        }
        canvas.drawPoint(originPoint.x + index * stepX, valueToY(Float.valueOf(valueByDate.get(dataList.get(index).getDate()))), paint);
        canvas.drawLine(originPoint.x + index * stepX, originPoint.y, originPoint.x + index * stepX, valueToY(Float.valueOf(valueByDate.get(dataList.get(index).getDate()))), barPaint);
        if (index >= 1) {
            canvas.drawLine(originPoint.x + (index - 1) * stepX, valueToY(Float.valueOf(valueByDate.get(dataList.get(index - 1).getDate()))),
                    originPoint.x + index * stepX, valueToY(Float.valueOf(valueByDate.get(dataList.get(index).getDate()))), paint);
        }

        // The last index by chartData's count gets the dot and bubble in the series paint, so each
        // non-empty series gets its own bubble there.
        if (index == dataCount - 1) {
            canvas.drawBitmap(dotBitmap,
                    originPoint.x + index * stepX - dotBitmap.getWidth() / 2,
                    valueToY(Float.valueOf(valueByDate.get(dataList.get(index).getDate()))) - dotBitmap.getHeight() / 2, paint);
            canvas.drawBitmap(bubbleBitmap,
                    originPoint.x + index * stepX - 35 * density, valueToY(Float.valueOf(valueByDate.get(dataList.get(index).getDate()))) - 30 * density, paint);
            canvas.drawText(String.format("%.4f", Float.parseFloat(dataList.get(index).getValue()) / 100f),
                    originPoint.x + index * stepX - 31 * density, valueToY(Float.valueOf(valueByDate.get(dataList.get(index).getDate()))) - 28 * density + bubbleBitmap.getHeight() / 2,
                    bubbleTextPaint);
        }
    }

    /**
     * Uses < so the count never passes dataCount; once they are equal, no invalidate follows and
     * the draw-and-post cycle ends.
     */
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            if (animatedCount < dataCount) {
                animatedCount ++;
                invalidate();
            }
        }
    };
}
