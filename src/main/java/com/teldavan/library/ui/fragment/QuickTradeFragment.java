/*
 * Runs a quick-order panel for one stock, inside the hosting activity, with the request side
 * handled by QuickTradePresenter. Start-up first sends an account-status query. onAccountData and
 * updateOpenButtonText then either show a status view or, for a tradable account with a password,
 * load the buy-page data. bindPageData fills the quantity list and currency title. Picking a
 * quantity in StopLossAdapter recomputes the order amount and the margin. prepareOrder adds the
 * stop-loss price and the fee, then shows a preview. The confirm button sends the order, and
 * handleTradeResult turns the reply code into a view state. The fields viewState and checkState
 * hold the shared panel state, and updateLayoutState is what applies it.
 */
package com.teldavan.library.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.teldavan.library.R;
import com.teldavan.library.UserSession;
import com.teldavan.library.base.BaseRefreshFragment;
import com.teldavan.library.bridge.AppBridge;
import com.teldavan.library.data.model.CommonData;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.OpenAccountData;
import com.teldavan.library.data.model.TradeForeignBasicData;
import com.teldavan.library.data.parser.OpenAccountParser;
import com.teldavan.library.data.parser.ResponseParser;
import com.teldavan.library.dialog.DialogHelper;
import com.teldavan.library.dialog.ToastHelper;
import com.teldavan.library.util.CommonUtil;
import com.teldavan.library.util.LogUtil;
import com.teldavan.library.util.QuoteFormatUtil;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.presenter.QuickTradePresenter;
import com.teldavan.library.trade.TradeTokenHelper;
import com.teldavan.library.ui.stock.TradeForeignBuyDTActivity;
import com.teldavan.library.widgets.CheckStateView;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.factory.RequiresPresenter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Order values live in fields that the adapter and the click handlers fill step by step. Later
 * steps read whatever earlier steps left behind, so a value from an earlier attempt stays in place
 * until it is overwritten.
 */
@RequiresPresenter(value = QuickTradePresenter.class)
public class QuickTradeFragment extends BaseRefreshFragment<QuickTradePresenter> implements View.OnClickListener {
    /**
     * Set as the title in setupViews, and restored by updateLayoutState for view states 0 and 1;
     * in state 2 the CheckStateView sets the title itself.
     */
    String titleText = " 日内融快速交易";
    private String stockCode;
    private String stockName;
    private String innerCode;
    private String stockMarket;
    private ForeignBuyPageData buyPageData;
    private OpenAccountData openAccountData;
    private FrameLayout flyoutLayout;
    private RelativeLayout fullButtonLayout;//全屏/返回按钮
    private RelativeLayout closeButtonLayout;//关闭按钮
    /**
     * Starts as an empty RequestContext. submitOrder replaces it with the last order it sent, so
     * resubmitOrder can send that same order again with a fresh token and flow number.
     */
    private RequestContext pendingRequest = new RequestContext();
    private TextView stopLossValue, marginValue, transactionCostsValue, orderAmount, tipText;//买入页面的界面显示控件和显示控件值
    private Button affirmBuyButton;//确认 点击显示控件
    private LinearLayout buyInLayout;//下单信息主体部分即显示/隐藏部分
    private LinearLayout stockDetailLayout;//下单确认详情部分
    private RecyclerView numberRecycler;//默认显示部分输入数量部分
    private TextView realTradeText;//标题
    private CheckStateView checkStateView;
    private Button operateCustomButton;
    private ImageView fullImage, fullImageTwo;//二态切换按钮标示图片
    private TextView tipValueText;//默认显示关闭提示语句的Tv控件
    /**
     * 0 shows the order panel, 1 shows the confirmation preview and 2 shows the CheckStateView;
     * the int default makes 0 the starting state.
     */
    private int viewState;
    /**
     * The values set in this class are 0 (account not ready), 1 (reply code -4), 2 (order failed),
     * 3 (order succeeded) and 4 (trade password not set). It is passed to
     * CheckStateView.updateState and checked by toggleFullPanel.
     */
    private int checkState;
    /* * Trade parameters */
    private String isShort;
    /**
     * Holds "B" or "S"; initArguments overwrites it from buySellType before any view is styled.
     */
    private String bsType = "B";
    /**
     * Sent unchanged as the order type with every order.
     */
    private String orderType = "1";
    private String marketPrice;
    private String orderQuantity;
    private String lossRate;
    /**
     * Not assigned anywhere else in this class, so every order carries an empty take-profit rate.
     */
    private String earnRate = "";
    /**
     * Sent unchanged as the same-day auto-close flag.
     */
    private String dlpClose = "0";
    private String orderPrice;
    private String lossAmount;
    private String marginAmount;
    private String transactionCost;

