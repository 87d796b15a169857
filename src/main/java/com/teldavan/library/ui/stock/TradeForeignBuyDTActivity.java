/*
 * Screen for placing an intraday buy ("B") or sell ("S") order on a Hong Kong or US stock, with a
 * chosen quantity, a stop-loss rate and an optional take-profit rate. Start-up reads the
 * instrument and side from the launching intent, then requestRefreshData asks the presenter for
 * page data. updatePageData fills the views and requests the order book, updateFiveLevel shows the
 * best bid and ask, and subscribeQuote opens a socket whose pushes reach onSocketData. Pressing
 * submit validates the inputs and opens a confirmation dialog. Its message 1 calls submitOrder,
 * and handleBasicResult reacts to the server's error code.
 */
package com.teldavan.library.ui.stock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.UserSession;
import com.teldavan.library.base.BaseRefreshActivity;
import com.teldavan.library.bridge.AppBridge;
import com.teldavan.library.data.StockTypes;
import com.teldavan.library.data.model.DetailFiveData;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.TradeForeignBasicData;
import com.teldavan.library.data.model.TradePositionData;
import com.teldavan.library.data.quote.QuoteStockData;
import com.teldavan.library.data.quote.SocketClient;
import com.teldavan.library.dialog.DialogHelper;
import com.teldavan.library.dialog.StockTextFlash;
import com.teldavan.library.dialog.ToastHelper;
import com.teldavan.library.util.CommonUtil;
import com.teldavan.library.util.LogUtil;
import com.teldavan.library.util.QuoteFormatUtil;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.presenter.TradeForeignBuyPresenter;
import com.teldavan.library.trade.TradeTokenHelper;
import com.teldavan.library.ui.dialog.MessageDialog;
import com.teldavan.library.ui.dialog.OrderConfirmDialog;
import com.teldavan.library.widgets.StickyScrollView;
import com.norsatra.base.callback.RefreshListener;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.factory.RequiresPresenter;
import com.bramevan.library.rxjava.event.Subscribe;
import com.bramevan.library.rxjava.event.ThreadMode;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The presenter type is declared here for the base activity. Page data, order book and order
 * submissions all go through getPresenter().initRequest with a RequestContext whose request ID
 * picks the call.
 */
@RequiresPresenter(TradeForeignBuyPresenter.class)
public class TradeForeignBuyDTActivity extends BaseRefreshActivity<TradeForeignBuyPresenter> implements NestedScrollView.OnScrollChangeListener, View.OnClickListener, RefreshListener {

    private ImageView changeStockImg;
    private TextView stockNameText;
    private TextView newPriceText;
    private TextView updownRateText;
    private TextView updownRatePriceText;
    private TextView tingpaiText;
    private RecyclerView quantityRecycler;
    private StopListAdapter quantityAdapter;
    private RecyclerView stopRecycler;
    private StopListAdapter lossRateAdapter;
    private EditText stopSurplusEdit;
    private RadioGroup rdoGroup;
    private RadioButton noRadio;
    private RadioButton yesRadio;
    /**
     * Take-profit switch: 0 hides and disables the rate input, and 1 shows it and requires it on
     * submit. It defaults to 0, so the first applyInputMode call starts with the input hidden.
     */
    private int stopSurplusMode;
    private TextView lossPriceText;
    private TextView earnPriceValueText;
    private RelativeLayout earnPriceLayout;
    private LinearLayout stopSurplusLayout;
    private LinearLayout sellBuyLayout;
    private TextView orderPriceTitle;
    private TextView orderPriceText;
    private TextView marginTitle;
    private TextView marginText;
    private TextView availableMoneyTitle;
    private TextView availableMoneyText;
    private Button submitButton;
    private TextView closeMsgText;
    protected RelativeLayout titleBackLayout;
    protected TextView quoteTitleText;
    private ImageView titleBackImg;
    private TextView buyOneText;
    private TextView buyOneRatioText;
    private TextView sellOneText;
    private TextView buySellRatioText;
    private ProgressBar buySellProgress;

