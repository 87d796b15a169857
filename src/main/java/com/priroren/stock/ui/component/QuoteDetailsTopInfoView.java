/*
 * Shows the header of a stock quote page: the latest price with its change and arrow, open, close,
 * high and low, a grid of title/value cells whose titles and values are reassigned for each kind
 * of security, and panels for notices, call auctions, highlights, A/H pricing and temporary
 * suspension. The host first calls bindRequestContext, which sets the request id and stock mark.
 * updateQuote then fills every view from an IEntityData snapshot, picking the grid layout by
 * request id and stock mark. updateRealtimeQuote later applies live ticks with fade animations to
 * the price views only, and only once updateQuote has put text in them. Taps on the expander, A/H
 * and suspension panels go to a single OnTopInfoClickListener. The title-to-value map built after
 * inflation decides how far each value's font is shrunk.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.greendao.entity.StockNameEntity;
import com.priroren.stock.greendao.core.DaoFactory;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.position.PositionNode;
import com.priroren.stock.tool.StockTextAnimator;
import com.priroren.stock.tool.StringUtils;
import com.teldavan.library.widgets.ExpandableLayouts;

import java.util.HashMap;
import java.util.Map;

/**
 * Vertical LinearLayout that inflates its own children. Every view field is resolved in
 * onFinishInflate, so the update methods assume that lookup has already happened. updateQuote also
 * relies on bindRequestContext having set stockMark and requestId before it runs.
 */
public class QuoteDetailsTopInfoView extends LinearLayout {

    private ExpandableLayouts expandableFinancing; //展开内容布局
    private ImageView topDetailArrow; //展开图片标识
    private LinearLayout allInfoLayout, unfoldLayout; //展开区内容, 底部点击区域
    private TextView newPrice, updown, updownRate, openPrice, closePrice, volTitle, volView, //最新值, 涨跌, 幅度, 开盘, 昨收, 首3区域头部，内容
            marketValueTitle, marketValue, hsTitleView, hsValue, //首3区市值标题, 值；换手率标题, 值
            sellTitleView, sellValue, buyTitleView, buyValue,  //2区标题，值
            turnoverTitleView, turnoverView, amplitudeTitleView, amplitudeView, //2区标题，值
            stockTotalValueTitleView, stockTotalValue, peTitleView, peValue, //2区标题，值
            canTradeTitleView, canTradeValue, highPrice, lowPrice; //3区标题，值, 今日最高，今日最低
    /**
     * Row holding the static P/E title. It gets a click listener only in the stock mark "5" branch
     * and the mark "7" non-ETF branch, where a tap opens the snapshot's peh5 page.
     */
    private LinearLayout pefyLayout;
    private TextView hsTitleRightText ;//市盈率右侧 “静”
    private ImageView hsTitleRightImage ;//市盈率右侧箭头
    //A/H股数据
    private RelativeLayout ahLayout;
    //暂停上市/退市个股数据更新层
    private LinearLayout quoteInfoLayout5,quoteInfoLayout4, quoteInfoLayout3; //5区域，4区域，3区域
    private TextView ahTitle, ahNewPrice, ahUpDownRate, ahTime, premium, premiumTitle, //a/h数据，名称，最新值，涨幅, 时间, 溢价
            xsbTypeValue, shishangNumTitle, xsbShishangNum, //新三板  5区域类型值，上架数额标题，新三板 5区域上架数额值
            tradeTypeValueTitle, xsbTradeTypeValue, typeValueTitle, //新三板 5区域交易类型标题，交易类型值，类型标题
            callbackDateTitle, callbackDateValue; //新三板 5区域回调日期标题，回调日期值
    private RelativeLayout noticeLayout; //公告栏背景
    private AutoScrollCrosswiseTextView noticeTextView;//公告栏滚动文本
    private RelativeLayout callAuctionLayout ;//集合竞价
    private TextView tvTipsLeft, tvTipsRight ;//集合竞价 成交价，成交量
    private StockBigNewView bigNewView ;//最新爆点
    //临时停牌 开始
    private RelativeLayout temporaryLayout;
    /**
     * tUpDownRate and tUpdownRate differ only in letter case. The first shows switchupdown(), or
     * the switchsuspend() text when that is present; the second shows switchupdownrate().
     */
    private TextView  tTitle, tNewPrice,tUpDownRate,tUpdownRate,tStockCode ; //停牌个股
    //临时停牌 结束
    private int requestId ;
    /**
     * Holds fourteen pairs, filled once in onFinishInflate and walked after every fill to size
     * each value by the length of its title. HashMap iteration order does not matter here because
     * each pair is sized on its own.
     */
    private Map<TextView, TextView> textViewPairs = new HashMap<>(); //左标题，右值集合
    /**
     * Kept from bindRequestContext. The click handlers that open WebActivity build their own local
     * request contexts instead of using this one.
     */
    protected ActivityRequestContext requestContext;
    /**
     * All four are set by bindRequestContext. stockMark is replaced by the snapshot's own mark
     * whenever updateQuote receives a non-empty one, and it then steers nearly every branch of the
     * fill.
     */
    protected String innerCode, stockMark, stockCode, stockName;
    /**
     * Last non-null snapshot passed to updateQuote.
     */
    private IEntityData entityData;
    /**
     * Receives taps on the expander, the A/H panel and the temporary-suspension panel. It may be
     * null, in which case those taps only run the view's own action.
     */
    private OnTopInfoClickListener clickListener;
    /**
     * The Context passed to the constructor. It is cast to SystemBasicActivity when a tap opens
     * WebActivity, so those taps work only when this view sits in such an activity.
     */
    private Context context;
    /**
     * Shown only for stock mark "7" when the snapshot carries a non-empty delay text. This class
     * only toggles its visibility and never sets its text.
     */
    private TextView delayText;
    private ImageView newPriceImage;
    /**
     * Price string from the first update or from the last update that ran the fade. Each new price
     * is compared with it to decide whether to animate.
     */
    private String lastNewPrice;

    /**
     * Constructor for creating the view in code. It inflates the children at once. The context
     * field is stored after inflation because initView uses its own parameter, not the field.
     */
    public QuoteDetailsTopInfoView(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    /**
     * Constructor used when the view comes from XML. It follows the same inflate-then-store order
     * as the code constructor.
     */
    public QuoteDetailsTopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    /**
     * Style-aware constructor, with the same inflate-then-store order as the other two.
     */
    public QuoteDetailsTopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        this.context = context;
    }

