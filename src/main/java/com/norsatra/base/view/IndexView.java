/*
 * Draws a crosshair and text readouts over a chart region given by imageRect, acting as an
 * IndexDisplay. Callers push state through the setters: bar series and index, indicator value
 * maps, crosshair point, drawing mode and orientation. The data setters call postInvalidate, so
 * onDraw repaints from those fields. onDraw does nothing until both imageRect and stockdInfo are
 * set; it then draws the crosshair, followed by either price, average and time labels or indicator
 * values, depending on drawMode. The static IndicatorConfig settings decide which indicators
 * appear and their periods. setTextSize has to run before setImageRect, because the text height
 * and the gaps are fixed there.
 */
package com.norsatra.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.norsatra.base.R;
import com.norsatra.base.model.Category;
import com.norsatra.base.model.QuoteSeries;
import com.norsatra.base.callback.IndexDisplay;
import com.norsatra.base.callback.QuoteListener;
import com.norsatra.base.quote.IndicatorConfig;
import com.norsatra.base.quote.ProductType;
import com.norsatra.base.quote.QuoteFormat;
import com.norsatra.base.quote.SessionState;

import java.util.Map;

public class IndexView extends View implements IndexDisplay {
    /**
     * Receives period changes and crosshair-cleared events. It is set via setQuoteInfo, and
     * setPeriod calls it without a null check, so it must be set before setPeriod runs.
     */
    private QuoteListener quoteListener;
    private TextPaint textPaint;
    private Rect imageRect;
    /**
     * Crosshair colour, set on the shared paint again before every crosshair draw because the
     * label steps leave other colours on it.
     */
    private int lineColor = 0xFF848EA0;
    private int textSize = 0;
    private float lineWidth = 0;
    private QuoteSeries stockdInfo;
    private Map<String, ?> mainIndValues, subIndValues;
    /**
     * Position of the displayed bar in stockdInfo and in every indicator value array.
     */
    private int index;
    private boolean horizontal;
    /**
     * Crosshair point in view pixels. -1 for both means no crosshair, and drawCrosshair then
     * notifies the listener instead of drawing.
     */
    private int crossX = -1;
    private int crossY = -1;
    /**
     * upperGap and lowerGap are the two vertical line lengths used for non-index products, derived
     * in setImageRect from the rect height minus textHeight.
     */
    private int upperGap, lowerGap, textHeight;
    /**
     * Chart mode taken from the period argument of setPeriod, setStockData or setIndicatorData.
     * drawOverlay switches on it to choose which labels to draw.
     */
    private int drawMode;

    /**
     * colorFirst to colorThird colour the three main-indicator readouts and colorFourth to
     * colorSixth the sub-indicator readouts. colorSeventh colours the price label, colorEighth the
     * average label, and colorNinth the date or time.
     */
    private int colorFirst = 0xFFFFDD99;   //黄色
    private int colorSecond = 0xFFFFA6A8;
    private int colorThird = 0xFFA2C5FA;
    private int colorFourth = 0xFF05CFCE;
    private int colorFifth = 0xFFFAAD4F;
    private int colorSixth = 0xFFCC00CC;
    private int colorSeventh = 0xFF0B6AE4;
    private int colorEighth = 0xFFFDBF42;
    private int colorNinth = 0xFF8997A5;    //灰
    private String description = "日线";