    /**
     * Trade side copied from the intent: "B" labels the button as a buy, "S" as a sell. Any other
     * value leaves the button text and actionName unset.
     */
    private String bsType;
    private String isShort;
    /**
     * Quantity to preselect in the quantity list. Only the quantity adapter receives it; the
     * loss-rate adapter starts with nothing selected and picks its first item.
     */
    private String orderNumber;
    /**
     * Sent unchanged in every submitted order; nothing on this screen changes it.
     */
    private String orderType = "1";
    private String dlpClose = "0";
    private String quantity;
    private String lossRate;
    /**
     * Take-profit rate sent with the order: two decimals when the switch is on, otherwise an empty
     * string set in onSubmitClicked.
     */
    private String earnRate = "";
    private String actionName;
    /**
     * Order value (market price times quantity) as text, computed by the quantity adapter.
     * onSubmitClicked opens the confirmation dialog only when this is non-empty.
     */
    private String priceDiff;
    private String marginAmount;
    private String ratioValue;
    private String closeRemind;
    /**
     * Factor applied to the order value to get ratioValue for the confirmation dialog. For
     * example, a value of 2000.00 gives 2000 × 0.0005 = 1.0.
     */
    private double priceTick = 0.0005;
    /**
     * Number of decimals in the price step, set by parseDecimals. It limits how many decimals the
     * take-profit input accepts and sets the scale of the margin division.
     */
    private int decimalPlaces;
    private String symbol;
    private String market;
    private String innerCode;
    private String stockName;
    private ForeignBuyPageData pageData;
    /**
     * Prices, order values, margins and rates on this screen all go through this format, so they
     * always show two decimals whatever the price step.
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");
    private View mainTitleLine;
    private SocketClient quoteSocket;
    /**
     * Last submitted order request, kept so retryOrder can resend it with a fresh token and flow
     * number.
     */
    RequestContext requestContext = new RequestContext();
    /**
     * Passed to OrderConfirmDialog; message 1 is the confirmation that actually sends the order.
     */
    private Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                submitOrder();
            }
        }
    };
    /**
     * Passed to the insufficient-funds dialog. Message 0 opens the deposit URL from pageData when
     * logged in, otherwise the login screen; it therefore needs pageData to have been set.
     */
    private Handler dialogHandler =new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                if (AppBridge.getProvider().isLoggedIn()) {
                    AppBridge.getNavigator().openUrl(BaseApplication.getAppContext(),
                            "", pageData.getFundinurl());
                } else {
                    AppBridge.getNavigator().login();
                }
            }else if(msg.what == 1){
            }

        }
    };

    /**
     * Message 0 toggles the soft keyboard through the input method service.
     */
    private Handler inputHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }
    };
    private StickyScrollView stickyScroll;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_foreign_buy_dt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = findView(R.id.toolbar);
        stickyScroll = findView(R.id.nested_scroll_view);
        setTipView(refreshLayout);
        findToolbar();
        // Must run before initTitleBar and initTradeViews, because initTradeViews reads bsType and
        // orderNumber to set the button and the preselected quantity.
        readIntentExtras();
        initTitleBar();
        initTradeViews();
        bindListeners();
    }

    private void findToolbar() {
        toolbar = findView(R.id.toolbar);
    }

    @Override
    protected void bindViews() {
        refreshLayout = findView(R.id.refreshLayout);
        stockNameText = findView(R.id.stockNameTxt);
        changeStockImg = findView(R.id.change_stock_img);
        newPriceText = findView(R.id.newPrice);
        updownRateText = findView(R.id.updownRate);
        updownRatePriceText = findView(R.id.updownRatePrice);
        tingpaiText = findView(R.id.tingpai);
        quantityRecycler = findView(R.id.numRecycler);
        stopRecycler = findView(R.id.stopRecycler);
        lossPriceText = findView(R.id.lossPriceValueTxt);
        earnPriceValueText = findView(R.id.earnPriceValueTxt);
        earnPriceLayout = findView(R.id.earnPriceValueRlayout);
        rdoGroup = findView(R.id.rdobtn_rdGroup);
        noRadio = findView(R.id.no_rdibtn);
        yesRadio = findView(R.id.yes_rdibtn);
        stopSurplusLayout = findView(R.id.stopSurplusProportionLlayout);
        stopSurplusEdit = findView(R.id.stopSurplusProportionEdit);
        orderPriceTitle = findView(R.id.orderPriceTitleTxt);
        orderPriceText = findView(R.id.orderPriceTxt);
        marginTitle = findView(R.id.marginTitleTxt);
        marginText = findView(R.id.marginTxt);
        availableMoneyTitle = findView(R.id.availablemoneyTitleTxt);
        availableMoneyText = findView(R.id.availablemoneyTxt);
        submitButton = findView(R.id.btn);
        closeMsgText = findView(R.id.closemsg);
        sellBuyLayout = findView(R.id.sellBuyLayout);

        buyOneText = findView(R.id.tv_buy_one);
        buyOneRatioText = findView(R.id.tv_buy_one_per);
        sellOneText = findView(R.id.tv_sell_one);
        buySellRatioText = findView(R.id.tv_buy_sell_per);
        buySellProgress = findView(R.id.progressbar_updown);
    }

    /**
     * Each value from the "initRequest" extra overwrites a field only when it is non-empty, so
     * missing extras leave the fields null. Later page data can still replace market, symbol and
     * innerCode.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                RequestContext initContext = (RequestContext) bundle.getSerializable("initRequest");
                if(null != initContext){
                    //持仓标的InnerCode
                    if (!CommonUtil.isEmptyString(initContext.getInnerCode())) {
                        innerCode=initContext.getInnerCode();
                    }
                    //持仓标的Symbol
                    if (!CommonUtil.isEmptyString(initContext.getStockCode())) {
                        symbol=initContext.getStockCode();
                    }
                    //标的名称
                    if (!CommonUtil.isEmptyString(initContext.getStockName())) {
                        stockName = initContext.getStockName();
                    }
                    //交易所
                    if (!CommonUtil.isEmptyString(initContext.getStockMark())) {
                        market=initContext.getStockMark();
                    }
                    //买卖类型S卖B买
                    if (!CommonUtil.isEmptyString(initContext.getBsType())) {
                        bsType=initContext.getBsType();
                    }
                    //是否是做空
                    if (!CommonUtil.isEmptyString(initContext.getIsshort())) {
                        isShort=initContext.getIsshort();
                    }
                    if (!CommonUtil.isEmptyString(initContext.getOrderNumber())) {
                        orderNumber=initContext.getOrderNumber();
                    }
                }
            }
        }
    }

    private void initTitleBar() {
        toolbar.setBackgroundColor(getResColor(R.color.C9));
        titleBackLayout = findView(R.id.titleBackBtn);
        titleBackImg = findView(R.id.titleBackImg);
        quoteTitleText=findView(R.id.quoteTitleName);
        mainTitleLine = findView(R.id.mainTitleLine);
        quoteTitleText.setText("港美股日内交易");
        mainTitleLine.setVisibility(View.VISIBLE);
        titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);
        titleBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackClicked(view);
            }
        });
    }

    /**
     * Sets the button for the trade side, then builds two horizontal chip lists. Both use
     * StopListAdapter: the first in quantity mode, the second for loss rates. Radio changes set
     * stopSurplusMode and reapply the input state.
     */
    private void initTradeViews() {
        if("B".equals(bsType)){
            actionName="买入";
            submitButton.setText("买入");
            submitButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
        }else if("S".equals(bsType)){
            actionName="沽出";
            submitButton.setText("沽出");
            submitButton.setBackgroundResource(R.drawable.market_buy_blue_hkus_dt);
        }
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        quantityRecycler.setLayoutManager(layoutManager1);
        quantityAdapter = new StopListAdapter(true,orderNumber);
        quantityRecycler.setAdapter(quantityAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        stopRecycler.setLayoutManager(layoutManager2);
        lossRateAdapter = new StopListAdapter(false,orderNumber);
        stopRecycler.setAdapter(lossRateAdapter);
        applyInputMode();
        rdoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(group.getCheckedRadioButtonId() == R.id.no_rdibtn){
                    stopSurplusMode=0;
                }else if(group.getCheckedRadioButtonId() == R.id.yes_rdibtn){
                    stopSurplusMode=1;
                }
                applyInputMode();
            }
        });

    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        stopSurplusEdit.addTextChangedListener(stopTextWatcher);
    }

    /**
     * Ignores null data. parseDecimals runs first so the input filter and margin scale use the new
     * price step. Identity fields are replaced only by non-empty values, but stockName is always
     * replaced, so a null name here would fail at the length check. Lists update only when
     * non-empty, keeping earlier items otherwise. The method ends by requesting the order book.
     */
    public void updatePageData(ForeignBuyPageData data) {
        if(null == data) {
            return;
        }
        pageData = data;

        parseDecimals(data.getPriceStep());
        //交易所
        if (!CommonUtil.isEmptyString(data.getMarket())) {
            market = data.getMarket();
        }
        //标的代码
        if (!CommonUtil.isEmptyString(data.getSymbol())) {
            symbol = data.getSymbol();
        }
        //标的InnerCode
        if (!CommonUtil.isEmptyString(data.getInnerCode())) {
            innerCode = data.getInnerCode();
        }
        stockName = data.getStockName();
        stockNameText.setText(stockName + " " + symbol + "." + market);
        // 调整标题字号
        if (stockName.length() > 10) {
            stockNameText.setTextSize(10);
        } else {
            stockNameText.setTextSize(15);
        }
        if(!CommonUtil.isEmptyString(data.getLastPrice())){
            // The displayed price has its signs removed, but the color below is still taken from
            // the signed string.
            newPriceText.setText(data.getLastPrice().replace("+","").replace("-",""));
        }
        updownRateText.setText(data.getUpdownRate());
        updownRatePriceText.setText(data.getUpdownPirce());
        newPriceText.setTextColor(QuoteFormatUtil.getColorForString(data.getLastPrice()));
        updownRateText.setTextColor(QuoteFormatUtil.getColorForString(data.getUpdownRate()));
        updownRatePriceText.setTextColor(QuoteFormatUtil.getColorForString(data.getUpdownPirce()));
        if(!CommonUtil.isEmptyString(data.getCurrency())){
            String currency = data.getCurrency();
            if("HKD".equals(currency)){
                orderPriceTitle.setText("港币订单:");
            }else if("USD".equals(currency)){
                orderPriceTitle.setText("美元订单:");
            }else if("CNY".equals(currency)){
                orderPriceTitle.setText("人民币订单:");
            }
        }
        availableMoneyText.setText(data.getAf());
        closeMsgText.setText(data.getCloseTime());

        // Setting items redraws the lists. The selected row's bind recomputes order value and
        // margin, or the stop-loss price, from the new pageData.
        if(!data.getQtyList().isEmpty()){
            quantityAdapter.setItems(data.getQtyList());
        }

        if(!data.getClossLossRateList().isEmpty()){
            lossRateAdapter.setItems(data.getClossLossRateList());
        }

        requestOrderBook();
    }


    /**
     * The best bid/ask row is shown only for US markets ("7" or "US") with the US level flag, or
     * HK markets ("5" or "HK") with level-2 access. Otherwise the row is hidden and the method
     * returns before subscribing to live quotes. Ratios such as "45.5%" become progress 4550 (45.5
     * × 100).
     */
    public void updateFiveLevel(DetailFiveData data,RequestContext context) {
        if((("7".equals(market) || "US".equals(market)) && data.hasUsVipLevel()) || (("5".equals(market) || "HK".equals(market)) && data.isCanviewLevel2())){
            sellBuyLayout.setVisibility(View.VISIBLE);
        }else{
            sellBuyLayout.setVisibility(View.GONE);
            return;
        }
        List<TradePositionData> dataList = data.getFiveList();
        if(!dataList.isEmpty()){
            TradePositionData one = dataList.get(0);
            buyOneText.setText(QuoteFormatUtil.stripSign(String.format("买一%s ", "(" + QuoteFormatUtil.stripSign(one.getBidp()) + ")")));
            sellOneText.setText(QuoteFormatUtil.stripSign(String.format("卖一%s ", "(" + QuoteFormatUtil.stripSign(one.getAskp()) + ")")));
            buyOneRatioText.setText(data.getBuyratio());
            buySellRatioText.setText(data.getSellratio());
            // Both ratios must be present, because replace on a null ratio would throw.
            if(null != data.getBuyratio() && null != data.getSellratio()){
                buySellProgress.setProgress((int)(Double.valueOf(data.getBuyratio().replace("%",""))*100));
                buySellProgress.setSecondaryProgress((int)(Double.valueOf(data.getSellratio().replace("%",""))*100));
            }
        }

        subscribeQuote();
    }


    @Override
    protected void onPullDownRefresh() {
        requestRefreshData();
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * Request 22 loads the page data for the current symbol and market. The post-increment gives
     * each request a new flow number from the shared TradeTokenHelper counter, and onResume reuses
     * this method.
     */
    @Override
    protected void requestRefreshData() {
        final RequestContext context = new RequestContext(22);
        context.setSymbol(symbol);
        context.setMarket(market);
        context.setFundAccount(TradeTokenHelper.tradeCode);
        context.setNiuguToken(UserSession.getNiuguToken());
        context.setTradeToken(TradeTokenHelper.tradeToken);
        context.setFlowno("" + TradeTokenHelper.tradeStep++);
        context.setIsshort(isShort);
        getPresenter().initRequest(context);
    }

    /**
     * Request 24 sends the order and does nothing until pageData exists. Price is the unsigned
     * market price, and quantity, lossRate and earnRate come from the last onSubmitClicked. The
     * context is kept in requestContext for retryOrder.
     */
    protected void submitOrder() {
    if(null!=pageData){
         RequestContext context = new RequestContext(24);
        context.setFundAccount(TradeTokenHelper.tradeCode);
        context.setMarket(market);
        context.setSymbol(symbol);
        context.setQuantity(quantity);
        context.setPrice(QuoteFormatUtil.stripSign(pageData.getMktprice()));
        context.setOrderType(orderType);
        context.setBsType(bsType);
        context.setIsshort(isShort);
        context.setLeverage(pageData.getLeverage());
        context.setLossrate(lossRate);
        context.setEarnrate(earnRate);
        context.setIsdlpclose(dlpClose);
        context.setNiuguToken(UserSession.getNiuguToken());
        context.setTradeToken(TradeTokenHelper.tradeToken);
        context.setFlowno("" + TradeTokenHelper.tradeStep++);
         getPresenter().initRequest(context);
         requestContext = context;
        showLoading("处理中");
       }
    }

    /**
     * Resends the stored order with the current trade token and a fresh flow number, since the
     * previous flow number has already been used. Before any submit, the stored context is the
     * empty one created with the field.
     */
    public void retryOrder(){
        requestContext.setTradeToken(TradeTokenHelper.tradeToken);
        requestContext.setFlowno("" + TradeTokenHelper.tradeStep++);
        getPresenter().initRequest(requestContext);
        showLoading("处理中");
    }

    /**
     * Market letters are mapped to numeric codes first. Index or ETF codes use request 5 and
     * future types use request 6; other codes keep the RequestContext default ID. Start and end
     * are both 1.
     */
    private void requestOrderBook() {
        RequestContext context = new RequestContext();
        if(StockTypes.isIndexOrEtf(mapMarketCode(market))){
            context.setRequestID(5);
        }else if(StockTypes.isFutureType(mapMarketCode(market))){
            context.setRequestID(6);
        }
        context.setInnerCode(innerCode);
        context.setStep(1);
        context.setStart(1);
        context.setEnd(1);
        context.setStockMark(mapMarketCode(market));
        getPresenter().initRequest(context);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    @Override
    public void onClick(View v) {
        if (R.id.btn == v.getId()) {
            onSubmitClicked();
        }
    }

    /**
     * Collects the selected quantity and loss rate, and takes the stop-loss price label only when
     * it is neither empty nor "--". With take-profit on, both the rate input and its price label
     * must be filled and the rate must be above 0. The negated comparison also rejects NaN. The
     * dialog opens only after an order value has been computed. A rate that fails to parse is only
     * logged.
     */
    private void onSubmitClicked() {
        try {
            if (pageData!=null){
                if(null != quantityAdapter){
                    quantity = quantityAdapter.getSelectedValue();
                }
                String lossPrice = "";
                if(null != lossRateAdapter){
                    lossRate = lossRateAdapter.getSelectedValue();
                    if(!CommonUtil.isEmptyString(lossPriceText.getText().toString()) && !"--".equals(lossPriceText.getText().toString())){
                        lossPrice = lossPriceText.getText().toString();
                    }
                }
                String surplusPrice = "";
                if( 1 == stopSurplusMode){
                    if(CommonUtil.isEmptyString(stopSurplusEdit.getText().toString()) || CommonUtil.isEmptyString(earnPriceValueText.getText().toString()) || "--".equals(earnPriceValueText.getText().toString())){
                        ToastHelper.showToast("请输入止盈比例");
                        return;
                    }
                    Double earnRateValue = Double.parseDouble(stopSurplusEdit.getText().toString());
                    if(!(earnRateValue>0)){
                        ToastHelper.showToast("止盈比例需大于0");
                        return;
                    }
                    // For example, an input of 5 is sent as "5.00".
                    earnRate = priceFormat.format(earnRateValue);
                    surplusPrice = earnPriceValueText.getText().toString();
                }else{
                    earnRate = "";
                }
                if (!CommonUtil.isEmptyString(pageData.getCloseRemind()) ) {
                    closeRemind = pageData.getCloseRemind();
                }
                if (!CommonUtil.isEmptyString(priceDiff)) {
                    ratioValue = String.valueOf(Double.valueOf(CommonUtil.multiply(Double.valueOf(Double.parseDouble(priceDiff)), priceTick)));
                    OrderConfirmDialog dialog = new OrderConfirmDialog(TradeForeignBuyDTActivity.this, refreshHandler, "日内交易单确认", actionName, stockName + "(" + symbol + ")",
                            QuoteFormatUtil.stripSign(pageData.getMktprice()), quantity, lossPrice, surplusPrice, marginAmount, ratioValue, priceDiff,closeRemind);
                    dialog.show();
                }
            }
        }catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Branches on the server error number. 0 shows the message, closes the screen and returns
     * false. 1 registers this activity with DialogHelper. 2 opens the account screen with flag 1,
     * or login when logged out. -4 shows the insufficient-funds dialog. Any other code shows the
     * message. A null result returns true without action, and an exception while handling also
     * closes the screen and returns false.
     */
    public boolean handleBasicResult(TradeForeignBasicData data, TradeForeignBuyDTActivity tradeBuyActivity, RequestContext context) {
        if(null == data){
            return true;
        }
        try {
            switch (data.getErrorNo()) {
                case 0:
                    ToastHelper.showToast(data.getErrorInfo());
                    finish();
                    return false;
                case 1:
                    DialogHelper.setCurrentActivity(tradeBuyActivity);
                    break;
                case 2:
                    if (AppBridge.getProvider().isLoggedIn()) {
                        AppBridge.getNavigator().openWithFlag(BaseApplication.getAppContext(), 1,
                                false);
                    } else {
                        AppBridge.getNavigator().login();
                    }
                    break;
                case -4:
                    MessageDialog warnDialog = new MessageDialog(tradeBuyActivity, dialogHandler,true,
                            "资金不足","对不起，您的可以用资金不足，请入金或者调整购买数量","","立即入金","取消");
                    warnDialog.show();
                    break;
                default:
                    ToastHelper.showToast(data.getErrorInfo());
                    break;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            ToastHelper.showToast(data.getErrorInfo());
            finish();
            return false;
        }
        return true;
    }

    /**
     * Signs and "%" are stripped, then the price is scaled by 1 plus or minus the percent.
     * pageData marking a short position ("1") flips the direction. For example, percent "5%" on
     * "+10.00" upward gives 10.50, or 9.50 for a short. A parse failure returns an empty string.
     */
    private String calcPriceByPercent(String myPercent, String sendPrice, boolean isPlus) {
        String result = "";
        try {
            sendPrice = sendPrice.replace("+", "");
            sendPrice = sendPrice.replace("-", "");
            myPercent = myPercent.replace("%", "");
            if (pageData != null) {
                if ("1".equals(pageData.getIsshort())) {
                    isPlus = !isPlus;
                }
            }
            if (isPlus) {
                result = String.valueOf(priceFormat.format(CommonUtil.multiply((1 + CommonUtil.multiply(Double.parseDouble(myPercent), 0.01)), Double.parseDouble(sendPrice))));
            } else {
                result = String.valueOf(priceFormat.format(CommonUtil.multiply((1 - CommonUtil.multiply(Double.parseDouble(myPercent), 0.01)), Double.parseDouble(sendPrice))));
            }
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 刷新输入框焦点
     */
    private void  applyInputMode(){
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (1 == stopSurplusMode) {
                //可编辑
                stopSurplusEdit.setFocusableInTouchMode(true);
                stopSurplusEdit.setFocusable(true);
                stopSurplusEdit.requestFocus();
                stopSurplusLayout.setVisibility(View.VISIBLE);
                earnPriceLayout.setVisibility(View.VISIBLE);
                stopSurplusEdit.setTextColor(getResColor(R.color.C1));
                inputManager.showSoftInput(stopSurplusEdit, InputMethodManager.SHOW_FORCED);
            } else if (stopSurplusMode == 0) {
                //不可编辑
                stopSurplusEdit.setFocusable(false);
                stopSurplusEdit.setFocusableInTouchMode(false);
                stopSurplusLayout.setVisibility(View.GONE);
                earnPriceLayout.setVisibility(View.GONE);
                stopSurplusEdit.setTextColor(getResColor(R.color.color_white));
                inputManager.hideSoftInputFromWindow(stopSurplusEdit.getWindowToken(), 0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private TextWatcher stopTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Skipped when the field's tag is Boolean true. Otherwise signs are dropped and one digit
        // too many after the point is cut. For example, with 2 decimals "1.234" gives dot index 1
        // = 5 − 4, so it is cut to "1.23". A leading "." becomes "0.". Calling setText runs this
        // watcher again on the corrected text. The take-profit line is then recomputed from the
        // last price, or shows "--" for an empty or "0" input.
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                boolean isNull = true;
                if (null != stopSurplusEdit.getTag()) {
                    isNull = !((Boolean) stopSurplusEdit.getTag());
                }
                if (isNull) {

                    boolean needSetSeletion = false;
                    String sequence1 = stopSurplusEdit.getText().toString();
                    String sequence = sequence1.replace("+", "");
                    sequence = sequence.replace("-", "");

                    for (int i = sequence.length() - 1; i >= 0; i--) {
                        if ('.' == sequence.charAt(i)) {
                            if (i == sequence.length() - (1 + decimalPlaces + 1)) {
                                sequence = sequence.substring(0, i + decimalPlaces + 1);
                                if (sequence.endsWith(".")) {
                                    sequence = sequence.substring(0, i + 1);
                                }
                                needSetSeletion = true;
                                break;
                            }
                        }
                    }
                    if (sequence.indexOf(".") == 0) {
                        sequence = "0" + sequence;
                        needSetSeletion = true;
                    }

                    if (needSetSeletion) {
                        stopSurplusEdit.setText(sequence);
                    }
                    if (CommonUtil.isEmptyString(sequence) || sequence.length() < 1) {

                    } else {
                        stopSurplusEdit.setSelection(stopSurplusEdit.length());
                    }

                    stopSurplusEdit.setTag(false);
                    if (null != pageData && !CommonUtil.isEmptyString(sequence) && !CommonUtil.isEmptyString(pageData.getLastPrice())) {
                        String rateText = sequence;
                        String percentStr = calcPriceByPercent(rateText, pageData.getLastPrice(), true);
                        if (!CommonUtil.isEmptyString(percentStr)) {
                            Double rateFloat = Double.parseDouble(rateText);
                            // Shows the target price with the entered rate, for example "10.50
                            // (5.00%)".
                            earnPriceValueText.setText(QuoteFormatUtil.placeholderIfEmpty(calcPriceByPercent(rateText, pageData.getLastPrice(), true)) + " (" + priceFormat.format(rateFloat) + "%)");
                        }
                    } else if (CommonUtil.isEmptyString(sequence) || "0".equals(sequence)) {
                        earnPriceValueText.setText("--");
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    /**
     * 价格步长的小数位数
     */
    private int parseDecimals(String priceStep) {
        decimalPlaces = 2;
        if (!CommonUtil.isEmptyString(priceStep) && priceStep.contains(".")) {
            int dotIndex = priceStep.lastIndexOf(".");
            if (dotIndex > -1) {
                int length = priceStep.substring(dotIndex + 1).length();
                if (length > 0) {
                    decimalPlaces = length;
                }
            }
        }
        return decimalPlaces;
    }

    /**
     * 交易中心换算后的市场码
     */
    private String mapMarketCode(String str) {
        String result = null;
        if (CommonUtil.isEmptyString(str)) {
            return result;
        }
        switch (str) {
            case "SH":
                result = "1";
                break;
            case "SZ":
                result = "2";
                break;
            case "HK":
                result = "5";
                break;
            case "US":
                result = "7";
                break;
            default:
                result = str;
        }
        return result;
    }

    /**
     * 实时行情监听
     */
    private void subscribeQuote() {
        if ((quoteSocket == null || !quoteSocket.isConnected())
                && !CommonUtil.isEmptyString(market)
                && !CommonUtil.isEmptyString(symbol)) {
            quoteSocket = new SocketClient();
            quoteSocket.connect(TradeForeignBuyDTActivity.this, mapMarketCode(market), symbol, 105);
        }
    }

    /**
     * One adapter serves both chip lists. In quantity mode, selecting a value updates order value
     * and margin; otherwise it updates the stop-loss price. An empty selection falls back to the
     * first item on binding. Binding the selected row also recomputes the summary, so a list
     * refresh updates the amounts without a click.
     */
    class StopListAdapter extends RecyclerView.Adapter {
        private ArrayList<String> items ;
        private TextView selectedView;
        private String selectedValue = "";
        boolean quantityMode = false;
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public StopListAdapter(boolean quantityFlag,String _selectedValue) {
            this.quantityMode = quantityFlag;
            items = new ArrayList<>();
            if(quantityFlag){
                selectedValue = _selectedValue;
            }
        }

        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_trade_dt_stop_item_dt, parent, false));
        }

        /**
         * The click handler restores the previously selected view's normal style before
         * highlighting this row, so only one chip looks selected.
         */
        public void bindHolder(final BaseViewHolder holder, int position) {
            try {
                final String value = items.get(position);
                holder.setText(R.id.lossValueTxt, value);
                if(CommonUtil.isEmptyString(selectedValue)){
                     selectedValue = items.get(0);
                }
                if(selectedValue.equals(value)){
                    holder.setBackgroundRes(R.id.lossValueTxt,R.drawable.shape_black_strike_checked_dt);
                    holder.setTextColor(R.id.lossValueTxt,getResColor(R.color.C9));
                    selectedView = (TextView) holder.getView(R.id.lossValueTxt);
                    selectedValue = value;
                    updateSummary();
                } else {
                    holder.setBackgroundRes(R.id.lossValueTxt,R.drawable.shape_black_strike_dt);
                    holder.setTextColor(R.id.lossValueTxt,getResColor(R.color.C4));
                }

                holder.setOnClickListener(R.id.position_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(selectedView != null) {
                            selectedView.setBackgroundResource(R.drawable.shape_black_strike_dt);
                            selectedView.setTextColor(getResColor(R.color.C4));
                        }
                        holder.setBackgroundRes(R.id.lossValueTxt,R.drawable.shape_black_strike_checked_dt);
                        holder.setTextColor(R.id.lossValueTxt,getResColor(R.color.C9));
                        selectedView = (TextView) holder.getView(R.id.lossValueTxt);
                        selectedValue = value;
                        updateSummary();
                    }
                });

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        /**
         * Quantity mode: order value = market price × quantity, and margin = order value ÷
         * leverage at decimalPlaces scale. For example, price 12.50 and quantity 100 give 1250.00,
         * and leverage 5 gives 250.00. Loss mode: with last price 10 and rate "3%", the label
         * reads "9.70 (3%)".
         */
        private void updateSummary(){
            if(quantityMode){
                if (null != pageData) {
                    if (!CommonUtil.isEmptyString(QuoteFormatUtil.stripSign(pageData.getMktprice())) && !CommonUtil.isEmptyString(selectedValue)) {
                        // 价差=价格*数量
                        double diff = CommonUtil.multiply(Double.parseDouble(QuoteFormatUtil.stripSign(pageData.getMktprice())), Double.parseDouble(selectedValue));
                        priceDiff = String.valueOf(priceFormat.format(diff));
                        orderPriceText.setText(priceDiff);
                        // 保证金额=价差/杠杆倍数
                        double margin = CommonUtil.divide(Double.parseDouble(priceDiff), Integer.parseInt(pageData.getLeverage()),decimalPlaces);
                        marginAmount = String.valueOf(priceFormat.format(margin));
                        marginText.setText(marginAmount);
                    }
                }
            }else{
                if (null != pageData && !CommonUtil.isEmptyString(selectedValue) && !CommonUtil.isEmptyString(pageData.getLastPrice())) {
                    String lossPrice = calcPriceByPercent(selectedValue,pageData.getLastPrice(),false);
                    if(!CommonUtil.isEmptyString(lossPrice)){
                        lossPriceText.setText(QuoteFormatUtil.placeholderIfEmpty(lossPrice)+" ("+selectedValue+")");
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Replaces the list contents rather than appending, then redraws every row.
         */
        public void setItems(List<String> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        public String getSelectedValue() {
            return selectedValue;
        }
    }

    /**
     * 返回
     */
    final void onBackClicked(View view) {
        closeActivity();
    }

    protected void closeActivity() {
        finish();
    }


    /**
     * Runs on the main thread. Push 105 animates the new price and change values and refreshes the
     * best bid/ask. Here the price color follows the change amount, whereas updatePageData colors
     * it from the signed last price. Push -1 closes the socket.
     */
    @Subscribe(code = 105, threadMode = ThreadMode.MAIN)
    public void onSocketData(QuoteStockData stockData) {
        LogUtil.logErrorDefaultTag("TradeForeignBuyDTActivity" + stockData.getCode());
        switch (stockData.getCode()) {
            case 105:
                newPriceText.setTextColor(QuoteFormatUtil.getColorForString(stockData.getUpdown()));
                updownRatePriceText.setTextColor(QuoteFormatUtil.getColorForString(stockData.getUpdownRate()));
                updownRateText.setTextColor(QuoteFormatUtil.getColorForString(stockData.getUpdown()));
                StockTextFlash.setNumberWithAnimation(newPriceText, QuoteFormatUtil.stripSign(stockData.getNewPrice()));
                StockTextFlash.setTextWithAnimation(updownRatePriceText, QuoteFormatUtil.placeholderIfEmpty(stockData.getUpdown()));
                StockTextFlash.setTextWithInterpolator(updownRateText, QuoteFormatUtil.placeholderIfEmpty(stockData.getUpdownRate()));
                List<TradePositionData> dataList = stockData.getFiveList();
                if(!dataList.isEmpty()){
                    TradePositionData one = dataList.get(0);
                    buyOneText.setText(QuoteFormatUtil.stripSign(String.format("买一%s ", "(" + QuoteFormatUtil.stripSign(one.getBidp()) + ")")));
                    sellOneText.setText(QuoteFormatUtil.stripSign(String.format("卖一%s ", "(" + QuoteFormatUtil.stripSign(one.getAskp()) + ")")));
                    buyOneRatioText.setText(stockData.getBuyRatio());
                    buySellRatioText.setText(stockData.getSellRatio());
                    // As on the first load, both ratios must be present before parsing: a push
                    // without them carries none, and replace on null would throw here.
                    if(null != stockData.getBuyRatio() && null != stockData.getSellRatio()){
                        buySellProgress.setProgress((int)(Double.valueOf(stockData.getBuyRatio().replace("%",""))*100));
                        buySellProgress.setSecondaryProgress((int)(Double.valueOf(stockData.getSellRatio().replace("%",""))*100));
                    }
                }
                break;
            case -1:
                if (quoteSocket != null) {
                    quoteSocket.close();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unsubscribes, closes and clears a connected socket so no pushes arrive while paused, then
     * stops the presenter's pending requests for this market.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (quoteSocket != null && quoteSocket.isConnected()) {
            quoteSocket.unsubscribe();
            quoteSocket.close();
            quoteSocket = null;
        }
        getPresenter().stopRequest(StockLabelUtils.getMarketCode(market));
        getPresenter().stopRequest(StockLabelUtils.getStockTypeCode(market));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (quoteSocket != null && quoteSocket.isConnected()) {
            quoteSocket.pause();
            quoteSocket.subscribe();
        }
        // 重新加载股票信息
        requestRefreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