    /**
     * Multiplies the order amount to give the transaction cost; for example, an order amount of
     * 10000.00 gives 10000 × 0.0005 = 5.00.
     */
    private double feeRateValue = 0.0005;
    private RequestContext tradeRequest;
    /**
     * Decimal places passed to CommonUtil.divide when the margin is computed.
     */
    int scale = 2;
    /**
     * Always prints two decimals and at least one integer digit, so 0.5 becomes "0.50".
     * DecimalFormat rounds HALF_EVEN by default.
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");
    private TextView orderPriceTitle;//下单币种
    private TextView orderPriceText;//下单金额
    private TextView marginTitle;//保证金标题
    private TextView marginText;//下单保证金
    private TextView availableMoneyTitle;//可用余额标题
    private TextView availableMoneyText;//可用余额
    private Button openDetailSetButton;//手动设置
    private TextView stockAmountText;//股票数量大小
    private StopLossAdapter stopLossAdapter;

    /**
     * The bundle must carry the keys that initArguments reads: stockName, stockCode, innerCode,
     * market, newPrice, buySellType, tradeType, isshort and isHGTOrSGT.
     */
    public static QuickTradeFragment newInstance(Bundle bundle) {
        QuickTradeFragment fragment = new QuickTradeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quick_trade_dt;
    }

    /**
     * initArguments must run first, because setupViews styles the buttons from bsType and also
     * starts the account request. setupViews in turn needs every view below to be found already.
     */
    @Override
    protected void initViews(View rootView) {
        //初始化参数-》展示视图view
        initArguments();
        flyoutLayout = findView(R.id.Flyaout, rootView);
        initFlyout(flyoutLayout);
        getToolbarHelper().setEnabled(true);
        buyInLayout = rootView.findViewById(R.id.quick_buyin);
        stockDetailLayout = rootView.findViewById(R.id.quick_stock_detail_llayout);
        closeButtonLayout = rootView.findViewById(R.id.closeBtnRTlayout);
        fullButtonLayout = rootView.findViewById(R.id.fullBtnRTlayout);
        fullImage = rootView.findViewById(R.id.fullImg);
        fullImageTwo = rootView.findViewById(R.id.fullImgTwo);
        realTradeText = rootView.findViewById(R.id.foreign_real_trade);
        tipValueText = rootView.findViewById(R.id.tipValue);
        numberRecycler = rootView.findViewById(R.id.numRecycler);
        orderPriceTitle = findView(R.id.orderPriceTitleTxt, rootView);
        orderPriceText = findView(R.id.orderPriceTxt, rootView);
        marginTitle = findView(R.id.marginTitleTxt, rootView);
        marginText = findView(R.id.marginTxt, rootView);
        availableMoneyTitle = findView(R.id.availablemoneyTitleTxt, rootView);
        availableMoneyText = findView(R.id.availablemoneyTxt, rootView);
        openDetailSetButton = findView(R.id.openDetailSetBtn, rootView);
        operateCustomButton = findView(R.id.operateCustomButton, rootView);
        stockAmountText = findView(R.id.stock_amount_txt, rootView);
        stopLossValue = findView(R.id.stopLossValueTxt, rootView);
        marginValue = findView(R.id.marginValueTxt, rootView);
        transactionCostsValue = findView(R.id.transactionCostsValueTxt, rootView);
        orderAmount = findView(R.id.orderAmountTxt, rootView);
        tipText = findView(R.id.tipTxt, rootView);
        affirmBuyButton = findView(R.id.affirm_buy_button, rootView);
        checkStateView = rootView.findViewById(R.id.show_check_state_view);
        // The CheckStateView reports a button code, and onStateClick maps that code to an action.
        checkStateView.setOnBtnClick(new CheckStateView.OnButtonClickListener() {
            @Override
            public void onButtonClick(int state) {
                onStateClick(state);
            }
        });
        // Must come after all view lookups, since it writes to those views and sends the first
        // request.
        setupViews();
        bindClickListeners();
    }


