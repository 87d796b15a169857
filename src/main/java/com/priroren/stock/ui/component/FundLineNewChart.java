/*
 * Draws the same fund line chart as the plain version, with an optional animation that reveals the
 * points one at a time. setViewData stores the data, the mode and the padded range, then requests
 * a redraw. onDraw paints the grid and date labels, stores the canvas and step in fields, and
 * calls drawDataPoint for each visible index. In animated mode, each onDraw posts
 * animationRunnable 87 ms later; it raises animatedCount and invalidates, so draws and posts
 * alternate until every point is shown.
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

public class FundLineNewChart extends View {
    private PointF originPoint;
    private PointF endPoint;
    private PointF topPoint;

    private Bitmap bubbleBitmap;
    private Bitmap dotBitmap;

    /**
     * Set at the start of onDraw and read by drawDataPoint, so drawDataPoint is only usable during
     * a draw pass.
     */
    private Canvas canvas;

    private float minValue;
    private float maxValue;
    private float scaleY;
    /**
     * Set in onDraw before any drawDataPoint call reads it.
     */
    private float stepX;

    private float screenWidth = DeviceInfo.screenWidth;
    private float density = DeviceInfo.displayMetrics.density;
    private float chartHeight = 170 * density;

    private int xLabelCount;
    private int yLabelCount;
    private int dataCount;

    /**
     * Number of points drawn so far in animated mode. It is capped at dataCount when data is set.
     */
    private int animatedCount = 0;
    private boolean animated;

    private Map<String, Float> valueByDate;
    private List<FundChartData> chartData;
    private List<Float> axisValues;

    private Paint linePaint;
    private Paint axisTextPaint;
    private Paint gridPaint;
    private Paint guidePaint;
    private Paint bubbleTextPaint = new Paint();

    public FundLineNewChart(Context context) {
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

        originPoint.set(screenWidth * 0.19f, chartHeight * 0.8f);
        endPoint.set(screenWidth * 0.9f, chartHeight * 0.8f);
        topPoint.set(screenWidth * 0.19f, chartHeight * 0.1f);
    }

    public void setViewData(List<FundChartData> dataList, boolean animated) {
        this.animated = animated;
        chartData = dataList;
        dataCount = dataList.size();
        // Not reset to 0: if 5 points were revealed and the new list has 8, the reveal resumes at
        // 5; a list of 3 cuts it to 3.
        animatedCount = Math.min(animatedCount, dataCount);
        if (dataCount == 0) {
            return;
        }

        // Keyed by date. A duplicate date keeps the last value. Entries with an empty date or
        // value are absent.
        valueByDate = new HashMap<>();
        axisValues = new ArrayList<>();
        for (FundChartData fundChartData : dataList) {
            if (!StringUtils.isEmpty(fundChartData.getDate())
                    && !StringUtils.isEmpty(fundChartData.getValue())) {
                valueByDate.put(fundChartData.getDate(), Float.valueOf(fundChartData.getValue()));
            }
        }

        // Date labels read chartData at indexes 0..6; columns past the end of a shorter list get
        // no label.
        xLabelCount = 7;
        yLabelCount = 5;

        // findMin and findMax parse every value, so one that Float.parseFloat rejects makes this
        // call throw. Values 1000 and 1200 give minValue 900 and maxValue 1300.
        minValue = findMin(dataList) - (findMax(dataList) - findMin(dataList)) / 2f;
        maxValue = findMax(dataList) + (findMax(dataList) - findMin(dataList)) / 2f;
        // Zero when all values are equal, which places every point on the baseline.
        scaleY = maxValue > minValue ? (originPoint.y - topPoint.y) / (maxValue - minValue) : 0;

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
            canvas.drawText(String.format("%.4f", axisValues.get(i) / 1000f),
                    originPoint.x - 45 * density, startY + 3 * density, axisTextPaint);
        }

        // drawDataPoint uses the same step, so point i sits on date column i. Seven columns span
        // 252 * density, or 222 * density below 720.
        stepX = 42 * density;
        if (DeviceInfo.screenWidth < 720) {
            stepX = 37 * density;
        }

        for (int i = 0; i < xLabelCount; i++) {
            canvas.drawLine(originPoint.x + i * stepX, originPoint.y,
                    topPoint.x + i * stepX, topPoint.y, gridPaint);
            if (i < dataCount) {
                canvas.drawText(chartData.get(i).getDate(), originPoint.x + i * stepX - 5 * density,
                        originPoint.y + 18 * density, axisTextPaint);
            }
        }

        // Trace with three entries and animatedCount 0. The first pass draws nothing and posts.
        // The runnable raises the count to 1, and the redraw shows point 0 and posts again. Counts
        // 2 and 3 follow. Once the count equals dataCount, the runnable stops invalidating, which
        // ends the cycle.
        if (animated) {
            for (int i = 0; i < animatedCount; i++) {
                drawDataPoint(i);
            }

            getHandler().postDelayed(animationRunnable, 87);
        } else {
            for (int i = 0; i < dataCount; i ++) {
                drawDataPoint(i);
            }
        }
    }

    private float valueToY(float value) {
        return originPoint.y - scaleY * (value - minValue);
    }

    /**
     * Parses the value straight from chartData, so it does not use valueByDate and still places
     * entries whose date is empty.
     */
    private float pointY(int index) {
        return valueToY(Float.parseFloat(chartData.get(index).getValue()));
    }

    /**
     * Starts from 0, so the result is never below 0.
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
     * Seeds from the first entry and needs a non-empty list; setViewData checks that first.
     */
    public float findMin(List<FundChartData> list) {
        float result = Float.parseFloat(list.get(0).getValue());
        for (FundChartData fundChartData : list) {
            result = Float.parseFloat(fundChartData.getValue()) <= result ?
                    Float.parseFloat(fundChartData.getValue()) : result;
        }
        return result;
    }

    /**
     * For one index, draws the point, its guide from the baseline and the segment from the
     * previous point. Only the last index gets the dot and bubble, so in animated mode the bubble
     * appears once every point is revealed.
     */
    private void drawDataPoint(int index) {
        canvas.drawPoint(originPoint.x + index * stepX, pointY(index), linePaint);
        canvas.drawLine(originPoint.x + index * stepX, originPoint.y, originPoint.x + index * stepX, pointY(index), guidePaint);
        if (index >= 1) {
            canvas.drawLine(originPoint.x + (index - 1) * stepX, pointY(index - 1),
                    originPoint.x + index * stepX, pointY(index), linePaint);
        }

        // The bubble sits 35 * density left of and 30 * density above the point. Its text is the
        // raw value scaled by 1/1000 to four decimals, matching the axis labels.
        if (index == dataCount - 1) {
            canvas.drawBitmap(dotBitmap,
                    originPoint.x + index * stepX - dotBitmap.getWidth() / 2,
                    pointY(index) - dotBitmap.getHeight() / 2, linePaint);
            canvas.drawBitmap(bubbleBitmap,
                    originPoint.x + index * stepX - 35 * density, pointY(index) - 30 * density, linePaint);
            canvas.drawText(String.format("%.4f", Float.parseFloat(chartData.get(index).getValue()) / 1000f),
                    originPoint.x + index * stepX - 31 * density, pointY(index) - 28 * density + bubbleBitmap.getHeight() / 2,
                    bubbleTextPaint);
        }
    }

    /**
     * Stops incrementing once animatedCount equals dataCount. onDraw still posts it on each
     * animated draw, but with no invalidate no further draw follows.
     */
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            if (animatedCount != dataCount) {
                animatedCount ++;
                invalidate();
            }
        }
    };
}
