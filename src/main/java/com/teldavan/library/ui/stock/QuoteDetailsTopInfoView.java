/*
 * A custom LinearLayout that shows the top block of a quote details screen: latest price, change,
 * change rate, open, previous close, high, low and a grid of up to thirteen title/value pairs that
 * can be expanded. The host calls bindRequest first to record the request id and market mark, then
 * calls bindQuote with each quote entity. bindQuote fills the price rows and default values, then
 * calls bindDetailFields, which relabels and refills the grid according to requestId and
 * stockMark. After that it picks font sizes from the final texts. updateRealtimePrice then
 * animates only the price, change and high/low cells for later pushes. Clicks on the two summary
 * rows are forwarded to optional listener interfaces, and an expandable area rotates an arrow as
 * it opens.
 */
package com.teldavan.library.ui.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.teldavan.library.R;
import com.teldavan.library.data.StockTypes;
import com.teldavan.library.data.model.ATStockImageEntity;
import com.teldavan.library.data.quote.QuoteStockData;
import com.teldavan.library.util.CommonUtil;
import com.teldavan.library.util.QuoteFormatUtil;
import com.teldavan.library.util.TextAnimationHelper;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.widgets.ExpandableLayouts;
import com.norsatra.base.model.QuoteSeries;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class QuoteDetailsTopInfoView extends LinearLayout {
    /**
     * Value cells of the grid. Several of them show different data depending on the branch taken
     * in bindDetailFields, so a field name does not fix what the cell holds.
     */
    private TextView newPrice, updown, updownRate, openPrice, closePrice,
            volView, hsValue, highPrice, lowPrice, turnoverView,
            sellValue, buyValue, stockTotalValue, peValue,delayText,
            amplitudeView, canTradeValue;

    /**
     * Title cells paired with the value cells above. bindDetailFields rewrites their text for each
     * market, and bindQuote reads that text back to size the matching value.
     */
    private TextView volTitle,hsTitle,turnoverTitle,sellTitle,buyTitle
            ,stockTotalValueTitle,peTitle,amplitudeTitle,canTradeTitle,shishangNumTitle
            ,tradeTypeValueTitle,callbackDateTitle,typeValueTitle;
    /**
     * Maps each title view to its value view. TextView does not override equals, so the keys are
     * distinct by identity. bindQuote walks this map to choose each value's font size from its
     * title's length.
     */
    private Map<TextView, TextView> titleValueMap = new HashMap<TextView, TextView>();

    /**
     * Grid rows whose visibility bindDetailFields toggles per branch. A branch that does not set a
     * row leaves it as an earlier bind left it.
     */
    private LinearLayout topInfoLayout, quoteInfoLayout5,quoteInfoLayout3,quoteInfoLayout4;

    private TextView xsbShishangNum,xsbTradeTypeValue,xsbTypeValue,callbackDateValue;


    private ExpandableLayouts mExpandableLayouts;//展开区域
    private LinearLayout topDetailArrow;
    private RelativeLayout allInfoLayout;
    private LinearLayout unfoldLayout;

    /**
     * Copied from the RequestContext in bindRequest. bindQuote may replace stockMark with the
     * entity's market mark.
     */
    protected String stockCode;
    protected String stockName;
    protected String stockMark;
    protected String innerCode;
    protected RequestContext requestContext;
    /**
     * Selects the outer branch in bindDetailFields. Values other than 1, 15, 16, 17 and 21 leave
     * the grid as bindQuote's defaults filled it.
     */
    private int requestId;
    /**
     * The price from an earlier bind, compared against each new quote to decide whether to play
     * the price change animation.
     */
    private String lastPrice;
    private ATStockImageEntity stockImage;//存储实时行情推送
    /**
     * Assigned after inflateView returns, so it is only non-null once the constructor has
     * finished. bindQuote uses it to load the price animation.
     */
    private Context mContext;


    /**
     * Each constructor inflates the shared layout into this view before storing the context. The
     * child lookups wait for onFinishInflate.
     */
    public QuoteDetailsTopInfoView(Context context) {
        super(context);
        inflateView(context);
        this.mContext = context;
    }

    public QuoteDetailsTopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
        this.mContext = context;
    }

    public QuoteDetailsTopInfoView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
        this.mContext = context;
    }

    /**
     * Attaches the layout's children directly under this LinearLayout (attachToRoot is true), so
     * findViewById on this view can reach them.
     */
    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.quote_details_top_info,
                this, true);
    }

    @Override
    protected void onFinishInflate() {
        // The framework calls this after this view's own XML has been inflated. Every child
        // reference below is resolved here, so none of the bind methods can work before it runs.
        super.onFinishInflate();
        topInfoLayout = (LinearLayout) findViewById(R.id.top_info_llayout);

        mExpandableLayouts = (ExpandableLayouts) findViewById(R.id.expandable_financing);
        topDetailArrow = (LinearLayout) findViewById(R.id.top_detail_arrow);
        allInfoLayout = (RelativeLayout) findViewById(R.id.top_all_info_llayout);
        unfoldLayout = (LinearLayout) findViewById(R.id.top_unfold_llayout);

        newPrice = (TextView) findViewById(R.id.newPrice);
        updown = (TextView) findViewById(R.id.updown);
        updownRate = (TextView) findViewById(R.id.updownRate);

        openPrice = (TextView) findViewById(R.id.openPrice);
        closePrice = (TextView) findViewById(R.id.closePrice);
        volView = (TextView) findViewById(R.id.volView);
        hsValue = (TextView) findViewById(R.id.hsValue);
        highPrice = (TextView) findViewById(R.id.highPrice);
        lowPrice = (TextView) findViewById(R.id.lowPrice);
        turnoverView = (TextView) findViewById(R.id.turnoverView);
        sellValue = (TextView) findViewById(R.id.sellValue);
        buyValue = (TextView) findViewById(R.id.buyValue);
        stockTotalValue = (TextView) findViewById(R.id.stockTotalValue);
        peValue = (TextView) findViewById(R.id.peValue);
        amplitudeView = (TextView) findViewById(R.id.amplitudeView);
        canTradeValue = (TextView) findViewById(R.id.canTradeValue);


        delayText = (TextView)findViewById(R.id.delayText);

        volTitle = (TextView) findViewById(R.id.volTitle);
        hsTitle = (TextView) findViewById(R.id.hsTitleView);
        turnoverTitle = (TextView) findViewById(R.id.turnoverTitleView);
        sellTitle = (TextView) findViewById(R.id.sellTitleView);
        buyTitle = (TextView) findViewById(R.id.buyTitleView);
        stockTotalValueTitle = (TextView) findViewById(R.id.stockTotalValueTitleView);
        peTitle = (TextView) findViewById(R.id.peTitleView);
        amplitudeTitle = (TextView) findViewById(R.id.amplitudeTitleView);
        canTradeTitle = (TextView) findViewById(R.id.canTradeTitleView);

        // These fields are declared further down the class. Java allows the earlier use because
        // field order does not matter inside methods.
        ahLayout = (RelativeLayout) findViewById(R.id.ahLayout);
        ahTitle = (TextView) findViewById(R.id.ahTitle);
        ahNewPrice = (TextView) findViewById(R.id.ahNewPrice);
        ahUpDownRate = (TextView) findViewById(R.id.ahUpDownRate);
        ahTime = (TextView) findViewById(R.id.ahTime);
        premium = (TextView) findViewById(R.id.premium);
        premiumTitle = (TextView) findViewById(R.id.premiumTitle);

        xsbTypeValue = (TextView) findViewById(R.id.xsb_typeValue);
        shishangNumTitle = (TextView) findViewById(R.id.shishangNumTitle);
        xsbShishangNum = (TextView) findViewById(R.id.xsb_shishangNum);
        tradeTypeValueTitle = (TextView) findViewById(R.id.tradeTypeValueTitle);
        xsbTradeTypeValue = (TextView) findViewById(R.id.xsb_tradeTypeValue);
        typeValueTitle = (TextView) findViewById(R.id.typeValueTitle);
        quoteInfoLayout5 = (LinearLayout) findViewById(R.id.quoteInfollayout5Layout);

        quoteInfoLayout4 = (LinearLayout) findViewById(R.id.quoteInfollayout4Layout);
        quoteInfoLayout3 = (LinearLayout) findViewById(R.id.quoteInfollayout3Layout);

        callbackDateValue = (TextView) findViewById(R.id.callbackdateValue);
        callbackDateTitle = (TextView) findViewById(R.id.callbackdateTitle);

        // 组合T
        temporaryLayout = (RelativeLayout) findViewById(R.id.temporary_rlayout);
        tTitle = (TextView) findViewById(R.id.tTitle);
        tNewPrice = (TextView) findViewById(R.id.tNewPrice);
        tUpDownRate = (TextView) findViewById(R.id.tUpDownRate);
        tUpdownRate = (TextView) findViewById(R.id.tUpdownrate);
        tStockCode = (TextView) findViewById(R.id.t_stock_code);

        //收益提示
        profitTipsView = findViewById(R.id.profitTips);
        profitTipsText = (TextView) findViewById(R.id.profitTipsText);

        // The pairs registered here are the only title/value cells that take part in font sizing
        // in bindQuote. newPrice and the other price cells are sized separately there.
        titleValueMap.put(volTitle, volView);
        titleValueMap.put(hsTitle, hsValue);
        titleValueMap.put(sellTitle, sellValue);
        titleValueMap.put(buyTitle, buyValue);
        titleValueMap.put(turnoverTitle, turnoverView);
        titleValueMap.put(amplitudeTitle, amplitudeView);
        titleValueMap.put(stockTotalValueTitle, stockTotalValue);
        titleValueMap.put(peTitle, peValue);
        titleValueMap.put(canTradeTitle, canTradeValue);
        titleValueMap.put(shishangNumTitle,xsbShishangNum);
        titleValueMap.put(tradeTypeValueTitle,xsbTradeTypeValue);
        titleValueMap.put(callbackDateTitle,callbackDateValue);
        titleValueMap.put(typeValueTitle,xsbTypeValue);

        //添加展开动画
        mExpandableLayouts.setOnExpansionUpdateListener(
                fraction -> topDetailArrow.setRotation(fraction*180));

        // The expansion listener registered just above rotates the arrow in step with the
        // expanding area: fraction 0 gives 0°, 0.5 gives 90°, and 1 gives 180°, so the arrow
        // points the other way when the area is fully open. The click listeners here receive this
        // view so they can reach its package-level callbacks.
        ahLayout.setOnClickListener(new QuoteDetailsTopInfoFirstClickListener( this));
        temporaryLayout.setOnClickListener(new QuoteDetailsTopInfoSecondClickListener(this));
    }

    /**
     * Views of the AH row, resolved in onFinishInflate. The row itself carries the click listener.
     */
    private RelativeLayout ahLayout;
    private TextView ahTitle;
    private TextView ahNewPrice;
    private TextView ahUpDownRate;
    private TextView ahTime;
    private TextView premium;
    private TextView premiumTitle;

    /**
     * Views of the combination T row, resolved in onFinishInflate. temporaryLayout carries the
     * second click listener.
     */
    private RelativeLayout temporaryLayout;
    private TextView tTitle;
    private TextView tNewPrice;//当前价格
    private TextView tUpDownRate;//涨跌幅度。
    private TextView tUpdownRate;
    private TextView tStockCode;

    /**
     * Profit tips container and its text, looked up by id in onFinishInflate.
     */
    private View profitTipsView;
    private TextView profitTipsText;

    /**AH布局点击*/
    private OnAhLayoutClickListener ahLayoutClickListener;
    /**
     * Replaces any earlier listener. Passing null turns the AH row callback off, because
     * onAhLayoutClick checks for null.
     */
    public void setOnAhLayoutOnCLickListener(OnAhLayoutClickListener onAhLayoutClickListener){
        this.ahLayoutClickListener = onAhLayoutClickListener;
    }
    public interface OnAhLayoutClickListener{
        void onClick();
    }
    /**
     * Package-private and final, so only code in this package can call it. The clicked view
     * argument is ignored, and the call is a no-op until a listener is set.
     */
    final void  onAhLayoutClick(View rl){
        if(ahLayoutClickListener != null){
            ahLayoutClickListener.onClick();//这样就可以在点击完成后回调接口中的函数
        }
    }


    /**组合T布局点击*/
    private OnTLayoutClickListener tLayoutClickListener;

    /**
     * Same contract as the AH setter. A later call replaces the earlier listener, and null
     * disables the callback.
     */
    public void setOnTLayoutOnCLickListener(OnTLayoutClickListener onTLayoutClickListener){
        this.tLayoutClickListener = onTLayoutClickListener;
    }
    public interface OnTLayoutClickListener{
        void onClick();
    }
    /**
     * Forwards a click on the combination T row to the registered listener if there is one. The
     * view parameter is not read.
     */
    final void  onTLayoutClick(View rl){
        if(tLayoutClickListener != null){
            tLayoutClickListener.onClick();//这样就可以在点击完成后回调接口中的函数
        }
    }


    /**
     * 绑定报文信息
     */
    public void bindRequest(RequestContext requestContext) {
        // Call this before bindQuote. requestId picks the branch in bindDetailFields. stockMark
        // must be non-null when bindQuote runs, unless the entity supplies its own mark, because
        // bindQuote calls stockMark.equals directly.
        this.requestContext = requestContext;
        this.innerCode = requestContext.getInnerCode();
        this.stockCode = requestContext.getStockCode();
        this.stockName = requestContext.getStockName();
        this.stockMark = requestContext.getStockMark();
        requestId = requestContext.getRequestID();
    }

    /**
     * 绑定实时行情
     *
     * @param requestID  报文通讯编号
     * @param ImageEntity 行情实体类
     */
    public void bindQuote(int requestID, ATStockImageEntity ImageEntity, QuoteSeries series) {
        // A null entity leaves every view as it was. Otherwise the entity is kept in stockImage
        // and the whole top block is rebound from it.
        if (ImageEntity != null) {
            this.stockImage = ImageEntity;

            // The entity's market mark overrides the one from bindRequest only when it is
            // non-empty. An empty mark keeps the previous value.
            if (!CommonUtil.isEmptyString(ImageEntity.stockMarkt()))
                stockMark = ImageEntity.stockMarkt();
            // Mark "8" is folded into "7" here. Every later check in this bind, including the
            // delay text and bindDetailFields, therefore sees "7" for such quotes.
            if("8".equals(stockMark))
                stockMark = "7";

            //判断是否需要显示延时
            if (delayText != null) {
                // The delay label is shown only for mark "7" with a non-empty delay text. Every
                // other case hides it, so a label shown by an earlier bind is cleared when the
                // market or text changes.
                if(stockMark.equals("7")){
                    if(!CommonUtil.isEmptyString(ImageEntity.delayText())) {
                        delayText.setVisibility(VISIBLE);
                    }else {
                        delayText.setVisibility(GONE);
                    }
                }else {
                    delayText.setVisibility(GONE);
                }
            }




            // All price cell updates are guarded on newPrice alone. The other cells come from the
            // same layout and are assumed present alongside it.
            if (newPrice != null) {
                //加上股价变化动画效果
                if (CommonUtil.isEmptyString(lastPrice)) {
                    lastPrice = ImageEntity.getNewPrice();
                } else {
                    // The first non-empty bind only records the price. Later, a changed price
                    // plays the fade animation only for future types, and lastPrice is refreshed
                    // only in that case. For other types it keeps the first recorded price.
                    if (!lastPrice.equals(ImageEntity.getNewPrice())) {
                        if (StockTypes.isFutureType(stockMark)) {
                            Animation alpha = AnimationUtils.loadAnimation(mContext, R.anim.stock_alpha);
                            newPrice.startAnimation(alpha);
                            lastPrice = ImageEntity.getNewPrice();

                        }
                    }
                }

                // 现价
                newPrice.setText(QuoteFormatUtil.stripSign(ImageEntity.getNewPrice()));
                //现价的颜色
                newPrice.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity
                        .getMarkUp()));
                //涨跌
                updown.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getRise()));
                //涨跌颜色
                updown.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity
                        .getRise()));
                //涨跌幅度
                updownRate.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity
                        .getMarkUp()));
                //涨跌幅度颜色
                updownRate.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity
                        .getMarkUp()));
                //开盘价
                openPrice.setText(QuoteFormatUtil.stripSign(ImageEntity.getOpenPrice()));
                //开盘价颜色
                openPrice.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity
                        .getOpenPrice()));
                //昨收
                closePrice.setText(QuoteFormatUtil.stripSign(ImageEntity.lastClosePriceStr()));
                //成交量
                volView.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTotalVol()));
                //换手率
                hsValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTurnoverRatio()));
                //最高值
                highPrice.setText(QuoteFormatUtil.stripSign(ImageEntity.getHighPrice()));
                //最高值颜色
                highPrice.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity
                        .getHighPrice()));
                //最低值
                lowPrice.setText(QuoteFormatUtil.stripSign(ImageEntity.getLowPrice()));
                //最低值颜色
                lowPrice.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity
                        .getLowPrice()));
                // Default contents for the grid cells. bindDetailFields overwrites most of them
                // for the request ids and marks it knows, but for any other combination these
                // assignments are what the user sees.
                turnoverView.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.outerVol()));
                sellValue.setText(QuoteFormatUtil.stripSign(ImageEntity.getTotalTurnover()));
                //内盘
                buyValue.setText(QuoteFormatUtil.stripSign(ImageEntity.innerVol()));
                stockTotalValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getPeratio()));
                peValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.amplitude()));
                amplitudeView.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.stockTotalValue()));

                // Runs before the sizing loop below, because the titles and values it writes are
                // what the loop measures.
                bindDetailFields(ImageEntity);

                // The four price cells use a fixed length threshold of 8 whatever their titles
                // are.
                setAdaptiveTextSize(highPrice, 8);
                setAdaptiveTextSize(openPrice, 8);
                setAdaptiveTextSize(lowPrice, 8);
                setAdaptiveTextSize(closePrice, 8);
                Set<TextView> keySetse = titleValueMap.keySet();
                for (TextView keys : keySetse) {
                    TextView values = titleValueMap.get(keys);

                    if (keys.getText().toString().length() >= 4) {
                        setAdaptiveTextSize(values, 6);
                    } else {
                        setAdaptiveTextSize(values, 8);
                    }
                }

                // A non-empty suspend text replaces the change rate and hides the absolute change.
                // The visibility is reset to VISIBLE on every other bind, so a stock resuming
                // trade shows its change again.
                if (!CommonUtil.isEmptyString(ImageEntity.getSuspend())) {
                    updownRate.setText(ImageEntity.getSuspend());
                    updown.setVisibility(View.GONE);
                } else {
                    updown.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * 绑定详情数据
     *
     * @param ImageEntity 行情实体类
     */
    private void bindDetailFields(ATStockImageEntity ImageEntity) {
        // Requests 16 and 17 start from one label set: show row 3, hide rows 4 and 5, and blank
        // the stockTotalValue and pe cells. The mark checks further down then override parts of
        // it. The cells are repointed at market-breadth fields such as getUnchange, getBullish and
        // getBearish.
        if (requestId == 17 || requestId == 16) {
            volTitle.setText("成交量");
            hsTitle.setText("成交额");
            turnoverTitle.setText("平家数");
            sellTitle.setText("振　幅");
            buyTitle.setText("涨家数");
            amplitudeTitle.setText("跌家数");
            stockTotalValue.setText("");
            stockTotalValueTitle.setText("");
            // These visibility changes stay in effect on later binds unless another branch sets
            // the rows again.
            quoteInfoLayout3.setVisibility(View.VISIBLE);
            quoteInfoLayout4.setVisibility(View.GONE);
            quoteInfoLayout5.setVisibility(View.GONE);
            peValue.setText("");
            peTitle.setText("");
            volView.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTotalVol()));
            hsValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTotalTurnover()));
            turnoverView.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getUnchange()));
            sellValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.amplitude()));
            buyValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getBullish()));
            amplitudeView.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getBearish()));
            stockTotalValueTitle.setText("");
            stockTotalValue.setText("");
            peTitle.setText("");
            peValue.setText("");
            // By the time bindQuote calls this, a mark of "8" has already become "7". So on that
            // path, only the "6" test here can match.
            if("8".equals(stockMark)
            || "6".equals(stockMark)){

                // Hides row 3 and moves volume into the hs cell and amplitude into the vol cell.
                // The sell and buy cells then take innerVol and outerVol, each coloured by
                // getColorForString.
                if("8".equals(stockMark)){
                    quoteInfoLayout3.setVisibility(View.GONE);
                    hsTitle.setText("成交量");
                    hsValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTotalVol()));
                    volTitle.setText("振　幅");
                    volView.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.amplitude()));
                    sellTitle.setText("52周最高");
                    sellValue.setText(QuoteFormatUtil.stripSign(ImageEntity.innerVol()));
                    sellValue.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity.innerVol()));
                    buyTitle.setText("52周最低");
                    buyValue.setText(QuoteFormatUtil.stripSign(ImageEntity.outerVol()));
                    buyValue.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity.outerVol()));
                    turnoverTitle.setText("");
                    turnoverView.setText("");


                }else if("6".equals(stockMark)){
                    // For mark "6" the grid keeps the breadth counts but moves the falling count
                    // into the stockTotalValue cell and makes it visible. This undoes the blanking
                    // done a few lines above.
                    volTitle.setText("振　幅");
                    volView.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.amplitude()));
                    hsTitle.setText("成交额");
                    hsValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTotalTurnover()));
                    sellTitle.setText("52周最高");
                    amplitudeTitle.setText("52周最低");
                    turnoverTitle.setText("平家数");
                    buyTitle.setText("涨家数");
                    stockTotalValueTitle.setText("跌家数");
                    // Visibility is forced here because the title text was blanked earlier in the
                    // same call. The title and its value are both made visible again.
                    stockTotalValueTitle.setVisibility(View.VISIBLE);
                    sellValue.setText(QuoteFormatUtil.stripSign(ImageEntity.innerVol()));
                    sellValue.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity.innerVol()));
                    amplitudeView.setText(QuoteFormatUtil.stripSign(ImageEntity.outerVol()));
                    amplitudeView.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity.outerVol()));
                    buyValue.setText(QuoteFormatUtil.stripSign(ImageEntity.getBullish()));
                    turnoverView.setText(QuoteFormatUtil.stripSign(ImageEntity.getUnchange()));
                    stockTotalValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getBearish()));
                    stockTotalValue.setVisibility(View.VISIBLE);

                }



            }

        } else if (requestId == 21) {
            // Under request 21, marks "17" and "18" show rows 3 and 4 and hide row 5. They share
            // the first six cells and differ from the stockTotalValue cell on: "18" takes the
            // first block and "17" the else block.
            if (stockMark.equals("17") || stockMark.equals("18")) {
                quoteInfoLayout3.setVisibility(View.VISIBLE);
                quoteInfoLayout4.setVisibility(View.VISIBLE);
                quoteInfoLayout5.setVisibility(View.GONE);
                volTitle.setText("成交额");
                volView.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTotalTurnover()));
                hsTitle.setText("成交量");
                hsValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTotalVol()));
                sellTitle.setText("溢　价");
                sellValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTurnoverRatio()));
                buyTitle.setText("街货比");
                buyValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.outerVol()));
                turnoverTitle.setText("行权价");
                turnoverView.setText(QuoteFormatUtil.stripSign(ImageEntity.innerVol()));
                amplitudeTitle.setText("实际杠杆");
                amplitudeView.setText(QuoteFormatUtil.stripSign(ImageEntity.stockTotalValue()));
                // The two sub-branches map the same entity getters to different cells. For
                // example, getPeratio feeds the stockTotalValue cell for "18" but the pe cell for
                // "17", and amplitude feeds the canTrade cell for "18" but the stockTotalValue
                // cell for "17".
                if (!stockMark.equals("17")) {
                    stockTotalValueTitle.setText("到期日");
                    stockTotalValue.setText(QuoteFormatUtil.stripSign(ImageEntity.getPeratio()));
                    peTitle.setText("剩余天数");
                    peValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.restdaycount()));
                    canTradeTitle.setText("引申波幅");
                    canTradeValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.amplitude()));
                    shishangNumTitle.setText("最后交易");
                    xsbShishangNum.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.callbackdate()));
                    tradeTypeValueTitle.setText("每　手");
                    xsbTradeTypeValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getCirculation()));
                } else {
                    stockTotalValueTitle.setText("到期日");
                    stockTotalValue.setText(QuoteFormatUtil.stripSign(ImageEntity.amplitude()));
                    peTitle.setText("回收价");
                    peValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getPeratio()));
                    canTradeTitle.setText("每　手");
                    canTradeValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getCirculation()));
                    shishangNumTitle.setText("最后交易");
                    xsbShishangNum.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.callbackdate()));
                    tradeTypeValueTitle.setText("剩余天数");
                    xsbTradeTypeValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.restdaycount()));
                }
            } else if (stockMark.equals("5")||stockMark.equals("21")) {
                // Marks "5" and "21" under request 21 fill the same labels and cells. Row 3's
                // visibility is not set here, so it keeps its previous state.
                volTitle.setText("振　幅");
                volView.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.amplitude()));
                hsTitle.setText("换手率");
                hsValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTurnoverRatio()));
                sellTitle.setText("52周最高");
                buyTitle.setText("成交量");
                turnoverTitle.setText("委　比");
                amplitudeTitle.setText("52周最低");
                stockTotalValueTitle.setText("成交额");
                stockTotalValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTotalTurnover()));
                peTitle.setText("量　比");
                canTradeTitle.setText("市　值");
                canTradeValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.stockTotalValue()));
                sellValue.setText(QuoteFormatUtil.stripSign(ImageEntity.innerVol()));
                sellValue.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity.innerVol()));
                amplitudeView.setText(QuoteFormatUtil.stripSign(ImageEntity.outerVol()));
                amplitudeView.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity.outerVol()));
                buyValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTotalVol()));
                turnoverView.setText(QuoteFormatUtil.stripSign(ImageEntity.wratio()));
                turnoverView.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity.wratio()));
                peValue.setText(QuoteFormatUtil.stripSign(ImageEntity.qratio()));
                // Row 4 is shown and row 5 hidden. The shishangNum and tradeType cells filled
                // below therefore appear on whichever of those rows holds them in the layout.
                quoteInfoLayout4.setVisibility(View.VISIBLE);
                quoteInfoLayout5.setVisibility(View.GONE);
                // Both marks set identical titles and values. Here, unlike most cells in this
                // method, the values are written without placeholderIfEmpty, so an empty getter
                // result shows as empty text.
                if(stockMark.equals("5")) {
                    shishangNumTitle.setText("市盈率");
                    xsbShishangNum.setText(ImageEntity.getPeratio());
                    tradeTypeValueTitle.setText("每　手");
                    xsbTradeTypeValue.setText(ImageEntity.getCirculation());
                }else if(stockMark.equals("21")){
                    shishangNumTitle.setText("市盈率");
                    xsbShishangNum.setText(ImageEntity.getPeratio());
                    tradeTypeValueTitle.setText("每　手");
                    xsbTradeTypeValue.setText(ImageEntity.getCirculation());
                }
            }
        } else if (requestId == 1 || requestId == 15) {
            // Mark "22" shows only row 3 and blanks the stockTotalValue and pe cells. The turnover
            // cell takes wb(), coloured by getColorForString.
            if (stockMark.equals("22")) {
                quoteInfoLayout3.setVisibility(View.VISIBLE);
                quoteInfoLayout4.setVisibility(View.GONE);
                quoteInfoLayout5.setVisibility(View.GONE);
                volTitle.setText("振　幅");
                volView.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.amplitude()));
                hsTitle.setText("成交额");
                hsValue.setText(QuoteFormatUtil.stripSign(ImageEntity.getTotalTurnover()));
                sellTitle.setText("外　盘");
                sellValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.outerVol()));
                amplitudeTitle.setText("内　盘");
                amplitudeView.setText(QuoteFormatUtil.stripSign(ImageEntity.innerVol()));
                buyTitle.setText("成交量");
                buyValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTotalVol()));
                turnoverTitle.setText("委　比");
                turnoverView.setText(QuoteFormatUtil.stripSign(ImageEntity.wb()));
                turnoverView.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity.wb()));
                stockTotalValueTitle.setText("");
                stockTotalValue.setText("");
                peTitle.setText("");
                peValue.setText("");
            } else if (stockMark.equals("7")) {

                // Mark "7" shows all three extra rows. Its cells read fields such as turnoverrate
                // and litotalvaluetrade that the other branches do not use.
                quoteInfoLayout3.setVisibility(View.VISIBLE);
                quoteInfoLayout4.setVisibility(View.VISIBLE);
                quoteInfoLayout5.setVisibility(View.VISIBLE);
                volTitle.setText("振　幅");
                volView.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.amplitude()));      // 振幅
                hsTitle.setText("换手率");
                hsValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.turnoverrate()));    // 换手率
                sellTitle.setText("52周最高");
                sellValue.setText(QuoteFormatUtil.stripSign(ImageEntity.innerVol()));
                sellValue.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity.innerVol()));
                buyTitle.setText("成交量");
                buyValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTotalVol()));
                turnoverTitle.setText("委　比");
                turnoverView.setText(QuoteFormatUtil.stripSign(ImageEntity.wratio()));
                turnoverView.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity.wratio()));
                amplitudeTitle.setText("52周最低");
                amplitudeView.setText(QuoteFormatUtil.stripSign(ImageEntity.outerVol()));
                amplitudeView.setTextColor(QuoteFormatUtil.getColorForString(ImageEntity.outerVol()));
                stockTotalValueTitle.setText("成交额");
                stockTotalValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.litotalvaluetrade()));
                peTitle.setText("量　比");
                peValue.setText(QuoteFormatUtil.stripSign(ImageEntity.qratio()));
                // For ETFs (isEtf() == 1), only the canTrade cell is relabelled. The shishangNum,
                // tradeType, callbackDate and typeValue titles keep whatever text they held
                // before, and because sizing reads the titles, that old text still affects the
                // font sizes in bindQuote.
                if (1==ImageEntity.isEtf()) {
                    hsTitle.setText("换手率");
                    hsValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.turnoverrate()));    // 换手率
                    canTradeTitle.setText("每手");
                    canTradeValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getCirculation()));
                } else {
                    // The non-ETF path fills every cell of rows 4 and 5 and blanks the typeValue
                    // pair. No earlier quote's label can survive in those cells.
                    canTradeTitle.setText("市　值");
                    canTradeValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.stockTotalValue()));
                    shishangNumTitle.setText("市盈率");
                    // StockImageParser stores a US quote's pe in the total-turnover slot.
                    xsbShishangNum.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTotalTurnover()));
                    tradeTypeValueTitle.setText("每　手");
                    xsbTradeTypeValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getCirculation()));
                    callbackDateTitle.setText("每股收益");
                    callbackDateValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.perunitincome()));
                    typeValueTitle.setText("");
                    xsbTypeValue.setText("");
                }

            } else if ("12".equals(stockMark) || "13".equals(stockMark)) {
                // Marks "12" and "13" show row 4 and hide row 5, leaving row 3 as it was. The
                // shishangNum and tradeType pairs are blanked at the end of the branch.
                quoteInfoLayout4.setVisibility(View.VISIBLE);
                quoteInfoLayout5.setVisibility(View.GONE);
                volTitle.setText("振　幅");
                volView.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.amplitude()));
                hsTitle.setText("换手率");
                hsValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTurnoverRatio()));
                sellTitle.setText("外　盘");
                sellValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.outerVol()));
                amplitudeTitle.setText("内　盘");
                amplitudeView.setText(QuoteFormatUtil.stripSign(ImageEntity.innerVol()));
                turnoverTitle.setText("成交量");
                turnoverView.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getTotalVol()));
                buyTitle.setText("总市值");
                buyValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.stockTotalValue()));
                stockTotalValueTitle.setText("流通值");
                stockTotalValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getCirculation()));
                peTitle.setText("成交额");
                peValue.setText(QuoteFormatUtil.stripSign(ImageEntity.getTotalTurnover()));
                canTradeTitle.setText("市盈率");
                canTradeValue.setText(QuoteFormatUtil.placeholderIfEmpty(ImageEntity.getPeratio()));
                // Blanking these titles also gives their values the length threshold of 8 in
                // bindQuote's sizing loop.
                shishangNumTitle.setText("");
                xsbShishangNum.setText("");
                tradeTypeValueTitle.setText("");
                xsbTradeTypeValue.setText("");
            }
        }
    }

    /**
     * 显示框自适应
     *
     * @param textView      要设置的TextView
     * @param defaultLength 默认长度
     */
    private void setAdaptiveTextSize(TextView textView, int defaultLength) {
        // The text is passed to chooseByCharWidth along with 10, 12 and the threshold, and the
        // float it returns is applied in scaled pixels. So the chosen size follows the user's font
        // scale setting.
        float size = QuoteFormatUtil.chooseByCharWidth(textView.getText().toString(), 10, 12, defaultLength);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }


    /**
     * @函数功能: 更新实时报价
     * @param quoteStockData
     * @return void
     */
    public void updateRealtimePrice(QuoteStockData quoteStockData) {

        // Any exception thrown while updating is caught and logged below, so a failed push update
        // never reaches the caller.
        try {
            // A null push is ignored.
            if (quoteStockData == null) {
                return;
            }

            // Only future types, or marks whose type level is 1, get push updates. Other markets
            // change only through bindQuote.
            if ((StockTypes.isFutureType(stockMark) || 1 == StockTypes.getTypeLevel(stockMark))
                    && newPrice != null && updown != null && updownRate != null) {

                // An empty price cell means bindQuote has not shown a quote yet. Pushes arriving
                // before the first bind are dropped instead of filling a half-bound view.
                if (CommonUtil.isEmptyString(newPrice.getText().toString()))
                    return;

                //现价
                TextAnimationHelper.setNumberWithFlash(newPrice, quoteStockData.getNewPrice());
                //涨跌
                TextAnimationHelper.setTextWithFlash(updown, quoteStockData.getUpdown());
                //涨跌幅
                TextAnimationHelper.setTextWithDecelerate(updownRate, quoteStockData.getUpdownRate());
                //最高
                highPrice.setTextColor(QuoteFormatUtil.getColorForString(quoteStockData.getHighestPrice()));
                //最低
                lowPrice.setTextColor(QuoteFormatUtil.getColorForString(quoteStockData.getLowestPrice()));

                // The high and low colours are set above, before these animated text updates. The
                // colour is decided from the raw strings, while the text shown is the stripSign
                // result.
                TextAnimationHelper.setTextWithDecelerateAlt(highPrice,QuoteFormatUtil.stripSign(quoteStockData.getHighestPrice()));
                TextAnimationHelper.setTextWithDecelerateAltTwo(lowPrice, QuoteFormatUtil.stripSign(quoteStockData.getLowestPrice()));

            }
        }catch(Exception e){
            // Logs through the desugar runtime's printStackTrace helper and swallows the
            // exception, leaving the views as far as they got before the failure.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the unfold row found in onFinishInflate, so callers can attach behaviour to it.
     * Before that call it returns null.
     */
    public LinearLayout getTopUnfold_llayout() {
        return unfoldLayout;
    }
}