    // 初始化视图
    private void setupViews() {
        //显示标题
        realTradeText.setText(titleText);

        // Lays the quantity choices out in one horizontal row.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(OrientationHelper.HORIZONTAL);
        numberRecycler.setLayoutManager(manager);
        stopLossAdapter = new StopLossAdapter();
        numberRecycler.setAdapter(stopLossAdapter);
        //根据买卖方向设置按钮样式
        if("B".equals(bsType)){
            openDetailSetButton.setBackgroundResource(R.drawable.shape_air_black_n_red);//布局
            openDetailSetButton.setTextColor(getResources().getColor(R.color.C12));//字体
            operateCustomButton.setText("买入");
            operateCustomButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
        }else if("S".equals(bsType)){
            openDetailSetButton.setTextColor(getResources().getColor(R.color.C13));
            openDetailSetButton.setBackgroundResource(R.drawable.shape_air_black_n_blue);//布局
            operateCustomButton.setText("沽出");
            operateCustomButton.setBackgroundResource(R.drawable.market_buy_blue_hkus_dt);
        }

        //查询开户状态
        requestAccountStatus();
    }

    /**
     * Assumes the fragment was given arguments, as newInstance does, because the bundle is used
     * without a null check.
     */
    private void initArguments() {
        //通过参数方式传递到目的地
        Bundle b = getArguments();
        tradeRequest = new RequestContext();
        tradeRequest.setStockName(b.getString("stockName"));
        tradeRequest.setStockCode(b.getString("stockCode"));
        tradeRequest.setInnerCode(b.getString("innerCode"));
        tradeRequest.setStockMark(b.getString("market"));
        tradeRequest.setNewPrice(b.getString("newPrice"));
        tradeRequest.setBuySellType(b.getInt("buySellType"));
        tradeRequest.setUserTradeType(b.getInt("tradeType"));
        tradeRequest.setIsshort(b.getString("isshort"));
        tradeRequest.setHGTOrSGT(b.getBoolean("isHGTOrSGT"));


        //buySellType为1时卖出，否则买入
        if(1 == tradeRequest.getBuySellType()){
            bsType = "S";
        }else{
            bsType = "B";
        }
        // Copied into fields that bindPageData may later replace with non-empty values from the
        // server.
        stockName = tradeRequest.getStockName();
        stockCode = tradeRequest.getStockCode();
        innerCode = tradeRequest.getInnerCode();
        stockMarket = tradeRequest.getStockMark();
        isShort = tradeRequest.getIsshort();
    }

    private void bindClickListeners() {
        //全屏和关闭
        fullButtonLayout.setOnClickListener(this);
        closeButtonLayout.setOnClickListener(this);
        operateCustomButton.setOnClickListener(this);
        affirmBuyButton.setOnClickListener(this);
        openDetailSetButton.setOnClickListener(this);
    }


    /**
     * Request type 22 asks for the buy-page data. The flow number uses the post-incremented
     * TradeTokenHelper.tradeStep, so a step of 7 sends "7" and leaves the counter at 8; every
     * request in this class advances it the same way.
     */
    @Override
    protected void initData() {
        // 查询买入页面数据
        RequestContext request = new RequestContext(22);
        // 1 证券代码
        request.setSymbol(tradeRequest.getStockCode());
        // 2 交易市场
        request.setMarket(tradeRequest.getMarket());
        // 3 资金账号
        request.setFundAccount(TradeTokenHelper.tradeCode);
        // 4 会话id
        request.setNiuguToken(UserSession.getNiuguToken());
        // 5 交易token
        request.setTradeToken(TradeTokenHelper.tradeToken);
        // 6 流水号
        request.setFlowno(TradeTokenHelper.tradeStep++ + "");
        // 7 是否沽空
        request.setIsshort(isShort);
        // Called from updateOpenButtonText once the account can trade, and again from onRefresh.
        getPresenter().initRequest(request);
    }

    //向服务器去请求交易开户的情况
    protected void requestAccountStatus() {
        // Request type 32 is sent with no parameters; the reply is handled by onAccountData.
        RequestContext request = new RequestContext(32);
        //开始进行请求
        getPresenter().initRequest(request);
    }

