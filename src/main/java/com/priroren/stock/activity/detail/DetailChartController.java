/*
 * Sizes and feeds the detail chart, which is drawn by three views working together: TimeImageView,
 * WaterLineView and IndexView. bindViews must run first, because it stores the stock identity from
 * the request context, wires the index view into the time chart and performs the first layout.
 * computeChartRect derives one chart rectangle from the screen metrics and caches it in chartRect.
 * layoutChart then splits that rectangle into left, right, price and x-axis rects that are shared
 * by all three views. setEntityData compares incoming data with the current set: matching data is
 * only pushed to the time chart, while different data clears the cache and lays everything out
 * again.
 */
package com.priroren.stock.activity.detail;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.helper.IndicatorConfig;
import com.priroren.stock.data.helper.UiModeHelper;
import com.priroren.stock.image.basic.IndexView;
import com.priroren.stock.image.basic.RefreshCallback;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.basic.TimeImageView;
import com.priroren.stock.image.basic.WaterLineView;
import com.priroren.stock.image.chart.ChartDataRenderer;
import com.priroren.stock.tool.AnimUtil;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtils;
import com.teldavan.library.chart.AppEnv;
import com.teldavan.library.data.StockTypes;

public class DetailChartController {
    private FrameLayout chartFrame;
    private LinearLayout chartContainer;
    private TimeImageView timeChart;
    private WaterLineView waterLine;
    private IndexView indexView;
    private ImageView expandIcon;

    /**
     * Cached chart area, already inset by 1 px on each side. A null value makes the next
     * layoutChart recompute it, and clearData and refreshForType both force this.
     */
    private Rect chartRect;
    private IEntityData entityData;
    private String stockMark;
    private String innerCode;
    private String stockName;
    private String stockCode;

    /**
     * Text size in pixels used to measure axis labels. bindViews replaces the default 10 with 10sp
     * converted to pixels, but only after its first layout.
     */
    private int textSize = 10;
    /**
     * A value of 2 selects the full-screen sizing in computeChartRect and layoutChart; any other
     * value uses the fixed 260dp-high layout.
     */
    private int screenMode = 1;
    private boolean showBuyFlag = false;
    private boolean showSellFlag = false;
    /**
     * True until the first chart rect has been computed. While it is true, the default-mode sizing
     * never reserves the 123dp index panel width.
     */
    private boolean firstLayout = true;
    /**
     * Read only in mode 2, when the rect is computed; it subtracts a further 111dp from the chart
     * width.
     */
    private boolean wideLayout = false;
    private int lastPosition = 0;
    private int quoteMode = 1;

    private SystemBasicSubActivity activity;

    public DetailChartController(SystemBasicSubActivity activity) {
        this.activity = activity;
    }

    /**
     * Call this before any other method that touches the views. The stock fields and
     * chartFrame/chartContainer are assigned first because the layout below reads stockMark (for
     * warrant margins and index width) and resizes both containers.
     */
    public void bindViews(FrameLayout chartFrame, LinearLayout chartContainer,
                          TimeImageView timeChart, IndexView indexView,
                          ChartDataRenderer quoteInfo, WaterLineView waterLineView,
                          ActivityRequestContext requestContext,
                          RefreshCallback callback, ImageView expandIcon) {
        this.stockMark = requestContext.getStockMark();
        this.innerCode = requestContext.getInnerCode();
        this.stockName = requestContext.getStockName();
        this.stockCode = requestContext.getStockCode();

        this.chartFrame = chartFrame;
        this.chartContainer = chartContainer;
        this.expandIcon = expandIcon;

        this.timeChart = timeChart;
        this.timeChart.setQuoteKLine(callback);

        this.waterLine = waterLineView;
        this.indexView = indexView;
        this.indexView.setQuoteInfo(quoteInfo);
        this.timeChart.setQuoteIndexLine(indexView);
        this.timeChart.setIsShowAverageLine(true);

        // setTextSize comes last, so this first layout measures axis labels with the initial
        // textSize of 10 px.
        applyChartType(requestContext.getTimeType());
        updateExpandButton(requestContext.getTimeType());
        setTextSize(ViewUtils.spToPx(activity, 10));
    }

