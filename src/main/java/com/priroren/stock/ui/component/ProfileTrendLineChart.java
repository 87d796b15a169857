/*
 * Draws a line chart of labelled values over five horizontal grid lines, with value labels on the
 * left and point labels underneath. setData multiplies each value by 100, sets the value range and
 * the grid labels, and moves the left edge so the top label fits. onDraw then draws the grid and
 * either every point or, when animating, only the first animIndex points. In the animated case
 * each draw schedules animRunnable, which adds one point and redraws until all points are shown.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileTrendLineChart extends View {

    private Canvas drawCanvas ;
    private PointF originPoint;
    private PointF labelStartPoint;
    private PointF gridEndPoint;
    private PointF topPoint;
    private Paint textPaint;
    private Paint gridPaint;
    private Paint linePaint;
    private Paint pointPaint;
    private Bitmap dotBitmap;

    private int animDelay;
    private int gridLines;
    private int pointCount;
    /**
     * Number of points drawn so far in animated mode; setData resets it to 0.
     */
    private int animIndex;

    private float chartWidth;
    private float chartHeight;
    private float xSpacing;
    private float maxY;
    private float minY;
    /**
     * Pixels per value unit, mapping the range minY to maxY onto the height from topPoint down to
     * originPoint.
     */
    private float scale;
    private float density;

    private int labelCount;

    private boolean animate;
    private Map<String, Float> valueMap;
    private List<String> xLabels;
    private List<String[]> rawData;
    private List<Float> yValues ;
    /**
     * <p>
     * 0 绘制两位小数折线图
     * <p>
     * 1 绘制整数的折线图
     */
    int mode;
    Context context;

    public ProfileTrendLineChart(Context context, int mode) {
        super(context);
        this.animIndex = 0;
        this.context = context;
        this.mode = mode;
        initPaints();
    }

    public ProfileTrendLineChart(Context context) {
        super(context);
        this.animIndex = 0;
        this.context = context;
        this.mode = 0;
        initPaints();
    }

    public ProfileTrendLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public ProfileTrendLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        // Sizes come from DeviceInfo, not from the view's measured size: the chart area is 160dp
        // tall and as wide as the screen.
        chartWidth = DeviceInfo.screenWidth ;
        density = DeviceInfo.displayMetrics.density ;
        chartHeight = 160 * density;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.C4));
        textPaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(10 * density);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.C13));
        linePaint.setStrokeWidth(1 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(0xfff2f5f7);
        gridPaint.setStrokeWidth(1 * density);
        gridPaint.setStyle(Paint.Style.STROKE);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(0xfff2f5f7);
        pointPaint.setStrokeWidth(30  * density);
        originPoint = new PointF();
        labelStartPoint = new PointF();
        gridEndPoint = new PointF();
        topPoint = new PointF();
        // Initial layout: the plot bottom is 40dp above the lower edge and points start 25dp right
        // of the axis. The grid ends 15dp before the right edge and the plot top is 18dp down.
        // setData later moves the axis and the point start to fit the value labels.
        originPoint.set(45 * density, chartHeight - 40 * density);
        labelStartPoint.set(originPoint.x + 25 * density, originPoint.y);
        gridEndPoint.set(chartWidth - 15 * density, chartHeight - 40 * density);
        topPoint.set(15 * density, 18 * density);
        dotBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_dot_solid);
    }

    public void setData(List<String[]> data, boolean animate) {
        if (!StringUtils.isEmpty(data)) {
            this.animate = animate;
            this.animIndex = 0;
            this.rawData = new ArrayList<>();
            for (String[] item : data) {
                // Rows with an empty label are dropped. Values are stored multiplied by 100 as
                // strings, so "0.1234" becomes about 12.34, and a non-numeric value throws
                // NumberFormatException out of this method.
                if (StringUtils.isEmpty(item[0])) {
                    continue;
                }
                String[] a = {item[0], String.valueOf(Float.parseFloat(item[1]) * 100)};
                this.rawData.add(a);
            }
            this.pointCount = rawData.size();
            if (pointCount == 0) {
                invalidate();
                return;
            }
            // Spreads the animation over about 1.2 s: 6 points give 200 ms per step. Integer
            // division makes this 0 when there are more than 1200 points.
            this.animDelay = 1200 / pointCount;
            valueMap = new HashMap<>();
            yValues = new ArrayList<>();
            xLabels =new ArrayList<>();
            // Each stored value comes from String.valueOf and is never empty, so xLabels lines up
            // index for index with rawData.
            for (String[] values : rawData) {
                if (!(StringUtils.isEmpty(values[0]) || StringUtils.isEmpty(values[1]))) {
                    // Points are keyed by label, so a repeated label keeps only its last value.
                    // Rows with an empty label were already left out of rawData above.
                    valueMap.put(values[0], Float.valueOf(values[1]));
                    xLabels.add(values[0]);
                }
            }
            gridLines = 5;
            maxY = maxValue(rawData);
            minY = minValue(rawData);
            // Pads the range by half a grid step on each side: values 10 and 60 give a step of 10
            // and a range of 5 to 65.
            float subHeight = (maxY - minY) / gridLines;
            maxY = maxY + subHeight / 2f ;
            minY = minY - subHeight / 2f ;
            // When all values are equal the padding is zero, so the range is rebuilt from zero.
            // Positive values give 0 to 1.1 × value, negative ones give 1.1 × value to 0, and zero
            // gives 0 to 1.
            if(minY == maxY && minY > 0){
                minY = 0 ;
                maxY = 1.1f * maxValue(rawData);
            }
            if(minY == maxY && maxY < 0){
                maxY = 0 ;
                minY = 1.1f * minValue(rawData);
            }

            if(minY == maxY && maxY == 0){
                minY = 0 ;
                maxY = 1 ;
            }
            scale = (originPoint.y - topPoint.y) / (maxY - minY);
            // Five evenly spaced labels from minY to maxY; for a range of 5 to 65 they are 5, 20,
            // 35, 50 and 65.
            for( int i=0; i<gridLines; i++){
                yValues.add(minY+(i*(maxY - minY)/(gridLines-1)));
            }
            labelCount = xLabels.size();
            // The axis moves right by the width of the top label, shown in original units (divided
            // by 100), plus 5dp, so that label fits to its left.
            if(mode == 1){
                originPoint.set(textPaint.measureText(String.format("%.0f", yValues.get(yValues.size()-1) / 100))  + 5 * density, chartHeight - 40 * density);
            }else {
                originPoint.set(textPaint.measureText(String.format("%.2f", yValues.get(yValues.size()-1) / 100))  + 5 * density, chartHeight - 40 * density);
            }

            labelStartPoint.set(originPoint.x + 25 * density, originPoint.y);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before a non-empty setData.
        if(pointCount == 0 ){
            return;
        }
        drawCanvas = canvas;
        // Each grid gap is a quarter of the plot height plus 3dp, so the top line lies 12dp above
        // topPoint.
        float garidHight = (originPoint.y-topPoint.y)/(gridLines-1)+3 * density;
        for(int i=0;i<gridLines;i++){
            canvas.drawLine(originPoint.x,originPoint.y-i*garidHight,gridEndPoint.x,gridEndPoint.y-i*garidHight,gridPaint);
            if(mode == 1) {
                // Labels are right-aligned 2dp left of the axis, with the baseline 3dp below their
                // line.
                canvas.drawText(String.format("%.0f", yValues.get(i) / 100), ((originPoint.x) - textPaint.measureText(String.format("%.0f", yValues.get(i) / 100)) - 2 * density), originPoint.y - i * garidHight + 3 * density, textPaint);
            }else {
                canvas.drawText(String.format("%.2f", yValues.get(i) / 100), ((originPoint.x) - textPaint.measureText(String.format("%.2f", yValues.get(i) / 100)) - 2 * density), originPoint.y - i * garidHight + 3 * density, textPaint);
            }
        }
        // The width of the first label is kept free so the last label fits before gridEnd. With
        // one point the spacing is unused, because only index 0 is drawn.
        if(pointCount >1){
            xSpacing = ((gridEndPoint.x - labelStartPoint.x) - textPaint.measureText(xLabels.get(0)))/(pointCount-1);
        }else {
            xSpacing = (gridEndPoint.x - labelStartPoint.x) - textPaint.measureText(xLabels.get(0));
        }
        if (animate) {
            for(int i = 0; i < animIndex; i++){
                drawPoint(valueMap ,rawData,i,linePaint);
            }
            // Posted on every animated draw; animRunnable stops redrawing once animIndex reaches
            // pointCount, which ends the cycle. getHandler() is available only while the view is
            // attached.
            getHandler().postDelayed(animRunnable, animDelay);
        } else {
            for(int i=0;i<pointCount;i++) {
                drawPoint(valueMap,rawData,i,linePaint);
            }
        }
    }

    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            if (animIndex != pointCount) {
                animIndex++;
                invalidate();
            }
        }
    };

    /**
     * Example: a value of minY maps to originPoint.y, and a value of maxY maps to topPoint.y.
     */
    private float valueToY(float value) {
        // value 越大，y 越小
        return originPoint.y - scale * (value - minY);
    }

    /**
     * The list must hold at least one row; setData ensures this by returning early when pointCount
     * is 0.
     */
    public float maxValue(List<String[]> list)
    {
        float a= Float.parseFloat(list.get(0)[1]);
        for(String[] s : list)
        {
            a=Float.parseFloat(s[1])>=a?Float.parseFloat(s[1]):a;
        }
        return a;
    }
    public float minValue(List<String[]> list)
    {
        float a= Float.parseFloat(list.get(0)[1]);
        for(String[] s : list)
        {
            a=Float.parseFloat(s[1])<=a?Float.parseFloat(s[1]):a;
        }
        return a;
    }

    /**
     * Draws point i with its label centred under it, a line from point i - 1, and the dot bitmap
     * centred on both ends, so inner dots are drawn twice. Values are looked up in the map by
     * label, so rows with a repeated label share its last value.
     */
    private void drawPoint(Map<String, Float> yValues,List<String[]> data,int i,Paint lincolor)
    {
        drawCanvas.drawText(xLabels.get(i), ((labelStartPoint.x) + (i * xSpacing) - textPaint.measureText(xLabels.get(i)) / 2f), labelStartPoint.y + 20 * density, textPaint);
        drawCanvas.drawPoint(labelStartPoint.x+i*xSpacing,valueToY(yValues.get(data.get(i)[0]).floatValue()),lincolor);
        if(i >= 1)
        {
            drawCanvas.drawLine(labelStartPoint.x+(i-1)*xSpacing,valueToY(yValues.get(data.get(i-1)[0]).floatValue()),labelStartPoint.x+i*xSpacing,valueToY(yValues.get(data.get(i)[0]).floatValue()),lincolor);
            drawCanvas.drawBitmap(dotBitmap,labelStartPoint.x+(i-1)*xSpacing-dotBitmap.getWidth()/2,valueToY(yValues.get(data.get(i-1)[0]))-dotBitmap.getHeight()/2,linePaint);
            drawCanvas.drawBitmap(dotBitmap,labelStartPoint.x+i*xSpacing-dotBitmap.getWidth()/2,valueToY(yValues.get(data.get(i)[0]))-dotBitmap.getHeight()/2,linePaint);
        }else {
            drawCanvas.drawBitmap(dotBitmap,labelStartPoint.x+i*xSpacing-dotBitmap.getWidth()/2,valueToY(yValues.get(data.get(i)[0]))-dotBitmap.getHeight()/2,linePaint);
        }
    }
}