    /**
     * 下单
     */
    protected void submitOrder() {
        // Does nothing until bindPageData has stored page data.
        if (buyPageData != null) {
            showProgress("处理中");
            RequestContext request = new RequestContext(24);
            // 1 资金账号
            request.setFundAccount(TradeTokenHelper.tradeCode);
            // 2 交易市场
            request.setMarket(stockMarket);
            // 3 证券代码
            request.setSymbol(stockCode);
            // 4 下单数量
            request.setQuantity(orderQuantity);
            // 5 委托价格
            request.setPrice(buyPageData.getMktprice().replace("-","").replace("+",""));
            // 6 下单方式
            request.setOrderType(orderType);
            // 7 交易方向
            request.setBsType(bsType);
            // 8 是否沽空
            request.setIsshort(isShort);
            // 9 杠杆
            request.setLeverage(buyPageData.getLeverage());
            // 10 止损百分比
            request.setLossrate(lossRate);
            // 11 止盈百分比
            request.setEarnrate(earnRate);
            // 12 当日自动平仓
            request.setIsdlpclose(dlpClose);
            // 13 会话id
            request.setNiuguToken(UserSession.getNiuguToken());
            // 14 交易token
            request.setTradeToken(TradeTokenHelper.tradeToken);
            // 15 流水号
            request.setFlowno(TradeTokenHelper.tradeStep++ + "");
            //请求
            getPresenter().initRequest(request);
            // Kept after sending so that resubmitOrder can repeat this exact order.
            pendingRequest = request;
        }
    }

    /**
     * 重新下单
     */
    public void resubmitOrder() {
        // Sends the last order again, unchanged, except that it reads TradeTokenHelper.tradeToken
        // afresh and takes the next flow number.
        showProgress("处理中");
        pendingRequest.setTradeToken(TradeTokenHelper.tradeToken);
        pendingRequest.setFlowno(TradeTokenHelper.tradeStep++ + "");
        getPresenter().initRequest(pendingRequest);
    }

    /**
     * 获取买入页面数据绑定
     *
     * @param buyPageData 买入页面数据绑定
     */
    public void bindPageData(ForeignBuyPageData buyPageData) {
        // A null reply is ignored, and any page data bound earlier is kept.
        if (buyPageData != null) {
            this.buyPageData = buyPageData;
            // 交易市场
            if (!CommonUtil.isEmptyString(buyPageData.getMarket())) {
                stockMarket = buyPageData.getMarket();
            }
            // 证券代码
            if (!CommonUtil.isEmptyString(buyPageData.getSymbol())) {
                stockCode = buyPageData.getSymbol();
            }
            // inner_code
            if (!CommonUtil.isEmptyString(buyPageData.getInnerCode())) {
                innerCode = buyPageData.getInnerCode();
            }
            // 关闭仓位提示
            tipValueText.setText(buyPageData.getAutoCloseRemind());
            // 下单数量
            if (!buyPageData.getQtyList().isEmpty()) {
                stopLossAdapter.setData(buyPageData.getQtyList());
            }
            // 下单金额
            if (!CommonUtil.isEmptyString(buyPageData.getCurrency())) {
                String currency = buyPageData.getCurrency();
                // Any currency other than these three leaves the title text as it was.
                if ("HKD".equals(currency)) {
                    orderPriceTitle.setText("港币订单：");
                } else if ("USD".equals(currency)) {
                    orderPriceTitle.setText("美元订单：");
                } else if ("CNY".equals(currency)) {
                    orderPriceTitle.setText("人民币订单：");
                }
            }
            // 可用余额初始值
            availableMoneyText.setText(buyPageData.getAf());
        }
    }

    /**
     * 下单返回结果
     *
     * @param data 委托结果
     */
    public void handleTradeResult(TradeForeignBasicData data) {
        // Reply code 1 opens the password dialog. Code 2 opens the navigator screen, or the login
        // if the user is logged out. Code -4 shows the status view with checkState 1. Code 0 shows
        // it as a success (3). Any other code shows it as a failure (2) with the reply's error
        // text.
        if (1 == data.getErrorNo()) {
            DialogHelper.showQuickTradePwdDialog(this);
        } else if (2 == data.getErrorNo()) {
            if (AppBridge.getProvider().isLoggedIn()) {
                AppBridge.getNavigator().openWithFlag(BaseApplication.getAppContext(), 1, false);
            } else {
                AppBridge.getNavigator().login();
            }
        } else if (-4 == data.getErrorNo()) {
            checkState = 1;
            viewState = 2;
            updateLayoutState();
        } else {
            if(data.getErrorNo()==0){
                checkState = 3;
            }else{
                checkState = 2;
                // Set before updateLayoutState, so the status view can show the server's error
                // text.
                checkStateView.failureText = data.getErrorInfo();
            }
            viewState = 2;
            updateLayoutState();
        }
    }


