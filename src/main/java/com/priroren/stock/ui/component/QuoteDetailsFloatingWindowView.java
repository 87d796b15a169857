/*
 * Shows a floating detail panel over a chart and fills it from one data point. bindData picks one
 * of two paths by subtype. The bar path shows open, high, low, close, change rate and turnover.
 * The minute path shows price, average, change rate, amount and volume. Before showing,
 * setTouchVisible picks a tall vertical layout in portrait or a short horizontal one in landscape.
 * updatePosition places the panel above the anchor view, so setAnchorViews must be called before
 * the panel is first shown. Tapping the panel hides it and then notifies the registered listener.
 */
package com.priroren.stock.ui.component;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.IElementData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

/**
 * K线/分时的悬浮View控件
 */

public class QuoteDetailsFloatingWindowView extends LinearLayout
{
    /**
     * Starts at 0, which is neither mode, so the first setChangeView call always applies. After
     * that, 1 means the vertical layout and any other value means the horizontal one.
     */
    private int changeViewMode;

    private TextView timeText;
    private TextView priceTitle;
    private TextView priceText;
    private TextView averagePriceTitle;
    private TextView averagePriceText;
    private TextView upDownRateTitle;
    private TextView upDownRateText;
    private TextView preClosePxTitle;
    private TextView minimumPriceTitle;
    private TextView minimumPriceText;
    private TextView turnoverTitle;
    private TextView turnoverText;
    private TextView preClosePxText;


    /**
     * Set by updatePosition from the anchor's on-screen y, the measured panel height and the
     * offsets below.
     */
    private int windowY;
    private int layoutHeight;
    private int statusBarHeight;

    /**
     * Subtracted from the panel's y in portrait only; scrollViewSlideY is subtracted instead in
     * landscape.
     */
    private int topOffset;
    private View anchorView;
    private View clipView;
    private int scrollViewSlideY;
    LinearLayout kLineTouchLayout;
    LinearLayout touchTwoLayout;
    private OnFloatingWindowClickListener clickListener;
    private Context context;

    /**
     * All three constructors inflate the children first and then keep the context, which the
     * minute path of bindData uses for colours.
     */
    public QuoteDetailsFloatingWindowView(Context context) {
        super(context);
        initView(context);
        this.context = context;

    }

    public QuoteDetailsFloatingWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    public QuoteDetailsFloatingWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        this.context = context;
    }

    private void initView(Context context)
    {
        // Attaches the inflated layout to this view, so the lookups in onFinishInflate find its
        // children under this view.
        LayoutInflater.from(context).inflate(
                R.layout.quotes_floating_window_layout, this, true);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // This panel is the view that updatePosition moves and shows, and its clicks go to
        // touchClickListener.
        kLineTouchLayout = findView(R.id.k_line_touch_llayout);
        kLineTouchLayout.setOnClickListener(touchClickListener);

        touchTwoLayout = findView(R.id.touch_two_llayout);
        timeText = findView(R.id.touch_time);
        priceTitle = findView(R.id.touch_price_title);
        priceText = findView(R.id.touch_price);
        averagePriceTitle = findView(R.id.touch_average_price_title);
        averagePriceText = findView(R.id.touch_average_price);
        upDownRateTitle = findView(R.id.touch_UpDownRate_title);
        upDownRateText = findView(R.id.touch_UpDownRate);
        preClosePxTitle = findView(R.id.touch_preclosepx_title);
        preClosePxText = findView(R.id.touch_preclosepx_txt);
        minimumPriceTitle = findView(R.id.touch_minimum_price_title);
        minimumPriceText = findView(R.id.touch_minimum_price);
        turnoverTitle = findView(R.id.touch_turnover_title);
        turnoverText = findView(R.id.touch_turnover);
        // Because changeViewMode starts at 0, this call always applies the 80dp vertical layout.
        setChangeView(1);
    }

    /**
     * Read only by updatePosition in landscape.
     */
    public void setScrollViewSlideY(int changeSlideY)
    {
        this.scrollViewSlideY = changeSlideY;
    }


    /*
    * 获取悬浮窗View的位置参数
    * */
    public void setAnchorViews(int topOffset,View anchorView,View clipView)
    {
        // Stores the anchor and clip views that updatePosition dereferences. A null anchorView
        // throws here, when the status bar height is read from its context.
        this.topOffset = topOffset;
        statusBarHeight = StringUtils.getStatusBarHeight(anchorView.getContext());
        this.anchorView = anchorView;
        this.clipView = clipView;
    }

    /**
     * Does nothing until onFinishInflate has found the panel. With visible true, it sets the
     * layout for the current orientation and shows or hides the second row according to boo. With
     * visible false, it only hides the panel.
     */
    public void setTouchVisible(boolean visible,boolean boo)
    {
        if (kLineTouchLayout!=null)
        {
            if (visible)
            {
                if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
                    setChangeView(1);
                else
                    setChangeView(2);

                if(boo){
                    touchTwoLayout.setVisibility(View.VISIBLE);
                }else{
                    touchTwoLayout.setVisibility(View.GONE);
                }
                // The position is computed only when the panel is not already showing. Repeated
                // binds while it is visible leave it where it is.
                if(kLineTouchLayout.getVisibility() != VISIBLE) {
                    updatePosition();
                }

            }
            else
            {
                kLineTouchLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example in portrait: anchor y 900, panel height 240, status bar 60 and topOffset 100 give
     * windowY 900 - 240 - 60 - 100 = 500. Example in landscape: y 400, height 114 and slide 20
     * give 266.
     */
    public void updatePosition()
    {
        int[] anchorXY = new int[2];
        anchorView.getLocationOnScreen(anchorXY);
        int anchorX = anchorXY[0];
        int y = anchorXY[1];

        layoutHeight = StringUtils.getViewHeight(kLineTouchLayout);
        if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
            windowY = y - layoutHeight - statusBarHeight-topOffset;
        else
            windowY = y - layoutHeight - scrollViewSlideY;
        //clipView不可见时x值不偏移
        final int x = clipView.getVisibility() == View.VISIBLE ? anchorX : 0;
        StringUtils.setLayoutPosition(kLineTouchLayout, x, windowY);
        // The panel is made visible only after it has been moved, so it does not appear at its old
        // place first.
        kLineTouchLayout.setVisibility(VISIBLE);
    }
    /**
     * 改变layout的显示方式：竖排/横排
     */
    private void setChangeView(int mode)
    {
        // Example: the 80dp height becomes 240px at density 3. The params object is changed in
        // place, and the time row is shown only in the vertical layout.
        if (changeViewMode != mode)
        {
            changeViewMode = mode;
            if (1 == changeViewMode)
            {
                LayoutParams layoutParams =
                        (LayoutParams) kLineTouchLayout.getLayoutParams();
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
                kLineTouchLayout.setOrientation(LinearLayout.VERTICAL);
                timeText.setVisibility(VISIBLE);
            }
            else
            {
                LayoutParams layoutParams =
                        (LayoutParams) kLineTouchLayout.getLayoutParams();
                // In the horizontal layout the panel is 38dp tall and the time text is hidden, so
                // every value sits on one line.
                layoutParams.height =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
                kLineTouchLayout.setOrientation(LinearLayout.HORIZONTAL);
                timeText.setVisibility(GONE);
            }
        }
    }

    /*
    * 把数据模型绑定到视图上
    * */
    public void bindData(IEntityData iEntityData,IElementData data, int maintype,int subtype, int secondType,String market)
    {
        // A null data point leaves the panel unchanged. iEntityData is not checked; if it is null,
        // the exception is caught below and only logged.
        if (data==null)
            return;
        try
        {
            // The same point value is passed to every formatScaledDecimal call in both paths.
            int point = iEntityData.getPoint();
            String rateUpdownRateStr;
            String totalAmountStr;
            long totalVol;
            String totalVolToStr;

                // Subtypes 0, 18, 22 and 23 take the minute path below. Every other subtype takes
                // this bar path.
                if (subtype != 0 && subtype != 18 && subtype != 22 && subtype != 23)
                {   //K线

                    long highPrice = data.getHigh();
                    long closePrice = data.getClose();
                    iEntityData.lastClosePrice();
                    long openPrice = data.getOpen();
                    long lowPrice = data.getLow();
                    long preClosVal = data.getPreClose();
                    totalVol = data.getVol();
                    long turnover = data.getTurnover();
                    // These are differences from the previous close, cast to int, and their signs
                    // pick the colours. Example: open 990 with preClose 1000 gives -10.
                    int closePriceLog = (int) (closePrice-preClosVal);
                    int openValueLog = (int) (openPrice-preClosVal);
                    int highPriceLog = (int) (highPrice-preClosVal);
                    int lowPriceLog = (int) (lowPrice-preClosVal);
                    String highPriceStr = StockFormatter.formatScaledDecimal(highPrice, point);
                    String closePriceStr = StockFormatter.formatScaledDecimal(closePrice, point);
                    String openPriceStr = StockFormatter.formatScaledDecimal(openPrice, point);
                    String lowPriceStr = StockFormatter.formatScaledDecimal(lowPrice, point);
                    StockFormatter.formatScaledDecimal(closePriceLog, point);
                    StockFormatter.formatScaledDecimal(preClosVal, point);
                    // Change rate in units of 1/1000 percent: (close - preClose) * 100 * 1000 /
                    // preClose. For example, close 1050 and preClose 1000 give 5000, which is 5%.
                    // A preClose of 0 gives an empty rate, which is then shown as a dash.
                    rateUpdownRateStr = preClosVal != 0 ? StockFormatter.formatPermilleWithSign((closePrice - preClosVal) * 100 * 1000 / preClosVal, true) : "";

                    if (!StockMarketUtil.isOverseasType(market))
                    {
                        // Applies only outside overseas markets. Example: a volume of 12345
                        // becomes 123 plus roundingCarry(1234).
                        totalVol = totalVol / 100 + StockFormatter.roundingCarry(totalVol / 10);
                    }
                    StockFormatter.formatCompactCount(totalVol);

                    // Turnover is formatted here with formatWanYiExact; the volume computed above
                    // is not shown on this path.
                    totalAmountStr = StockFormatter.formatWanYiExact(turnover);

                    // Both orientations show the same six values in different slots. In portrait
                    // the order is open, high, rate, close, low, turnover. In landscape it is
                    // open, close, high, low, rate, turnover.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    {//竖屏
                        // This call runs before any text is set. It switches the layout for the
                        // orientation, shows the second row and, if the panel was hidden,
                        // positions it.
                        setTouchVisible(true,true);
                        priceTitle.setText("开");
                        averagePriceTitle.setText("高");
                        upDownRateTitle.setText("幅");
                        preClosePxTitle.setText("收");
                        minimumPriceTitle.setText("低");
                        turnoverTitle.setText("额");
                        // secondType 453 to 457 show a full date-time; other types show only the
                        // date part, with argument 0.
                        if (isSpecialCode(secondType))
                        {
                            timeText.setText(StockFormatter.formatDateTime(data.getTimestamp()));

                        }
                        else
                        {
                            timeText.setText(StockFormatter.formatDatePart(data.getTimestamp(), 0));
                        }

                        // Open, high, close and low are coloured by the sign of their difference
                        // from the previous close. The rate is coloured from its own text.
                        priceText.setTextColor(StockFormatter.colorBySign(openValueLog));
                        priceText.setText(StockFormatter.stripSign(openPriceStr));

                        averagePriceText.setText(StockFormatter.dashIfEmpty("" + highPriceStr));
                        averagePriceText.setTextColor(StockFormatter.colorBySign(highPriceLog));

                        upDownRateText.setText(StockFormatter.dashIfEmpty(rateUpdownRateStr));
                        upDownRateText.setTextColor(StockFormatter.colorByChangeText(rateUpdownRateStr));


                        preClosePxText.setText(StockFormatter.stripSign(closePriceStr));
                        preClosePxText.setTextColor(StockFormatter.colorBySign(closePriceLog));

                        minimumPriceText.setTextColor(StockFormatter.colorBySign(lowPriceLog));
                        minimumPriceText.setText(StockFormatter.stripSign(lowPriceStr));

                        turnoverText.setText(StockFormatter.dashIfEmpty(totalAmountStr));
                        // The turnover colour is fixed: standard black in portrait, C1 in
                        // landscape.
                        turnoverText.setTextColor(getResources().getColor(R.color.color_standard_black));

                    }
                    else
                    {
                        setTouchVisible(true,true);
                        priceTitle.setText("开");
                        averagePriceTitle.setText("收");
                        upDownRateTitle.setText("高");
                        preClosePxTitle.setText("低");
                        minimumPriceTitle.setText("幅");
                        turnoverTitle.setText("额");
                        if (isSpecialCode(secondType))
                        {
                            timeText.setText(StockFormatter.formatDateTime(data.getTimestamp()));
                        }
                        else
                        {
                            timeText.setText(StockFormatter.formatDatePart(data.getTimestamp(), 0));
                        }

                        // The landscape slots reuse the portrait widgets. averagePriceText holds
                        // the close, upDownRateText the high, preClosePxText the low and
                        // minimumPriceText the rate.
                        priceText.setTextColor(StockFormatter.colorBySign(openValueLog));
                        priceText.setText(StockFormatter.stripSign(openPriceStr));

                        upDownRateText.setTextColor(StockFormatter.colorBySign(highPriceLog));
                        upDownRateText.setText(StockFormatter.dashIfEmpty("" + highPriceStr));

                        minimumPriceText.setTextColor(StockFormatter.colorByChangeText(rateUpdownRateStr));
                        minimumPriceText.setText(StockFormatter.dashIfEmpty(rateUpdownRateStr));

                        averagePriceText.setText(StockFormatter.stripSign(closePriceStr));
                        averagePriceText.setTextColor(StockFormatter.colorBySign(closePriceLog));

                        // In landscape the low-price slot takes its colour from lowPriceLog.
                        this.preClosePxText.setTextColor(StockFormatter.colorBySign(lowPriceLog));
                        this.preClosePxText.setText(StockFormatter.stripSign(lowPriceStr));

                        turnoverText.setText(StockFormatter.dashIfEmpty(totalAmountStr));
                        turnoverText.setTextColor(getResources().getColor(R.color.C1));
                    }

                }
                else
                {
                    // Minute line: the base is the entity's last close, not the bar's previous
                    // close. The same per-1000-percent rate formula applies, with the same
                    // zero-base case.
                    long overPrice = data.getClose();
                    long catchClosePrice = iEntityData.lastClosePrice();
                    totalVol = data.getVol();
                    // One difference, from the last close, colours both the price and the rate on
                    // this path.
                    int upDownRate = (int) (overPrice-catchClosePrice);
                    long turnover = data.getTurnover();
                    String overPriceStr = StockFormatter.formatScaledDecimal(overPrice, point);
                    StockFormatter.formatScaledDecimal(upDownRate, point);
                    rateUpdownRateStr = catchClosePrice != 0 ? StockFormatter.formatPermilleWithSign((overPrice - catchClosePrice) * 100 * 1000 / catchClosePrice, true) : "";

                    if (!StockMarketUtil.isOverseasType(market))
                    {
                        totalVol = totalVol / 100 + StockFormatter.roundingCarry(totalVol / 10);
                    }

                    // Unlike the bar path, volume is shown here, formatted with the same
                    // formatWanYiExact as the amount.
                    totalVolToStr = StockFormatter.formatWanYiExact(totalVol);
                    totalAmountStr = StockFormatter.formatWanYiExact(turnover);

                    setTouchVisible(true,true);
                    priceTitle.setText("价");
                    averagePriceTitle.setText("均");
                    upDownRateTitle.setText("幅");


                    // Both lower slots get the fixed C1 colour, whichever values end up in them.
                    this.preClosePxText.setTextColor(context.getResources().getColor(R.color.C1));
                    minimumPriceText.setTextColor(context.getResources().getColor(R.color.C1));
                    // Market "8" puts volume in the fourth slot and blanks the fifth. Other
                    // markets show amount and then volume. The sixth title is blank in both cases.
                    if (!"8".equals(market))
                    {
                        preClosePxTitle.setText("额");
                        this.preClosePxText.setText(StockFormatter.dashIfEmpty(totalAmountStr));
                        minimumPriceTitle.setText("量");
                        minimumPriceText.setText(totalVolToStr);

                    }
                    else
                    {
                        preClosePxTitle.setText("量");
                        this.preClosePxText.setText(totalVolToStr);
                        minimumPriceTitle.setText("");
                        minimumPriceText.setText("");
                    }

                    turnoverTitle.setText("");

                    // A negative average skips this block. setValueText then gets an empty string,
                    // which dashIfEmpty turns into a dash, and a difference of 0.
                    long vmAveragePriceOver = data.getAverage();
                    int upDownRateNew =0;
                    String overPricenNewStr="";
                    if (vmAveragePriceOver>=0)
                    {// 均

                        if (!StockMarketUtil.isFundHkOrConvertibleType(market))
                        {
                            // Applies unless the market is a fund, HK or convertible type.
                            // Example: an average of 105432 becomes 10543 plus
                            // roundingCarry(105432).
                            vmAveragePriceOver = vmAveragePriceOver / 10 + StockFormatter.roundingCarry(vmAveragePriceOver);
                        }
                        upDownRateNew = (int) (vmAveragePriceOver-catchClosePrice);
                        overPricenNewStr = StockFormatter.formatScaledDecimal(vmAveragePriceOver, point);

                    }
                    // Minute points pass 1 to formatDatePart, where bars pass 0.
                    timeText.setText(StockFormatter.formatDatePart(data.getTimestamp(), 1));

                    priceText.setText(StockFormatter.stripSign(overPriceStr));
                    // setValueText writes "--" instead of the average for markets "3", "4", "6"
                    // and "8".
                    setValueText(averagePriceText,StockFormatter.dashIfEmpty(overPricenNewStr),upDownRateNew,market);

                    upDownRateText.setText(StockFormatter.dashIfEmpty(rateUpdownRateStr));//幅

                    priceText.setTextColor(StockFormatter.colorBySign(upDownRate));
                    upDownRateText.setTextColor(StockFormatter.colorBySign(upDownRate));
                    // The sixth slot is left empty on the minute path.
                    turnoverText.setText("");
                }
        }
        catch (Exception e)
        {
            // Any exception is only logged, and views set before the failure keep their new
            // values.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * For the four listed codes, the text becomes "--" and the previous text colour is left
     * unchanged. Any other code gets the given text, coloured by the sign of upDownRates.
     */
    public void setValueText(TextView touchPriceText, String overPrice, int upDownRates, String securityType) {
        if ("3".equals(securityType) || "4".equals(securityType) || "6".equals(securityType) || "8".equals(securityType)) {
            touchPriceText.setText("--");
            return;
        }
        touchPriceText.setText(overPrice);
        touchPriceText.setTextColor(StockFormatter.colorBySign(upDownRates));
    }



    public boolean isSpecialCode(int secondType)
    {
        // True only for 453 through 457 inclusive. bindData uses it to decide whether the time
        // text includes the time of day.
        return secondType == 453 || secondType == 454||secondType==455||secondType==456||secondType==457;
    }

    /**
     * 隐藏弹窗
     */
    public void hide() {
        // Hides only the panel; the current layout mode and second-row visibility are kept for the
        // next show.
        setTouchVisible(false,false);
    }
    /**
     * 悬浮窗点击监听事件接口
     */
    public static interface OnFloatingWindowClickListener
    {
        /**
         * Called after the panel has already hidden itself on a tap.
         */
        void onFloatingClick();
    }

    /**
     * 设置悬浮窗点击监听器
     *
     * @param clickListener
     */
    public void setFWVOnCLickListener(OnFloatingWindowClickListener clickListener)
    {
        // A null listener is allowed; a tap then only hides the panel.
        this.clickListener = clickListener;
    }

    public <TT> TT findView(int id)
    {
        // The unchecked cast takes the type of the assignment target. A mismatched view type
        // throws ClassCastException where the result is assigned.
        return (TT) findViewById(id);
    }

    /**
     * 悬浮弹窗点击事件监听器
     */
    private OnClickListener touchClickListener = new OnClickListener()
    {
        @Override
        @Instrumented
        public void onClick(View v)
        {
            // Reports the click to the GrowingIO agent before the click is handled.
            VdsAgent.onClick(this, v);
            try
            {
                switch (v.getId())
                {
                    // Only the panel's own id is handled. It hides before the listener runs, so
                    // the listener sees it hidden.
                    case R.id.k_line_touch_llayout:
                        setTouchVisible(false,false);
                        if (clickListener != null)
                        {
                            clickListener.onFloatingClick();
                        }
                        break;
                }
            }
            catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

}