    public IndexView(Context context) {
        super(context);
        initPaint(context);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public IndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    /**
     * One TextPaint serves both the crosshair lines and all labels, so each draw step sets its own
     * colour before use. The stroke width comes from the image_line_width dimension resource as a
     * whole-pixel offset.
     */
    private void initPaint(Context context) {

        lineWidth = getResources().getDimensionPixelOffset(R.dimen.image_line_width);

        textPaint = new TextPaint();
        textPaint.setFlags(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(lineWidth);
        textPaint.setColor(lineColor);
    }


    public void setQuoteInfo(QuoteListener listener) {
        this.quoteListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both the chart rect and a series are needed because every draw step reads imageRect
        // bounds and stockdInfo. After clear(), this guard skips all drawing, including the
        // crosshair-cleared callback.
        if (imageRect != null && stockdInfo != null) {
            drawCrosshair(canvas);
            drawOverlay(canvas);
        }
    }

    /**
     * 绘制十字坐标轴
     */
    private void drawCrosshair(Canvas canvas) {
        // The crosshair counts as cleared only when both coordinates are negative. The listener is
        // told on every such redraw, and a single negative coordinate still draws lines.
        if (crossX < 0 && crossY < 0) {
            if (quoteListener != null)
                quoteListener.onCrosshairCleared();
            return;
        }
        textPaint.setColor(lineColor);
        // Index products get one vertical line across the full rect height, from top to top +
        // height, which is the bottom.
        if (ProductType.isIndexType(stockdInfo.stockMarkt())) {
            canvas.drawLine(crossX, imageRect.top, crossX, imageRect.top + imageRect.height(), textPaint);
        } else {
            // Other products get two vertical pieces: from top down to top + upperGap, and from
            // bottom up to bottom - lowerGap. With top 0, height 200 and textHeight 20, upperGap
            // is 135 and lowerGap is 45, so pixels 135 to 155 stay open, a band textHeight tall.
            int maxQuoteY = imageRect.bottom;
            canvas.drawLine(crossX, imageRect.top, crossX, imageRect.top + upperGap, textPaint);
            canvas.drawLine(crossX, maxQuoteY, crossX, imageRect.bottom - lowerGap, textPaint);
        }
        // The horizontal line always spans the full rect width at crossY.
        canvas.drawLine(imageRect.left, crossY, imageRect.right, crossY, textPaint);
    }

    /**
     * 画覆盖图
     */
    private void drawOverlay(Canvas canvas) {
        // Modes 0, 18, 19, 22 and 23 show price labels only in horizontal layout. Mode 1 shows
        // indicator values, and any other mode draws no labels.
        switch (drawMode) {
            case 0:
            case 18:
            case 19:
            case 22:
            case 23:
                if (horizontal)
                    drawQuoteLabels(canvas);
                break;
            case 1://指标图
                drawIndicators(canvas);
                break;

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width and height each take the full bounded size offered by the parent, with no
        // content-based size.
        int w = measureSize(widthMeasureSpec);
        int h = measureSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // AT_MOST and EXACTLY both yield the offered size, so the view fills any bounded space.
        // UNSPECIFIED yields 0, so the view takes no space in that dimension.
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = 0;
                break;
        }
        return result;
    }

    public void setTextSize(int textSize) {
        // Takes effect on the next setImageRect and on each label draw, since both copy it into
        // the paint.
        this.textSize = textSize;
    }

    public void setImageRect(Rect imageRect) {
        // imageRect must be non-null. The text is sized first so that textHeight matches the
        // labels. The remaining height is split 6/8 and 2/8 with integer division: height 200 and
        // textHeight 20 give upperGap 180*6/8 = 135 and lowerGap 180*2/8 = 45.
        this.imageRect = imageRect;
        textPaint.setTextSize(textSize);
        textHeight = QuoteFormat.getTextHeight(textPaint);
        upperGap = (imageRect.height() - textHeight) * 6 / 8;//上半部分 留白
        lowerGap = (imageRect.height() - textHeight) * 2 / 8;//下 留白
    }

    /**
     * 设置十字坐标,x,y
     *
     * @param crossX
     * @param crossY
     */
    @Override
    public void setCrosshair(int crossX, int crossY) {
        // Only stores the point; nothing here triggers a redraw, so the crosshair moves on the
        // next onDraw.
        this.crossX = crossX;
        this.crossY = crossY;
    }

    /**
     * 绘制分时价、均线价和时间标签
     */
    private void drawQuoteLabels(Canvas canvas) {
        // Reads the bar at index, so index must lie inside stockdInfo. The close and average are
        // long values that formatFixed renders using the series point value.
        if (stockdInfo == null)
            return;
        int point = stockdInfo.getPoint();
        long cu = stockdInfo.elementAt(index).getClose();
        long avgPrice = stockdInfo.elementAt(index).getAvgPrice();
        // For non-stock products, the average shown is roundingDigit(avgPrice) plus a tenth of the
        // raw value under integer division; a raw value of 12345 adds 1234 to the rounded part.
        if (!ProductType.isStockType(stockdInfo.stockMarkt())) {
            avgPrice = QuoteFormat.roundingDigit(avgPrice) + avgPrice / 10;
        }
        int maxQuoteY = imageRect.left;

        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // This rect is never drawn. It only fixes the label row, which runs from imageRect.left to
        // imageRect.right with its baseline 5 px above the chart top.
        Rect quoteTextBackground = new Rect();
        quoteTextBackground.top = 0;
        quoteTextBackground.left = imageRect.left;
        quoteTextBackground.bottom = imageRect.top - 5;
        quoteTextBackground.right = imageRect.right;
        textPaint.setColor(colorSeventh);
        String fenshiPrice = QuoteFormat.formatFixed(cu, point);
        String juxunPrice = QuoteFormat.formatFixed(avgPrice, point);
        int startX = quoteTextBackground.left;
        int startBottom = quoteTextBackground.bottom;

        // Labels run left to right. Each is placed after the measured width of the previous text,
        // with a 5 px gap between a caption and its value and 10 px before the next caption.
        QuoteFormat.drawTextIfNotEmpty("分时:", startX, startBottom, textPaint, canvas);
        int dx = (int) (textPaint.measureText("分时:") + 5);
        int startYinzi = startX + dx;
        QuoteFormat.drawTextIfNotEmpty(fenshiPrice, startYinzi, startBottom, textPaint, canvas);
        textPaint.setColor(colorEighth);
        int dx2 = (int) (textPaint.measureText(fenshiPrice) + 10);
        int startJunxunxian = startYinzi + dx2;
        QuoteFormat.drawTextIfNotEmpty("均线:", startJunxunxian, startBottom, textPaint, canvas);
        int dx3 = (int) (textPaint.measureText("均线:") + 5);
        int startJunxunxianPrice = startJunxunxian + dx3;
        QuoteFormat.drawTextIfNotEmpty(juxunPrice, startJunxunxianPrice, startBottom, textPaint, canvas);
        textPaint.setColor(colorNinth);
        // The time text is right-aligned to end at imageRect.right, and it is skipped when
        // formatting yields null or an empty string.
        String currentDateTime = QuoteFormat.formatDateTime(stockdInfo.elementAt(index).getTime());
        if (null != currentDateTime && !"".equals(currentDateTime)) {
            int startCurrentDateTime = quoteTextBackground.right - (int) textPaint.measureText(currentDateTime);
            QuoteFormat.drawTextIfNotEmpty(currentDateTime, startCurrentDateTime, startBottom, textPaint, canvas);
        }
    }

    @Override
    public void setPeriod(Category category, int period, QuoteSeries stockdInfo) {
        // Stores the period as the drawing mode and forwards the call to the listener, but does
        // not redraw; the mode takes effect on the next onDraw.
        this.drawMode = period;
        quoteListener.onPeriodChanged(category, period, stockdInfo);
    }

    /*主图指标*/
    private static final int MAIN_IDCICATOR_MA = 0;
    /**
     * Main-chart choices compared against IndicatorConfig.selectedTab. The same values are keys
     * into IndicatorConfig.mainParams for each indicator's parameters.
     */
    private static final int MAIN_IDCICATOR_BOLL = 1;

    /*副图指标*/
    private static final int SUB_IDCICATOR_NONE = 2;
    /**
     * Sub-chart choices compared against IndicatorConfig.subIndicatorType. They also key
     * mainParams for the RSI, BIAS and CCI parameters. NONE, or any value outside 3 to 7, draws no
     * sub readout.
     */
    private static final int SUB_IDCICATOR_MACD = 3;
    private static final int SUB_IDCICATOR_KDJ = 4;
    private static final int SUB_IDCICATOR_RSI = 5;
    private static final int SUB_IDCICATOR_BIAS = 6;
    private static final int SUB_IDCICATOR_CCI = 7;

    private void drawIndicators(Canvas canvas) {
        // Returns without drawing anything, sub readouts included, when mainIndValues is null; a
        // null sub map skips only the lower readouts. Every array read uses index, so each value
        // array must be at least index + 1 long.
        if (stockdInfo == null || mainIndValues == null) {
            return;
        }
        int point = stockdInfo.getPoint();
        int maxQuoteY = imageRect.left;
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        Rect textRect = new Rect();
        textRect.top = 0;
        textRect.left = imageRect.left;
        textRect.bottom = imageRect.top - 5;
        textRect.right = imageRect.right;
        int index = this.index;

        String cmd = "";
        // This local shadows the field and is measured again at the current textSize; it sets the
        // sub-readout baseline.
        int textHeight = QuoteFormat.getTextHeight(textPaint);
        // 绘制上半部分指标参数
        if (horizontal) {
            // The current bar's date goes at the right end of the top row. It is formatted with
            // the session mode and "-" separators, or shown as "--" when formatting yields
            // nothing.
            cmd = QuoteFormat.formatDateWithSeparator(stockdInfo.elementAt(index).getTime(), SessionState.getMode(), "-");
            if (null == cmd || "".equals(cmd)) cmd = "--";
            textPaint.setColor(colorNinth);
            int startX = textRect.right - (int) textPaint.measureText(cmd);
            int bascelineY = textRect.bottom;
            QuoteFormat.drawTextIfNotEmpty(cmd, startX, bascelineY, textPaint, canvas);
            // 绘制主图指标值
            int startX1 = textRect.left;
            // Main readouts start at imageRect.left and share the date's baseline. selectedTab
            // picks MA or BOLL; other values leave the row with the date only.
            switch (IndicatorConfig.selectedTab) {
                // 均线
                case MAIN_IDCICATOR_MA:
                    if (null != mainIndValues && mainIndValues.size() > 0) {
                        maxQuoteY = imageRect.left;
                        // The three MA periods are parsed from the MA entry of mainParams; a
                        // non-numeric entry throws NumberFormatException during drawing.
                        int m1 = Integer.parseInt(IndicatorConfig.mainParams.get(MAIN_IDCICATOR_MA)[0]);
                        int m2 = Integer.parseInt(IndicatorConfig.mainParams.get(MAIN_IDCICATOR_MA)[1]);
                        int m3 = Integer.parseInt(IndicatorConfig.mainParams.get(MAIN_IDCICATOR_MA)[2]);
                        Map<String, ?> maValues = (Map<String, ?>) mainIndValues;
                        textPaint.setColor(colorFirst);
                        // A value appears only once index reaches period - 1. With m1 = 5, index 3
                        // gives "M5:--" and index 4 shows the value. The value arrays come from
                        // the map keys "5", "10" and "30", cast to long[].
                        cmd = this.index >= (m1 - 1) ? "M" + m1 + ":"
                                + QuoteFormat.formatFixed(((long[]) maValues
                                .get(String.valueOf(5)))[index], point) : "M"
                                + m1 + ":--";
                        QuoteFormat.drawTextIfNotEmpty(cmd, startX1, bascelineY, textPaint, canvas);
                        int dx = (int) (textPaint.measureText(cmd) + 5);
                        textPaint.setColor(colorSecond);

                        startX1 += dx;
                        cmd = this.index >= (m2 - 1) ? "M" + m2 + ":"
                                + QuoteFormat.formatFixed(((long[]) maValues
                                .get(String.valueOf(10)))[index], point) : "M"
                                + m2 + ":--";
                        QuoteFormat.drawTextIfNotEmpty(cmd, startX1, bascelineY, textPaint, canvas);
                        int dx2 = (int) (textPaint.measureText(cmd) + 5);
                        textPaint.setColor(colorThird);

                        startX1 += dx2;
                        cmd = this.index >= (m3 - 1) ? "M" + m3 + ":"
                                + QuoteFormat.formatFixed(((long[]) maValues
                                .get(String.valueOf(30)))[index], point) : "M"
                                + m3 + ":--";
                        QuoteFormat.drawTextIfNotEmpty(cmd, startX1, bascelineY, textPaint, canvas);
                    }
                    break;
                // 布林线
                case MAIN_IDCICATOR_BOLL:
                    if (null != mainIndValues && mainIndValues.size() > 0) {
                        maxQuoteY = imageRect.left;
                        // BOLL uses a single period bs for its warm-up check. The middle, upper
                        // and lower bands come from the long[] arrays under midBoll, upBoll and
                        // lowBoll.
                        int bs = Integer.parseInt(IndicatorConfig.mainParams.get(MAIN_IDCICATOR_BOLL)[0]);
                        Map<String, ?> maValues = (Map<String, ?>) mainIndValues;
                        textPaint.setColor(colorFirst);
                        cmd = this.index >= (bs - 1) ? "M:"
                                + QuoteFormat.formatFixed(((long[]) maValues
                                .get("midBoll"))[index], point) : "M:"
                                + "--";
                        QuoteFormat.drawTextIfNotEmpty(cmd, startX1, bascelineY, textPaint, canvas);
                        int dx = (int) (textPaint.measureText(cmd) + 5);
                        textPaint.setColor(colorSecond);

                        startX1 += dx;
                        cmd = this.index >= (bs - 1) ? "U:"
                                + QuoteFormat.formatFixed(((long[]) maValues
                                .get("upBoll"))[index], point) : "U:"
                                + "--";
                        QuoteFormat.drawTextIfNotEmpty(cmd, startX1, bascelineY, textPaint, canvas);
                        int dx2 = (int) (textPaint.measureText(cmd) + 5);
                        textPaint.setColor(colorThird);

                        startX1 += dx2;
                        cmd = this.index >= (bs - 1) ? "L:"
                                + QuoteFormat.formatFixed(((long[]) maValues
                                .get("lowBoll"))[index], point) : "L:"
                                + "--";
                        QuoteFormat.drawTextIfNotEmpty(cmd, startX1, bascelineY, textPaint, canvas);
                    }
                    break;
            }
        }
        /*
          绘制副图指标
		 */
        if (subIndValues != null) {
            // Same formula as lowerGap, recomputed from the freshly measured textHeight; integer
            // division runs before the float conversion, e.g. (200 - 20) * 2 / 8 = 45.
            float gap = (imageRect.height() - textHeight) * 2 / 8;//间隙为，v卫k线的下部分的1/4

            // The sub row's baseline sits textHeight below bottom - gap; bottom 200 with gap 45
            // and textHeight 20 gives 175.
            int quoteTextTop = imageRect.bottom - (int) gap + textHeight;
            // Sub readouts start at imageRect.left, held in maxQuoteY, and each further value
            // follows the previous text width plus 5 px.
            maxQuoteY = imageRect.left;

            /*
              设置副图指标
			 */
            switch (IndicatorConfig.subIndicatorType) {
                // 无指标
                case SUB_IDCICATOR_NONE:
                    break;
                // macd指标
                case SUB_IDCICATOR_MACD:
                    if (null != subIndValues) {
                        Map<String, ?> macdValues = (Map<String, ?>) subIndValues;
                        textPaint.setColor(colorFourth);
                        // MACD values are float[] arrays under diff and dea, rounded to long
                        // before formatting with the series point. They have no warm-up check and
                        // no "--" case.
                        cmd = "DIF : " + QuoteFormat.formatFixed(Math.round(((float[]) macdValues.get("diff"))[index]), stockdInfo.getPoint());
                        QuoteFormat.drawTextIfNotEmpty(cmd, maxQuoteY, quoteTextTop, textPaint, canvas);
                        textPaint.setColor(colorFifth);

                        int startX = (int) (maxQuoteY + (textPaint.measureText(cmd) + 5));
                        cmd = " DEA : "
                                + QuoteFormat.formatFixed(Math.round(((float[]) macdValues.get("dea"))[index]), stockdInfo
                                .getPoint());
                        QuoteFormat.drawTextIfNotEmpty(cmd, startX, quoteTextTop, textPaint, canvas);
                    }
                    break;
                // KDJ指标
                case SUB_IDCICATOR_KDJ:
                    if (null != subIndValues) {
                        Map<String, ?> kdjValues = (Map<String, ?>) subIndValues;
                        textPaint.setColor(colorFourth);
                        // KDJ values are int[] arrays under k, d and j, shown with 2 decimals. A
                        // missing key leaves -1, so K and D print "--", as they also do for any
                        // negative value.
                        int k = -1;
                        if (null != kdjValues.get("k")) {
                            k = ((int[]) kdjValues.get("k"))[index];
                        }
                        cmd = k >= 0 ? "k:" + QuoteFormat.formatFixed(k, 2) : "k:" + "--";
                        QuoteFormat.drawTextIfNotEmpty(cmd, maxQuoteY, quoteTextTop, textPaint, canvas);
                        int startX = (int) (maxQuoteY + (textPaint.measureText(cmd) + 5));
                        textPaint.setColor(colorFifth);
                        int d = -1;
                        if (null != kdjValues.get("d")) {
                            d = ((int[]) kdjValues.get("d"))[index];
                        }
                        cmd = d >= 0 ? "D:" + QuoteFormat.formatFixed(d, 2) : "D:"
                                + "--";
                        QuoteFormat.drawTextIfNotEmpty(cmd, startX, quoteTextTop, textPaint, canvas);
                        int startX2 = (int) (startX + (textPaint.measureText(cmd) + 5));
                        textPaint.setColor(colorSixth);
                        int j = -1;
                        if (null != kdjValues.get("j")) {
                            j = ((int[]) kdjValues.get("j"))[index];
                        }
                        // J tests key presence rather than sign, so a negative J prints as a
                        // number and only a missing key prints "J:--".
                        cmd = null != kdjValues.get("j") ? "J:" + QuoteFormat.formatFixed(j, 2) : "J:" + "--";
                        QuoteFormat.drawTextIfNotEmpty(cmd, startX2, quoteTextTop, textPaint, canvas);
                    }
                    break;
                // RSI指标
                case SUB_IDCICATOR_RSI:
                    if (null != subIndValues) {
                        Map<String, ?> rsiValues = (Map<String, ?>) subIndValues;
                        textPaint.setColor(colorFourth);
                        // RSI reads int[] arrays under rsi6, rsi12 and rsi24, labelled with the
                        // three RSI entries of mainParams. A missing key or a negative value
                        // prints "--".
                        int rsi = -1;
                        if (null != rsiValues.get("rsi6")) {
                            rsi = ((int[]) rsiValues.get("rsi6"))[index];
                        }
                        cmd = rsi >= 0 ? "RSI" + IndicatorConfig.mainParams.get(SUB_IDCICATOR_RSI)[0] + ":"
                                + QuoteFormat.formatFixed(rsi, 2) : "RSI"
                                + IndicatorConfig.mainParams.get(SUB_IDCICATOR_RSI)[0] + ":"
                                + "--";
                        QuoteFormat.drawTextIfNotEmpty(cmd, maxQuoteY, quoteTextTop, textPaint, canvas);
                        int startX = (int) (maxQuoteY + (textPaint.measureText(cmd) + 5));
                        textPaint.setColor(colorFifth);
                        int rsi1 = -1;
                        if (null != rsiValues.get("rsi12")) {
                            rsi1 = ((int[]) rsiValues.get("rsi12"))[index];
                        }
                        cmd = rsi1 >= 0 ? "RSI" + IndicatorConfig.mainParams.get(SUB_IDCICATOR_RSI)[1] + ":"
                                + QuoteFormat.formatFixed(rsi1, 2) : "RSI"
                                + IndicatorConfig.mainParams.get(SUB_IDCICATOR_RSI)[1] + ":"
                                + "--";
                        QuoteFormat.drawTextIfNotEmpty(cmd, startX, quoteTextTop, textPaint, canvas);
                        int startX2 = (int) (startX + (textPaint.measureText(cmd) + 5));
                        textPaint.setColor(colorSixth);
                        int rsi3 = -1;
                        if (null != rsiValues.get("rsi24")) {
                            rsi3 = ((int[]) rsiValues.get("rsi24"))[index];
                        }
                        cmd = rsi3 >= 0 ? "RSI" + IndicatorConfig.mainParams.get(SUB_IDCICATOR_RSI)[2] + ":"
                                + QuoteFormat.formatFixed(rsi3, 2) : "RSI"
                                + IndicatorConfig.mainParams.get(SUB_IDCICATOR_RSI)[2] + ":"
                                + "--";
                        QuoteFormat.drawTextIfNotEmpty(cmd, startX2, quoteTextTop, textPaint, canvas);
                    }
                    break;
                // BIAS指标
                case SUB_IDCICATOR_BIAS:
                    if (null != subIndValues) {
                        Map<String, ?> biasValues = (Map<String, ?>) subIndValues;
                        textPaint.setColor(colorFourth);
                        int bias1 = -1;
                        if (null != biasValues.get("bias6")) {
                            bias1 = ((int[]) biasValues.get("bias6"))[index];
                        }
                        // BIAS shows "--" only from the warm-up check index >= m - 1, with m1 to
                        // m3 taken from the BIAS entries of mainParams. A missing key leaves -1,
                        // which is formatted like any other value once warm-up has passed.
                        int m1 = Integer.valueOf(IndicatorConfig.mainParams.get(SUB_IDCICATOR_BIAS)[0]);
                        cmd = index >= (m1 - 1) ? "b" + m1 + ":"
                                + QuoteFormat.formatFixed(bias1, 2) : "b" + m1 + ":"
                                + "--";
                        QuoteFormat.drawTextIfNotEmpty(cmd, maxQuoteY, quoteTextTop, textPaint, canvas);
                        int startX = (int) (maxQuoteY + (textPaint.measureText(cmd) + 5));
                        textPaint.setColor(colorFifth);
                        int bias2 = -1;
                        if (null != biasValues.get("bias12")) {
                            bias2 = ((int[]) biasValues.get("bias12"))[index];
                        }
                        int m2 = Integer.valueOf(IndicatorConfig.mainParams.get(SUB_IDCICATOR_BIAS)[1]);
                        cmd = this.index >= (m2 - 1) ? "b" + m2 + ":"
                                + QuoteFormat.formatFixed(bias2, 2) : "b" + m2 + ":"
                                + "--";
                        QuoteFormat.drawTextIfNotEmpty(cmd, startX, quoteTextTop, textPaint, canvas);
                        int startX2 = (int) (startX + (textPaint.measureText(cmd) + 5));
                        textPaint.setColor(colorSixth);
                        int bias3 = -1;
                        if (null != biasValues.get("bias24")) {
                            bias3 = ((int[]) biasValues.get("bias24"))[index];
                        }
                        int m3 = Integer.valueOf(IndicatorConfig.mainParams.get(SUB_IDCICATOR_BIAS)[2]);
                        cmd = this.index >= (m3 - 1) ? "b" + m3 + ":"
                                + QuoteFormat.formatFixed(bias3, 2) : "b" + m3 + ":"
                                + "--";
                        QuoteFormat.drawTextIfNotEmpty(cmd, startX2, quoteTextTop, textPaint, canvas);
                    }
                    break;
                // CCI指标
                case SUB_IDCICATOR_CCI:
                    if (null != subIndValues) {
                        Map<String, ?> cciValues = (Map<String, ?>) subIndValues;
                        textPaint.setColor(colorFourth);
                        int cci = -1;
                        if (null != cciValues.get("cci")) {
                            cci = ((int[]) cciValues.get("cci"))[index];
                        }
                        // CCI reads the int[] under cci and takes its period from the CCI entry of
                        // mainParams; before index reaches m - 1 it prints "--".
                        int m = Integer.valueOf(IndicatorConfig.mainParams.get(SUB_IDCICATOR_CCI)[0]);
                        cmd = this.index >= (m - 1) ? "CCI(" + m + "):"
                                + QuoteFormat.formatFixed(cci, 2) : "CCI(" + m + "):"
                                + "--";
                        QuoteFormat.drawTextIfNotEmpty(cmd, maxQuoteY, quoteTextTop, textPaint, canvas);
                    }
                    break;
            }

        }
    }

    @Override
    public void setIndicatorData(Map<String, ?> mainIndValues, Map<String, ?> subIndValues, int index, int mdrawMode, QuoteSeries mstockData) {
        // Replaces both indicator maps, the bar index, the mode and the series in one call.
        // postInvalidate then schedules onDraw and may be called from any thread.
        this.mainIndValues = mainIndValues;
        this.subIndValues = subIndValues;
        this.index = index;
        this.drawMode = mdrawMode;
        this.stockdInfo = mstockData;
        postInvalidate();
    }

    @Override
    public void setStockData(QuoteSeries stockdInfo, int index, int mdrawmode) {
        // Updates series, index and mode but keeps the previous indicator maps, so in indicator
        // mode their arrays must still cover the new index.
        this.index = index;
        this.stockdInfo = stockdInfo;
        this.drawMode = mdrawmode;
        postInvalidate();
    }

    public void clear() {
        // Resets the crosshair to -1 and drops all data. With stockdInfo null, the next onDraw
        // draws nothing.
        this.crossX = -1;
        this.crossY = -1;
        this.stockdInfo = null;
        this.mainIndValues = null;
        this.subIndValues = null;
        postInvalidate();
    }

    @Override
    public void setHorizontalBoo(boolean horizontal) {
        // Only stored; it takes effect on the next redraw, where it gates the price labels in
        // drawOverlay and the date and main readouts in drawIndicators.
        this.horizontal = horizontal;
    }

    @Override
    public void setKlDescription(String description) {
        this.description = description;
    }

}