    /**
     * Inflating with this view as root and attach set to true puts the layout's children directly
     * under this view. That is what lets the findViewById calls in onFinishInflate find them.
     */
    private void initView(Context context) {
        this.setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.quote_details_top_info_view, this, true);
    }

    /**
     * Resolves every child view once, pairs titles with values for font sizing, and wires the
     * expander arrow and the three tap areas. It must run before updateQuote or
     * updateRealtimeQuote, which use most of these fields without null checks.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        expandableFinancing = (ExpandableLayouts) findViewById(R.id.top_expandable_financing);
        topDetailArrow = (ImageView) findViewById(R.id.top_detail_arrow);
        allInfoLayout = (LinearLayout) findViewById(R.id.top_all_info_llayout);
        unfoldLayout = (LinearLayout) findViewById(R.id.top_unfold_llayout);
        // Price-row views. updateRealtimeQuote later animates these same views.
        newPrice = (TextView) findViewById(R.id.newPrice);
        newPriceImage = (ImageView) findViewById(R.id.newPriceIMG);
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
        delayText = (TextView) findViewById(R.id.delayText);

        // Title views are kept so each update can relabel them and so they can key the sizing map.
        volTitle = (TextView) findViewById(R.id.volTitle);
        marketValueTitle = (TextView) findViewById(R.id.marketValueTitle);
        marketValue = (TextView) findViewById(R.id.marketValue);
        hsTitleView = (TextView) findViewById(R.id.hsTitleView);
        pefyLayout = (LinearLayout) findViewById(R.id.pefyLlayout);
        hsTitleRightText = (TextView) findViewById(R.id.hsTitleViewRightTxt);
        hsTitleRightImage = (ImageView) findViewById(R.id.hsTitleViewRightIMG);
        turnoverTitleView = (TextView) findViewById(R.id.turnoverTitleView);
        sellTitleView = (TextView) findViewById(R.id.sellTitleView);
        buyTitleView = (TextView) findViewById(R.id.buyTitleView);
        stockTotalValueTitleView = (TextView) findViewById(R.id.stockTotalValueTitleView);
        peTitleView = (TextView) findViewById(R.id.peTitleView);
        amplitudeTitleView = (TextView) findViewById(R.id.amplitudeTitleView);
        canTradeTitleView = (TextView) findViewById(R.id.canTradeTitleView);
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
        // Optional grid rows. updateQuote hides all three at the start of each fill, and each
        // branch turns back on only the rows it uses.
        quoteInfoLayout5 = (LinearLayout) findViewById(R.id.quoteInfollayout5Layout);
        quoteInfoLayout4 = (LinearLayout) findViewById(R.id.quoteInfollayout4Layout);
        quoteInfoLayout3 = (LinearLayout) findViewById(R.id.quoteInfollayout3Layout);
        callbackDateValue = (TextView) findViewById(R.id.callbackdateValue);
        callbackDateTitle = (TextView) findViewById(R.id.callbackdateTitle);
        noticeLayout = (RelativeLayout) findViewById(R.id.NoticeRlayout);
        // Custom auto-scrolling text view. Whether it scrolls is decided after layout, inside
        // updateQuote.
        noticeTextView = (AutoScrollCrosswiseTextView) findViewById(R.id.notice_tv_tips_left);
        callAuctionLayout = (RelativeLayout) findViewById(R.id.CallAuctionRlayout);
        tvTipsLeft = (TextView) findViewById(R.id.tv_tips_left);
        tvTipsRight = (TextView) findViewById(R.id.tv_tips_right) ;
        bigNewView = (StockBigNewView) findViewById(R.id.bigNewView);
        // Makes the highlight view animate its background when it starts. Whether the view is
        // shown or hidden is decided later by updateQuote.
        bigNewView.setNeedStartBgAnimate(true);
        temporaryLayout = (RelativeLayout) findViewById(R.id.temporary_rlayout);
        tTitle = (TextView) findViewById(R.id.tTitle);
        tNewPrice = (TextView) findViewById(R.id.tNewPrice);
        tUpDownRate = (TextView) findViewById(R.id.tUpDownRate);
        tUpdownRate = (TextView) findViewById(R.id.tUpdownrate);
        tStockCode = (TextView) findViewById(R.id.t_stock_code);


        //设置标题，详情对应关系
        textViewPairs.put(volTitle, volView);
        // Each title view maps to the value drawn beside it. Keys are views, so putting the same
        // title twice would drop its earlier value.
        textViewPairs.put(marketValueTitle, marketValue);
        textViewPairs.put(hsTitleView, hsValue);
        textViewPairs.put(sellTitleView, sellValue);
        textViewPairs.put(buyTitleView, buyValue);
        textViewPairs.put(turnoverTitleView, turnoverView);
        textViewPairs.put(amplitudeTitleView, amplitudeView);
        textViewPairs.put(stockTotalValueTitleView, stockTotalValue);
        textViewPairs.put(peTitleView, peValue);
        textViewPairs.put(canTradeTitleView, canTradeValue);

        // Pairs for the last grid rows, whose titles are rewritten with different meanings
        // depending on the stock type.
        textViewPairs.put(shishangNumTitle, xsbShishangNum);
        textViewPairs.put(tradeTypeValueTitle, xsbTradeTypeValue);
        textViewPairs.put(callbackDateTitle, callbackDateValue);
        textViewPairs.put(typeValueTitle, xsbTypeValue);

        // Rotates the arrow in step with the expansion. A fraction of 0 gives 0 degrees, 0.5 gives
        // 90 and 1 gives 180, so the arrow is fully flipped when the panel is open.
        expandableFinancing.setOnExpansionUpdateListener(new ExpandableLayouts.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float fraction) {
                topDetailArrow.setRotation(180 * fraction);
            }
        });

        // Tapping the summary area toggles the extra rows, and the listener is notified after the
        // toggle call.
        allInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the tap to the VdsAgent analytics library before the handler's own
                // action; each click handler in this class does the same.
                VdsAgent.onClick(this, v);
                expandableFinancing.toggle();
                if (clickListener != null) clickListener.onCollapseClick();
            }
        });

        // The A/H panel has no action of its own; it only forwards the tap to the listener.
        ahLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (clickListener != null) clickListener.onAhClick();
            }
        });

        // The temporary-suspension panel follows the same pattern and only forwards the tap.
        temporaryLayout.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (clickListener != null) clickListener.onTemporaryClick();
            }
        });
    }

    /**
     * Copies the stock identity and request id from the context. Call this before updateQuote,
     * because updateQuote calls equals on stockMark and switches on requestId.
     */
    public void bindRequestContext(ActivityRequestContext context){
        this.requestContext = context;
        //bind data
        innerCode = context.getInnerCode();
        stockCode = context.getStockCode();
        stockName = context.getStockName();
        stockMark = context.getStockMark();
        requestId = context.getRequestID();
    }

    /**
     * Fills every header view from one snapshot. The steps run in this order: price row and basic
     * figures, reset of the optional rows and P/E marker, notice and call-auction panels,
     * highlight banner, grid chosen by requestId and stockMark, forced grid for mark "14", font
     * sizing, and finally the suspension, A/H and temporary-suspension panels. A null snapshot
     * leaves the view as it was; market is read only in the default branch.
     */
    public void updateQuote(int market, String code, IEntityData data){
        if (data != null) {
            this.entityData = data;
            // A non-empty mark in the snapshot wins over the one bound from the request context;
            // an empty one keeps the bound value.
            if(!StringUtils.isEmpty(data.stockMarkt())){
                stockMark = data.stockMarkt();
            }
            // Only the visibility is changed here, never the text. The view is shown just for mark
            // "7" with non-empty delayText().
            if (delayText != null) {
                if(stockMark.equals("7") && !StringUtils.isEmpty(data.delayText())){
                    delayText.setVisibility(View.VISIBLE);
                }else {
                    delayText.setVisibility(View.GONE);
                }
            }
            //最新值
            if (newPrice != null) {
                // The first update only records the price. After that, the fade runs only for a US
                // stock whose price string has changed, and only then is lastNewPrice refreshed.
                // For example, "10.00" is stored first; a US quote at "10.05" fades and stores
                // "10.05"; a further "10.05" does not fade.
                if (StringUtils.isEmpty(lastNewPrice)) {
                    lastNewPrice = data.newPrice();
                }
                else if (!lastNewPrice.equals(data.newPrice()) && StockMarketUtil.isUsStock(stockMark)){
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.stock_alpha);
                    newPrice.startAnimation(animation);
                    lastNewPrice = data.newPrice();
                }
                // The price text goes through StockFormatter.stripSign, while its colour comes
                // from markUp(). The same markUp() value also picks the arrow and colours the
                // rate, so all three follow one string.
                newPrice.setText(StockFormatter.stripSign(data.newPrice()));
                newPrice.setTextColor(StockFormatter.colorByChangeText(data.markUp()));
                setChangeArrow(data.markUp(),newPriceImage);
                //涨跌
                updown.setText(StockFormatter.dashIfEmpty(data.rise()));
                updown.setTextColor(StockFormatter.colorByChangeText(data.rise()));
                //涨跌幅
                updownRate.setText(StockFormatter.dashIfEmpty(data.markUp()));
                updownRate.setTextColor(StockFormatter.colorByChangeText(data.markUp()));
                //开盘
                openPrice.setText(StockFormatter.stripSign(data.openPrice()));
                // Open, high and low are each coloured by their own string. The previous close
                // below only gets text and keeps its current colour.
                openPrice.setTextColor(StockFormatter.colorByChangeText(data.openPrice()));
                //昨收
                closePrice.setText(StockFormatter.stripSign(data.lastClosePriceStr()));
                //成交量（股）
                volView.setText(StockFormatter.dashIfEmpty(data.totalVol()));
                //换手率
                hsValue.setText(StockFormatter.dashIfEmpty(data.turnoverRatio()));
                //最高
                highPrice.setText(StockFormatter.stripSign(data.highPrice()));
                highPrice.setTextColor(StockFormatter.colorByChangeText(data.highPrice()));
                //最低
                lowPrice.setText(StockFormatter.stripSign(data.lowPrice()));
                lowPrice.setTextColor(StockFormatter.colorByChangeText(data.lowPrice()));

                // Clears the static P/E marker and its arrow and hides the three optional rows
                // before the branches run, so each branch only turns on what it fills. Without
                // this reset, rows and markers from a previously shown stock type would stay
                // visible.
                hsTitleRightText.setText("");
                hsTitleRightImage.setVisibility(View.GONE);

                quoteInfoLayout5.setVisibility(GONE);
                quoteInfoLayout4.setVisibility(GONE);
                quoteInfoLayout3.setVisibility(GONE);

                //公告栏内容
                if (!StringUtils.isEmpty(data.noticeContent())) {
                    // The panel is shown whenever the content is non-empty. Its text, scroll mode
                    // and tap target are replaced only when the content differs from what is
                    // displayed, so repeated updates with the same notice keep the running scroll
                    // and the existing tap target.
                    noticeLayout.setVisibility(VISIBLE);
                    //判断是否需要滚动显示
                    if (!data.noticeContent().equals(noticeTextView.getText().toString())) {
                        noticeTextView.setScrollMode(1);
                        noticeTextView.setText(data.noticeContent());
                        try {
                            // The check is posted because a TextView has no Layout until a layout
                            // pass has run. If the Layout is still null when the runnable runs,
                            // the scroll flag is left as it was.
                            noticeTextView.post(new Runnable() {
                                @Override
                                public void run() {

                                    if (noticeTextView.getLayout() == null) return;
                                    // An ellipsis on the last line means the text did not fit, and
                                    // only then is scrolling switched on. A notice wider than the
                                    // bar reports an ellipsis count above 0 and scrolls; a short
                                    // notice reports 0 and stays still.
                                    boolean ellipsisHidden = noticeTextView.getLayout().getEllipsisCount(noticeTextView.getLineCount() - 1) > 0;
                                    if (ellipsisHidden) {
                                        noticeTextView.setTxtIsNeedScroll(true);
                                    } else {
                                        noticeTextView.setTxtIsNeedScroll(false);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // An exception from posting is only printed, so the update carries on
                            // without the scroll check.
                            ThrowableExtension.printStackTrace(e);
                        }
                        // The tap target is rebound only together with new notice text.
                        setNoticeJump(noticeLayout, data.noticeJumpType(), data.noticeJumpAddr());
                    }

                } else {
                    noticeLayout.setVisibility(GONE);
                }
                //集合竞价
                if (!StringUtils.isEmpty(data.callAuction()) && !StringUtils.isEmpty(data.callAuctionRV())) {
                    // Both auction strings must be non-empty; if either is missing the whole panel
                    // is hidden.
                    callAuctionLayout.setVisibility(VISIBLE);
                    tvTipsLeft.setText(data.callAuction());
                    tvTipsRight.setText(data.callAuctionRV());
                } else {
                    callAuctionLayout.setVisibility(GONE);
                }


                // The highlight is set up only when tips exist and the view is not already
                // visible. Its content, click binding, animation and reminder record therefore
                // happen once each time it appears, not on every refresh. Its final visibility is
                // decided again further down from catips() alone.
                if (!TextUtils.isEmpty(data.catips()) && bigNewView.getVisibility() != View.VISIBLE) {
                    bigNewView.setVisibility(View.VISIBLE);
                    bigNewView.setNoteParams(data.innerCode(), stockName);
                    bigNewView.setNotesContents(data.catips());
                    // Click actions are bound only when the list is non-empty and the stock mark
                    // counts as domestic.
                    if (data.wanlist() != null && !data.wanlist().isEmpty() && StockMarketUtil.isDomesticType(stockMark)) {
                        bigNewView.bindClickAction(data.wanlist(), context);//绑定相关事件
                    }
                    bigNewView.playNoteAnimation();

                    // Saves the reminder id through the event DAO, keyed with the bound innerCode
                    // and the flag 1. This runs each time the highlight newly appears with a
                    // non-empty reminder id.
                    if (!TextUtils.isEmpty(data.reminderid())) {
                        StockNameEntity stockNameEntity = new StockNameEntity(innerCode, data.reminderid(), 1);
                        DaoFactory.createMyStockEventDao().save(stockNameEntity);
                    }
                }


                // Grid contents are chosen first by requestId, then by stockMark. Each branch
                // writes its own titles into the shared title views, so one view can show a
                // different figure for each stock type.
                switch (requestId) {
                    // requestId 7 has layouts for marks "17", "18", "5" and "21". Any other mark
                    // leaves the grid text from the previous update, with the optional rows hidden
                    // by the reset.
                    case 7:
                        // Marks "17" and "18" share the first two cells but place the remaining
                        // getters in different cells. For example, innerVol() fills the third cell
                        // under "行权价" for "17" but the sixth cell for "18".
                        if (stockMark.equals("17") || stockMark.equals("18")) {
                            quoteInfoLayout3.setVisibility(VISIBLE);
                            quoteInfoLayout4.setVisibility(VISIBLE);
                            //成交量
                            volTitle.setText("成交量");
                            volView.setText(StockFormatter.dashIfEmpty(data.totalVol()));
                            //成交额
                            marketValueTitle.setText("成交额");
                            marketValue.setText(StockFormatter.dashIfEmpty(data.totalTurnover()));
                            if (stockMark.equals("17")) {
                                //行权价
                                hsTitleView.setText("行权价");
                                // For "17", getters land under labels unrelated to their names:
                                // innerVol() under "行权价", peratio() under "回收价", stockTotalValue()
                                // under "实际杠杆", amplitude() under "到期日". Keep this mapping when
                                // editing.
                                hsValue.setText(StockFormatter.stripSign(data.innerVol()));
                                //溢　价
                                sellTitleView.setText("溢　价");
                                sellValue.setText(StockFormatter.dashIfEmpty(data.turnoverRatio()));
                                //街货比
                                buyTitleView.setText("街货比");
                                buyValue.setText(StockFormatter.dashIfEmpty(data.outerVol()));
                                //回收价
                                turnoverTitleView.setText("回收价");
                                turnoverView.setText(StockFormatter.dashIfEmpty(data.peratio()));
                                //实际杠杆
                                amplitudeTitleView.setText("实际杠杆");
                                amplitudeView.setText(StockFormatter.stripSign(data.stockTotalValue()));
                                //到期日
                                stockTotalValueTitleView.setText("到期日");
                                stockTotalValue.setText(StockFormatter.stripSign(data.amplitude()));
                                //剩余天数
                                peTitleView.setText("剩余天数");
                                peValue.setText(StockFormatter.dashIfEmpty(data.restdaycount()));
                                //每　手
                                canTradeTitleView.setText("每　手");
                                canTradeValue.setText(StockFormatter.dashIfEmpty(data.circulation()));
                                //最后交易
                                shishangNumTitle.setText("最后交易");
                                xsbShishangNum.setText(StockFormatter.dashIfEmpty(data.callbackdate()));

                                // The spare trading-type pair is blanked so text left by another
                                // stock type does not remain.
                                tradeTypeValueTitle.setText("");
                                xsbTradeTypeValue.setText("");
                            } else {
                                //实际杠杆
                                hsTitleView.setText("实际杠杆");
                                // For "18", the same getters go to other cells: stockTotalValue()
                                // under "实际杠杆", innerVol() under "行权价", peratio() under "到期日",
                                // amplitude() under "引申波幅".
                                hsValue.setText(StockFormatter.stripSign(data.stockTotalValue()));
                                //溢　价
                                sellTitleView.setText("溢　价");
                                sellValue.setText(StockFormatter.dashIfEmpty(data.turnoverRatio()));
                                //街货比
                                buyTitleView.setText("街货比");
                                buyValue.setText(StockFormatter.dashIfEmpty(data.outerVol()));
                                //行权价
                                turnoverTitleView.setText("行权价");
                                turnoverView.setText(StockFormatter.stripSign(data.innerVol()));
                                //引申波幅
                                amplitudeTitleView.setText("引申波幅");
                                amplitudeView.setText(StockFormatter.dashIfEmpty(data.amplitude()));
                                //到期日
                                stockTotalValueTitleView.setText("到期日");
                                stockTotalValue.setText(StockFormatter.stripSign(data.peratio()));
                                //剩余天数
                                peTitleView.setText("剩余天数");
                                peValue.setText(StockFormatter.dashIfEmpty(data.restdaycount()));
                                //每　手
                                canTradeTitleView.setText("每　手");
                                canTradeValue.setText(StockFormatter.dashIfEmpty(data.circulation()));
                                //最后交易
                                shishangNumTitle.setText("最后交易");
                                xsbShishangNum.setText(StockFormatter.dashIfEmpty(data.callbackdate()));

                                tradeTypeValueTitle.setText("");
                                xsbTradeTypeValue.setText("");
                            }
                        } else if (stockMark.equals("5")) {
                            // Mark "5" shows all three optional rows and the static P/E marker,
                            // and makes the P/E row open the peh5 page.
                            quoteInfoLayout3.setVisibility(VISIBLE);
                            quoteInfoLayout4.setVisibility(VISIBLE);
                            quoteInfoLayout5.setVisibility(VISIBLE);

                            //成交额
                            volTitle.setText("成交额");
                            volView.setText(StockFormatter.dashIfEmpty(data.totalTurnover()));
                            //市  值
                            marketValueTitle.setText("市　值");
                            marketValue.setText(StockFormatter.dashIfEmpty(data.stockTotalValue()));
                            //市盈率静
                            hsTitleView.setText("市盈率");
                            hsValue.setText(StockFormatter.dashIfEmpty(data.pefy()));

                            hsTitleRightText.setText("静");
                            hsTitleRightImage.setVisibility(View.VISIBLE);
                            // The listener captures this snapshot and is replaced each time this
                            // branch runs, so a tap opens the peh5 of the latest such update. An
                            // empty peh5 makes the tap do nothing. The cast requires the host to
                            // be a SystemBasicActivity.
                            pefyLayout.setOnClickListener(new OnClickListener() {

                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    if (!StringUtils.isEmpty(data.peh5())) {
                                        // WebActivity receives request id -1, the peh5 url and a
                                        // fixed page title.
                                        final ActivityRequestContext requestContext = new ActivityRequestContext();
                                        requestContext.setRequestID(-1);
                                        requestContext.setUrl(data.peh5());
                                        requestContext.setTitle("股票字段介绍");
                                        ((SystemBasicActivity) context).moveNextActivity(WebActivity.class, requestContext);
                                    }
                                }
                            });

                            //成交量(股)
                            sellTitleView.setText("成交量");
                            sellValue.setText(StockFormatter.stripSign(data.totalVol()));

                            //每股收益
                            buyTitleView.setText("每股收益");
                            buyValue.setText(StockFormatter.dashIfEmpty(data.epsttm()));

                            //市盈率（动）
                            turnoverTitleView.setText("市盈率");
                            turnoverView.setText(StockFormatter.dashIfEmpty(data.pettm()));

                            //52周最高
                            amplitudeTitleView.setText("52周最高");
                            amplitudeView.setText(StockFormatter.stripSign(data.innerVol()));
                            amplitudeView.setTextColor(StockFormatter.colorByChangeText(data.innerVol()));


                            //振幅
                            stockTotalValueTitleView.setText("振　幅");
                            stockTotalValue.setText(StockFormatter.dashIfEmpty(data.amplitude()));

                            //委比
                            peTitleView.setText("委　比");
                            peValue.setText(StockFormatter.dashIfEmpty(data.wratio()));
                            peValue.setTextColor(StockFormatter.colorByChangeText(data.wratio()));

                            //52周最低
                            canTradeTitleView.setText("52周最低");
                            canTradeValue.setText(StockFormatter.stripSign(data.outerVol()));
                            canTradeValue.setTextColor(StockFormatter.colorByChangeText(data.outerVol()));


                            //换手率
                            shishangNumTitle.setText("换手率");
                            xsbShishangNum.setText(StockFormatter.dashIfEmpty(data.turnoverRatio()));

                            //量　比
                            tradeTypeValueTitle.setText("量　比");
                            xsbTradeTypeValue.setText(StockFormatter.stripSign(data.qratio()));


                            //每　手
                            callbackDateTitle.setText("每　手");
                            // This value is set as-is, without the dashIfEmpty wrapper most cells
                            // use.
                            callbackDateValue.setText(data.circulation());
                        } else if (stockMark.equals("21")) {
                            quoteInfoLayout3.setVisibility(VISIBLE);
                            quoteInfoLayout4.setVisibility(VISIBLE);
                            //成交量
                            volTitle.setText("成交量");
                            volView.setText(StockFormatter.dashIfEmpty(data.totalVol()));
                            //成交额
                            marketValueTitle.setText("成交额");
                            marketValue.setText(StockFormatter.dashIfEmpty(data.totalTurnover()));
                            //市  值
                            hsTitleView.setText("市　值");
                            hsValue.setText(StockFormatter.dashIfEmpty(data.stockTotalValue()));

                            //52周最高
                            sellTitleView.setText("52周最高");
                            sellValue.setText(StockFormatter.stripSign(data.innerVol()));
                            sellValue.setTextColor(StockFormatter.colorByChangeText(data.innerVol()));
                            //振幅
                            buyTitleView.setText("振　幅");
                            buyValue.setText(StockFormatter.dashIfEmpty(data.amplitude()));

                            //委比
                            turnoverTitleView.setText("委　比");
                            turnoverView.setText(StockFormatter.stripSign(data.wratio()));
                            turnoverView.setTextColor(StockFormatter.colorByChangeText(data.wratio()));
                            //52周最低
                            amplitudeTitleView.setText("52周最低");
                            amplitudeView.setText(StockFormatter.stripSign(data.outerVol()));
                            amplitudeView.setTextColor(StockFormatter.colorByChangeText(data.outerVol()));
                            //换手率
                            stockTotalValueTitleView.setText("换手率");
                            stockTotalValue.setText(StockFormatter.dashIfEmpty(data.turnoverRatio()));

                            //量比
                            peTitleView.setText("量　比");
                            peValue.setText(StockFormatter.stripSign(data.qratio()));
                            //市盈率
                            canTradeTitleView.setText("市盈率");
                            canTradeValue.setText(data.peratio());
                            //每手
                            shishangNumTitle.setText("每　手");
                            xsbShishangNum.setText(data.circulation());

                            tradeTypeValueTitle.setText("");
                            xsbTradeTypeValue.setText("");
                        }
                        break;
                    // requestId 5 or 576 checks its cases in this order: mark "22", mark "7", any
                    // mark except "12" and "13", and finally "12" and "13".
                    case 5:
                    case 576:
                        // Mark "22" fills six cells and blanks the next three. No optional row is
                        // turned on here.
                        if (stockMark.equals("22")) {
                            //成交量
                            volTitle.setText("成交量");
                            volView.setText(StockFormatter.dashIfEmpty(data.totalVol()));
                            //内  盘
                            marketValueTitle.setText("内　盘");
                            marketValue.setText(StockFormatter.stripSign(data.innerVol()));
                            //振  幅
                            hsTitleView.setText("振　幅");
                            hsValue.setText(StockFormatter.dashIfEmpty(data.amplitude()));
                            //成交额
                            sellTitleView.setText("成交额");
                            sellValue.setText(StockFormatter.stripSign(data.totalTurnover()));
                            //外  盘
                            buyTitleView.setText("外　盘");
                            buyValue.setText(StockFormatter.dashIfEmpty(data.outerVol()));
                            //委比
                            turnoverTitleView.setText("委　比");
                            turnoverView.setText(StockFormatter.stripSign(data.wb()));
                            turnoverView.setTextColor(StockFormatter.colorByChangeText(data.wb()));
                            amplitudeTitleView.setText("");
                            amplitudeView.setText("");
                            stockTotalValueTitleView.setText("");
                            stockTotalValue.setText("");
                            peTitleView.setText("");
                            peValue.setText("");
                        } else if (stockMark.equals("7")) {
                            quoteInfoLayout3.setVisibility(VISIBLE);
                            quoteInfoLayout4.setVisibility(VISIBLE);

                            if (1 == data.isEtf()) {
                                //成交量
                                quoteInfoLayout5.setVisibility(GONE);
                                volTitle.setText("成交量");
                                volView.setText(StockFormatter.dashIfEmpty(data.totalVol()));
                                //成交额
                                marketValueTitle.setText("成交额");
                                marketValue.setText(StockFormatter.dashIfEmpty(data.litotalvaluetrade()));

                                //市  值
                                hsTitleView.setText("市　值");
                                hsValue.setText(StockFormatter.dashIfEmpty(data.stockTotalValue()));

                                //52周最高
                                sellTitleView.setText("52周最高");
                                sellValue.setText(StockFormatter.stripSign(data.innerVol()));
                                sellValue.setTextColor(StockFormatter.colorByChangeText(data.innerVol()));
                                //振幅
                                buyTitleView.setText("振　幅");
                                buyValue.setText(StockFormatter.dashIfEmpty(data.amplitude()));

                                //委比
                                turnoverTitleView.setText("委　比");
                                turnoverView.setText(StockFormatter.stripSign(data.wratio()));
                                turnoverView.setTextColor(StockFormatter.colorByChangeText(data.wratio()));
                                //52周最低
                                amplitudeTitleView.setText("52周最低");
                                amplitudeView.setText(StockFormatter.stripSign(data.outerVol()));
                                amplitudeView.setTextColor(StockFormatter.colorByChangeText(data.outerVol()));

                                //换手率
                                stockTotalValueTitleView.setText("换手率");
                                stockTotalValue.setText(StockFormatter.dashIfEmpty(data.turnoverrate()));

                                //量比
                                peTitleView.setText("量　比");
                                peValue.setText(StockFormatter.stripSign(data.qratio()));
                                //市盈率
                                canTradeTitleView.setText("市盈率");
                                canTradeValue.setText(StockFormatter.dashIfEmpty(data.totalTurnover()));
                                //每手
                                shishangNumTitle.setText("每　手");
                                xsbShishangNum.setText(StockFormatter.dashIfEmpty(data.circulation()));

                                tradeTypeValueTitle.setText("");
                                xsbTradeTypeValue.setText("");
                                callbackDateTitle.setText("");
                                callbackDateValue.setText("");
                                typeValueTitle.setText("");
                                xsbTypeValue.setText("");

                            } else {
                                // This mostly mirrors the mark "5" layout, but reads the amount
                                // from litotalvaluetrade() and the turnover from turnoverrate(),
                                // wraps more values with dashIfEmpty, and blanks the type pair.
                                quoteInfoLayout5.setVisibility(VISIBLE);
                                //成交额
                                volTitle.setText("成交额");
                                volView.setText(StockFormatter.dashIfEmpty(data.litotalvaluetrade()));

                                //市  值
                                marketValueTitle.setText("市　值");
                                marketValue.setText(StockFormatter.dashIfEmpty(data.stockTotalValue()));

                                //市盈率静
                                hsTitleView.setText("市盈率");
                                hsValue.setText(StockFormatter.dashIfEmpty(data.pefy()));

                                hsTitleRightText.setText("静");
                                hsTitleRightImage.setVisibility(View.VISIBLE);
                                //点击进入字段介绍
                                pefyLayout.setOnClickListener(new OnClickListener() {

                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        if (!StringUtils.isEmpty(data.peh5())) {
                                            final ActivityRequestContext requestContext = new ActivityRequestContext();
                                            requestContext.setRequestID(-1);
                                            requestContext.setUrl(data.peh5());
                                            requestContext.setTitle("股票字段介绍");
                                            ((SystemBasicActivity) context).moveNextActivity(WebActivity.class, requestContext);
                                        }
                                    }
                                });

                                //成交量(股)
                                sellTitleView.setText("成交量");
                                sellValue.setText(StockFormatter.dashIfEmpty(data.totalVol()));

                                //每股收益
                                buyTitleView.setText("每股收益");
                                buyValue.setText(StockFormatter.dashIfEmpty(data.epsttm()));

                                //市盈率（动）
                                turnoverTitleView.setText("市盈率");
                                turnoverView.setText(StockFormatter.dashIfEmpty(data.pettm()));

                                //52周最高
                                amplitudeTitleView.setText("52周最高");
                                amplitudeView.setText(StockFormatter.stripSign(data.innerVol()));
                                amplitudeView.setTextColor(StockFormatter.colorByChangeText(data.innerVol()));


                                //振幅
                                stockTotalValueTitleView.setText("振　幅");
                                stockTotalValue.setText(StockFormatter.dashIfEmpty(data.amplitude()));

                                //委比
                                peTitleView.setText("委　比");
                                peValue.setText(StockFormatter.stripSign(data.wratio()));
                                peValue.setTextColor(StockFormatter.colorByChangeText(data.wratio()));

                                //52周最低
                                canTradeTitleView.setText("52周最低");
                                canTradeValue.setText(StockFormatter.stripSign(data.outerVol()));
                                canTradeValue.setTextColor(StockFormatter.colorByChangeText(data.outerVol()));


                                //换手率
                                shishangNumTitle.setText("换手率");
                                xsbShishangNum.setText(StockFormatter.dashIfEmpty(data.turnoverrate()));

                                //量　比
                                tradeTypeValueTitle.setText("量　比");
                                xsbTradeTypeValue.setText(StockFormatter.stripSign(data.qratio()));


                                //每　手
                                callbackDateTitle.setText("每　手");
                                callbackDateValue.setText(StockFormatter.dashIfEmpty(data.circulation()));

                                typeValueTitle.setText("");
                                xsbTypeValue.setText("");
                            }
                        } else if (!"12".equals(stockMark) && !"13".equals(stockMark)) {
                            // Every mark other than "12" and "13" gets all three optional rows,
                            // ending with the order ratio in the callback-date pair, which is
                            // coloured by wb().
                            quoteInfoLayout3.setVisibility(VISIBLE);
                            quoteInfoLayout4.setVisibility(VISIBLE);
                            quoteInfoLayout5.setVisibility(VISIBLE);
                            //成交额
                            volTitle.setText("成交额");
                            volView.setText(StockFormatter.stripSign(data.totalTurnover()));

                            //换手率
                            marketValueTitle.setText("换手率");
                            marketValue.setText(StockFormatter.dashIfEmpty(data.turnoverRatio()));

                            //市盈率
                            hsTitleView.setText("市盈率");
                            hsValue.setText(StockFormatter.dashIfEmpty(data.peratio()));

                            //成交量(股)
                            sellTitleView.setText("成交量");
                            sellValue.setText(StockFormatter.dashIfEmpty(data.totalVol()));

                            //总市值
                            buyTitleView.setText("总市值");
                            buyValue.setText(StockFormatter.dashIfEmpty(data.stockTotalValue()));

                            //内　盘
                            turnoverTitleView.setText("内　盘");
                            turnoverView.setText(StockFormatter.stripSign(data.innerVol()));

                            //振　幅
                            amplitudeTitleView.setText("振　幅");
                            amplitudeView.setText(StockFormatter.dashIfEmpty(data.amplitude()));

                            //流通值
                            stockTotalValueTitleView.setText("流通值");
                            stockTotalValue.setText(StockFormatter.dashIfEmpty(data.circulation()));

                            //外　盘
                            peTitleView.setText("外　盘");
                            peValue.setText(StockFormatter.dashIfEmpty(data.outerVol()));

                            canTradeTitleView.setText("量　比");
                            canTradeValue.setText(StockFormatter.stripSign(data.qratio()));

                            shishangNumTitle.setText("流通股");
                            xsbShishangNum.setText(StockFormatter.stripSign(data.publicfloatshareqty()));

                            tradeTypeValueTitle.setText("总股本");
                            xsbTradeTypeValue.setText(StockFormatter.dashIfEmpty(data.totalstocknum()));


                            callbackDateTitle.setText("委　比");
                            callbackDateValue.setText(StockFormatter.stripSign(data.wb()));
                            callbackDateValue.setTextColor(StockFormatter.colorByChangeText(data.wb()));
                            typeValueTitle.setText("");
                            xsbTypeValue.setText("");
                        } else {

                            // Marks "12" and "13" show only row 3 and blank three of the later
                            // pairs. The callback and type pairs are not written here.
                            quoteInfoLayout3.setVisibility(VISIBLE);

                            //成交额
                            volTitle.setText("成交额");
                            volView.setText(StockFormatter.stripSign(data.totalTurnover()));

                            //换手率
                            marketValueTitle.setText("换手率");
                            marketValue.setText(StockFormatter.dashIfEmpty(data.turnoverRatio()));

                            //市盈率
                            hsTitleView.setText("市盈率");
                            hsValue.setText(StockFormatter.dashIfEmpty(data.peratio()));

                            //成交量(股)
                            sellTitleView.setText("成交量");
                            sellValue.setText(StockFormatter.dashIfEmpty(data.totalVol()));

                            //总市值
                            buyTitleView.setText("总市值");
                            buyValue.setText(StockFormatter.dashIfEmpty(data.stockTotalValue()));

                            //外　盘
                            turnoverTitleView.setText("外　盘");
                            turnoverView.setText(StockFormatter.dashIfEmpty(data.outerVol()));

                            //振　幅
                            amplitudeTitleView.setText("振　幅");
                            amplitudeView.setText(StockFormatter.dashIfEmpty(data.amplitude()));

                            //流通值
                            stockTotalValueTitleView.setText("流通值");
                            stockTotalValue.setText(StockFormatter.dashIfEmpty(data.circulation()));

                            //内　盘
                            peTitleView.setText("内　盘");
                            peValue.setText(StockFormatter.stripSign(data.innerVol()));

                            canTradeTitleView.setText("");
                            canTradeValue.setText("");

                            shishangNumTitle.setText("");
                            xsbShishangNum.setText("");

                            tradeTypeValueTitle.setText("");
                            xsbTradeTypeValue.setText("");

                        }

                        break;
                    // requestId 6 or 577 first writes a common layout with rising, flat and
                    // falling counts and clears cells seven and eight; marks "8" and "6" then
                    // overwrite parts of it.
                    case 6:
                    case 577:
                        volTitle.setText("成交额");
                        volView.setText(StockFormatter.dashIfEmpty(data.totalTurnover()));
                        marketValueTitle.setText("涨家数");
                        marketValue.setText(StockFormatter.dashIfEmpty(data.bullish()));
                        hsTitleView.setText("平家数");
                        hsValue.setText(StockFormatter.dashIfEmpty(data.unchange()));
                        sellTitleView.setText("成交量");
                        sellValue.setText(StockFormatter.dashIfEmpty(data.totalVol()));
                        buyTitleView.setText("跌家数");
                        buyValue.setText(StockFormatter.dashIfEmpty(data.bearish()));
                        turnoverTitleView.setText("振　幅");
                        turnoverView.setText(StockFormatter.dashIfEmpty(data.amplitude()));
                        // Cells seven and eight are blanked so values from an earlier stock type
                        // do not remain.
                        stockTotalValue.setText("");
                        stockTotalValueTitleView.setText("");
                        peValue.setText("");
                        peTitleView.setText("");
                        stockTotalValueTitleView.setText("");
                        stockTotalValue.setText("");
                        peTitleView.setText("");
                        peValue.setText("");

                        // Mark "8" hides row 3 and keeps only the first four cells: 52-week high
                        // and low, amplitude and volume. Mark "6" shows row 3 with the counts and
                        // the 52-week range.
                        if ("8".equals(stockMark) || "6".equals(stockMark)) {
                            if ("8".equals(stockMark)) {

                                quoteInfoLayout3.setVisibility(GONE);

                                volTitle.setText("52周最高");
                                volView.setText(StockFormatter.stripSign(data.innerVol()));
                                volView.setTextColor(StockFormatter.colorByChangeText(data.innerVol()));
                                marketValueTitle.setText("振幅");
                                marketValue.setText(StockFormatter.dashIfEmpty(data.amplitude()));
                                hsTitleView.setText("成交量");
                                hsValue.setText(StockFormatter.dashIfEmpty(data.totalVol()));

                                sellTitleView.setText("52周最低");
                                sellValue.setText(StockFormatter.stripSign(data.outerVol()));
                                sellValue.setTextColor(StockFormatter.colorByChangeText(data.outerVol()));


                                buyTitleView.setText("");
                                buyValue.setText("");
                                buyValue.setTextColor(StockFormatter.colorByChangeText(data.outerVol()));
                                turnoverTitleView.setText("");
                                turnoverView.setText("");
                            } else if ("6".equals(stockMark)) {
                                quoteInfoLayout3.setVisibility(VISIBLE);
                                volTitle.setText("成交额");
                                volView.setText(StockFormatter.dashIfEmpty(data.totalTurnover()));

                                marketValueTitle.setText("涨家数");
                                marketValue.setText(StockFormatter.stripSign(data.bullish()));

                                hsTitleView.setText("振幅");
                                hsValue.setText(StockFormatter.dashIfEmpty(data.amplitude()));

                                sellTitleView.setText("52周最高");
                                sellValue.setText(StockFormatter.stripSign(data.innerVol()));
                                sellValue.setTextColor(StockFormatter.colorByChangeText(data.innerVol()));


                                buyTitleView.setText("跌家数");
                                buyValue.setText(StockFormatter.dashIfEmpty(data.bearish()));

                                turnoverTitleView.setText("平家数");
                                turnoverView.setText(StockFormatter.stripSign(data.unchange()));

                                amplitudeTitleView.setText("52周最低");
                                amplitudeView.setText(StockFormatter.stripSign(data.outerVol()));
                                amplitudeView.setTextColor(StockFormatter.colorByChangeText(data.outerVol()));

                                stockTotalValueTitleView.setText("");
                                stockTotalValue.setText("");

                            }
                        }

                        break;
                    // Any other request id changes the grid only for market 102 with mark "10" or
                    // "11". Otherwise the grid keeps whatever an earlier update wrote.
                    default:
                        if (market == 102 && (stockMark.equals("10") || stockMark.equals("11"))) {
                            //涨停价
                            volTitle.setText("涨停价");
                            volView.setText(StockFormatter.dashIfEmpty(data.upLimit()));
                            //成交额
                            marketValueTitle.setText("成交额");
                            marketValue.setText(StockFormatter.dashIfEmpty(data.totalTurnover()));
                            //净　值
                            hsTitleView.setText("净　值");
                            hsValue.setText(StockFormatter.dashIfEmpty(data.pernetValue()));
                            //跌停价
                            sellTitleView.setText("跌停价");
                            sellValue.setText(StockFormatter.dashIfEmpty(data.lowlimit()));
                            //成交量
                            buyTitleView.setText("成交量");
                            buyValue.setText(StockFormatter.dashIfEmpty(data.totalVol()));
                            //溢价率
                            turnoverTitleView.setText("溢价率");
                            turnoverView.setText(StockFormatter.stripSign(data.discount()));
                            amplitudeTitleView.setText("");
                            amplitudeView.setText("");
                            stockTotalValueTitleView.setText("");
                            stockTotalValue.setText("");
                            peTitleView.setText("");
                            peValue.setText("");
                        }
                        break;
                }
                // Mark "14" is handled after the switch, so it overrides whatever any requestId
                // branch wrote. It fills rows 3 and 4, including stocktype(), zuoshishangnum() and
                // transactiontype().
                if ("14".equals(stockMark)) {
                    quoteInfoLayout3.setVisibility(VISIBLE);
                    quoteInfoLayout4.setVisibility(VISIBLE);
                    //成交额
                    volTitle.setText("成交额");
                    volView.setText(StockFormatter.stripSign(data.totalTurnover()));
                    //换手率
                    marketValueTitle.setText("换手率");
                    marketValue.setText(StockFormatter.dashIfEmpty(data.turnoverRatio()));
                    //市盈率
                    hsTitleView.setText("市盈率");
                    hsValue.setText(StockFormatter.dashIfEmpty(data.peratio()));

                    //成交量(股)
                    sellTitleView.setText("成交量");
                    sellValue.setText(StockFormatter.dashIfEmpty(data.totalVol()));

                    //总市值
                    buyTitleView.setText("总市值");
                    buyValue.setText(StockFormatter.dashIfEmpty(data.stockTotalValue()));

                    //外　盘
                    turnoverTitleView.setText("外　盘");
                    turnoverView.setText(StockFormatter.dashIfEmpty(data.outerVol()));

                    //振　幅
                    amplitudeTitleView.setText("振　幅");
                    amplitudeView.setText(StockFormatter.dashIfEmpty(data.amplitude()));

                    //流通值
                    stockTotalValueTitleView.setText("流通值");
                    stockTotalValue.setText(StockFormatter.dashIfEmpty(data.circulation()));

                    //内　盘
                    peTitleView.setText("内　盘");
                    peValue.setText(StockFormatter.stripSign(data.innerVol()));

                    canTradeTitleView.setText("类　别");
                    canTradeValue.setText(StockFormatter.dashIfEmpty(data.stocktype()));

                    shishangNumTitle.setText("市商数");
                    xsbShishangNum.setText(StockFormatter.dashIfEmpty(data.zuoshishangnum()));

                    tradeTypeValueTitle.setText("交易类型");
                    xsbTradeTypeValue.setText(StockFormatter.dashIfEmpty(data.transactiontype()));

                    callbackDateTitle.setText("");
                    callbackDateValue.setText("");
                    typeValueTitle.setText("");
                    xsbTypeValue.setText("");

                }
                // Price cells are sized with length type 8. This runs after their text is final
                // because the chosen size depends on that text.
                setAutoTextSize(highPrice, 8);
                setAutoTextSize(openPrice, 8);
                setAutoTextSize(lowPrice, 8);
                setAutoTextSize(closePrice, 8);

                for (Map.Entry<TextView, TextView> textViewTextViewEntry : textViewPairs.entrySet()) {
                    TextView leftTXT = textViewTextViewEntry.getKey();
                    TextView rightTXT = textViewTextViewEntry.getValue();
                    if (leftTXT.getText().toString().length() >= 4) {
                        setAutoTextSize(rightTXT, 6);
                    } else {
                        setAutoTextSize(rightTXT, 8);
                    }
                }

                // The highlight's final visibility follows catips() alone, which hides it once the
                // tips are gone. The setup above only ran if it had been hidden.
                if (!StringUtils.isEmpty(data.catips())) {
                    bigNewView.setVisibility(View.VISIBLE);
                } else {
                    bigNewView.setVisibility(View.GONE);
                }
                // A non-empty suspend text replaces the change-rate text and hides the change
                // amount; otherwise the amount is shown again.
                if (!StringUtils.isEmpty(data.suspend())) {//暂停上市
                    updownRate.setText(data.suspend());
                    updown.setVisibility(View.GONE);
                } else {
                    updown.setVisibility(View.VISIBLE);
                }


                // The A/H panel appears when ahNewPrice() is non-empty. This block sets the
                // default look (framed blue title, premium and time), which marks "7", "17" and
                // "18" then adjust.
                if (!StringUtils.isEmpty(data.ahNewPrice())) {//A/H股数据
                    ahLayout.setVisibility(View.VISIBLE);
                    ahNewPrice.setText(StockFormatter.stripSign(data.ahNewPrice()));
                    ahUpDownRate.setTextColor(StockFormatter.colorByChangeText(data.ahUpDownRate()));
                    ahUpDownRate.setText(StockFormatter.dashIfEmpty(data.ahUpDownRate()));
                    ahTime.setText(data.ahTime());
                    premium.setText(data.ahPremium());
                    ahTitle.setText(data.ahType());
                    ahTitle.setBackgroundResource(R.drawable.quote_details_top_info_view_ahlayout); //设置背景框
                    ahTitle.setTextColor(context.getResources().getColor((R.color.color_standard_blue))); //设置字体为蓝色

                    // For mark "7", exvisible "1" shows the panel and "0" hides it, while any
                    // other value leaves it visible. The rate cell then shows ahUpDown() and the
                    // time cell shows ahUpDownRate(), each coloured by its own value.
                    if ("7".equals(stockMark)) {    //根据exvisible显示或隐藏
                        if (data != null && "1".equals(data.exvisible())) {
                            ahLayout.setVisibility(View.VISIBLE);
                        } else if (data != null && "0".equals(data.exvisible())) {
                            ahLayout.setVisibility(View.GONE);
                        }
                        ahUpDownRate.setTextColor(StockFormatter.colorByChangeText(data.ahUpDown()));
                        ahUpDownRate.setText(StockFormatter.dashIfEmpty(data.ahUpDown()));
                        ahTime.setTextColor(StockFormatter.colorByChangeText(data.ahUpDownRate()));
                        ahTime.setText(data.ahUpDownRate());
                    } else if ("17".equals(stockMark) || "18".equals(stockMark)) {
                        // With a non-empty ahStockName() the title loses its frame and turns to
                        // the first-text colour, premiumTitle and the time are hidden, and premium
                        // shows ahUpDownRate(). With an empty name the default look stays.
                        if (StringUtils.isEmpty(data.ahStockName()) == false) { //ahstockname为null，不显示
                            ahTitle.setBackgroundResource(0); //设置空背景框
                            ahTitle.setTextColor(context.getResources().getColor((R.color.color_first_text))); //设置字体为黑色
                            ahLayout.setVisibility(View.VISIBLE);
                            premiumTitle.setVisibility(View.GONE);
                            ahTime.setVisibility(View.GONE);
                            ahTitle.setText(data.ahStockName());
                            ahNewPrice.setText(StockFormatter.stripSign(data.ahNewPrice()));
                            ahUpDownRate.setTextColor(StockFormatter.colorByChangeText(data.ahUpDown()));
                            ahUpDownRate.setText(StockFormatter.dashIfEmpty(data.ahUpDown()));
                            premium.setTextColor(StockFormatter.colorByChangeText(data.ahUpDownRate()));
                            premium.setText(StockFormatter.dashIfEmpty(data.ahUpDownRate()));
                        }
                    }
                } else {
                    ahLayout.setVisibility(View.GONE);
                }
                // The temporary-suspension panel appears only when switchhastempcode() is 1. The
                // code line joins switchshowtitle() and switchsymbol() with a colon, so "A" and
                // "123" give "A:123".
                if(1 == data.switchhastempcode()){//临时停牌
                    temporaryLayout.setVisibility(View.VISIBLE);
                    tTitle.setText(data.switchtitle());
                    tTitle.setBackgroundResource(R.drawable.quote_details_top_info_view_ahlayout); //设置背景框
                    tTitle.setTextColor(context.getResources().getColor((R.color.color_standard_blue))); //设置字体为蓝色
                    tNewPrice.setText(data.switchnowv());
                    tUpDownRate.setText(StockFormatter.dashIfEmpty(data.switchupdown()));
                    tUpDownRate.setTextColor(StockFormatter.colorByChangeText(data.switchupdown()));

                    tUpdownRate.setVisibility(View.VISIBLE);
                    tUpdownRate.setText(StockFormatter.dashIfEmpty(data.switchupdownrate()));
                    tUpdownRate.setTextColor(StockFormatter.colorByChangeText(data.switchupdownrate()));
                    tStockCode.setText(data.switchshowtitle() + ":" + data.switchsymbol());
                    // A non-empty switchsuspend() overrides the change text and hides the rate
                    // view, both of which were set visible just above.
                    if (!StringUtils.isEmpty(data.switchsuspend())) {
                        tUpDownRate.setText(data.switchsuspend());
                        tUpdownRate.setVisibility(View.GONE);
                    }
                } else {
                    temporaryLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Picks the arrow from the first character: "+1.2%" gives the red arrow, "-0.8%" the green
     * one, and anything else such as "0.00%" clears the image with resource 0. Empty text or a
     * null view returns early and keeps the previous arrow.
     */
    private void setChangeArrow(String markUp, ImageView newPriceImage) {
        if (StringUtils.isEmpty(markUp) || newPriceImage == null) return;
        if (markUp.startsWith("+"))  newPriceImage.setImageResource(R.drawable.market_details_arrow_red);
        else if (markUp.startsWith("-"))  newPriceImage.setImageResource(R.drawable.market_details_arrow_green);
        else  newPriceImage.setImageResource(0);
    }

    //内容过多，调整字号大小
    private void setAutoTextSize(TextView textView, int lengthType){
        // The size in sp comes from StockFormatter.pickSizeByCharWidth, given the current text,
        // the numbers 10 and 12, and the length type. The text must therefore be set before this
        // is called.
        float  scale  = StockFormatter.pickSizeByCharWidth(textView.getText().toString(),10, 12,
                lengthType);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, scale);
    }

    /**
     * Replaces the notice panel's tap listener. Type "1" opens a topic through ActivityNavigator
     * with addr, and type "2" opens addr in WebActivity with request id -1. Any other type, or an
     * empty type or address, makes the tap do nothing. Type and address are fixed when the
     * listener is created.
     */
    private void setNoticeJump(RelativeLayout noticeLayout,final String type, final String addr) {
        noticeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!StringUtils.isEmpty(type)&& !StringUtils.isEmpty(addr)){
                    if ("1".equals(type)) {
                        ActivityNavigator.openTopicByMid(120, addr, 1, 0);
                    } else if ("2".equals(type)) {

                        final ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(-1);
                        requestContext.setUrl(addr);
                        ((SystemBasicActivity) context).moveNextActivity(WebActivity.class, requestContext);
                    }
                }
            }
        });
    }

    /**
     * 实时行情
     */
    public void updateRealtimeQuote(PositionNode node){
        // Applies a live tick to the price, change, rate, high and low views. It acts only for a
        // non-null node whose stock is a US stock or in market group 0 or 1, and only when the
        // price view already holds text, which requires an earlier updateQuote. Any exception is
        // swallowed, so a bad tick leaves the previous figures on screen.
        try {
            if(null != node && (StockMarketUtil.isUsStock(stockMark) || 1 == StockMarketUtil.toMarketGroup(stockMark) ||
                    StockMarketUtil.toMarketGroup(stockMark) == 0) && newPrice != null
                    && updown != null && updownRate != null
                    && !StringUtils.isEmpty(newPrice.getText().toString())){
                //最新价格
                StockTextAnimator.setNumberTextWithFade(newPrice, node.getNewPrice());
                // The price colour and arrow follow the tick's updown rate, just as updateQuote
                // uses markUp() for both.
                newPrice.setTextColor(StockFormatter.colorByChangeText(node.getUpdownRate()));
                setChangeArrow(node.getUpdownRate(),newPriceImage);
                //涨跌额
                StockTextAnimator.setTextWithFade(updown, node.getUpdown());
                updown.setTextColor(StockFormatter.colorByChangeText(node.getUpdown()));
                //涨跌幅
                StockTextAnimator.updateTextFade(updownRate, node.getUpdownRate());
                updownRate.setTextColor(StockFormatter.colorByChangeText(node.getUpdownRate()));
                //最高和最低
                highPrice.setTextColor(StockFormatter.colorByChangeText(node.getHighestPrice()));
                lowPrice.setTextColor(StockFormatter.colorByChangeText(node.getLowestPrice()));
                // High and low text is updated after their colours have been set, each through its
                // own StockTextAnimator method.
                StockTextAnimator.updateTextFadeSmooth(highPrice, StockFormatter.stripSign(node.getHighestPrice()));
                StockTextAnimator.updateTextFadeInterp(lowPrice, StockFormatter.stripSign(node.getLowestPrice()));
            }
        }catch (Exception e){
        }
    }



    /**
     * Returns the bottom area view; this class sets no listener on it.
     */
    public LinearLayout getTopUnfold_llayout() {
        return unfoldLayout;
    }


    /**
     * Stores a single listener. A later call replaces it, and passing null stops the callbacks.
     */
    public void setOnCLickListener(OnTopInfoClickListener listener) {
        clickListener = listener;
    }

    /**
     * Callbacks for taps on the header's panels. Each is called only when a listener is set.
     */
    public interface OnTopInfoClickListener {

        /**
         * Called after a tap on the A/H panel.
         */
        void onAhClick();
        /**
         * Called right after a tap on the summary area has toggled the extra rows.
         */
        void onCollapseClick();

        /**
         * 临时停牌布局的点击
         */
        void onTemporaryClick();
    }


}