    @Override
    public void onClick(View view) {
        // Each listener registered in bindClickListeners lands here and is told apart by the view
        // id.
        if (R.id.fullBtnRTlayout == view.getId()) {
            //全屏部分
            toggleFullPanel();
        } else if (R.id.closeBtnRTlayout == view.getId()) {
            //关闭部分
            closeFragment();
        } else if (R.id.operateCustomButton == view.getId()) {
            //点击确认显示确认页面
            prepareOrder();
        } else if (R.id.affirm_buy_button == view.getId()) {
            // When isClickAllowed returns false, no order is sent and a toast asks the user to try
            // again later.
            if (DialogHelper.isClickAllowed()) {
                submitOrder();
            } else {
                ToastHelper.showToast("点击太频繁，稍后再试");
            }
        } else if (R.id.openDetailSetBtn == view.getId()) {
            //跳转详细设置页面
            openTradeDetail();
        }
    }


    /**
     * 开户状态按钮点击
     */
    private void onStateClick(int nCode) {
        // Code 0 opens the account-opening page, but only when its URL is known; any code that
        // matches no branch is ignored.
        if (nCode == 0) {// 开户按钮点击
            if (openAccountData != null && !CommonUtil.isEmptyString(openAccountData.getWaipanOpenUrl())) {
                if (AppBridge.getProvider().isLoggedIn()) {
                    AppBridge.getNavigator().openUrl(BaseApplication.getAppContext(), "", openAccountData.getWaipanOpenUrl());
                } else {
                    AppBridge.getNavigator().login();
                }
            }
        } else if (1 == nCode) {
            // 入金按钮点击
            if (AppBridge.getProvider().isLoggedIn()) {
                // Code 1 opens the deposit page from the buy-page data. A logged-out user is sent
                // to the login instead.
                AppBridge.getNavigator().openUrl(BaseApplication.getAppContext(), "", buyPageData.getFundinurl());
            } else {
                AppBridge.getNavigator().login();
            }
        } else if (2 == nCode) {
            // 回到下单面板
            viewState = 0;
            updateLayoutState();
        } else if (3 == nCode) {
            // Code 3 opens navigator screen 0, then removes this panel.
            AppBridge.getNavigator().open(BaseApplication.getAppContext(), 0);
            closeFragment();
        } else if (4 == nCode) {
            // 设置交易密码
            if (AppBridge.getProvider().isLoggedIn()) {
                AppBridge.getNavigator().openWithFlag(BaseApplication.getAppContext(), 1, false);
            } else {
                AppBridge.getNavigator().login();
            }

            // Runs on both branches, so the panel closes whether the password screen or the login
            // was opened.
            closeFragment();
        }
    }

    /**
     * From the order panel (0) this opens the full trade screen. From the preview (1) it goes back
     * to the order panel. From the status view (2) it returns to the preview only for checkState 1
     * or 2; states 0, 3 and 4 do nothing.
     */
    private void toggleFullPanel() {
        if (viewState == 0) {
            openTradeDetail();
        } else if (1 == viewState) {
            viewState = 0;
            updateLayoutState();
        } else if (2 == viewState) {
            if (1 == checkState || 2 == checkState) {
                viewState = 1;
                updateLayoutState();
            }
        }
    }

    /**
     * Passes the current market, code, name, short flag, direction and selected quantity as a
     * serializable "initRequest" to TradeForeignBuyDTActivity, then removes this panel.
     */
    private void openTradeDetail() {
        if (stopLossAdapter != null) {
            orderQuantity = stopLossAdapter.getSelectedValue();
        }
        Intent intent = new Intent();
        Bundle b = new Bundle();
        RequestContext request = new RequestContext();
        request.setStockMark(stockMarket);
        request.setStockCode(stockCode);
        request.setStockName(stockName);
        request.setIsshort(isShort);
        request.setBsType(bsType);
        request.setOrderNumber(orderQuantity);
        b.putSerializable("initRequest", request);
        intent.putExtras(b);
        intent.setClass(getActivity(), TradeForeignBuyDTActivity.class);
        startActivity(intent);
        closeFragment();
    }

