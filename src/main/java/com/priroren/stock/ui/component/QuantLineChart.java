/*
 * Draws two rate series as line charts over a shared grid, with a legend, date labels under the
 * axis and buy or sell icons on marked points. setData must run before drawing: it builds per-day
 * rate maps, pads the rate range, derives the vertical scale and the axis labels, then
 * invalidates. onDraw reads that shared state and draws the legend, grid, labels and then each
 * point through drawSeriesPoint. The plot area is fixed in the constructor from the screen width
 * and a 220dp height. With animation on, each frame draws animProgress points and reposts a
 * runnable that adds one point and invalidates again, until all pointCount points are shown.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

public class QuantLineChart extends View {
    //第一组、第二组
    private List<FundChartData> dataList1, dataList2;
    /**
     * Maps a day string to its parsed rate; a day listed twice keeps the later rate.
     */
    private Map<String, Float> rateMap1, rateMap2;
    //x轴、y轴label
    private List<String> xLabels;
    private List<Float> yLabelValues;
    //幅度最大最小
    private float maxRate, minRate;
    //画笔
    private Paint whitePaint, textPaint, purpleLinePaint,yellowLinePaint, gridPaint, axisPaint;
    private Canvas canvas;
    //X轴间隔、X轴label间隔、Y轴比例、数据点总数、网格数、X轴label个数、图表区域的左下、右下、左上角坐标
    private float xStep,labelSpacing,yScale;
    private int pointCount,gridLineCount,labelCount;
    /**
     * Corners of the plot area: 20dp in from each side, bottom at 79% and top at 14% of the chart
     * height; at density 2 the height is 440px, so the bottom is at y 347.6 and the top at y 61.6.
     */
    private PointF bottomLeft, bottomRight,topLeft;
    //其他信息
    private float chartWidth,chartHeight,density;
    private String legendLabel1,legendLabel2;
    //买卖点的图片
    private Bitmap buyIcon, sellIcon;
    //动画演示，是否需要，以及逐帧演示实现
    private int animProgress = 0;
    private boolean animate;
    /**
     * Reposted from onDraw on every animated frame; once animProgress reaches pointCount it stops
     * invalidating, so the redraws end.
     */
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            if (animProgress != pointCount) {
                animProgress++;
                invalidate();
            }
        }
    };

    public QuantLineChart(Context context) {
        super(context);

        chartWidth = DeviceInfo.screenWidth;
        density = DeviceInfo.displayMetrics.density;
        chartHeight = 220 * density;

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(0xffffffff);
        whitePaint.setStrokeWidth(5 * density);
        whitePaint.setTextSize(10 * density);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.color_gray_text));
        textPaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(10 * density);

        purpleLinePaint = new Paint();
        purpleLinePaint.setAntiAlias(true);
        purpleLinePaint.setColor(getResources().getColor(R.color.purple_d4));
        purpleLinePaint.setStrokeWidth(1 * density);

        yellowLinePaint = new Paint();
        yellowLinePaint.setAntiAlias(true);
        yellowLinePaint.setColor(getResources().getColor(R.color.chat_yellow));
        yellowLinePaint.setStrokeWidth(1 * density);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_main_bg));
        gridPaint.setStrokeWidth(1 * density);

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(getResources().getColor(R.color.color_main_bg));
        axisPaint.setStrokeWidth(1 * density);

        bottomLeft = new PointF();
        bottomRight = new PointF();
        topLeft = new PointF();
        bottomLeft.set(20 * density, chartHeight * 0.79f);
        bottomRight.set(chartWidth - 20 * density, chartHeight * 0.79f);
        topLeft.set(20 * density, chartHeight * 0.14f);
    }

    public void setData(List<FundChartData> dataList1,List<FundChartData> dataList2,String legendLabel1,String legendLabel2, boolean animate) {
        this.animate = animate;

        this.dataList1 = dataList1;
        this.dataList2 = dataList2;

        this.legendLabel1 = legendLabel1;
        this.legendLabel2 = legendLabel2;

        // Uses the shorter list's length, because both lists are read by the same index when
        // drawing.
        pointCount = dataList1.size() < dataList2.size() ? dataList1.size() : dataList2.size();
        // Clamps progress so that shorter new data never draws past its own end.
        animProgress = Math.min(animProgress, pointCount);
        // With no points the earlier maps and labels stay as they were; onDraw then draws nothing.
        if (pointCount == 0)
            return;
        rateMap1 = new HashMap<String, Float>();
        rateMap2 = new HashMap<String, Float>();
        yLabelValues = new ArrayList<Float>();
        xLabels = new ArrayList<String>();


        for (FundChartData item : dataList1) {
            if (StringUtils.isEmpty(item.getDay()) || StringUtils.isEmpty(item.getUpdownRate()))
                continue;
            // Float.valueOf throws NumberFormatException on a rate that is not numeric.
            rateMap1.put(item.getDay(), Float.valueOf(item.getUpdownRate()));
        }

        for (FundChartData item : dataList2) {
            if (StringUtils.isEmpty(item.getDay()) || StringUtils.isEmpty(item.getUpdownRate()))
                continue;
            rateMap2.put(item.getDay(), Float.valueOf(item.getUpdownRate()));
        }
        //5条网格
        gridLineCount = 5;

        // The range is padded by a fifth of each end's size, below the lowest rate and above the
        // highest, whatever their sign; rates all 0 leave no range and lie on the bottom line.
        minRate = getMinUpdownRate(dataList1,dataList2);
        maxRate = getMaxUpdownRate(dataList1,dataList2);
        minRate -= Math.abs(minRate) * 0.2f;
        maxRate += Math.abs(maxRate) * 0.2f;

        // Gives pixels per rate unit; a raw range of -5 to 10 pads to -6 to 12, so 286px of plot
        // height over 18 gives about 15.89. A collapsed range divides by 1 instead.
        yScale = (bottomLeft.y - topLeft.y) / (maxRate > minRate ? maxRate - minRate : 1);

        // 存放y轴上对应的收益率值
        for (int i = 0; i < gridLineCount; i++) {
            // Five evenly spaced values; for -6 to 12 they are -6, -1.5, 3, 7.5 and 12.
            yLabelValues.add(minRate + i * (maxRate - minRate)
                    / (gridLineCount - 1));
        }

        // 存放X轴label
        for (int i = 0; i < pointCount - 1; i++) {
            // 最后一个点的日期
            if (i == pointCount - 1) {
                xLabels.add(dataList1.get(i).getDay());
            } else if (pointCount >= 47) {
                // 点数不少于47时，每48个点取一个label
                if (i % 48 == (pointCount - 1) % 48) {
                    // Keeps indices whose remainder mod 48 matches the last index's; for 100
                    // points the last index is 99 (remainder 3), so i = 3 and 51 get labels. The
                    // label joins the day's first four characters and the next two with a dot, so
                    // the day needs at least 6 characters or substring throws.
                    xLabels.add(dataList1.get(i).getDay().substring(0, 4)
                            + "." + dataList1.get(i).getDay().substring(4, 6));
                }
            }
        }

        // The last point always gets a full label built from the day's first eight characters.
        xLabels.add(dataList1.get(pointCount - 1).getDay().substring(0, 4)
                + "." + dataList1.get(pointCount - 1).getDay().substring(4, 6) + "."
                + dataList1.get(pointCount - 1).getDay().substring(6, 8));

        labelCount = xLabels.size();

        // The icons are decoded again on every setData call.
        buyIcon = BitmapFactory.decodeResource(getResources(), R.drawable.quantization_buy_icon);
        sellIcon = BitmapFactory.decodeResource(getResources(), R.drawable.quantization_sell_icon);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pointCount == 0)
            return;
        // Kept so drawSeriesPoint can draw onto the current frame.
        this.canvas = canvas;
        int step = 0;
        //图例
        yellowLinePaint.setStrokeWidth(2 * density);
        purpleLinePaint.setStrokeWidth(2 * density);
        canvas.drawLine(20 * density, 16 * density, 40 * density, 16 * density, yellowLinePaint);
        canvas.drawText(legendLabel1, 50 * density, 20 * density, textPaint);
        canvas.drawLine(120 * density, 16 * density, 140 * density, 16 * density, purpleLinePaint);
        canvas.drawText(legendLabel2, 150 * density, 20 * density, textPaint);
        yellowLinePaint.setStrokeWidth(1 * density);
        purpleLinePaint.setStrokeWidth(1 * density);
        //网格线
        step = 0;
        // A quarter of the plot height less 2dp, so the fifth grid line sits 8dp below topLeft.
        float gridSpacing = (bottomLeft.y - topLeft.y)/(gridLineCount - 1) - 2 * density;
        while (step < gridLineCount) {
            canvas.drawLine(bottomLeft.x, bottomLeft.y - gridSpacing * step, bottomRight.x, bottomRight.y - gridSpacing * step, gridPaint);
            step++;
        }
        //画x轴label
        labelSpacing = (bottomRight.x - bottomLeft.x) / 4 - 5 * density;
        float labelX = 0;
        step = 0;
        while (step < labelCount) {
            // Labels are laid out right to left, with the last label at step 0; at 1080px wide and
            // density 2, labelSpacing is 240, so step 0 lands at x 944 and step 1 at x 724. Steps
            // past 4 give negative offsets.
            labelX = bottomLeft.x + (4 - step) * (labelSpacing - 10 * density) + 12 * density;
            // 往下平移18dp
            canvas.drawText(xLabels.get(labelCount - 1 - step), labelX, bottomLeft.y + 18 * density, textPaint);
            step++;
        }

        //画各个点
        xStep = (bottomRight.x - bottomLeft.x) / pointCount;
        step = 0;
        if (animate) {
            for (int i = 0; i < animProgress; i++) {
                drawSeriesPoint(rateMap1, dataList1, i, yellowLinePaint);
                drawSeriesPoint(rateMap2, dataList2, i, purpleLinePaint);
            }
            //利用handler每隔一定时间做一次动画
            getHandler().postDelayed(animRunnable, 87L);
        } else {
            // The do-while always draws index 0; this is fine because pointCount is known to be
            // positive here.
            do {
                drawSeriesPoint(rateMap1, dataList1, step, yellowLinePaint);
                drawSeriesPoint(rateMap2, dataList2, step, purpleLinePaint);
            } while (++step < pointCount);
        }
    }
    //收益率转换成纵坐标：y = base - (rate - min) * scale
    private float mapValueToY(float rate) {
        // With min -6, scale 15.89 and base 347.6, a rate of 3 maps to about 204.6.
        return bottomLeft.y - yScale * (rate - minRate);
    }

    /**
     * Scans both lists, skipping empty rates as setData does; a non-numeric rate throws.
     */
    public float getMaxUpdownRate(List<FundChartData> dataList1,List<FundChartData> dataList2) {
        // Starts at the lowest finite float, so the first rate always replaces it; if every rate
        // is empty this value is returned unchanged.
        float maxRate = -Float.MAX_VALUE;
        for (FundChartData e : dataList1) {
            if (StringUtils.isEmpty(e.getUpdownRate()))
                continue;
            maxRate = Float.parseFloat(e.getUpdownRate()) >=  maxRate ? Float.parseFloat(e.getUpdownRate()) : maxRate;
        }
        for (FundChartData e : dataList2) {
            if (StringUtils.isEmpty(e.getUpdownRate()))
                continue;
            maxRate = Float.parseFloat(e.getUpdownRate()) >=  maxRate ? Float.parseFloat(e.getUpdownRate()) : maxRate;
        }
        return maxRate;
    }

    public float getMinUpdownRate(List<FundChartData> dataList1,List<FundChartData> dataList2) {
        // Mirrors getMaxUpdownRate: starts at the largest float, which comes back unchanged when
        // every rate is empty.
        float minRate = Float.MAX_VALUE;
        for (FundChartData e : dataList1) {
            if (StringUtils.isEmpty(e.getUpdownRate()))
                continue;
            minRate = Float.parseFloat(e.getUpdownRate()) <= minRate ? Float.parseFloat(e.getUpdownRate()) : minRate;
        }
        for (FundChartData e : dataList2) {
            if (StringUtils.isEmpty(e.getUpdownRate()))
                continue;
            minRate = Float.parseFloat(e.getUpdownRate()) <= minRate ? Float.parseFloat(e.getUpdownRate()) : minRate;
        }
        return minRate;
    }

    private void drawSeriesPoint(Map<String, Float> rateMap, List<FundChartData> dataList, int step,Paint paint){
        // Points that would land beyond the right edge, or whose day has no rate in the map (setData
        // skips empty rates), are skipped.
        if (bottomLeft.x + step * xStep > bottomRight.x || rateMap.get(dataList.get(step).getDay()) == null)
            return;
        canvas.drawPoint(bottomLeft.x + step * xStep,mapValueToY(rateMap.get(dataList.get(step).getDay())),paint);
        // A joining line is drawn only when the previous day also has a rate, so gaps break the
        // line.
        if (step >= 1 && rateMap.get(dataList.get(step - 1).getDay()) != null) {
            canvas.drawLine(bottomLeft.x + (step - 1) * xStep, mapValueToY(rateMap.get(dataList.get(step - 1).getDay())), bottomLeft.x + step * xStep, mapValueToY(rateMap.get(dataList.get(step).getDay())), paint);
        }
        // Sign "2" places the sell icon and "1" the buy icon, offset by half the bitmap size so it
        // sits over the point.
        if ("2".equals(dataList.get(step).getSign())) {
            canvas.drawBitmap(sellIcon, bottomLeft.x + step * xStep - sellIcon.getWidth() / 2, mapValueToY(rateMap.get(dataList.get(step).getDay())) - sellIcon.getHeight() / 2, paint);
        } else if ("1".equals(dataList.get(step).getSign())) {
            canvas.drawBitmap(buyIcon, bottomLeft.x + step * xStep - buyIcon.getWidth() / 2, mapValueToY(rateMap.get(dataList.get(step).getDay())) - sellIcon.getHeight() / 2, paint);
        }
    }
}