    /**
     * Splits the cached chart rect into a left strip, a right strip, the price area between them
     * and an x-axis strip below. Types 20 and 21 get a measured left axis and an x-axis one text
     * line high. Every other type gets thin 5 px edge strips and a zero-height axis at the bottom.
     */
    public void layoutChart(int drawType) {
        Paint paint = new Paint();
        paint.setTextSize(ViewUtils.spToPx(activity, 10f));

        Rect chartRectCopy = computeChartRect(drawType);
        // These are copies, so the edits below leave the cached chartRect unchanged.
        Rect leftRect = new Rect(chartRectCopy);
        Rect rightRect = new Rect(chartRectCopy);
        Rect priceRect = new Rect(chartRectCopy);
        Rect xAxisRect = new Rect(chartRectCopy);

        // Example with density 2, mode 1 and chart rect (11,1,1079,519): leftRect spans 10..15.
        // rightRect first starts at 1074 and is then moved to 1069. As a result xAxisRect ends at
        // 1074, while priceRect spans 15..1069 from top 5 to bottom 519.
        if (drawType != 0 && drawType != 18 && drawType != 19 && drawType != 22) {
            if (drawType != 20 && drawType != 21) {
                leftRect.left = (int) Math.ceil(AppEnv.displayMetrics.density * 5.0f);
                leftRect.right = leftRect.left + 5;
                rightRect.left = chartRectCopy.right - 5;
                xAxisRect.left = leftRect.right;
                xAxisRect.top = chartRectCopy.bottom;
                xAxisRect.right = rightRect.left;
                if (screenMode == 2) {
                    priceRect.top = StockFormatter.textHeightWithPadding(paint);
                } else {
                    priceRect.top = 5;
                    rightRect.left = chartRectCopy.right - (int) Math.ceil(AppEnv.displayMetrics.density * 5.0f);
                }
                priceRect.left = leftRect.right;
                priceRect.right = rightRect.left;
                priceRect.bottom = xAxisRect.top;
            } else {
                // This 5 px value is replaced in both branches below by the width of the widest
                // price or volume label.
                leftRect.right = 5;
                rightRect.left = chartRectCopy.right - (int) Math.ceil(AppEnv.displayMetrics.density * 10.0f);
                if (screenMode == 2) {
                    priceRect.top = 5;
                    leftRect.right = measureAxisWidth();
                } else {
                    priceRect.top = 5;
                    leftRect.right = measureAxisWidth();
                }
                xAxisRect.left = leftRect.right;
                // The x-axis strip is one line of text plus padding high, taken from the bottom of
                // the chart.
                xAxisRect.top = chartRectCopy.bottom - StockFormatter.textHeightWithPadding(paint);
                xAxisRect.right = chartRectCopy.right;
                xAxisRect.bottom = chartRectCopy.bottom;
                priceRect.left = leftRect.right;
                priceRect.right = rightRect.left;
                priceRect.bottom = xAxisRect.top;
            }
        } else {
            // Types 0, 18, 19 and 22 use the same thin strips, but here the x-axis runs to the
            // chart's right edge instead of stopping at the right strip.
            leftRect.left = (int) Math.ceil(AppEnv.displayMetrics.density * 5.0f);
            leftRect.right = leftRect.left + 5;
            rightRect.left = chartRectCopy.right - 5;
            if (screenMode == 2) {
                priceRect.top = StockFormatter.textHeightWithPadding(paint);
            } else {
                priceRect.top = 5;
                rightRect.left = chartRectCopy.right - (int) Math.ceil(AppEnv.displayMetrics.density * 5.0f);
            }
            xAxisRect.left = leftRect.right;
            xAxisRect.top = chartRectCopy.bottom;
            xAxisRect.right = chartRectCopy.right;
            priceRect.left = leftRect.right;
            priceRect.right = rightRect.left;
            priceRect.bottom = xAxisRect.top;
        }

        waterLine.setRects(leftRect, rightRect, priceRect, xAxisRect);
        timeChart.setChartRects(leftRect, rightRect, priceRect, xAxisRect);
        // The index view receives only the price area.
        indexView.setImageRect(priceRect);
    }