    /**
     * Every value is computed from the buy-page data and the current selection. A value that
     * cannot be computed keeps whatever an earlier call left in its field.
     */
    private void prepareOrder() {
        if (buyPageData != null) {
            //从服务器获取到市场价格
            if (!CommonUtil.isEmptyString(buyPageData.getMktprice())) {
                marketPrice = buyPageData.getMktprice().replace("-","").replace("+","");
            }
            // 下单数量
            if (stopLossAdapter != null) {
                orderQuantity = stopLossAdapter.getSelectedValue();
            }
            // 止损：取第一个止损比例计算止损价格
            if (buyPageData.getClossLossRateList() != null && buyPageData.getClossLossRateList().size() > 0) {
                // Only the first stop-loss rate is used. calculateRatio is called with ifsell
                // false, which lowers the last price, or raises it when isshort is "1". For
                // example, a rate of "5%" on a last price of "20.00" gives 0.95 × 20 = 19.00, so
                // lossAmount is "19.00 (5%)".
                lossRate = buyPageData.getClossLossRateList().get(0);
                if (buyPageData != null && !CommonUtil.isEmptyString(lossRate) && !CommonUtil.isEmptyString(buyPageData.getLastPrice())) {
                    if (!CommonUtil.isEmptyString(calculateRatio(lossRate, buyPageData.getLastPrice(), false))) {
                        lossAmount = QuoteFormatUtil.placeholderIfEmpty(calculateRatio(lossRate, buyPageData.getLastPrice(), false)) + " (" + lossRate + ")";
                    }
                }
            }
            /*交易费用， 乘以手续费率*/
            if (!CommonUtil.isEmptyString(orderPrice)) {
                Double feeValue = Double.parseDouble(orderPrice);
                Double doOrderFeeValue1 = CommonUtil.multiply(feeValue, feeRateValue);
                transactionCost = String.valueOf(priceFormat.format(doOrderFeeValue1));
            }
            /*所需数据齐全时显示确认详情*/
            if (!CommonUtil.isEmptyString(marketPrice) && !CommonUtil.isEmptyString(orderQuantity) && !CommonUtil.isEmptyString(lossRate) && !CommonUtil.isEmptyString(marginAmount) && !CommonUtil.isEmptyString(transactionCost) && !CommonUtil.isEmptyString(orderPrice)) {
                showOrderPreview();
            }
        }
    }

    /**
     * 显示下单前确认详情
     */
    private void showOrderPreview() {
        // Set first, and applied to the layout by the updateLayoutState call at the end.
        viewState = 1;
        //购买的方向的展示的内容
        if("B".equals(bsType)){

        }else if("S".equals(bsType)){

        }
        //设置信息部分
        stockAmountText.setText(orderQuantity);//数量
        stopLossValue.setText(lossAmount);
        marginValue.setText(marginAmount);
        transactionCostsValue.setText(transactionCost);
        orderAmount.setText(orderPrice);
        if (buyPageData != null) {
            // The tip line shows the close time from the buy-page data.
            tipText.setText(buyPageData.getCloseTime());
        }

        if("B".equals(bsType)){
            affirmBuyButton.setText("买入确认");
            affirmBuyButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
        }else if("S".equals(bsType)){
            affirmBuyButton.setText("沽出确认");
            affirmBuyButton.setBackgroundResource(R.drawable.market_buy_blue_hkus_dt);
        }
        updateLayoutState();
    }

    /**
     * Hidden panels become INVISIBLE or GONE. INVISIBLE keeps buyInLayout's space in the layout,
     * while GONE removes the view from it. In state 2 the title and the icon are left to
     * checkStateView.updateState. Any value other than 0, 1 or 2 changes nothing.
     */
    private void updateLayoutState() {
        if (viewState == 0) {
            buyInLayout.setVisibility(View.VISIBLE);
            stockDetailLayout.setVisibility(View.GONE);
            checkStateView.setVisibility(View.GONE);
            fullImage.setImageDrawable(getResources().getDrawable(R.drawable.stock_more));
            realTradeText.setText(titleText);
        } else if (1 == viewState) {
            buyInLayout.setVisibility(View.INVISIBLE);
            checkStateView.setVisibility(View.GONE);
            stockDetailLayout.setVisibility(View.VISIBLE);
            fullImage.setImageDrawable(getResources().getDrawable(R.drawable.stock_back));
            realTradeText.setText(titleText);
        } else if (2 == viewState) {
            buyInLayout.setVisibility(View.INVISIBLE);
            stockDetailLayout.setVisibility(View.GONE);
            checkStateView.setVisibility(View.VISIBLE);
            checkStateView.updateState(checkState, realTradeText, fullImage);
        }
    }


