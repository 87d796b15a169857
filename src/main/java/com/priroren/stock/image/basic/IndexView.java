/*
 * Draws a transparent overlay for a stock chart: a crosshair at the touched point, plus text
 * describing the bar at the current data index, above the chart rectangle and in its bottom strip.
 * The chart side pushes state through the KlineChartView callbacks (drawIndicators, drawEntities,
 * drawCrosshair, drawElement), which store data, index, type and touch point in fields. onDraw
 * then reads those fields, draws the crosshair, and dispatches on dataType to either the
 * time-share line or the indicator readout. The indicator readout branches further on the static
 * IndicatorConfig.entranceType and tradeMode, and records hit rectangles that the isOn* methods
 * later test against taps. setTextSize must come before setImageRect, and nothing is drawn until
 * both an image rectangle and stock data are present.
 */
package com.priroren.stock.image.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicImageActivity;
import com.priroren.stock.data.entity.IElementData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.helper.IndicatorConfig;
import com.priroren.stock.data.helper.SignalCalculator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.image.chart.ChartDataRenderer;
import com.priroren.stock.image.chart.KlineChartView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IndexView extends View implements KlineChartView {

    private TextPaint paint; //画笔
    private Rect imageRect; //图形绘制区域
    /**
     * Optional receiver: it gets clearSelection when the crosshair is hidden and drawTooltip for
     * each element passed to drawElement. It stays null until setQuoteInfo is called, and every
     * use checks for that.
     */
    private ChartDataRenderer quoteListener; //详情监听数据
    /**
     * Main-chart overlay arrays as long[] indexed by dataIndex: under "5", "10" and "30" when
     * tradeMode is 0, and under "midBoll", "upBoll" and "lowBoll" when it is 1.
     */
    private Map<String, ?> maValues;
    /**
     * Per-indicator data for the bottom strip. Its shape depends on entranceType: int[] arrays for
     * RSI, KDJ, BIAS and CCI; float[] for MACD and the warn series; and for entranceType 2, index
     * strings mapped to signal kinds.
     */
    private Map<String, ?> indicatorValues;
    private IEntityData stockData;
    /**
     * Held as SystemBasicActivity because init casts the construction context to that class.
     */
    private SystemBasicActivity mContext;
    private int axisColor = -8089952;
    private int textSize = 0; //字体大小
    private float lineWidth = 0; //线条宽度
    /**
     * -1 means no touch. The crosshair is hidden only when both touchX and touchY are negative,
     * and several readouts switch between cursor and idle text on the same test.
     */
    private int touchX = -1; //触摸点的X坐标
    private int touchY = -1; //触摸点的Y坐标
    /**
     * Position of the current bar. It is used both with stockData.elementAt and as the subscript
     * into every value array, so every array must be at least this long.
     */
    private int dataIndex; //数据位置索引
    /**
     * drawByType also treats 18, 19, 22 and 23 like 0; any other value draws no detail text.
     */
    private int dataType; // 数据来源类型 0表示分时 1表示指标
    private boolean horizontal; // 分时横屏
    private int colorMa1 = -8807;
    private int colorMa2 = -22872;
    private int colorMa3 = -6109702;
    private int colorLine1 = -16396338;
    private int colorLine2 = -348849;
    private int colorLine3 = -3407668;
    private int colorPrice = -16028956;
    private int colorAverage = -147646;
    private int colorVolume = -7759963;
    /**
     * Passed through StockFormatter.periodType to choose how the date in the landscape indicator
     * header is formatted.
     */
    private String klDescription = "日线";

    /**
     * Every constructor runs init and then loads the question icon. The entranceType 2 and 3
     * readouts read the icon's size and draw it, so it has to be loaded before the first draw.
     */
    public IndexView(Context context) {
        super(context);
        init(context);
        questionBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.market_qushi_question);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        questionBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.market_qushi_question);
    }

    public IndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        questionBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.market_qushi_question);
    }

    private void init(Context context) {
        // The view must be created with a SystemBasicActivity context; any other context makes
        // this cast throw ClassCastException.
        mContext = (SystemBasicActivity) context;
        lineWidth = getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        paint = new TextPaint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        // The stroke width set here is what the crosshair lines use. Later text drawing changes
        // the size and colour of this shared paint but not its stroke width.
        paint.setStrokeWidth(lineWidth);
        paint.setColor(axisColor);
    }

    public void setQuoteInfo(ChartDataRenderer quoteListener) {
        this.quoteListener = quoteListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both setImageRect and a drawIndicators or drawEntities call must have happened before
        // anything is drawn. reset nulls stockData, which blanks the view again.
        if (imageRect != null && stockData != null) {
            // The crosshair is drawn first so that the detail text is painted over it.
            drawTouchLines(canvas);
            drawByType(canvas);
        }
    }

    /**
     * 绘制十字线
     */
    private void drawTouchLines(Canvas canvas) {
        // With no touch, the view asks the listener to clear its selection and draws no lines.
        if (touchX < 0 && touchY < 0) {
            if (quoteListener != null) {
                quoteListener.clearSelection();
            }
            return;
        }
        paint.setColor(axisColor);
        // Fund types get one full-height vertical line. Other markets get two segments with a gap
        // between them, whose size is fixed in setImageRect.
        if (StockMarketUtil.isFundType(stockData.stockMarkt())) {
            canvas.drawLine(touchX, imageRect.top, touchX, imageRect.top + imageRect.height(), paint); // 整条竖线
        } else {
            final int touchBoxBottom = imageRect.bottom;
            // 竖线分为上下两段
            canvas.drawLine(touchX, imageRect.top, touchX, imageRect.top + upperLineOffset, paint);
            // The lower segment runs from the chart bottom up to bottom − lowerLineOffset. That
            // point is also where the legend strip of drawIndicatorValues begins, since both are
            // (height − textHeight)·2/8 above the bottom.
            canvas.drawLine(touchX, touchBoxBottom, touchX, imageRect.bottom - lowerLineOffset, paint);
        }

        // The horizontal line spans the full width of the chart rectangle at the touch Y.
        canvas.drawLine(imageRect.left, touchY, imageRect.right, touchY, paint);
    }

    /**
     * 绘制详情信息
     */
    private void drawByType(Canvas canvas) {
        switch (dataType) {
            // Case 0 has no break, so it falls into the 18/19/22/23 group and shares the
            // landscape-only time-share text.
            case 0:
                // 分时图
            case 18:
            case 19:
            case 22:
            case 23:
                // In portrait, the time-share types draw only the crosshair.
                if (horizontal) {
                    drawTimeInfo(canvas);
                }
                break;
            case 1:
                // 指标
                drawIndicatorValues(canvas);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = measureSize(widthMeasureSpec);
        final int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 测量宽或者高
     */
    private int measureSize(int measureSpec) {
        // UNSPECIFIED measures as 0. AT_MOST and EXACTLY both take the full size from the spec, so
        // a wrap_content view fills whatever space its parent offers.
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                size = 0;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                break;
        }
        return size;
    }

    /**
     * 设置文字大小
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 设置图形绘制区域
     */
    public void setImageRect(Rect rect) {
        // The rectangle is kept by reference, not copied. textHeight comes from the paint at the
        // current textSize, so setTextSize has to be called first or the height is measured at a
        // stale size.
        imageRect = rect;
        paint.setTextSize(textSize);
        textHeight = StockFormatter.textHeightWithPadding(paint);
        {
            // 十字竖线上下两段的长度
            int height = rect.height() - textHeight;
            // Example: a 400-pixel-high rect with textHeight 40 leaves 360, so the upper segment
            // is 270 and the lower one 90. With top 100 and bottom 500, the lines stop at 370 and
            // start again at 410, leaving a gap exactly textHeight tall.
            upperLineOffset = height * 6 / 8;
            lowerLineOffset = height * 2 / 8;
        }
    }

    /**
     * 设置触摸点坐标
     */
    @Override
    public void drawCrosshair(int x, int y) {
        // Only the coordinates are stored; nothing is invalidated here. They appear on the next
        // redraw, such as the one queued by drawIndicators or drawEntities.
        touchX = x;
        touchY = y;
    }

    /**
     * Lengths of the upper and lower crosshair segments, measured from the rect's top and bottom.
     * Both are set by setImageRect.
     */
    private int upperLineOffset;
    private int lowerLineOffset;
    /**
     * Text height at textSize, including padding, as cached by setImageRect.
     */
    private int textHeight;
    /**
     * Running X cursor shared by the text drawing. Each label is drawn at textX and then textX is
     * advanced by the measured width plus a gap. drawLegend resets it to just past the title box.
     */
    private int textX;


    /**
     * 绘制分时详情
     */
    private void drawTimeInfo(Canvas canvas) {
        if (stockData == null) {
            return;
        }
        IElementData element = stockData.elementAt(dataIndex);
        // A missing element at dataIndex ends the drawing quietly instead of failing on getClose.
        if (element == null) {
            return;
        }
        int point = stockData.getPoint(); // 小数点数
        long close = element.getClose(); // 收盘价
        long average = element.getAverage(); // 均线
        // For every market except fund, Hong Kong or convertible types, the raw average is rebuilt
        // as roundingCarry(average) plus average/10 (integer division) before formatting. The
        // close price is formatted untouched.
        if (!StockMarketUtil.isFundHkOrConvertibleType(stockData.stockMarkt())) {
            average = StockFormatter.roundingCarry(average) + average / 10;
        }

        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Rect textRect = new Rect();
        textRect.top = 0;
        textRect.left = imageRect.left;
        // The text band is the area above the chart rect. Its baseline sits 5 pixels above
        // imageRect.top, so the labels sit just over the plot.
        textRect.bottom = imageRect.top - 5;
        textRect.right = imageRect.right;
        paint.setColor(colorPrice);
        String priceClose = StockFormatter.formatScaledDecimal(close, point);
        String priceAvg = StockFormatter.formatScaledDecimal(average, point);

        // Labels run left to right: the label, a 5-pixel gap, the value, then a 10-pixel gap
        // before the next label pair.
        textX = textRect.left;
        final int textHeight = textRect.bottom;
        // 分时
        StockFormatter.drawTextIfPresent("分时:", textX, textHeight,
                paint, canvas);
        textX += paint.measureText("分时:") + 5;
        StockFormatter.drawTextIfPresent(priceClose, textX, textHeight,
                paint, canvas);

        paint.setColor(colorAverage);
        textX += paint.measureText(priceClose) + 10;
        StockFormatter.drawTextIfPresent("均线:", textX, textHeight,
                paint, canvas);
        textX += paint.measureText("均线:") + 5;
        StockFormatter.drawTextIfPresent(priceAvg, textX, textHeight,
                paint, canvas);

        paint.setColor(colorVolume);
        // The timestamp is drawn right-aligned by subtracting its measured width from the band's
        // right edge. It is skipped when the formatted text is null or empty.
        String time = StockFormatter.formatDateTime(stockData.elementAt(dataIndex).getTimestamp());
        if (time != null && !"".equals(time)) {
            StockFormatter.drawTextIfPresent(time,
                    textRect.right - (int) paint.measureText(time), textHeight, paint, canvas);
        }
    }

    /**
     * 绘制指标详情
     */
    private void drawIndicatorValues(Canvas canvas) {
        if (stockData == null) {
            return;
        }
        // Every indicator except volume (entranceType 4) needs maValues, so a missing map ends the
        // drawing here. Volume reads only stockData.
        if (maValues == null && IndicatorConfig.entranceType != 4) {
            return;
        }

        final int point = stockData.getPoint(); // 小数点数

        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // This local shadows the textHeight field and is measured again from the paint now set to
        // textSize.
        final int textHeight = StockFormatter.textHeightWithPadding(paint);
        Rect textRect = new Rect();
        textRect.top = 0;
        textRect.left = imageRect.left;
        textRect.bottom = imageRect.top - 5;
        textRect.right = imageRect.right;
        int index = dataIndex;

        if (horizontal) {
            // In landscape the bar's date is drawn right-aligned in the top band. An empty or null
            // result shows as "--".
            String date = StockFormatter.formatDateWithSeparator(
                    stockData.elementAt(index).getTimestamp(),
                    StockFormatter.periodType(klDescription), "-");
            if (date == null || "".equals(date)) {
                date = "--";
            }
            paint.setColor(colorVolume);
            StockFormatter.drawTextIfPresent(date, textRect.right - (int) paint.measureText(date), textRect.bottom, paint, canvas);
        }

        if (horizontal) {
            final int textHeight1 = textRect.bottom;

            if (IndicatorConfig.tradeMode == 0) {
                if (null != maValues && maValues.size() > 0) {
                    textX = imageRect.left;
                    String content;
                    // maline
                    int param1 = Integer.parseInt(IndicatorConfig.periodParams.get(IndicatorConfig.tradeMode)[0]);
                    int param2 = Integer.parseInt(IndicatorConfig.periodParams.get(IndicatorConfig.tradeMode)[1]);
                    int param3 = Integer.parseInt(IndicatorConfig.periodParams.get(IndicatorConfig.tradeMode)[2]);
                    Map<String, ?> values = maValues;
                    paint.setColor(colorMa1);
                    // A moving average of period n has a value only from index n−1 onward. With
                    // param1 = 5, index 3 shows "M5:--" and index 4 shows the formatted value.
                    if (dataIndex >= param1 - 1) {
                        // The arrays are read under the fixed keys "5", "10" and "30"; the label
                        // uses the configured period.
                        content = "M" + param1 + ":" + StockFormatter.formatScaledDecimal(((long[]) values.get("5"))[index], point);
                    } else {
                        content = "M" + param1 + ":" + "--";
                    }
                    StockFormatter.drawTextIfPresent(content, textX, textHeight1, paint, canvas);
                    textX += paint.measureText(content) + 5;
                    paint.setColor(colorMa2);
                    if (dataIndex >= param2 - 1) {
                        content = "M" + param2 + ":" + StockFormatter.formatScaledDecimal(((long[]) values.get("10"))[index], point);
                    } else {
                        content = "M" + param2 + ":" + "--";
                    }
                    StockFormatter.drawTextIfPresent(content, textX, textHeight1, paint, canvas);
                    textX += paint.measureText(content) + 5;
                    paint.setColor(colorMa3);
                    if (dataIndex >= param3 - 1) {
                        content = "M" + param3 + ":" + StockFormatter.formatScaledDecimal(((long[]) values.get("30"))[index], point);
                    } else {
                        content = "M" + param3 + ":" + "--";
                    }
                    StockFormatter.drawTextIfPresent(content, textX, textHeight1, paint, canvas);
                }
            } else if (IndicatorConfig.tradeMode == 1) {
                // boll
                if (null != maValues && maValues.size() > 0) {
                    textX = imageRect.left;
                    String offsetX2;
                    int param1 = Integer.parseInt(IndicatorConfig.periodParams.get(IndicatorConfig.tradeMode)[0]);
                    Map<String, ?> values = maValues;
                    paint.setColor(colorMa1);
                    // All three Bollinger lines are gated by the single first period parameter.
                    if (dataIndex >= param1 - 1) {
                        offsetX2 = "M:" + StockFormatter.formatScaledDecimal(((long[]) values.get("midBoll"))[index], point);
                    } else {
                        offsetX2 = "M:" + "--";
                    }
                    StockFormatter.drawTextIfPresent(offsetX2, textX, textHeight1, paint, canvas);
                    textX += paint.measureText(offsetX2) + 5;
                    paint.setColor(colorMa2);
                    if (dataIndex >= param1 - 1) {
                        offsetX2 = "U:" + StockFormatter.formatScaledDecimal(((long[]) values.get("upBoll"))[index], point);
                    } else {
                        offsetX2 = "U:" + "--";
                    }
                    StockFormatter.drawTextIfPresent(offsetX2, textX, textHeight1, paint, canvas);
                    textX += paint.measureText(offsetX2) + 5;
                    paint.setColor(colorMa3);
                    if (dataIndex >= param1 - 1) {
                        offsetX2 = "L:" + StockFormatter.formatScaledDecimal(((long[]) values.get("lowBoll"))[index], point);
                    } else {
                        offsetX2 = "L:" + "--";
                    }
                    StockFormatter.drawTextIfPresent(offsetX2, textX, textHeight1, paint, canvas);
                }
            }
        }

        // The bottom strip is a quarter of the plot height without the text band. Example: height
        // 400 and textHeight 40 give (400 − 40)·2/8 = 90.
        final float legendHeight = (imageRect.height() - textHeight) * 2 / 8; // 四分之一的图形区域
        // With bottom 500, the earlier numbers give a baseline of 500 − 90 + 40·3/4 = 440, which
        // is three quarters of a text line below the top of the strip.
        final int baseLine = imageRect.bottom - (int) legendHeight + textHeight * 3 / 4;

        // The legend has to be drawn before the value branches below. It moves textX past the
        // title box, and every branch starts its text from there.
        drawLegend(legendHeight, baseLine, paint, canvas);

        if (IndicatorConfig.entranceType == 7) {
            if (indicatorValues != null) {
                Map<String, ?> values = indicatorValues;
                paint.setColor(colorLine1);
                String content;
                // -1 stands for "no data". A missing key or any negative stored value shows as
                // "--". The oscillator values are formatted with 2 as the point argument rather
                // than the stock's own point.
                int rsi6 = -1;
                if (values.get("rsi6") != null) {
                    rsi6 = ((int[]) values.get("rsi6"))[index];
                }
                if (rsi6 >= 0) {
                    content = "RSI" + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[0] + ":" + StockFormatter.formatScaledDecimal(rsi6, 2);
                } else {
                    content = "RSI" + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[0] + ":" + "--";
                }
                StockFormatter.drawTextIfPresent(content, textX, baseLine, paint, canvas);
                paint.setColor(colorLine2);
                String RSI12 = "";
                int rsi12 = -1;
                if (values.get("rsi12") != null) {
                    rsi12 = ((int[]) values.get("rsi12"))[index];
                }
                if (rsi12 >= 0) {
                    RSI12 = "RSI" + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[1] + ":" + StockFormatter.formatScaledDecimal(rsi12, 2);
                } else {
                    RSI12 = "RSI" + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[1] + ":" + "--";
                }
                // Each label after the first is placed by adding the previous label's measured
                // width plus itemSpacing.
                textX += paint.measureText(content) + itemSpacing;
                StockFormatter.drawTextIfPresent(RSI12, textX, baseLine, paint, canvas);
                paint.setColor(colorLine3);
                String RSI24 = "";
                int rsi24 = -1;
                if (values.get("rsi24") != null) {
                    rsi24 = ((int[]) values.get("rsi24"))[index];
                }
                if (rsi24 >= 0) {
                    RSI24 = "RSI" + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[2] + ":" + StockFormatter.formatScaledDecimal(rsi24, 2);
                } else {
                    RSI24 = "RSI" + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[2] + ":" + "--";
                }
                textX += paint.measureText(RSI12) + itemSpacing;
                StockFormatter.drawTextIfPresent(RSI24, textX, baseLine, paint, canvas);
            }
        } else if (IndicatorConfig.entranceType == 6) {
            String kText = "";
            if (indicatorValues != null) {
                Map<String, ?> values = indicatorValues;
                paint.setColor(colorLine1);
                int k = -1;
                // K and D show "--" when missing or negative.
                if (values.get("k") != null) {
                    k = ((int[]) values.get("k"))[index];
                }
                if (k >= 0) {
                    kText = "k" + ":" + StockFormatter.formatScaledDecimal(k, 2);
                } else {
                    kText = "k" + ":" + "--";
                }
                StockFormatter.drawTextIfPresent(kText, textX, baseLine, paint, canvas);
                paint.setColor(colorLine2);
                String dText = "";
                int d = -1;
                if (values.get("d") != null) {
                    d = ((int[]) values.get("d"))[index];
                }
                if (d >= 0) {
                    dText = "D" + ":" + StockFormatter.formatScaledDecimal(d, 2);
                } else {
                    dText = "D" + ":" + "--";
                }
                textX += paint.measureText(kText) + itemSpacing;
                StockFormatter.drawTextIfPresent(dText, textX, baseLine, paint, canvas);
                paint.setColor(colorLine3);
                String jText = "";
                // J is checked only for a missing key, so a negative J value is still formatted
                // and shown.
                if (values.get("j") != null) {
                    jText = "J" + ":" + StockFormatter.formatScaledDecimal(((int[]) values.get("j"))[index], 2);
                } else {
                    jText = "J" + ":" + "--";
                }
                textX += paint.measureText(dText) + itemSpacing;
                StockFormatter.drawTextIfPresent(jText, textX, baseLine, paint, canvas);
            }
        } else if (IndicatorConfig.entranceType == 8) {
            if (indicatorValues != null) {
                Map<String, ?> values = indicatorValues;
                //bias
                paint.setColor(colorLine1);
                int b6 = -1;
                if (values.get("bias6") != null) {
                    b6 = ((int[]) values.get("bias6"))[index];
                }

                int b6Para = Integer.valueOf(IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[0]);
                String b6Text;
                // BIAS values are gated by having enough bars for their period, not by sign, so
                // negative values are shown once the index reaches period − 1.
                if (dataIndex >= b6Para - 1) {
                    b6Text = "b" + b6Para + ":" + StockFormatter.formatScaledDecimal(b6, 2);
                } else {
                    b6Text = "b" + b6Para + ":" + "--";
                }
                StockFormatter.drawTextIfPresent(b6Text, textX, baseLine, paint, canvas);
                paint.setColor(colorLine2);
                int b12 = -1;
                if (values.get("bias12") != null) {
                    b12 = ((int[]) values.get("bias12"))[index];
                }
                int b12Para = Integer.valueOf(IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[1]);
                String b12Text = "";
                if (dataIndex >= b12Para - 1) {
                    b12Text = "b" + b12Para + ":" + StockFormatter.formatScaledDecimal(b12, 2);
                } else {
                    b12Text = "b" + b12Para + ":" + "--";
                }

                textX += paint.measureText(b6Text) + itemSpacing;
                StockFormatter.drawTextIfPresent(b12Text, textX, baseLine, paint, canvas);
                paint.setColor(colorLine3);
                int b24 = -1;
                if (values.get("bias24") != null) {
                    b24 = ((int[]) values.get("bias24"))[index];
                }
                String b24Text = "";
                int b24Para = Integer.valueOf(IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[2]);
                if (dataIndex >= b24Para - 1) {
                    b24Text = "b" + b24Para + ":" + StockFormatter.formatScaledDecimal(b24, 2);
                } else {
                    b24Text = "b" + b24Para + ":" + "--";
                }
                textX += paint.measureText(b12Text) + itemSpacing;
                StockFormatter.drawTextIfPresent(b24Text, textX, baseLine, paint, canvas);
            }
        } else if (IndicatorConfig.entranceType == 9) {
            String cciText = "";
            int cci = -1;
            if (indicatorValues != null) {
                Map<String, ?> values = indicatorValues;
                paint.setColor(colorLine1);
                if (values.get("cci") != null) {
                    cci = ((int[]) values.get("cci"))[index];
                }

                int cciPara = Integer.valueOf(IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[0]);
                // CCI, like BIAS, is gated only by the period: with period 14, indexes 0 to 12
                // show "--".
                if (dataIndex >= cciPara - 1) {
                    cciText = "CCI(" + cciPara + "):" + StockFormatter.formatScaledDecimal(cci, 2);
                } else {
                    cciText = "CCI(" + cciPara + "):" + "--";
                }

                StockFormatter.drawTextIfPresent(cciText, textX, baseLine, paint, canvas);
            }
        } else if (IndicatorConfig.entranceType == 5) {
            if (indicatorValues != null) {
                String macdText = "";
                Map<String, ?> values = indicatorValues;
                paint.setColor(colorLine1);
                // MACD series are float[]. Each value is rounded to the nearest integer and
                // formatted with the stock's own point, unlike the oscillators above.
                float[] pof = (float[]) values.get("diff");
                int diff = Math.round(pof[index]);
                macdText = "DIF : " + StockFormatter.formatScaledDecimal((long) diff, stockData.getPoint());
                StockFormatter.drawTextIfPresent(macdText, textX, baseLine, paint, canvas);
                paint.setColor(colorLine2);
                String macdTextDea = "";
                float[] pof1 = (float[]) values.get("dea");
                int diff1 = Math.round(pof1[index]);
                macdTextDea = " DEA : " + StockFormatter.formatScaledDecimal((long) diff1, stockData.getPoint());

                textX += paint.measureText(macdText) + itemSpacing;
                StockFormatter.drawTextIfPresent(macdTextDea, textX, baseLine, paint, canvas);
            }
        } else if (IndicatorConfig.entranceType == 2) {
            if (indicatorValues != null) {
                Map<String, ?> values = indicatorValues;
                // Shared map from bar index (as a string) to a trace value, read only for display
                // here.
                Map<String, Float> indexValues = SignalCalculator.indexValues;
                String trace = "";
                String mTrace = "";
                List<Integer> keyInteger = new ArrayList<>();
                List<Object> valueObject = new ArrayList<>();
                //获取map集合中所有的key的集合
                Set<String> keys = values.keySet();
                //获取map集合中所有的value的集合
                Collection<?> objvalues = values.values();
                //遍历keys数组
                Iterator<String> iteratorKey = keys.iterator();
                Iterator<?> iteratorValue = objvalues.iterator();
                // The key and value views are walked in step, pairing each key with its value by
                // position. Keys are parsed as integers, so every key must be numeric or parseInt
                // throws.
                while (iteratorKey.hasNext()) {
                    keyInteger.add(Integer.valueOf(Integer.parseInt(iteratorKey.next())));
                    valueObject.add(iteratorValue.next());
                }
                if (indexValues != null && indexValues.size() > 0) {
                    List<Integer> indexVInteger = new ArrayList<>();
                    List<Object> valueIObject = new ArrayList<>();
                    Set<String> iKeys = indexValues.keySet();
                    Collection<Float> iValues = indexValues.values();
                    Iterator<String> iteratorIKey = iKeys.iterator();
                    Iterator<Float> iIterator = iValues.iterator();
                    while (iteratorIKey.hasNext()) {
                        indexVInteger.add(Integer.valueOf(Integer.parseInt(iteratorIKey.next())));
                        valueIObject.add(iIterator.next());
                    }
                    // mTrace stays empty unless the current bar index is among the shared map's
                    // keys.
                    if (indexVInteger.contains(index)) {
                        // 获取mTrace
                        mTrace = String.valueOf(valueIObject.get(indexVInteger.indexOf(index)));
                    }
                }

                // The signal name is shown only while the cursor is active and the current bar
                // carries a signal. Otherwise the three signal kinds are drawn as a static legend.
                if (keyInteger.contains(index) && (touchX >= 0 || touchY >= 0)) {
                    // 光标指示的信号 获取采用光标指示位置对应的索引
                    Integer integer = (Integer) valueObject.get(keyInteger.indexOf(index));
                    // Codes 0, 1 and 2 choose short, medium or long and their colours. Any other
                    // code leaves trace empty and keeps the previous paint colour.
                    if (integer == 0) {
                        paint.setColor(getResources().getColor(R.color.C12));
                        trace = "短线信号";
                    } else if (integer == 1) {
                        paint.setColor(getResources().getColor(R.color.C15));
                        trace = "中线信号";
                    } else if (integer == 2) {
                        paint.setColor(getResources().getColor(R.color.C13));
                        trace = "长线信号";
                    }
                    StockFormatter.drawTextIfPresent(trace, textX, baseLine, paint, canvas);
                    paint.setColor(getResources().getColor(R.color.C3));
                    float traceX = textX + paint.measureText(trace) + itemSpacing;
                    StockFormatter.drawTextIfPresent("追击轨迹", traceX, baseLine, paint, canvas);

                    // traceRect is created once and reused across draws. Only its horizontal
                    // extent is set here: it starts past the "追击轨迹" label and is four icon widths
                    // wide.
                    if (traceRect == null) {
                        traceRect = new Rect();
                    }
                    traceRect.left = (int) (paint.measureText("追击轨迹") + traceX + itemSpacing);
                    traceRect.right = traceRect.left + questionBitmap.getWidth() * 4;

                    if (touchX >= 0 || touchY >= 0) {
                        StockFormatter.drawTextIfPresent(mTrace, traceX + paint.measureText("追击轨迹") + itemSpacing, baseLine, paint, canvas);
                    }
                } else {
                    paint.setColor(getResources().getColor(R.color.C12));
                    StockFormatter.drawTextIfPresent("短线信号", textX, baseLine, paint, canvas);
                    paint.setColor(getResources().getColor(R.color.C15));
                    textX += paint.measureText("短线信号") + itemSpacing;
                    StockFormatter.drawTextIfPresent("中线信号", textX, baseLine, paint, canvas);
                    paint.setColor(getResources().getColor(R.color.C13));
                    textX += paint.measureText("中线信号") + itemSpacing;
                    StockFormatter.drawTextIfPresent("长线信号", textX, baseLine, paint, canvas);
                    paint.setColor(getResources().getColor(R.color.C3));
                    float traceX = textX + paint.measureText("长线信号") + itemSpacing;
                    StockFormatter.drawTextIfPresent("追击轨迹", traceX, baseLine, paint, canvas);

                    if (traceRect == null) {
                        traceRect = new Rect();
                    }
                    traceRect.left = (int) (paint.measureText("追击轨迹") + traceX + itemSpacing);
                    // The same hit area is set in the idle branch, so a tap lands on the icon
                    // position whichever legend was drawn.
                    traceRect.right = traceRect.left + questionBitmap.getWidth() * 4;

                    if (touchX >= 0 || touchY >= 0) {
                        float valueX = traceX + paint.measureText("追击轨迹") + itemSpacing;
                        StockFormatter.drawTextIfPresent(String.valueOf(mTrace), valueX, baseLine, paint, canvas);
                    }
                }

                // 无触摸时显示问号图标
                if (touchX < 0 && touchY < 0) {
                    // The vertical extent of traceRect is set only while there is no touch. It
                    // starts two icon heights above the strip top and is five icon heights tall,
                    // and the icon itself is drawn at the strip top.
                    if (traceRect == null) {
                        traceRect = new Rect();
                    }
                    traceRect.top = imageRect.bottom - (int) legendHeight - questionBitmap.getHeight() * 2;
                    traceRect.bottom = traceRect.top + questionBitmap.getHeight() * 5;
                    canvas.drawBitmap(questionBitmap, traceRect.left, traceRect.top + questionBitmap.getHeight() * 2, paint);
                }

                // 更多信号
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.other_arrow_blue);
                float startX = imageRect.right - paint.measureText("更多信号 ") - bitmap.getWidth() - itemSpacing;
                paint.setColor(getResources().getColor(R.color.C13));
                StockFormatter.drawTextIfPresent("更多信号 ", startX, baseLine, paint, canvas);
                // The Y works out to imageRect.bottom − legendHeight, because the −2 and +2 bitmap
                // heights cancel, so the arrow's top aligns with the top of the strip.
                canvas.drawBitmap(bitmap, imageRect.right - bitmap.getWidth() - itemSpacing,
                        imageRect.bottom - (int) legendHeight - bitmap.getHeight() * 2 + bitmap.getHeight() * 2,
                        paint);

                if (moreRect == null) {
                    moreRect = new Rect();
                }
                // The "more signals" hit area runs from the start of its label to the chart's
                // right edge. isOnVolumeChart tests taps against it.
                moreRect.right = imageRect.right;
                moreRect.left = (int) startX;
                moreRect.top = imageRect.bottom - (int) legendHeight - bitmap.getHeight() * 2;
                moreRect.bottom = moreRect.top + bitmap.getHeight() * 5;
            }
        } else if (IndicatorConfig.entranceType == 3) {
            if (indicatorValues != null) {
                Map<String, ?> flaotValues = indicatorValues;
                paint.setColor(colorLine1);
                // The index is checked against the warn array's length before reading, so bars
                // past the end of the series draw nothing in this branch.
                if (index < ((float[]) (flaotValues.get("warn"))).length) {
                    String warnString = StockFormatter.formatTwoDecimals(((float[]) (flaotValues.get("warn")))[index]);
                    // The first three bars always show "--" as the risk value.
                    if (dataIndex < 3) {
                        warnString = "--";
                    }
                    warnString = "风险值:" + warnString;
                    StockFormatter.drawTextIfPresent(warnString, textX, baseLine, paint, canvas);
                    paint.setColor(-14500994);
                    textX += paint.measureText(warnString) + itemSpacing;
                    // The high and low reference levels are fixed text, not read from data.
                    String highS = "高位变盘:" + 90;
                    StockFormatter.drawTextIfPresent(highS, textX, baseLine, paint, canvas);
                    paint.setColor(-45999);
                    textX += paint.measureText(highS) + itemSpacing;
                    String lowS = "低位机会:" + 10;
                    StockFormatter.drawTextIfPresent(lowS, textX, baseLine, paint, canvas);
                    // 问号图标
                    if (warnRect == null) {
                        warnRect = new Rect();
                    }
                    warnRect.right = imageRect.right;
                    // The warn hit area is four icon widths wide at the right edge, and the icon
                    // is drawn in its rightmost icon width. isOnMainChart tests taps against it.
                    warnRect.left = warnRect.right - questionBitmap.getWidth() * 4;
                    warnRect.top = imageRect.bottom - (int) legendHeight - questionBitmap.getHeight() * 2;
                    warnRect.bottom = warnRect.top + questionBitmap.getHeight() * 5;
                    canvas.drawBitmap(questionBitmap, warnRect.right - questionBitmap.getWidth(),
                            warnRect.top + questionBitmap.getHeight() * 2, paint);
                }
            }
        } else if (IndicatorConfig.entranceType == 4) {
            long vol = stockData.elementAt(index).getVol();
            // With no touch, the label shows the series' maximum volume rather than the volume of
            // the bar at dataIndex.
            if (touchX < 0 && touchY < 0) {
                vol = stockData.maxVol();
            }
            String volText;
            if (!StockMarketUtil.isOverseasType(stockData.stockMarkt())) {
                // Outside overseas markets the raw volume is rescaled as vol/100 plus
                // roundingCarry(vol/10) before formatting. Overseas volumes are formatted as they
                // are.
                volText = StockFormatter.formatWanYiApprox(vol / 100 + StockFormatter.roundingCarry(vol / 10));
            } else {
                volText = StockFormatter.formatWanYiApprox(vol);
            }
            // A "万" or "亿" suffix is removed from the value text and drawn separately. When
            // neither is present, the unit text stays "0".
            String danwei = "0";
            if (volText.contains("万")) {
                danwei = "万";
                volText = volText.replace("万", "");
            } else if (volText.contains("亿")) {
                danwei = "亿";
                volText = volText.replace("亿", "");
            }
            paint.setColor(colorVolume);
            StockFormatter.drawTextIfPresent(volText, textX, baseLine, paint, canvas);
            // 左下角单位
            StockFormatter.drawTextIfPresent(danwei, imageRect.left, imageRect.bottom - 2, paint, canvas);
        }
    }


    @Override
    public void drawElement(IElementData data, int type, IEntityData stockData) {
        // This updates dataType and forwards the element to the listener and, when the host
        // activity is a SystemBasicImageActivity, to that activity. It does not trigger a redraw.
        dataType = type;
        if (quoteListener != null) {
            quoteListener.drawTooltip(data, type, stockData);
        }
        if (mContext instanceof SystemBasicImageActivity) {
            ((SystemBasicImageActivity) mContext).updateElementData(data);
        }
    }

    @Override
    public void drawIndicators(Map<String, ?> maValues, Map<String, ?> indicatorValues, int dataIndex, int dataType, IEntityData stockData) {
        // All fields are replaced together and then a redraw is queued. postInvalidate can be
        // called off the UI thread, so onDraw later sees this whole set of values.
        this.maValues = maValues;
        this.indicatorValues = indicatorValues;
        this.dataIndex = dataIndex;
        this.dataType = dataType;
        this.stockData = stockData;
        this.postInvalidate();
    }

    @Override
    public void drawEntities(IEntityData data, int dataIndex, int dataType) {
        // Unlike drawIndicators, this leaves maValues and indicatorValues as they were, so
        // indicator text may still use the maps from an earlier call.
        this.dataIndex = dataIndex;
        this.stockData = data;
        this.dataType = dataType;
        this.postInvalidate();
    }

    @Override
    public boolean isOnMainChart(int x, int y) {
        // A tap counts only in indicator mode with the trend readout (entranceType 3) and after
        // warnRect has been laid out by a draw.
        return dataType == 1 && IndicatorConfig.entranceType == 3 && warnRect != null && warnRect.contains(x, y);
    }

    @Override
    public boolean isOnVolumeChart(int x, int y) {
        // The hit area exists only after a draw in indicator mode with entranceType 2, which is
        // what creates moreRect.
        return dataType == 1 && IndicatorConfig.entranceType == 2 && moreRect != null && moreRect.contains(x, y);
    }

    @Override
    public boolean isOnIndexChart(int x, int y) {
        // traceRect gets its vertical bounds only from draws without a touch, so before such a
        // draw it has zero height and contains no point.
        return dataType == 1 && IndicatorConfig.entranceType == 2 && traceRect != null && traceRect.contains(x, y);
    }

    public void reset() {
        // Negative touch coordinates hide the crosshair and make the listener clear its selection.
        // Nulling stockData makes onDraw draw nothing until new data arrives.
        touchX = -1;
        touchY = -1;
        stockData = null;
        maValues = null;
        indicatorValues = null;
        postInvalidate();
    }

    @Override
    public void setHorizontalBoo(boolean horizontalBoo) {
        // Landscape mode enables the time-share line and the indicator header (date and MA or
        // Bollinger values) in the top band.
        this.horizontal = horizontalBoo;
    }

    @Override
    public void setKlDescription(String klinePeriod) {
        this.klDescription = klinePeriod;
    }

    // 指标标题
    private int padding = 5;

    private void drawLegend(float legendHeight, int baseLine, Paint paint, Canvas canvas) {
        String text = "";
        Rect rect = new Rect();
        rect.left = imageRect.left;
        // The box spans from the top of the bottom strip down to 8 pixels below the text baseline.
        rect.top = imageRect.bottom - (int) legendHeight;
        rect.bottom = baseLine + 8;
        // Each title is built from the configured period parameters for the current entranceType.
        // Unlisted types get an empty title, which still produces a box 2·padding wide.
        if (IndicatorConfig.entranceType == 7) {
            text = "RSI(" + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[0] + "," + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[1] + "," + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[2] + ")";
        } else if (IndicatorConfig.entranceType == 6) {
            text = "KDJ(" + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[0] + "," + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[1] + "," + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[2] + ")";
        } else if (IndicatorConfig.entranceType == 5) {
            text = "MACD(" + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[0] + "," + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[1] + "," + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[2] + ")";
        } else if (IndicatorConfig.entranceType == 8) {
            text = "BIAS(" + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[0] + "," + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[1] + "," + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[2] + ")";
        } else if (IndicatorConfig.entranceType == 9) {
            text = "CCI(" + IndicatorConfig.periodParams.get(IndicatorConfig.entranceType)[0] + ")";
        } else if (IndicatorConfig.entranceType == 2) {
            text = "反转追击";
        } else if (IndicatorConfig.entranceType == 3) {
            text = "趋势顶底";
        } else if (IndicatorConfig.entranceType == 4) {
            text = "成交量";
        }
        // The box width is the measured title width plus padding on both sides, so the title
        // starts at rect.left + padding.
        rect.right = (int) paint.measureText(text) + rect.left + padding * 2;

        paint.setColor(-1578259);
        canvas.drawRect(rect, paint);
        paint.setColor(-13679011);
        canvas.drawText(text, rect.left + padding, baseLine, paint);
        // The value text for the indicator starts itemSpacing past the box's right edge.
        textX = rect.right + itemSpacing;
    }

    // 风险值
    private Rect warnRect;
    // more 信号
    private Rect moreRect;
    // 追击轨迹
    private Rect traceRect;
    /**
     * Gap in pixels between adjacent labels in the bottom strip and around its icons.
     */
    private int itemSpacing = 10;

    /**
     * Question icon drawn for the trace and trend readouts. Its width and height also set the size
     * of their tap areas.
     */
    private Bitmap questionBitmap;
}