    /**
     * The three id arrays are index-aligned, and textIds and panelIds must be at least as long as
     * btnIds. The active entry's panel becomes visible (0) and its label takes color C13, and its
     * button background is left unchanged. Every other entry is hidden (8), gets a white (-1)
     * background and color C3. An activeIndex outside the array hides every panel.
     */
    public static void highlightTabs(Activity activity, int activeIndex, int[] btnIds, int[] textIds, int[] panelIds) {
        for (int i = 0; i < btnIds.length; i++) {
            if (activeIndex == i) {
                activity.findViewById(panelIds[i]).setVisibility(0);
                ((TextView) activity.findViewById(textIds[i])).setTextColor(activity.getResources().getColor(R.color.C13));
            } else {
                // When the minute button is not active, its label is reset to its fixed default
                // text.
                if (R.id.minuteKlBtn == btnIds[i]) {
                    ((TextView) activity.findViewById(textIds[i])).setText("分钟");
                }
                activity.findViewById(panelIds[i]).setVisibility(8);
                activity.findViewById(btnIds[i]).setBackgroundColor(-1);
                ((TextView) activity.findViewById(textIds[i])).setTextColor(activity.getResources().getColor(R.color.C3));
            }
        }
    }

    // Computes the chart area once and sizes the container views to it; cached until reset.
    private Rect computeChartRect(int drawType) {
        if (chartRect == null) {
            if (AppEnv.displayMetrics == null) {
                // Display metrics may not be initialized yet; init fills them from the application
                // before they are read below.
                AppEnv.init(MyApplication.getInstance());
            }
            // Height for the default mode is 260dp, for example 520 px at density 2.
            int height = (int) Math.ceil(260.0f * AppEnv.displayMetrics.density);
            int width = AppEnv.screenWidth;

            if (screenMode == 2) {
                int screenHeight = MyApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
                int screenWidth = MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
                int spaceHeight = (int) Math.ceil(50f * AppEnv.displayMetrics.density);
                int hInfoHeight = MyApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.quotedetails_hInfo_height);
                int chartHeight;

                // A taller info-bar dimension is used when isXiaomiDevice returns true.
                if (isXiaomiDevice()) {
                    hInfoHeight = MyApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.quotedetails_hInfo_height_bigfont);
                }

                // Width reserved on the right in mode 2 is chosen as follows. Type 1 always gives
                // up 80dp+5dp. With animationEnabled false, the index panel costs 123dp+5dp, other
                // non-warrants 5dp, and warrants nothing. With animationEnabled true it is 5dp.
                // Example at density 2 and width 1920: type 1 leaves 1920 - (160 + 10) = 1750.
                if (drawType == 1) {
                    screenWidth -= (int) Math.ceil(80.0f * AppEnv.displayMetrics.density) +
                                  (int) Math.ceil(AppEnv.displayMetrics.density * 5.0f);
                } else if (!IndicatorConfig.animationEnabled) {
                    if (shouldShowIndex(stockMark, drawType)) {
                        screenWidth -= (int) Math.ceil(AppEnv.displayMetrics.density * 123.0f) +
                                      (int) Math.ceil(AppEnv.displayMetrics.density * 5.0f);
                    } else if (!StockTypes.isWarrantType(stockMark)) {
                        screenWidth -= (int) Math.ceil(AppEnv.displayMetrics.density * 5.0f);
                    }
                } else {
                    screenWidth -= (int) Math.ceil(AppEnv.displayMetrics.density * 5.0f);
                }

                // Warrants lose an extra 30dp of height. Everything else gets the screen height
                // minus the 50dp spacing and the info bar.
                if (StockTypes.isWarrantType(stockMark)) {
                    chartHeight = screenHeight - spaceHeight - hInfoHeight - 0 -
                                  (int) Math.ceil(30.0f * AppEnv.displayMetrics.density);
                } else {
                    chartHeight = screenHeight - spaceHeight - 0 - hInfoHeight - 0;
                }

                if (wideLayout) {
                    screenWidth = screenWidth - (int) Math.ceil(111.0f * AppEnv.displayMetrics.density);
                }

                chartRect = new Rect(0, 0, screenWidth, chartHeight);
            } else {
                int marginLeft = (int) Math.ceil(AppEnv.displayMetrics.density * 5.0f);
                boolean showIndex = shouldShowIndex(stockMark, drawType);

                // The 123dp index width is reserved only when the panel shows, animation is off or
                // the type is 1, and this is not the first computation.
                if ((!IndicatorConfig.animationEnabled || drawType == 1) && showIndex && !firstLayout) {
                    width -= (int) Math.ceil(AppEnv.displayMetrics.density * 123.0f);
                }

                // Warrants start at x = 0, while other markets keep a 5dp left margin.
                if (StockTypes.isWarrantType(stockMark)) {
                    chartRect = new Rect(0, 0, width, height);
                } else {
                    chartRect = new Rect(marginLeft, 0, width, height);
                }
            }