    /**
     * 查询开户状态返回开户信息
     */
    public void onAccountData(String response) {
        // Open-account data is parsed only when the result code is 0; otherwise the screen is left
        // as it is.
        CommonData commonData = ResponseParser.parseCommon(response);
        if (null != commonData && 0 == commonData.getResultCode()) {
            openAccountData = OpenAccountParser.parseOpenAccount(response);
            updateOpenButtonText();
        }
    }

    //根据开户状态更新按钮文字
    private void updateOpenButtonText() {
        // A status of -1, or missing data, gives "立即开户". 1 gives "等待审核", 2 gives "审核中", and 3 or 0
        // gives "继续开户". Any other unlisted status leaves the text empty. Every one of these cases
        // ends in the status view with checkState 0.
        String buttonText = "";
        if (openAccountData != null) {
            int tradeStatus = openAccountData.getWaipanTradeOpenStatus();
            LogUtil.logErrorDefaultTag("updateBtnText waipanTradeOpenStatus：： " + tradeStatus);
            // 立即开户显示
            if (tradeStatus == -1) {
                buttonText = "立即开户";
                // 等待审核显示
            } else if (tradeStatus == 1) {
                buttonText = "等待审核";
                // 审核中显示
            } else if (tradeStatus == 2) {
                buttonText = "审核中";
                // 可以交易显示
            } else if (tradeStatus == 5) {
                //判断是否已经设置了交易密码
                if (!openAccountData.getIsSetPassWord()) {
                    // With no trade password set, the status view shows the password button with
                    // checkState 4 and skips the open-account text below.
                    checkStateView.buttonText = "设置交易密码";
                    checkState = 4;
                    viewState = 2;
                    updateLayoutState();
                    return;
                }
                // Shows the order panel directly, without going through updateLayoutState, and
                // then loads the buy-page data.
                buyInLayout.setVisibility(View.VISIBLE);
                initData();
                return;
            } else if (tradeStatus == 3 || tradeStatus == 0) {
                buttonText = "继续开户";
            }
            // 立即开户显示
        } else {
            buttonText = "立即开户";
        }
        checkState = 0;
        viewState = 2;
        checkStateView.buttonText = buttonText;
        updateLayoutState();
    }


    /**
     * A pull to refresh reloads the buy-page data only, and not the account status.
     */
    @Override
    protected void onRefresh() {
        initData();
    }


    /**
     * Left empty, so loading more pages does nothing on this screen.
     */
    @Override
    protected void onLoadMore() {

    }

    /**
     * 根据百分比计算价格
     *
     * @param percen 止损百分比
     * @param price  市场价格
     * @param ifsell 为true时按上浮计算，沽空时取反
     * @return 计算出的价格，解析失败时为空字符串
     */
    private String calculateRatio(String percen, String price, boolean ifsell) {
        // Strips the sign characters and "%", then works in fractions of 1. A value that fails to
        // parse is caught, and the result is the empty string. With ifsell true, a rate of "5%" on
        // a price of "20" gives 1.05 × 20 = "21.00".
        String od = "";
        try {
            price = price.replace("+", "").replace("-", "");
            percen = percen.replace("%", "");
            if (null != buyPageData) {
                // For a short position, the direction of the adjustment is reversed.
                if ("1".equals(buyPageData.getIsshort())) {
                    // 逻辑反向
                    ifsell = !ifsell;
                }
            }
            // 上浮：价格*(1+百分比)；下浮：价格*(1-百分比)
            Double db = CommonUtil.multiply(Double.parseDouble(percen), 0.01);
            if (ifsell) {
                db = CommonUtil.multiply(db + 1D, Double.parseDouble(price));
            } else {
                db = CommonUtil.multiply(1D - db, Double.parseDouble(price));
            }
            od = String.valueOf(priceFormat.format(db));
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return od;
    }

    /**
     * 关闭当前的Fragment
     */
    public void closeFragment() {
        // Removes only this fragment, leaving its host activity open. The commit is scheduled
        // rather than run at once.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }


    /**
     * Lists the quantity choices from the page data's quantity list and tracks the single selected
     * entry. That selection is read back through getSelectedValue.
     */
    class StopLossAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        /**
         * The empty string means nothing is selected yet; the first bind then picks the first
         * value in the list.
         */
        private String selectedValue = "";
        private ArrayList<String> values = new ArrayList<>();
        /**
         * The TextView last styled as selected, so that the next click can restore its plain
         * style.
         */
        private TextView selectedView;

        public StopLossAdapter() {
        }

        //创建BaseViewHolder
        public BaseViewHolder createItemView(ViewGroup viewGroup, int i) {
            return new BaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_trade_dt_stop_item_dt, viewGroup, false));
        }


