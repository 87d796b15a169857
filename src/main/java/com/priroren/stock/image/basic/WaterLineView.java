/*
 * Draws the background grid for stock charts: it fills chartRect, then draws frame lines, dashed
 * and highlighted horizontal rows, vertical dividers and clock-time labels in a layout chosen by
 * drawType. The owner calls setRects and setTextSize, picks a layout with setDrawType and, for the
 * price layout, setCurrentMarket, before the view is drawn. onDraw then goes through drawContent
 * to one draw method. Solid lines and text share one Paint field, whose color, style and
 * anti-aliasing change step by step, while dashed lines get a fresh Paint per call. setChangeImage
 * narrows chartRect from the right, asks for a redraw and notifies the registered
 * ChartEventListener.
 */
package com.priroren.stock.image.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.priroren.stock.data.helper.IndicatorConfig;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.image.chart.ChartEventListener;

public class WaterLineView
        extends View {
    private Rect headerRect;
    /**
     * Only tested for null in drawContent; nothing is drawn while it is unset.
     */
    private Rect bodyRect;
    /**
     * Area every layout draws in; kept by reference, so setChangeImage changes the caller's Rect
     * object as well.
     */
    private Rect chartRect;
    /**
     * Read only by the drawType 21 grid, which puts its label baseline 5 pixels above its bottom;
     * drawContent does not check it for null.
     */
    private Rect footerRect;
    /**
     * Chooses the layout in drawContent: 0, 1, 18, 19, 20, 21, 22, 23 and 50 have grids, while -1
     * (the start value and the value after clearChart) or any other value leaves only the
     * background fill.
     */
    private int drawType = -1;
    private int backgroundColor = Color.WHITE;    //底色
    private int lineColor = 0xffecf0f4;  //线的颜色
    private int highlightColor = 0xfffdbf42; //中线颜色，高亮线
    private int textColor = 0xff8997a5; //数字颜色

    /**
     * Zero until setTextSize is called; every layout sets it on paint before measuring text.
     */
    private int textSize; //字体大小
    /**
     * Notified through onLoadEnd after each setChangeImage.
     */
    private ChartEventListener norsaTraListener;

    /**
     * Used by drawType 0 and by getMinImageWeight; five labels give four columns, with the first
     * and last drawn at the chart edges.
     */
    private String[] defaultLabels = {"9:30", "10:30", "13:00", "14:00", "15:00"};
    /**
     * Used by drawSplitChart, which draws only indices 0, 2 and 4; index 2 sits over the split
     * line.
     */
    private String[] labelsType18 = {"9:30", "10:45", "12:00/13:00", "14:30", "16:00"};
    /**
     * Used by drawBandChart, which draws only indices 0, 2 and 4.
     */
    private String[] labelsType19 = {"9:15", "10:30", "13:00", "14:00", "15:15"};
    /**
     * Used by drawTwoSectionChart: index 1 is centered over the single divider.
     */
    private String[] labelsType22 = {"9:30", "12:30", "16:00"};
    /**
     * Used by the drawType 21 grid, which draws only indices 0, 2 and 4.
     */
    private String[] labelsType21 = {"9:30", "10:30", "11:30/13:00", "14:00", "15:00"};

    /**
     * Gives three interior horizontal lines at quarters of the row height; the one at rowIdx 2 is
     * drawn in highlightColor.
     */
    private int gridRows = 4; // 表格的行数
    // 计算最小宽度用的文本缓存
    StringBuffer textBuffer = new StringBuffer();
    /**
     * drawContent resets it at the start of each draw, and each layout then sets the color, style
     * and text size it needs.
     */
    protected Paint paint;
    private String currentMarket;

    public WaterLineView(Context context) {
        super(context);
        paint = new Paint();
    }

    public WaterLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    /**
     * 绘制内容
     *
     * @param canvas 内容画布
     */
    private void drawContent(Canvas canvas) {
        // 排除不必要的画布
        if (bodyRect == null || chartRect == null) {
            return;
        }
        // Reset first so style, anti-aliasing or text size left by the previous draw do not carry
        // over.
        paint.reset();
        // 绘制底色
        paint.setStyle(Style.FILL);
        paint.setColor(backgroundColor);
        // The whole chartRect is filled for every drawType, including unknown ones; the layouts
        // draw lines and text on top.
        canvas.drawRect(chartRect, paint);
        paint.setColor(lineColor);
        paint.setStyle(Style.STROKE);
        // Types 20, 21 and 50 share the four-by-four grid; only 21 adds labels inside
        // drawGridChart.
        switch (drawType) {
            case 0:
                drawDefaultChart(canvas);
                break;
            case 1: {
                drawPriceChart(canvas);
                break;
            }
            case 18:
                drawSplitChart(canvas);
                break;
            case 19:
                drawBandChart(canvas);
                break;
            case 20:
                drawGridChart(canvas);
                break;
            case 21:
                drawGridChart(canvas);
                break;
            case 22:
                drawTwoSectionChart(canvas);
                break; //两个图的分时图
            case 50:
                drawGridChart(canvas);
                break;
            case 23:
                drawFiveSectionChart(canvas);
                break;

        }
        // Rebuilds the view's drawing cache after every draw.
        buildDrawingCache();
    }

    public void setNorsaTraEvent(ChartEventListener l) {
        norsaTraListener = l;
    }

    /**
     * Splits chartRect into an upper area of 6/8 of fontHeight and a lower area of 2/8, leaving
     * innerRect as the band between them where labels go, with 2 pixels of margin on each side.
     * Example: chartRect top 0, bottom 400 and fontHeight 360 give top 0 + 270 + 2 = 272 and
     * bottom 400 - 90 - 2 = 308.
     */
    private Rect computeInnerRect(int fontHeight) {
        Rect innerRect = new Rect();
        innerRect.left = chartRect.left;
        innerRect.right = chartRect.right;
        innerRect.top = chartRect.top + 6 * fontHeight / 8 + 2;
        innerRect.bottom = chartRect.bottom - 2 * fontHeight / 8 - 2;
        return innerRect;
    }

    private void drawDefaultChart(Canvas canvas) {
        paint.setColor(backgroundColor);
        paint.setTextSize(textSize);
        // fontHeight is chartRect's height minus the text height StockFormatter returns for the
        // current text size, so it is the height shared by the two plot areas.
        int fontHeight = chartRect.height() - StockFormatter.textHeightWithPadding(paint);


        Rect innerRect = computeInnerRect(fontHeight);
        paint.setAntiAlias(true); //抗锯齿
        paint.setStyle(Style.STROKE);//描边
        paint.setColor(lineColor);
        paint.setTextSize(textSize);

        // innerRect.top is an absolute y coordinate. The row lines below scale its offset from
        // chartRect.top by rowIdx/gridRows and add it to chartRect.top.
        int innerHeight = innerRect.top - chartRect.top;
        //绘制框线 4条
        //框线--上横
        canvas.drawLine(chartRect.left, chartRect.top, chartRect.right, chartRect.top, paint);
        //框线--内框上横
        canvas.drawLine(chartRect.left, innerRect.top, chartRect.right, innerRect.top, paint);
        //框线--内框下横
        canvas.drawLine(chartRect.left, innerRect.bottom, chartRect.right, innerRect.bottom, paint);
        //框线--底横
        canvas.drawLine(chartRect.left, chartRect.bottom, chartRect.right, chartRect.bottom, paint);

        paint.setStyle(Style.FILL);
        paint.setAntiAlias(false);
        //绘制虚线 横
        for (int rowIdx = 1; rowIdx < gridRows; rowIdx++) {
            if (rowIdx == 2) {
                paint.setColor(highlightColor);
                drawColoredDashedLine(chartRect.left, chartRect.top + (rowIdx * innerHeight) / gridRows, chartRect.right, chartRect.top + (rowIdx * innerHeight) / gridRows, highlightColor, canvas);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(chartRect.left, chartRect.top + (rowIdx * innerHeight) / gridRows, chartRect.right, chartRect.top + (rowIdx * innerHeight) / gridRows, canvas);
            }
        }
        String[] labels;
        if (drawType == 18) {
            labels = labelsType18;
        } else {
            labels = defaultLabels;
        }

        if (labels != null) {
            // Five labels give colCount 4, so dividers sit at quarter widths for colIdx 1 to 3;
            // the chart edges are left to the frame.
            int colCount = labels.length - 1;
            // Label baseline 5 pixels above innerRect.bottom, inside the band between the two
            // areas.
            int lineheight = innerRect.bottom - 5;
            for (int colIdx = 1 ; colIdx < colCount ; colIdx++) {
                paint.setAntiAlias(false);

                // colIdx 2 is solid and the others dashed; every divider is drawn as an upper and
                // a lower piece, so none crosses the label band.
                if (colIdx == 2) {
                    paint.setColor(lineColor);
                    canvas.drawLine(chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.top, chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.top + 6 * fontHeight / 8 + 1, paint);
                    canvas.drawLine(chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.bottom - 2 * fontHeight / 8 - 1, chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.bottom, paint);
                } else {
                    //绘制虚线 竖
                    paint.setColor(lineColor);
                    drawDashedLine(chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.top, chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.top + 6 * fontHeight / 8, canvas);
                    drawDashedLine(chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.bottom - 2 * fontHeight / 8, chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.bottom, canvas);
                }
                // The middle label (colIdx 2) is always drawn; colIdx 1 and 3 are labelled only
                // when the chart is at least getMinImageWeight wide. Each label is centered on its
                // divider by moving left half its measured width.
                if (colIdx % 2 == 0 || chartRect.width() >= getMinImageWeight()) {
                    paint.setColor(textColor);
                    paint.setAntiAlias(true);
                    paint.setTextSize(textSize);
                    String label = labels[colIdx];
                    float textoffset = paint.measureText(label) / 2;
                    StockFormatter.drawTextIfPresent(label, chartRect.left + (chartRect.width() * colIdx) / colCount - textoffset, lineheight, paint, canvas);

                }
            }
            // 绘制起止位数点
            paint.setColor(textColor);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            // The first label starts at the left edge; the last is moved left by its full measured
            // width so it ends at the right edge.
            String firstCol = labels[0];
            String lastCol = labels[labels.length - 1];
            StockFormatter.drawTextIfPresent(firstCol, chartRect.left, lineheight, paint, canvas);
            float textoffset = paint.measureText(lastCol);
            StockFormatter.drawTextIfPresent(lastCol, chartRect.right - textoffset, lineheight, paint, canvas);
        }

    }


    /**
     * Same frame and rows as the default layout, plus four solid vertical lines at fifths of the
     * width and no labels; width 500 from x 0 puts them at 100, 200, 300 and 400.
     */
    private void drawFiveSectionChart(Canvas canvas) {
        paint.setColor(backgroundColor);
        paint.setTextSize(textSize);
        int fontHeight = chartRect.height() - StockFormatter.textHeightWithPadding(paint);


        Rect innerRect = computeInnerRect(fontHeight);
        paint.setAntiAlias(true); //抗锯齿
        paint.setStyle(Style.STROKE);//描边
        paint.setColor(lineColor);
        paint.setTextSize(textSize);

        int innerHeight = innerRect.top - chartRect.top;
        //绘制框线 4条
        //框线--上横
        canvas.drawLine(chartRect.left, chartRect.top, chartRect.right, chartRect.top, paint);
        //框线--内框上横
        canvas.drawLine(chartRect.left, innerRect.top, chartRect.right, innerRect.top, paint);
        //框线--内框下横
        canvas.drawLine(chartRect.left, innerRect.bottom, chartRect.right, innerRect.bottom, paint);
        //框线--底横
        canvas.drawLine(chartRect.left, chartRect.bottom, chartRect.right, chartRect.bottom, paint);

        paint.setStyle(Style.FILL);
        paint.setAntiAlias(false);
        //绘制虚线 横
        for (int rowIdx = 1; rowIdx < gridRows; rowIdx++) {
            if (rowIdx == 2) {
                paint.setColor(highlightColor);
                drawColoredDashedLine(chartRect.left, chartRect.top + (rowIdx * innerHeight) / gridRows, chartRect.right, chartRect.top + (rowIdx * innerHeight) / gridRows, highlightColor, canvas);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(chartRect.left, chartRect.top + (rowIdx * innerHeight) / gridRows, chartRect.right, chartRect.top + (rowIdx * innerHeight) / gridRows, canvas);
            }
        }

        for (int rowIdx = 1; rowIdx < 5; rowIdx++) {
        paint.setAntiAlias(false);
            paint.setColor(lineColor);
            canvas.drawLine(chartRect.left + (chartRect.width() * rowIdx) / 5, chartRect.top, chartRect.left + (chartRect.width() * rowIdx) / 5, chartRect.top + 6 * fontHeight / 8 + 1, paint);
            canvas.drawLine(chartRect.left + (chartRect.width() * rowIdx) / 5, chartRect.bottom - 2 * fontHeight / 8 - 1, chartRect.left + (chartRect.width() * rowIdx) / 5, chartRect.bottom, paint);
        }

    }


    /**
     * Same frame and rows as the default layout, plus five dividers placed around a split at 5/11
     * of the width and labelled from labelsType18.
     */
    private void drawSplitChart(Canvas canvas) {
        paint.setColor(backgroundColor);
        paint.setTextSize(textSize);
        int fontHeight = chartRect.height() - StockFormatter.textHeightWithPadding(paint);


        Rect innerRect = computeInnerRect(fontHeight);
        paint.setAntiAlias(true); //抗锯齿
        paint.setStyle(Style.STROKE);//描边
        paint.setColor(lineColor);
        paint.setTextSize(textSize);

        int innerHeight = innerRect.top - chartRect.top;
        //绘制框线 4条
        //框线--上横
        canvas.drawLine(chartRect.left, chartRect.top, chartRect.right, chartRect.top, paint);
        //框线--内框上横
        canvas.drawLine(chartRect.left, innerRect.top, chartRect.right, innerRect.top, paint);
        //框线--内框下横
        canvas.drawLine(chartRect.left, innerRect.bottom, chartRect.right, innerRect.bottom, paint);
        //框线--底横
        canvas.drawLine(chartRect.left, chartRect.bottom, chartRect.right, chartRect.bottom, paint);

        paint.setStyle(Style.FILL);
        paint.setAntiAlias(false);
        //绘制虚线 横
        for (int rowIdx = 1; rowIdx < gridRows; rowIdx++) {
            if (rowIdx == 2) {
                paint.setColor(highlightColor);
                drawColoredDashedLine(chartRect.left, chartRect.top + (rowIdx * innerHeight) / gridRows, chartRect.right, chartRect.top + (rowIdx * innerHeight) / gridRows, highlightColor, canvas);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(chartRect.left, chartRect.top + (rowIdx * innerHeight) / gridRows, chartRect.right, chartRect.top + (rowIdx * innerHeight) / gridRows, canvas);
            }
        }
        String[] labels = labelsType18;
        //左框宽度占 5/11
        int splitX = 5;

        if (labels != null) {
            //左框
            Rect leftRect = new Rect();
            leftRect.left = chartRect.left;
            // The left area takes 5/11 of the width; integer division rounds the split x down.
            leftRect.right = chartRect.left + chartRect.width() * splitX / 11;
            leftRect.top = chartRect.top;
            leftRect.bottom = chartRect.bottom;
            //右框
            Rect rightRect = new Rect();
            rightRect.left = chartRect.left + chartRect.width() * splitX / 11;
            rightRect.right = chartRect.right;
            rightRect.top = chartRect.top;
            rightRect.bottom = chartRect.bottom;
            // Column spacing is a third of the right area's width, and the first line is shifted
            // right by half a column. Example: width 1100 from x 0 gives split 500, colWidth 600 /
            // 3 = 200 and lines at 100, 300, 500, 700 and 900, so colIdx 2 falls on the split.
            int colWidth = rightRect.width() / 3;
            leftRect.left = chartRect.left + colWidth / 2;

            int colCount = 4; //共5条竖线

            int lineheight = innerRect.bottom - 5;
            // colIdx runs from 0 to 4 inclusive, five lines, whereas the default layout skips the
            // edge columns.
            for (int colIdx = 0; colIdx <= colCount; colIdx++) {
                paint.setAntiAlias(false);
                // Only the split line is solid; its two pieces end exactly at innerRect.top and
                // innerRect.bottom.
                if (colIdx == 2) {
                    paint.setColor(lineColor);
                    canvas.drawLine(leftRect.left + colIdx * colWidth, leftRect.top, leftRect.left + (colIdx * colWidth), leftRect.top + 6 * fontHeight / 8 + 2, paint);
                    canvas.drawLine(leftRect.left + colIdx * colWidth, leftRect.bottom - 2 * fontHeight / 8 - 2, leftRect.left + (colIdx * colWidth), leftRect.bottom, paint);
                } else {
                    //绘制虚线 竖
                    paint.setColor(lineColor);
                    drawDashedLine(leftRect.left + colIdx * colWidth, leftRect.top, leftRect.left + (colIdx * colWidth), leftRect.top + 6 * fontHeight / 8, canvas);
                    drawDashedLine(leftRect.left + colIdx * colWidth, leftRect.bottom - 2 * fontHeight / 8, leftRect.left + (colIdx * colWidth), leftRect.bottom, canvas);

                }
                // Between the edges only labelsType18[2] is drawn, centered on the split; indices
                // 1 and 3 never appear.
                if (colIdx == 2) {
                    paint.setColor(textColor);
                    paint.setAntiAlias(true);
                    paint.setTextSize(textSize);
                    String label = labels[colIdx];
                    float textoffset = paint.measureText(label) / 2;
                    StockFormatter.drawTextIfPresent(label, leftRect.left + (colIdx * colWidth) - textoffset, lineheight, paint, canvas);
                }


            }
            // 绘制起止位数点
            paint.setColor(textColor);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            String firstCol = labels[0];
            String lastCol = labels[labels.length - 1];
            // The edge labels use chartRect's edges, not the shifted leftRect.left.
            StockFormatter.drawTextIfPresent(firstCol, chartRect.left, lineheight, paint, canvas);
            float textoffset = paint.measureText(lastCol);
            StockFormatter.drawTextIfPresent(lastCol, chartRect.right - textoffset, lineheight, paint, canvas);
        }

    }

    /**
     * Same frame and rows as the default layout, with one dashed divider at the end of the left
     * section and three labels.
     */
    private void drawTwoSectionChart(Canvas canvas) {
        paint.setColor(backgroundColor);
        paint.setTextSize(textSize);
        int fontHeight = chartRect.height() - StockFormatter.textHeightWithPadding(paint);


        Rect innerRect = computeInnerRect(fontHeight);
        paint.setAntiAlias(true); //抗锯齿
        paint.setStyle(Style.STROKE);//描边
        paint.setColor(lineColor);
        paint.setTextSize(textSize);

        int innerHeight = innerRect.top - chartRect.top;
        //绘制框线 4条
        //框线--上横
        canvas.drawLine(chartRect.left, chartRect.top, chartRect.right, chartRect.top, paint);
        //框线--内框上横
        canvas.drawLine(chartRect.left, innerRect.top, chartRect.right, innerRect.top, paint);
        //框线--内框下横
        canvas.drawLine(chartRect.left, innerRect.bottom, chartRect.right, innerRect.bottom, paint);
        //框线--底横
        canvas.drawLine(chartRect.left, chartRect.bottom, chartRect.right, chartRect.bottom, paint);

        paint.setStyle(Style.FILL);
        paint.setAntiAlias(false);
        //绘制虚线 横
        for (int rowIdx = 1; rowIdx < gridRows; rowIdx++) {
            if (rowIdx == 2) {
                paint.setColor(highlightColor);
                drawColoredDashedLine(chartRect.left, chartRect.top + (rowIdx * innerHeight) / gridRows, chartRect.right, chartRect.top + (rowIdx * innerHeight) / gridRows, highlightColor, canvas);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(chartRect.left, chartRect.top + (rowIdx * innerHeight) / gridRows, chartRect.right, chartRect.top + (rowIdx * innerHeight) / gridRows, canvas);
            }
        }
        String[] labels = labelsType22;
        //左框图占比
        int STEP = 7; //总共13份，左框占6份，右框从第7份开始
        //右框
        Rect rightRect = new Rect();
        // With STEP 7 the width is cut into 13 parts: the left section ends at 6/13 and the right
        // starts at 7/13. Width 1300 from x 0 gives leftRect.right 600 and rightRect.left 700,
        // leaving one part between them.
        rightRect.left = chartRect.left + chartRect.width() * STEP / (2 * STEP - 1);
        rightRect.right = chartRect.right;
        rightRect.top = chartRect.top;
        rightRect.bottom = chartRect.bottom;
        //左框
        Rect leftRect = new Rect();
        leftRect.left = chartRect.left;
        leftRect.right = chartRect.left + chartRect.width() * (STEP - 1) / (2 * STEP - 1);
        leftRect.top = chartRect.top;
        leftRect.bottom = chartRect.bottom;

        int lineheight = innerRect.bottom - 5;

        paint.setColor(lineColor);
        // Only the left section's right edge gets a divider, split around the label band like the
        // others.
        drawDashedLine(leftRect.right, leftRect.top, leftRect.right, leftRect.top + 6 * fontHeight / 8, canvas);
        drawDashedLine(leftRect.right, leftRect.bottom - 2 * fontHeight / 8, leftRect.right, leftRect.bottom, canvas);

        if (labels != null) {
            // 绘制起止位数点
            paint.setColor(textColor);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            String firstCol = labels[0];
            String lastCol = labels[labels.length - 1];
            StockFormatter.drawTextIfPresent(firstCol, chartRect.left, lineheight, paint, canvas);
            float textoffset = paint.measureText(lastCol);
            StockFormatter.drawTextIfPresent(lastCol, chartRect.right - textoffset, lineheight, paint, canvas);
            // The middle label is centered on leftRect.right, over the divider.
            StockFormatter.drawTextIfPresent(labels[1], leftRect.right - paint.measureText(labels[1]) / 2, lineheight, paint, canvas);
        }
    }

    /**
     * 画格子的图
     *
     * @param canvas
     */
    private void drawGridChart(Canvas canvas) {
        // Grid with no label band: rows split the full chartRect height into quarters and columns
        // split the width into quarters.
        paint.setStyle(Style.FILL);
        paint.setColor(backgroundColor);

        paint.setTextSize(textSize);
        // Rows use the full height, so height 400 from y 0 puts them at 100, 200 and 300.
        int innerHeight = chartRect.height();

        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);//描边
        paint.setColor(lineColor);
        paint.setTextSize(textSize);

        // The stroked rect draws the whole outer border in one call.
        canvas.drawRect(chartRect.left, chartRect.top, chartRect.right, chartRect.bottom, paint); //绘制外框线

        paint.setAntiAlias(false);
        //绘制虚线 横线
        for (int rowIdx = 1; rowIdx < gridRows; rowIdx++) {
            if (rowIdx == 2) {
                paint.setColor(highlightColor);
                drawColoredDashedLine(chartRect.left, chartRect.top + (rowIdx * innerHeight) / gridRows, chartRect.right, chartRect.top + (rowIdx * innerHeight) / gridRows, highlightColor, canvas);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(chartRect.left, chartRect.top + (rowIdx * innerHeight) / gridRows, chartRect.right, chartRect.top + (rowIdx * innerHeight) / gridRows, canvas);
            }
        }

        int colCount = 4; //绘制分割竖线 4段

        for (int colIdx = 1; colIdx < colCount; colIdx++) {
            paint.setAntiAlias(false);

            // Middle column solid and full height; the other two are dashed.
            if (colIdx == 2) {
                paint.setColor(lineColor);
                canvas.drawLine(chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.top, chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.bottom, paint);
            } else {
                //绘制虚线 竖
                paint.setColor(lineColor);
                drawDashedLine(chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.top, chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.bottom, canvas);
            }
        }
        // Only type 21 gets labels; types 20 and 50 leave the grid bare.
        if (drawType == 21) {
            paint.setAntiAlias(true);
            paint.setStyle(Style.FILL);
            paint.setColor(textColor);
            String[] labels = labelsType21;
            if (labels != null) {
                // The baseline comes from footerRect, below the chart, so setRects must have been
                // given a non-null footerRect for type 21.
                int lineheight = footerRect.bottom - 5;
                String firstCol = labels[0];
                String lastCol = labels[labels.length - 1];
                // labels[2] is centered at mid width; indices 1 and 3 are not drawn.
                String midCol = labels[2];
                // 绘制正中的数值
                StockFormatter.drawTextIfPresent(midCol, chartRect.left + chartRect.width() / 2 - paint.measureText(midCol) / 2, lineheight, paint, canvas);
                StockFormatter.drawTextIfPresent(firstCol, chartRect.left, lineheight, paint, canvas);
                float textoffset = paint.measureText(lastCol);
                StockFormatter.drawTextIfPresent(lastCol, chartRect.right - textoffset, lineheight, paint, canvas);

            }

        }
    }

    /**
     * 绘制多带图
     */
    private void drawBandChart(Canvas canvas) {
        // Upper area with five horizontal lines, a label band filled with the background, and a
        // lower area with two dashed lines.
        paint.setStyle(Style.FILL);
        paint.setColor(backgroundColor);
        paint.setTextSize(textSize);
        int fontHeight = chartRect.height() - StockFormatter.textHeightWithPadding(paint);

        Rect innerRect = computeInnerRect(fontHeight);
        // Fills only the band between the two areas; the two outlined rects below leave it
        // unframed.
        canvas.drawRect(innerRect, paint); //绘制不带 外边框的矩阵

        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);//描边

        paint.setColor(lineColor);
        paint.setTextSize(textSize);

        // innerRect.top is an absolute y, used here as the bottom edge of the upper rect.
        int innerHeight = innerRect.top;

        //绘制框线 两条
        canvas.drawRect(chartRect.left, chartRect.top, chartRect.right, innerHeight, paint);//绘制分时图外框线
        canvas.drawRect(chartRect.left, innerRect.bottom, chartRect.right, chartRect.bottom, paint);//绘制多带外框线

        paint.setAntiAlias(false);
        //绘制虚线 横线 分时图 绘制
        for (int rowIdx = 1; rowIdx < gridRows + 2; rowIdx++) {
            if (rowIdx == 2) {
                paint.setColor(highlightColor);
                canvas.drawLine(chartRect.left, chartRect.top + (rowIdx * fontHeight) / 8, chartRect.right, chartRect.top + (rowIdx * fontHeight) / 8, paint);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(chartRect.left, chartRect.top + (rowIdx * fontHeight) / 8, chartRect.right, chartRect.top + (rowIdx * fontHeight) / 8, canvas);
            }
        }
        //绘制虚线 横线 多带 绘制
        for (int rowIdx = 1; rowIdx <= 2; rowIdx++) {

                // fontHeight / 8 * 2 / 3 is evaluated left to right in integers: 360 gives 45,
                // then 90, then 30, so lines at bottom - 30 and bottom - 60 cut the lower 2/8 area
                // into thirds.
                drawDashedLine(chartRect.left, chartRect.bottom - fontHeight / 8 * 2 / 3 * rowIdx, chartRect.right, chartRect.bottom - fontHeight / 8 * 2 / 3 * rowIdx, canvas);
        }

        String[] labels = labelsType19;

        if (labels != null) {
            int colCount = labelsType19.length - 1;
            // Labels sit two thirds of the way down the band: innerRect from 272 to 308 gives a
            // baseline of 272 + 24 = 296.
            int lineheight = innerRect.top + innerRect.height() * 2 / 3;
            for (int colIdx = 1; colIdx < colCount; colIdx++) {
                paint.setAntiAlias(false);

                // Middle divider solid in highlightColor, meeting innerRect's edges exactly.
                if (colIdx == 2) {
                    paint.setColor(highlightColor);
                    canvas.drawLine(chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.top, chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.top + 6 * fontHeight / 8 + 2, paint);
                    canvas.drawLine(chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.bottom - 2 * fontHeight / 8 - 2, chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.bottom, paint);
                } else {
                    //绘制虚线 竖
                    paint.setColor(lineColor);
                    drawDashedLine(chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.top, chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.top + 6 * fontHeight / 8, canvas);
                    drawDashedLine(chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.bottom - 2 * fontHeight / 8, chartRect.left + (chartRect.width() * colIdx) / colCount, chartRect.bottom, canvas);

                }
                // The nested check leaves only colIdx 2 labelled between the edges, whatever the
                // width.
                if (colIdx % 2 == 0 || chartRect.width() >= getMinImageWeight()) {
                    if (colIdx == 2) {
                        paint.setColor(textColor);
                        paint.setAntiAlias(true);
                        paint.setTextSize(textSize);
                        String label = labelsType19[colIdx];
                        float textoffset = paint.measureText(label) / 2;
                        //绘制文字
                        StockFormatter.drawTextIfPresent(label, chartRect.left + (chartRect.width() * colIdx) / colCount - textoffset, lineheight, paint, canvas);
                    }
                }
            }
            // 绘制起止位数点
            paint.setColor(textColor);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            String firstCol = labelsType19[0];
            String lastCol = labelsType19[labelsType19.length - 1];
            StockFormatter.drawTextIfPresent(firstCol, chartRect.left, lineheight, paint, canvas);
            float textoffset = paint.measureText(lastCol);
            StockFormatter.drawTextIfPresent(lastCol, chartRect.right - textoffset, lineheight, paint, canvas);
        }

    }

    /**
     * Same frame and rows as the default layout with no vertical dividers; the lower area gets
     * either two colored lines or two dashed ones.
     */
    private void drawPriceChart(Canvas canvas) {
        paint.setColor(backgroundColor);
        paint.setTextSize(textSize);
        int fontHeight = chartRect.height() - StockFormatter.textHeightWithPadding(paint);

        Rect innerRect = computeInnerRect(fontHeight);
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);//描边
        paint.setColor(lineColor);
        paint.setTextSize(textSize);
        int innerHeight = innerRect.top - chartRect.top;
        //绘制外框线 4条
        //框线--上横
        canvas.drawLine(chartRect.left, chartRect.top, chartRect.right, chartRect.top, paint);
        //框线--内框上横
        canvas.drawLine(chartRect.left, innerRect.top, chartRect.right, innerRect.top, paint);
        //框线--内框下横
        canvas.drawLine(chartRect.left, innerRect.bottom, chartRect.right, innerRect.bottom, paint);
        //框线--底横
        canvas.drawLine(chartRect.left, chartRect.bottom, chartRect.right, chartRect.bottom, paint);


        paint.setAntiAlias(false);


        //绘制虚线 横
        for (int rowIdx = 1; rowIdx < gridRows; rowIdx++) {
            if (rowIdx == 2) {
                paint.setColor(highlightColor);
                drawColoredDashedLine(chartRect.left, chartRect.top + (rowIdx * innerHeight) / gridRows, chartRect.right, chartRect.top + (rowIdx * innerHeight) / gridRows, highlightColor, canvas);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(chartRect.left, chartRect.top + (rowIdx * innerHeight) / gridRows, chartRect.right, chartRect.top + (rowIdx * innerHeight) / gridRows, canvas);
            }
        }
        int textHeight = StockFormatter.textHeightWithPadding(paint);
        // height is the lower 2/8 area minus one text height: fontHeight 360 and text height 40
        // give 90 - 40 = 50.
        float height = 2 * (fontHeight / 8) - textHeight;

        // Colored lines are drawn when IndicatorConfig.entranceType is 3 and
        // StockMarketUtil.isSimpleAShare accepts currentMarket, which stays null until
        // setCurrentMarket is called.
        if (IndicatorConfig.entranceType == 3
                && StockMarketUtil.isSimpleAShare(currentMarket)) {
            //总量 颜色条，分为10等分，为10：80：10
            float EverRatio = 10.0f;

            //绘制H条
            float heightHWhite = chartRect.bottom - height * (EverRatio * 9) / 100;
            // The upper line sits 90% of height above the bottom: height 50 and bottom 400 give
            // 355, and the int cast drops any fraction.
            drawColoredDashedLine(chartRect.left, (int) heightHWhite, chartRect.right, (int) heightHWhite, 0xFF22BB7E, canvas);
            //绘制L条
            float height2 = chartRect.bottom - height * (EverRatio * 1) / 100;
            // The lower line sits 10% of height above the bottom: 400 - 5 = 395.
            drawColoredDashedLine(chartRect.left, (int) height2, chartRect.right, (int) height2, 0xFFFF4C51, canvas);
        } else {
            paint.setColor(lineColor);
            //绘制2条虚线
            for (int rowIdx = 1; rowIdx <= 2; rowIdx++) {
                // Same thirds of the lower area as in the band layout.
                drawDashedLine(chartRect.left, chartRect.bottom - fontHeight / 8 * 2 / 3 * rowIdx, chartRect.right, chartRect.bottom - fontHeight / 8 * 2 / 3 * rowIdx, canvas);
            }

        }


    }

    /**
     * 设置绘制的位置 headerRect
     * bodyRect
     * chartRect
     * footerRect
     *
     * @param headerRect 头部矩形
     * @param bodyRect   内容矩形
     * @param chartRect  画布矩形
     * @param footerRect 底部矩形
     */
    public void setRects(Rect headerRect, Rect bodyRect, Rect chartRect, Rect footerRect) {
        // The Rects are stored by reference, so later changes made by the caller or by
        // setChangeImage are shared; nothing is redrawn here.
        this.bodyRect = bodyRect;
        this.headerRect = headerRect;
        this.chartRect = chartRect;
        this.footerRect = footerRect;
    }

    /**
     * 设置绘制的类型
     *
     * @param drawType
     */
    public void setDrawType(int drawType) {
        // Takes effect on the next draw; no redraw is requested here.
        this.drawType = drawType;

    }

    /**
     * 清空类型
     */
    public void clearChart() {
        // The next draw paints only the background; like setDrawType, this does not request a
        // redraw.
        paint.reset();
        this.drawType = -1;
    }


    public void setTextSize(int textSize) {
        // Read at every draw and by getMinImageWeight, so it applies from the next draw.
        this.textSize = textSize;
    }

    /**
     * 根据文本大小及内容,计算出需要的最小长度
     *
     * @return
     */
    private int getMinImageWeight() {
        // Width of all five defaultLabels joined plus four spaces, measured at textSize. It is
        // rebuilt on every call, and the default and band layouts call it for colIdx 1 and 3 on
        // each draw.
        textBuffer.delete(0, textBuffer.length());
        for (int i = 0; i < defaultLabels.length; i++) {
            textBuffer.append(defaultLabels[i]);
        }
        //根据时间点 增加影响因素
        textBuffer.append(" ");
        textBuffer.append(" ");
        textBuffer.append(" ");
        textBuffer.append(" ");

        return StockFormatter.measureTextWidth(textBuffer.toString(), textSize);
    }

    /**
     * 绘制虚线
     *
     * @param incr   横坐标
     * @param incr2  纵坐标
     * @param incr3  横向终点坐标
     * @param incr4  纵向终点坐标
     * @param canvas 画布
     */
    private void drawDashedLine(int incr, int incr2, int incr3, int incr4, Canvas canvas) {

        // A new Paint on each call keeps the dash effect off the shared paint; it always uses
        // lineColor, whatever color the shared paint holds.
        Paint linePaint = new Paint(); //创建画笔
        linePaint.setStyle(Paint.Style.STROKE); //创建样式
        linePaint.setColor(lineColor);
        // The dash pattern is 3 pixels on and 3 off, starting at phase 1.
        Path path = new Path();
        path.moveTo(incr, incr2);
        path.lineTo(incr3, incr4);
        //创建DashPathEffect
        PathEffect effects = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
        //设置虚线
        linePaint.setPathEffect(effects);

        canvas.drawPath(path, linePaint);

    }

    /**
     * 绘制虚线
     *
     * @param incr   横坐标
     * @param incr2  纵坐标
     * @param incr3  横向终点坐标
     * @param incr4  纵向终点坐标
     * @param canvas 画布
     * @param color  画笔颜色
     */
    private void drawColoredDashedLine(int incr, int incr2, int incr3, int incr4, int color, Canvas canvas) {

        // Same as drawDashedLine but with the caller's color, used for the highlighted middle row
        // and the price layout's colored lines.
        Paint linePaint = new Paint(); //创建画笔
        linePaint.setStyle(Paint.Style.STROKE); //创建样式
        linePaint.setColor(color);
        Path path = new Path();
        path.moveTo(incr, incr2);
        path.lineTo(incr3, incr4);
        //创建DashPathEffect
        PathEffect effects = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
        //设置虚线
        linePaint.setPathEffect(effects);
        canvas.drawPath(path, linePaint);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode, so wrap_content fills all the space the parent
        // offers.
        super.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * 偏移位置
     *
     * @param offset
     */
    public void setChangeImage(int offset) {
        // A positive offset narrows the chart from the right and a negative one widens it; right
        // 1080 with offset 80 gives 1000. Changes add up across calls, and chartRect must already
        // be set.
        chartRect.right = chartRect.right - offset;
        invalidate();
        // The listener is called after the redraw is requested, before it happens.
        if (norsaTraListener != null) {
            norsaTraListener.onLoadEnd();
        }

    }

    public void setCurrentMarket(String currentMarket) {
        // Read only by drawPriceChart's colored-line check.
        this.currentMarket = currentMarket;
    }
}