            // The frame takes the chart size, while the container always spans the full screen
            // width.
            chartFrame.getLayoutParams().height = chartRect.height();
            chartFrame.getLayoutParams().width = chartRect.width();
            chartContainer.getLayoutParams().height = chartRect.height();
            chartContainer.getLayoutParams().width = MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;

            // The inset is applied after the views are sized, so the cached rect is 2 px smaller
            // in each dimension than the frame. For example, (10,0,1080,520) becomes
            // (11,1,1079,519).
            chartRect.inset(1, 1);
            firstLayout = false;
        }

        return chartRect;
    }

    public void setWideLayout(boolean wideLayout) {
        this.wideLayout = wideLayout;
    }

    /**
     * Pushes the size to whichever views are already bound; the null checks allow it to run before
     * bindViews. The stored value also feeds measureAxisWidth on the next layout.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        if (waterLine != null) {
            waterLine.setTextSize(textSize);
        }
        if (timeChart != null) {
            timeChart.setTextSize(textSize);
        }
        if (indexView != null) {
            indexView.setTextSize(textSize);
        }
    }

    /**
     * Returns true only when AppEnv.channel equals the fixed channel string and the system UI mode
     * is 11, 14 or 15. An empty channel returns false.
     */
    public boolean isXiaomiDevice() {
        if (!StringUtils.isEmpty(AppEnv.channel) && AppEnv.channel.equals("xiaomi")) {
            int mode = UiModeHelper.getSystemUiMode();
            if (mode == 14 || mode == 15 || mode == 11) {
                return true;
            }
        }
        return false;
    }

    /**
     * Computes the left-axis width for types 20 and 21. It takes the widest of the price label and
     * four volume labels (all, one third, two thirds and one quarter of maxVol) and adds 15 px.
     * Volumes are divided by 100 except for imageType 18; for example, maxVol 100000 gives 1000,
     * 333, 666 and 250. Without data, the width of "0000.00" is used.
     */
    private int measureAxisWidth() {
        int width;
        if (entityData == null) {
            width = measureTextWidth("0000.00");
        } else {
            // The leading 0 makes the price label one character wider than the formatted value.
            String maxPrice = "0" + StockFormatter.formatScaledDecimal(entityData.maxPrice(), entityData.getPoint());
            String maxVolume = StockFormatter.formatCompactCount(entityData.maxVol() / 100L);
            String maxVolume2 = StockFormatter.formatCompactCount(entityData.maxVol() / 3L / 100L);
            String maxVolume3 = StockFormatter.formatCompactCount(entityData.maxVol() / 3L * 2L / 100L);
            String maxVolume4 = StockFormatter.formatCompactCount(entityData.maxVol() / 4L / 100L);

            if (entityData.imageType() == 18) {
                maxVolume = StockFormatter.formatCompactCount(entityData.maxVol());
                maxVolume2 = StockFormatter.formatCompactCount(entityData.maxVol() / 3L);
                maxVolume3 = StockFormatter.formatCompactCount(entityData.maxVol() / 3L * 2L);
                maxVolume4 = StockFormatter.formatCompactCount(entityData.maxVol() / 4L);
            }

            int volumeWidth = Math.max(measureTextWidth(maxVolume), measureTextWidth(maxVolume2));
            volumeWidth = Math.max(volumeWidth, measureTextWidth(maxVolume3));
            volumeWidth = Math.max(volumeWidth, measureTextWidth(maxVolume4));
            width = Math.max(measureTextWidth(maxPrice), volumeWidth) + 15;
        }
        return width;
    }

    /**
     * Measures with a fresh Paint at textSize, truncates the result and adds 2 px. Null or empty
     * text still yields 2.
     */
    private int measureTextWidth(String text) {
        if (text == null || "".equals(text)) {
            return 2;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int) paint.measureText(text) + 2;
    }

    /**
     * Null is ignored and the current data is kept. Data that differs from the current set clears
     * the views and the cached rect before a full relayout. On the very first call entityData is
     * null, so clearData does nothing and the rect cached by bindViews is reused.
     */
    public void setEntityData(IEntityData newEntityData) {
        if (newEntityData != null) {
            boolean isSameData = entityData != null && isSameData(entityData, newEntityData);
            if (!isSameData) {
                clearData();
            }
            entityData = newEntityData;
            refreshChart(isSameData);
        }
    }

    public void setOrientation(int mode) {
        screenMode = mode;
        if (screenMode == 2) {
            timeChart.setHorizontalBoo(true);
        } else {
            timeChart.setHorizontalBoo(false);
        }
    }

    /**
     * Full path: collapse the image type to a draw level, set that level on both chart views, then
     * relayout and redraw. Same-data path: pass the data with isSameData true and schedule a
     * redraw through postInvalidate.
     */
    private void refreshChart(boolean isSameData) {
        if (!isSameData) {
            int level = StockFormatter.collapseLowRange(entityData.imageType());
            waterLine.setDrawType(level);
            timeChart.setDrawType(level);
            layoutChart(level);
            timeChart.setData(entityData, isSameData);
            waterLine.invalidate();
            timeChart.invalidate();
        } else {
            timeChart.setData(entityData, isSameData);
            timeChart.postInvalidate();
        }
    }

    /**
     * Two sets count as the same series when they have equal, non-empty innerCode and equal
     * imageType, unless the old set is empty while the new one is not. Example: old size 0 with
     * new size 5 fails and forces a full refresh, while old 5 with new 0 passes.
     */
    private static boolean isSameData(IEntityData oldData, IEntityData newData) {
        return oldData != null && newData != null &&
               (newData.size() == 0 || oldData.size() != 0) &&
               !StringUtils.isEmpty(oldData.innerCode()) &&
               oldData.innerCode().equals(newData.innerCode()) &&
               oldData.imageType() == newData.imageType();
    }

    /**
     * Unlike clearChart, this also drops the cached rect and clears the water line. It does
     * nothing when there is no data.
     */
    private void clearData() {
        if (entityData != null) {
            entityData = null;
            chartRect = null;
            waterLine.clearChart();
            timeChart.reset();
        }
    }

    /**
     * Forces a fresh chart rect, so changes to screenMode, wideLayout, the buy and sell flags or
     * animationEnabled take effect. entityData may be null at this point and is passed on as it
     * is.
     */
    public void refreshForType(int drawType) {
        chartRect = null;
        applyChartType(drawType);
        timeChart.setData(entityData, false);
        timeChart.setDrawIndexLine(false);
        timeChart.invalidate();
        waterLine.invalidate();
    }

    /**
     * Maps the raw type through collapseLowRange, updates the water line's market and draw type,
     * then relays out. The time chart's draw type is not changed here.
     */
    private void applyChartType(int rawType) {
        int level = StockFormatter.collapseLowRange(rawType);
        waterLine.setCurrentMarket(stockMark);
        waterLine.setDrawType(level);
        layoutChart(level);
    }

    /**
     * Keeps the cached rect and the water line. It resets the time chart and index view only when
     * data is present.
     */
    public void clearChart() {
        if (entityData != null) {
            entityData = null;
            timeChart.reset();
            timeChart.invalidate();
            indexView.reset();
        }
    }

    /**
     * Shows the view only in mode 2, and only for draw types other than 0, 18, 22 and 23.
     */
    public void updateViewVisibility(View view, int drawType) {
        if (drawType == 0 || drawType == 18 || drawType == 22 || drawType == 23) {
            view.setVisibility(8);
        } else {
            if (screenMode == 2) {
                view.setVisibility(0);
            } else {
                view.setVisibility(8);
            }
        }
    }

    public void setVisibilityByMarket(ImageView view, String marketType, int drawType) {
        if (shouldShowIndex(marketType, drawType)) {
            view.setVisibility(0);
        } else {
            view.setVisibility(8);
        }
    }

    /**
     * The icon mirrors the global IndicatorConfig.animationEnabled flag: expand when true, close
     * when false. Visibility then follows shouldShowIndex for the current market.
     */
    private void updateExpandButton(int drawType) {
        if (IndicatorConfig.animationEnabled) {
            expandIcon.setImageResource(R.drawable.market_quote_expand);
        } else {
            expandIcon.setImageResource(R.drawable.market_quote_close);
        }
        setVisibilityByMarket(expandIcon, stockMark, drawType);
        AnimUtil.playMarketImageAnimation(activity, timeChart, waterLine);
    }

    /**
     * This also makes the given view the expand icon. Its layout params are cast to
     * FrameLayout.LayoutParams, so the view must sit in a FrameLayout; dp is converted to pixels.
     */
    public void setTopMargin(ImageView view, float dp) {
        expandIcon = view;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(0, AppEnv.dpToPx(dp, MyApplication.getInstance()), 0, 0);
        view.setLayoutParams(params);
    }

    /**
     * The global StockFormatter.flagE acts as a guard: the first call sets it and attaches a dated
     * request, and later calls do nothing while it stays true. entityData must hold at least one
     * element, because its first timestamp dates the request.
     */
    public void showDetailDialog(StockDetailFragment fragment, String innerCode,
                                 String stockCode, String stockName, String stockMark,
                                 int drawType, int param) {
        if (!StockFormatter.flagE) {
            StockFormatter.flagE = true;
            fragment.attachRequest(ActivityRequestContextFactory.createDatedRequest(drawType,
                innerCode, stockCode, stockName, stockMark,
                entityData.elementAt(0).getTimestamp(), param));
        }
    }

    public void requestLayoutAll() {
        if (timeChart != null) {
            timeChart.requestLayout();
        }
        if (waterLine != null) {
            waterLine.requestLayout();
        }
        if (indexView != null) {
            indexView.requestLayout();
        }
    }

    public void setPendingPosition(int position) {
        lastPosition = position;
    }

    public int getPendingPosition() {
        return lastPosition;
    }

    /**
     * Flips the global flag and its icon, then recomputes the layout, because that flag decides
     * how much width the chart gives up for the index panel.
     */
    public void toggleExpand(int drawType, ImageView view) {
        if (IndicatorConfig.animationEnabled) {
            IndicatorConfig.animationEnabled = false;
            view.setImageResource(R.drawable.market_quote_close);
        } else {
            IndicatorConfig.animationEnabled = true;
            view.setImageResource(R.drawable.market_quote_expand);
        }
        requestLayoutAll();
        refreshForType(drawType);
    }

    public void resetTimeChart() {
        if (timeChart != null) {
            timeChart.scheduleHideIndexLine(0);
        }
    }

    /**
     * These flags affect shouldShowIndex only for markets that are neither stock nor option types.
     * The cached rect keeps its size until it is recomputed.
     */
    public void setFlags(boolean showBuy, boolean showSell) {
        showSellFlag = showSell;
        showBuyFlag = showBuy;
    }

    /**
     * Null is ignored. The new stockMark is used by later layouts and visibility checks, but not
     * by a rect that is already cached.
     */
    public void updateStock(ActivityRequestContext requestContext) {
        if (requestContext != null) {
            stockMark = requestContext.getStockMark();
            innerCode = requestContext.getInnerCode();
            stockName = requestContext.getStockName();
            stockCode = requestContext.getStockCode();
        }
    }

    private boolean getShowBuyFlag() {
        return showBuyFlag;
    }

    private boolean getShowSellFlag() {
        return showSellFlag;
    }

    // Option markets never show the index panel; stock markets show it for intraday types;
    // other markets additionally need a buy or sell flag.
    public boolean shouldShowIndex(String marketType, int drawType) {
        boolean isChartType = (drawType == 0 || drawType == 18 || drawType == 22);
        boolean isStockType = StockTypes.isStockType(marketType);
        boolean isOptionType = StockTypes.isOptionType(marketType);
        boolean hasFlag = getShowBuyFlag() || getShowSellFlag();

        if (isOptionType) {
            return false;
        }
        if (isStockType) {
            return isChartType;
        }
        return isChartType && hasFlag;
    }
}