        //值绑定
        public void bindItem(final BaseViewHolder viewHolder, int position) {
            // Any exception raised while binding is printed and dropped, which leaves that row
            // partly styled.
            try{
                final String value = values.get(position);
                viewHolder.setText(R.id.lossValueTxt, value);
                // Whichever position is bound first, the selection goes to the first list item.
                // setData does not clear it, so a quantity chosen earlier stays selected even when
                // a new list does not contain it.
                if ("".equals(selectedValue)) {
                    selectedValue = values.get(0);
                    updateOrderPrice();
                }
                if (selectedValue.equals(value)) {
                    viewHolder.setBackgroundRes(R.id.lossValueTxt, R.drawable.shape_black_strike_checked_dt);
                    viewHolder.setTextColor(R.id.lossValueTxt, getContext().getResources().getColor(R.color.C9));
                    //记录选中视图，点击切换时用于还原样式
                    selectedView = (TextView) viewHolder.getView(R.id.lossValueTxt);
                    selectedValue = value;
                } else {//其他
                    viewHolder.setBackgroundRes(R.id.lossValueTxt, R.drawable.shape_black_strike_dt);
                    viewHolder.setTextColor(R.id.lossValueTxt, getContext().getResources().getColor(R.color.C4));
                }
                viewHolder.setOnClickListener(R.id.position_item, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Clears the previous highlight before marking the tapped
                                        // row.
                                        if (selectedView != null) {
                                            selectedView.setBackgroundResource(R.drawable.shape_black_strike_dt);
                                            selectedView.setTextColor(getContext().getResources().getColor(R.color.C4));
                                        }
                                        viewHolder.setBackgroundRes(R.id.lossValueTxt, R.drawable.shape_black_strike_checked_dt);
                                        viewHolder.setTextColor(R.id.lossValueTxt, getContext().getResources().getColor(R.color.C9));
                                        selectedView = (TextView) viewHolder.getView(R.id.lossValueTxt);
                                        selectedValue = value;
                                        // Every tap recomputes the order amount and the margin for
                                        // the newly chosen quantity.
                                        updateOrderPrice();
                                    }
                                }
                );
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemView(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, int i) {
            bindItem(viewHolder, i);
        }

        /**
         * The order amount is the unsigned market price times the quantity, and the margin is that
         * amount divided by the integer leverage, to two places. For example, "+12.30" × "200"
         * gives 2460.00, and a leverage of "5" gives a margin of 492.00.
         */
        private void updateOrderPrice() {
            if (buyPageData != null && !CommonUtil.isEmptyString(buyPageData.getMktprice().replace("-","").replace("+",""))) {
                if (!CommonUtil.isEmptyString(selectedValue)) {
                    //乘以数量得出真实价格
                    double Dprice = CommonUtil.multiply(Double.parseDouble(buyPageData.getMktprice().replace("-","").replace("+","")), Double.parseDouble(selectedValue));
                    // The formatted text is parsed back for the margin, so the margin is based on
                    // the already-rounded amount.
                    orderPrice = String.valueOf("" + priceFormat.format(Dprice));
                    orderPriceText.setText(orderPrice);
                    //保证金显示部分，原价格除以杠杆率
                    double dMarginAmount = CommonUtil.divide(Double.parseDouble(orderPrice), Integer.parseInt(buyPageData.getLeverage()), scale);
                    marginAmount = "" + priceFormat.format(dMarginAmount);
                    marginText.setText(marginAmount);
                }
            }
        }

        @Override
        public int getItemCount() {
            return values.size();
        }


        /**
         * Replaces the whole list and redraws it, but keeps selectedValue as it was.
         */
        public void setData(List<String> newValues) {
            values.clear();
            values.addAll(newValues);
            notifyDataSetChanged();
        }

        public String getSelectedValue() {
            return selectedValue;
        }
    }

    // 提供泛型方法来返回对应的 View 对象
    public <TT> TT findView(int viewId, View contentView)
    {
        return (TT) contentView.findViewById(viewId);
    }
}
