/*
 * Fragment for placing simulated Hong Kong and US stock orders. It takes a stock code and queues a
 * page-data request through the host activity. The host hands replies back through updateViewData
 * by request ID, and they fill in the price, quantity, funds and short-sell details. The user's
 * price and quantity then become a confirmed order request. pageData, bsType (0 buy, 1 sell) and
 * tradeType are shared by the text watchers, the steppers, the quick-fill buttons and the dialog
 * handlers, and most of these return without acting while pageData is null. An order passes
 * through placeOrder, a confirm dialog, one of the Handlers, and finally submitOrder.
 */
package com.priroren.stock.fragment.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.pager.TradeForeignBuyActivity;
import com.priroren.stock.activity.pager.TradeForeignStockSearchActivity;
import com.priroren.stock.activity.pager.TradeForeignStockSearchActivity1;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.BuySellInfoDetailViewData;
import com.priroren.stock.data.entity.DetailFiveData;
import com.priroren.stock.data.entity.ForeignBuyPageData;
import com.teldavan.library.data.model.TradeForeignAskData;
import com.priroren.stock.data.entity.TradeForeignBasicData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.ForeignTradeParser;
import com.priroren.stock.data.resolver.impl.TradeResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.ActivityStack;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.ForeignOrderConfirmDialog;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.QuoteDetailsBuySellInfoView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements click, long-click and touch listeners so one object serves every button. The touch
 * handler only ends stepper repeats and returns false, so clicks and long clicks still fire. The
 * public no-argument constructor lets the framework recreate the fragment; its start-up state
 * arrives in the arguments Bundle read in onCreate.
 */
@Instrumented
public class TradeForeignVirtualBuyFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    /**
     * Implemented by the host activity, which onAttach casts to this type. onActivityResult calls
     * it with each non-empty code chosen in the search screen.
     */
    public interface OnStockCodeChangeListener {
        void onStockCodeChanged(String stockCode);
    }
    private OnStockCodeChangeListener stockCodeListener;



    /**
     * View IDs that onClick treats as ask-price views. A view carrying one of these IDs must hold
     * a TradeForeignAskData tag, because the click case casts the tag without checking it.
     */
    private final int askBuyViewId   = 10001;
    private final int askSellViewId  = 10002;
    private Button realTradeBtn;
    private Button virtualTradeBtn;
    private ScrollView buyPageScrollView;
    private WebView tradeWebView;
    private LinearLayout buyButtonLayout;
    private LinearLayout sellButtonLayout;
    private ImageView buyCheckImg;
    private ImageView sellCheckImg;
    private RelativeLayout selectStockLayout;
    private EditText stockCodeEdit;
    private TextView stockNameView;
    private TextView warningTipView;
    private TextView newPriceView;
    private TextView updownRateView;
    private TextView updownRatePriceView;
    private CheckBox leanCheckBox;
    private LinearLayout minusPriceLayout;
    private LinearLayout addPriceLayout;
    private LinearLayout minusNumLayout;
    private LinearLayout addNumLayout;
    private TextView minusPerView;
    private TextView addPerView;
    private TextView minusNumPerView;
    private TextView addNumPerView;
    private EditText priceEdit;
    private EditText numEdit;
    private RelativeLayout financingLayout;
    private LinearLayout financingYesLayout;
    private LinearLayout financingNoLayout;
    private Button fourBtn;
    private Button threeBtn;
    private Button halfBtn;
    private Button allBtn;
    protected int pendingTag = 0;
    private ImageView questionImg;
    private ImageView questionFinancingImg;
    private TextView orderMoneyView;
    private TextView availableNumView;
    private TextView financingNumView;
    private TextView orderMoneyTipView;
    private TextView availableNumTipView;
    private TextView financingTipView;
    private TextView suspendTipView;
    private Button customOrderBtn;
    private Button marketOrderBtn;
    private LinearLayout shortInfoLayout;
    public TradeForeignVirtualBuyFragment(){

    }
    private String stockKey;
    /**
     * stockMarket starts as the argument value and is replaced by pageData.getMarket() on every
     * load or refresh. Later market checks therefore read the server's market text.
     */
    private String stockMarket;
    private String stockCode;
    /**
     * The last parsed page reply. It is null until the first successful load and again after
     * clearStockInfo, and while it is null the steppers, the quick-fill buttons and placeOrder do
     * nothing.
     */
    private ForeignBuyPageData pageData;
    /**
     * 0 means buy and 1 means sell. selectBuy and selectSell set it, and the request ID, hints,
     * lot rounding and order side all branch on it.
     */
    private int bsType = 0;
    /**
     * Decimal places for prices and money. updatePriceDecimals derives it from the price step and
     * keeps 2 when the step has no fractional part.
     */
    private int priceDecimals = 2;

    /**
     * Only stores the code. Nothing is requested until the next requestData call, for example from
     * onPageShow.
     */
    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }
    /**
     * Casts the activity to SystemBasicSubActivity, TradeForeignBuyActivity and
     * OnStockCodeChangeListener, so a host that is not all three throws ClassCastException here.
     * The casts use getActivity() rather than the context argument.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (SystemBasicSubActivity) getActivity();
        buyActivity = (TradeForeignBuyActivity) getActivity();

        if (hostActivity != null) {
            stockCodeListener = (OnStockCodeChangeListener) hostActivity;
        }
    }

    /**
     * The same activity object as hostActivity, typed so that initData can call getInitRequest.
     */
    TradeForeignBuyActivity buyActivity;
    /**
     * Reads the start-up state from the arguments: side, market, code, and price and quantity
     * texts that setPageData later writes over the loaded values. Without a Bundle the field
     * defaults stay in place, meaning buy with no code.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bsType = bundle.getInt("bsType");
            stockMarket = bundle.getString("stockMarket");
            stockCode = bundle.getString("stockCode");
            priceEditValue = bundle.getString("priceEditValue");
            numEditValue = bundle.getString("numEditValue");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trade_foreign, container, false);
    }

    /**
     * The order matters. initViews looks up every view. initData then writes the code into
     * stockCodeEdit before initListeners attaches stockCodeWatcher, so that first setText does not
     * fire the watcher; the first request comes from initBuySellType, which initData reaches.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        initViews();
        initData();
        initListeners();

    }

    ActivityRequestContext requestContext;
    /**
     * Keeps the host's initial request context, which the title-right button later passes to
     * broker selection. tradeType still holds its initial 1 here, so the simulated-trading title
     * and layout are applied.
     */
    private void initData() {
        requestContext = buyActivity.getInitRequest();
        if (!StringUtils.isEmpty(stockCode)) {
            stockCodeEdit.setText(stockCode);
        }

        if (tradeType == 1) {
            questionFinancingImg.setVisibility(View.GONE);
            tradeTypeLayout.setVisibility(View.VISIBLE);
            switchTypeLayout.setVisibility(View.GONE);
            mainTitleView.setText("港美股模拟交易");
        }

        initBuySellType();
    }

    /**
     * financingEnabled is the user's yes/no choice for buying with a loan. financingAvailable
     * records whether the financing row is shown, which also changes what the quick-fill buttons
     * pass to fillQuantity.
     */
    private boolean financingEnabled = false;
    private boolean financingAvailable=false;

    /**
     * With enable true, shows the financing row and relabels the quick buttons to 1/2, full
     * position and a deposit link, then restores the saved yes/no choice from preferences; a
     * missing value or any value other than "1" counts as no. With false, hides the row and
     * restores the labels 1/3, 1/2 and full position.
     */
    private void showFinancingLayout(boolean enable) {
        if(enable){
            financingAvailable = true;
            financingLayout.setVisibility(View.VISIBLE);
            threeBtn.setText("1/2");
            halfBtn.setText("全仓");
            allBtn.setText("入金");
            String fin = PrefsHelper.getString2(hostActivity, "HKandUS_isIsfinancing");
            if (!StringUtils.isEmpty(fin)) {
                if ("1".equals(fin)) {
                    financingEnabled = true;
                    setFinancing(true);
                } else {
                    financingEnabled = false;
                    setFinancing(false);
                }
            } else {
                financingEnabled = false;
                setFinancing(false);
            }
        } else {
            financingAvailable = false;
            financingLayout.setVisibility(View.GONE);
            threeBtn.setText("1/3");
            halfBtn.setText("1/2");
            allBtn.setText("全仓");
        }
    }

    private int tradeType = 1;//0代表真实交易，1代表模拟交易
    private int loanForBuyFlag = 0;//1代表融资买入，0代表普通买入
    /**
     * Sets loanForBuyFlag, swaps the yes/no backgrounds and saves the choice so that
     * showFinancingLayout can restore it. It also picks maxQty: the with-loan maximum when
     * financing is on, except for a real-trade sell, which keeps the plain maximum. With pageData
     * null it returns at once, so the flag keeps its old value.
     */
    private void setFinancing(boolean isFinancing) {
        if (pageData == null) {
            return;
        }
        loanForBuyFlag = 0;
        if (isFinancing) {
            financingYesLayout.setBackgroundResource(R.drawable.yes);
            financingNoLayout.setBackgroundResource(R.drawable.no);
            PrefsHelper.putString2(hostActivity, "HKandUS_isIsfinancing", "1");
            loanForBuyFlag = 1;

            if (tradeType == 0 && bsType == 1) {
                maxQty = pageData.getMaxQuantity();
            } else {
                maxQty = pageData.getMaxQuantityWithLoan();
            }
        } else {
            financingYesLayout.setBackgroundResource(R.drawable.no);
            financingNoLayout.setBackgroundResource(R.drawable.yes);
            PrefsHelper.putString2(hostActivity, "HKandUS_isIsfinancing", "0");
            loanForBuyFlag = 0;
            maxQty = pageData.getMaxQuantity();
        }

        // Hints are rewritten here only for real trades (tradeType 0). Simulated hints come from
        // priceNumWatcher and selectBuy. For a real sell of a short-sellable stock, both the hint
        // and buyTitleView show maxQty, and the label is hidden when maxQty is empty.
        if (tradeType == 0 && bsType == 0) {
            numEdit.setHint("最大可买" + maxQty + "股");
        } else if (tradeType == 0 && bsType == 1) {
            numEdit.setHint("最大可卖" + maxQty + "股");

            if ("1".equals(pageData.getIsshort())) {
                numEdit.setHint("最大可沽空" + maxQty + "股");

                if (!StringUtils.isEmpty(maxQty)) {
                    buyTitleView.setText("可沽空：" + maxQty);
                    sellingLayout.setVisibility(View.VISIBLE);
                    buyTitleView.setVisibility(View.VISIBLE);
                } else {
                    buyTitleView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Queues request 330 in the host's request cache. The reply arrives in updateViewData and
     * fills helpTexts for the question icon.
     */
    private void requestHelpText() {
        ActivityRequestContext rcontext = new ActivityRequestContext();
        rcontext.setRequestID(330);//当前页请求
        hostActivity.addRequestToRequestCache(rcontext);//添加到请求池统一请求
    }

    /**
     * 请求出错时的提示
     *
     * @param requestID
     */
    public void handleErrorData(int requestID) {
        // Only the order endpoint (233) is handled, and only when the page data carries a network
        // tip. The dialog reports to finishHandler, which closes the host on either of its message
        // codes.
        if (requestID == 233) { //下委托接口
            if (pageData != null && !StringUtils.isEmpty(pageData.getNetworkTip())) {
                MessageDialog dialog = new MessageDialog(hostActivity, finishHandler, true, "", pageData.getNetworkTip(), "", "去看看", "取消");
                // The dialog is shown through VdsAgent.showDialog when the object is a Dialog, and
                // through show() otherwise; every dialog below follows the same pattern.
                if (dialog instanceof Dialog) {
                    VdsAgent.showDialog((Dialog) dialog);
                } else {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Holds the [title, body] pair from parseHelpText. It stays null until a 330 reply arrives,
     * and until then the question icon does nothing.
     */
    private String[] helpTexts;
    private RelativeLayout titleBackLayout;
    private RelativeLayout tradeTypeLayout;
    private TextView mainTitleView;
    private RelativeLayout switchTypeLayout;
    LinearLayout sellingLayout;
    TextView buyTitleView;
    TextView buyNameView;
    TextView sellNameView;
    TextView shortMsgView;
    TextView feeRateView;
    /**
     * Reapplies the current side through selectBuy or selectSell, and each of those calls
     * requestData itself. The final call also requests data whenever a code is set.
     */
    private void initBuySellType() {
        if (bsType == 0) {//买入
            selectBuy();
        } else if (bsType == 1) {//卖出
            selectSell();
        }

        if (!StringUtils.isEmpty(stockCode)) {
            requestData();
        }
    }

    /**
     * Called when the code field is emptied or a page reply reports an error. Dropping pageData
     * disables order placing, quick-fill and the steppers until the next successful load. The step
     * labels go back to 0.01 and 100, and the hint shows 0 shares for the current side.
     */
    private void clearStockInfo() {
        pageData = null;
        if (shortInfoLayout != null) {
            shortInfoLayout.setVisibility(View.GONE);
        }
        stockNameView.setText("");
        newPriceView.setText("--");
        updownRateView.setText("--");
        updownRatePriceView.setText("--");
        updownRatePriceView.setTextColor(hostActivity.getResColor(R.color.color_second_text));
        updownRateView.setTextColor(hostActivity.getResColor(R.color.color_second_text));
        newPriceView.setTextColor(hostActivity.getResColor(R.color.color_second_text));
        orderMoneyView.setText("--");
        availableNumView.setText("--");
        priceEdit.setText("");
        numEdit.setText("");
        if (bsType == 0) {
            numEdit.setHint("最大可买0股");
        } else if (bsType == 1) {
            numEdit.setHint("最大可卖0股");
        }
        minusPerView.setText("0.01");
        addPerView.setText("0.01");
        minusNumPerView.setText("100");
        addNumPerView.setText("100");

    }

    /**
     * 买卖入口选择
     *
     * @param tradeType 0代表真实交易，1代表模拟交易
     */
    private void switchTradeType(int tradeType) {
        // The parameter shadows the field. The visibility changes follow the argument, while the
        // checks below read this.tradeType, which the only caller sets to the same value
        // beforehand.
        updateTradeTypeView(tradeType);
        if (tradeType == 0) {
            questionImg.setVisibility(View.GONE);
        } else if (tradeType == 1) {
            financingTipView.setVisibility(View.GONE);
            financingNumView.setVisibility(View.GONE);
            questionImg.setVisibility(View.VISIBLE);
        }

        // The leverage checkbox remains only for a real buy; every other combination hides it.
        // Simulated mode also replaces the web view with the order form.
        if (this.tradeType != 0 || bsType != 0) {
            leanCheckBox.setVisibility(View.GONE);

            if (this.tradeType == 1) {
                showBuyPage();
            }
        }
        initBuySellType();
    }

    /**
     * The maximum-quantity text chosen in setFinancing. placeOrder compares a short-sell quantity
     * against it, and it is null before setFinancing first runs with page data.
     */
    String maxQty;
    private void updateTradeTypeView(int tradeType) {

    }

    //初始化
    private void initListeners() {
        // Must run after initViews, because every field used here is a looked-up view. The
        // fragment itself is the one listener for all buttons, and onClick dispatches on the view
        // ID.
        realTradeBtn.setOnClickListener(this);
        virtualTradeBtn.setOnClickListener(this);
        stockCodeEdit.setOnClickListener(this);
        selectStockLayout.setOnClickListener(this);
        stockNameView.setOnClickListener(this);
        stockCodeEdit.addTextChangedListener(stockCodeWatcher);
        // priceNumWatcher is attached to both fields, so editing either the price or the quantity
        // recomputes the order money and the hints.
        priceEdit.addTextChangedListener(priceNumWatcher);
        numEdit.addTextChangedListener(priceNumWatcher);

        buyButtonLayout.setOnClickListener(this);
        sellButtonLayout.setOnClickListener(this);
        customOrderBtn.setOnClickListener(this);
        marketOrderBtn.setOnClickListener(this);
        fourBtn.setOnClickListener(this);
        threeBtn.setOnClickListener(this);
        halfBtn.setOnClickListener(this);
        allBtn.setOnClickListener(this);
        minusPriceLayout.setOnClickListener(this);
        // Each stepper button gets click, long-click and touch listeners. A click does one step, a
        // long click starts a repeat every 100 ms, and lifting the finger stops it.
        minusPriceLayout.setOnLongClickListener(this);
        minusPriceLayout.setOnTouchListener(this);
        // All four steppers get the same two fields. The boolean picks increase or decrease, and
        // the method onClick calls, stepPrice or stepQuantity, picks what is changed.
        minusPriceStepper = new QuantityStepper(priceEdit, numEdit, false);
        addPriceLayout.setOnClickListener(this);
        addPriceLayout.setOnLongClickListener(this);
        addPriceLayout.setOnTouchListener(this);
        addPriceStepper = new QuantityStepper(priceEdit, numEdit, true);
        minusNumLayout.setOnClickListener(this);
        minusNumLayout.setOnLongClickListener(this);
        minusNumLayout.setOnTouchListener(this);
        minusNumStepper = new QuantityStepper(priceEdit, numEdit, false);
        // Only the quantity steppers receive the step labels, so they can display the scaled step
        // for US-group stocks.
        minusNumStepper.setStepLabels(minusNumPerView, addNumPerView);
        addNumLayout.setOnClickListener(this);
        addNumLayout.setOnLongClickListener(this);
        addNumLayout.setOnTouchListener(this);
        addNumStepper = new QuantityStepper(priceEdit, numEdit, true);
        addNumStepper.setStepLabels(minusNumPerView, addNumPerView);
        titleBackLayout.setOnClickListener(this);
        questionImg.setOnClickListener(this);
        questionFinancingImg.setOnClickListener(this);
        financingYesLayout.setOnClickListener(this);
        financingNoLayout.setOnClickListener(this);
        titleRightBtn.setOnClickListener(this);
        // Sets the loan flag directly. Checking the box changes the hint to the with-loan maximum,
        // but only for a real buy with page data. Unchecking always writes the plain maximum from
        // pageData.
        leanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    loanForBuyFlag = 1;
                    if (tradeType == 0 && bsType == 0 && pageData != null) {
                        numEdit.setHint("最大可买" + pageData.getMaxQuantityWithLoan() + "股");
                    }
                } else {
                    numEdit.setHint("最大可买" + pageData.getMaxQuantity() + "股");
                    loanForBuyFlag = 0;
                }
            }
        });
    }

    /**
     * 请求当前股票的买卖页数据
     */
    protected void requestData(){
        // Request 252 loads buy-page data and 253 loads sell-page data; both IDs are set only in
        // simulated mode. The request is queued only in simulated mode with a non-empty code,
        // together with help-text request 330, and the reply comes back through updateViewData.
        ActivityRequestContext rcontext = new ActivityRequestContext();
        rcontext.setStockCode(stockCode);
        rcontext.setStockMark(stockMarket);

        if (bsType == 0) {
            if (tradeType == 1) {
                rcontext.setRequestID(252);//当前页请求
            }
        } else if (bsType == 1 && tradeType == 1) {
            rcontext.setRequestID(253);//当前页请求
        }

        if (!StringUtils.isEmpty(stockCode) && tradeType == 1) {
            hostActivity.addRequestToRequestCache(rcontext);//添加到请求池统一请求
            requestHelpText();
        }
    }

    /**
     * Most views are found in rootView. titleRightBtn is looked up through the host's $ helper
     * with no root, so it comes from the activity's own layout; the later lookups pass rootView to
     * the same helper.
     */
    private void initViews() {
        titleBackLayout = (RelativeLayout) rootView.findViewById(R.id.titleBackBtn);
        tradeTypeLayout = (RelativeLayout) rootView.findViewById(R.id.selectTradeTypeLayout);
        mainTitleView = (TextView) rootView.findViewById(R.id.mainTitleView);
        switchTypeLayout = (RelativeLayout) rootView.findViewById(R.id.foreignSwitchTypeLayout);
        realTradeBtn = (Button) rootView.findViewById(R.id.foreign_real_trade);
        virtualTradeBtn = (Button) rootView.findViewById(R.id.foreign_virtual_trade);
        buyPageScrollView = (ScrollView) rootView.findViewById(R.id.buyPageScrollView);
        tradeWebView = (WebView) rootView.findViewById(R.id.tradeWebView);
        warningTipView = (TextView) rootView.findViewById(R.id.warningTip);
        buyButtonLayout = (LinearLayout) rootView.findViewById(R.id.buyBtn);
        sellButtonLayout = (LinearLayout) rootView.findViewById(R.id.sellBtn);

        buyCheckImg = (ImageView) rootView.findViewById(R.id.buyCheck);
        sellCheckImg = (ImageView) rootView.findViewById(R.id.sellCheck);
        stockCodeEdit = (EditText) rootView.findViewById(R.id.stockCodeEdit);
        selectStockLayout = (RelativeLayout) rootView.findViewById(R.id.selectStockLayout);
        stockNameView = (TextView) rootView.findViewById(R.id.stockName);
        leanCheckBox = (CheckBox) rootView.findViewById(R.id.radio_lean);
        newPriceView = (TextView) rootView.findViewById(R.id.newPrice);
        updownRateView = (TextView) rootView.findViewById(R.id.updownRate);
        updownRatePriceView = (TextView) rootView.findViewById(R.id.updownRatePrice);
        financingLayout = (RelativeLayout) rootView.findViewById(R.id.is_financing_rtlayout);
        financingYesLayout = (LinearLayout) rootView.findViewById(R.id.financing_yes);
        financingNoLayout = (LinearLayout) rootView.findViewById(R.id.financing_no);
        minusPriceLayout = (LinearLayout) rootView.findViewById(R.id.minusPriceBtn);
        addPriceLayout = (LinearLayout) rootView.findViewById(R.id.addPriceBtn);
        minusNumLayout = (LinearLayout) rootView.findViewById(R.id.minusNumBtn);
        addNumLayout = (LinearLayout) rootView.findViewById(R.id.addNumBtn);
        priceEdit = (EditText) rootView.findViewById(R.id.priceEdit);
        numEdit = (EditText) rootView.findViewById(R.id.numEdit);
        fourBtn = (Button) rootView.findViewById(R.id.fourBtn);
        threeBtn = (Button) rootView.findViewById(R.id.threeBtn);
        halfBtn = (Button) rootView.findViewById(R.id.halfBtn);
        allBtn = (Button) rootView.findViewById(R.id.allBtn);
        minusPerView = (TextView) rootView.findViewById(R.id.minusPer);
        addPerView = (TextView) rootView.findViewById(R.id.addPer);
        minusNumPerView = (TextView) rootView.findViewById(R.id.minusNumPer);
        addNumPerView = (TextView) rootView.findViewById(R.id.addNumPer);
        orderMoneyView = (TextView) rootView.findViewById(R.id.orderMoney);
        availableNumView = (TextView) rootView.findViewById(R.id.availableNum);
        financingNumView = (TextView) rootView.findViewById(R.id.financingNum);
        orderMoneyTipView = (TextView) rootView.findViewById(R.id.orderMoneyTip);
        availableNumTipView = (TextView) rootView.findViewById(R.id.availableNumTip);
        financingTipView = (TextView) rootView.findViewById(R.id.financingTip);
        suspendTipView = (TextView) rootView.findViewById(R.id.tingpai);
        customOrderBtn = (Button) rootView.findViewById(R.id.operateCustomButton);
        marketOrderBtn = (Button) rootView.findViewById(R.id.operateMarketButton);
        questionImg = (ImageView) rootView.findViewById(R.id.questionImg);
        questionFinancingImg = (ImageView) rootView.findViewById(R.id.questionFinancingImg);
        titleRightBtn = (RelativeLayout) hostActivity.$(R.id.sTitleRightBtn);

        buyNameView = (TextView) hostActivity.$(R.id.buyname, rootView);
        sellNameView = (TextView) hostActivity.$(R.id.sellname, rootView);
        sellingLayout = (LinearLayout) hostActivity.$(R.id.selling_llayout, rootView);
        buyTitleView = (TextView) hostActivity.$(R.id.buytitle, rootView);
        shortMsgView = (TextView) hostActivity.$(R.id.shortmsg, rootView);
        feeRateView = (TextView) hostActivity.$(R.id.feeRateTxt, rootView);
        buySellInfoView = (QuoteDetailsBuySellInfoView) hostActivity.$(R.id.HKUSBuySellInfoOrderView, rootView);
    }

    /**
     * Set by riskWarningHandler so that the repeated placeOrder call gets past the risk check.
     * placeOrder clears it immediately afterwards, so every new order asks again.
     */
    boolean riskConfirmed;
    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent.onClick runs first for every click, and the switch then handles each control.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The tag must hold a TradeForeignAskData, and only a positive parsed price with its
            // sign removed is copied into the price field.
            case askBuyViewId:
            case askSellViewId:
                TradeForeignAskData askData = (TradeForeignAskData) v.getTag();
                if (!StringUtils.isEmpty(askData.getAskp())) {
                    String askPrice = askData.getAskp().replace("+", "").replace("-", "");
                    if (!StringUtils.isEmpty(askPrice)) {
                        double tempAskPrice = Double.parseDouble(askPrice);
                        if (tempAskPrice > 0) {
                            priceEdit.setText("" + tempAskPrice);
                        }
                    }
                }
                break;
            // A plain click sets stopped before stepping, so the posted runnable changes the value
            // once after 100 ms and does not repeat.
            case R.id.addPriceBtn:
                addPriceStepper.stopped = true;
                addPriceStepper.stepPrice();
                break;
            case R.id.minusPriceBtn:
                minusPriceStepper.stopped = true;
                minusPriceStepper.stepPrice();
                break;
            case R.id.addNumBtn:
                addNumStepper.stopped = true;
                addNumStepper.stepQuantity();
                break;
            case R.id.minusNumBtn:
                minusNumStepper.stopped = true;
                minusNumStepper.stepQuantity();
                break;
            // Switching to simulated trading requests the help text only when coming from real
            // mode. The choice is stored through ForeignTradeHelper, and switchTradeType reloads
            // the page data.
            case R.id.foreign_virtual_trade:
                if (tradeType == 0) {
                    requestHelpText();
                }
                tradeType = 1;
                switchTradeType(tradeType);

                ForeignTradeHelper.saveTradeType(hostActivity, 1);
                break;
            case R.id.buyBtn:
                selectBuy();
                break;
            case R.id.sellBtn:
                selectSell();
                break;
            // Quick-fill buttons pass a divisor to fillQuantity: 4 for a quarter, 3 for a third, 2
            // for half and 1 for the full maximum. When the financing row is shown the labels
            // shift by one, so the same buttons pass 2 and 1, and allBtn opens a web page instead.
            case R.id.fourBtn:
                fillQuantity(4);
                break;
            case R.id.threeBtn:
                if (financingAvailable) {
                    fillQuantity(2);
                } else {
                    fillQuantity(3);
                }
                break;
            case R.id.halfBtn:
                if (financingAvailable) {
                    fillQuantity(1);
                } else {
                    fillQuantity(2);
                }
                break;
            case R.id.allBtn:
                if (financingAvailable) {
                    // The deposit page URL is set only for a real buy with page data. Otherwise
                    // WebActivity starts with request ID -1 and no URL.
                    ActivityRequestContext rcontext = new ActivityRequestContext();
                    rcontext.setRequestID(-1);
                    if (tradeType == 0 && bsType == 0 && pageData != null) {
                        rcontext.setUrl(pageData.getFundtypeurl());
                    }
                    hostActivity.moveNextActivity(WebActivity.class, rcontext);
                } else {
                    fillQuantity(1);
                }
                break;
            // Storing financingEnabled matters because every later page load or refresh reapplies
            // it through setFinancing.
            case R.id.financing_yes:
                financingEnabled = true;
                setFinancing(true);
                break;
            case R.id.financing_no:
                financingEnabled = false;
                setFinancing(false);
                break;
            case R.id.selectStockLayout:
            case R.id.stockCodeEdit:
            case R.id.stockName:
                // The search screen receives the current code and tradeType. Its result comes back
                // in onActivityResult under request code 1 and is accepted only with result code
                // 2.
                Intent intent = new Intent();
                intent.putExtra("stockcode", stockCodeEdit.getText().toString());
                intent.putExtra("tradeType", tradeType);
                if (tradeType == 0) {
                    intent.setClass(hostActivity, TradeForeignStockSearchActivity.class);
                } else if (tradeType == 1) {
                    intent.setClass(hostActivity, TradeForeignStockSearchActivity1.class);
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.titleBackBtn:
                hostActivity.finish();
                break;
            case R.id.questionImg:
                // helpTexts holds [title, body] from parseHelpText. This dialog sends its messages
                // to orderConfirmHandler.
                if (helpTexts != null) {
                    String title = helpTexts[0];
                    String text = helpTexts[1];
                    MessageDialog dialog = new MessageDialog(hostActivity, orderConfirmHandler, false, title, text, "", "", "");
                    if (dialog instanceof Dialog) {
                        VdsAgent.showDialog((Dialog) dialog);
                    } else {
                        dialog.show();
                    }
                }
                break;
            case R.id.questionFinancingImg:
                if (pageData != null && !StringUtils.isEmpty(pageData.getHelpurl())) {
                    ActivityRequestContext rcontext = new ActivityRequestContext();
                    rcontext.setRequestID(-1);
                    rcontext.setUrl(pageData.getHelpurl());
                    hostActivity.moveNextActivity(WebActivity.class, rcontext);
                }
                break;
            // The custom button orders at the typed price, while the market button orders at a
            // price derived from the last price.
            case R.id.operateCustomButton:
                placeOrder(false);
                break;
            case R.id.operateMarketButton:
                placeOrder(true);
                break;
            case R.id.sTitleRightBtn:
                // Passes the side, the numeric market code and a show-tab flag in the stored
                // request context to broker selection, then closes this screen; with no context
                // the click does nothing. requestContext is the host's initial context until
                // submitOrder replaces it.
                if(requestContext!=null) {
                    requestContext.setBuySellType(bsType);
                    requestContext.setStockMark(convertMarket(stockMarket));
                    requestContext.setShowTab(true);
                    BrokerManager.openBrokerSelectWithContext(1, true, requestContext, hostActivity);
                    hostActivity.finish();
                }
                break;
        }
    }

    /**
     * Clearing stopped makes the posted runnable re-post itself every 100 ms until onTouch sees
     * the finger lift or the gesture cancel. Returning true consumes the long press; any other
     * view returns false.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.addPriceBtn:
                addPriceStepper.stopped = false;
                addPriceStepper.stepPrice();
                return true;
            case R.id.minusPriceBtn:
                minusPriceStepper.stopped = false;
                minusPriceStepper.stepPrice();
                return true;
            case R.id.addNumBtn:
                addNumStepper.stopped = false;
                addNumStepper.stepQuantity();
                return true;
            case R.id.minusNumBtn:
                minusNumStepper.stopped = false;
                minusNumStepper.stepQuantity();
                return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP and ACTION_CANCEL matter: they set stopped, so a running repeat ends
        // after its next step. Returning false leaves the event to the click and long-click
        // handling.
        switch (v.getId()) {
            case R.id.addPriceBtn:
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    addPriceStepper.stopped = true;
                }
                break;
            case R.id.minusPriceBtn:
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    minusPriceStepper.stopped = true;
                }
                break;
            case R.id.addNumBtn:
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    addNumStepper.stopped = true;
                }

                break;
            case R.id.minusNumBtn:
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    minusNumStepper.stopped = true;
                }
                break;
        }
        return false;
    }

    /**
     * Maps market letters to the numeric codes used by broker selection and the quote requests: SH
     * to 1, SZ to 2, HK to 5 and US to 7. An empty value gives null, and any other value is
     * returned unchanged, so a value that is already numeric passes through.
     */
    private String convertMarket(String stockMarket) {
        if (StringUtils.isEmpty(stockMarket)) {
            stockMarket = null;
        } else {
            switch (stockMarket) {
                case "SH":
                    stockMarket = "1";
                    break;
                case "SZ":
                    stockMarket = "2";
                    break;
                case "HK":
                    stockMarket = "5";
                    break;
                case "US":
                    stockMarket = "7";
                    break;
            }
        }
        return stockMarket;
    }

    /**
     * Remembers whether the order held back by the risk dialog was a market order, so
     * riskWarningHandler can call placeOrder again with the same flag.
     */
    boolean marketPrice;
    /**
     * Validates the input and shows the confirmation dialog; the order is sent only after the
     * dialog's handler calls submitOrder. The first call may stop at the risk dialog, which
     * re-enters this method with riskConfirmed set. Checks run in this order: code, price and
     * quantity text, the lot rule in checkQuantity, then the short-sell limits.
     */
    private void placeOrder(final boolean mticFlag) {
        if (pageData == null) {
            return;
        }

        if (!StringUtils.isEmpty(pageData.getWarningconfirm()) && !riskConfirmed) {
            marketPrice = mticFlag;
            MessageDialog dialog = new MessageDialog(hostActivity, riskWarningHandler, true, "风险确认", pageData.getWarningconfirm(), "", "已确认风险", "返回确认", 1);
            if (dialog instanceof Dialog) {
                VdsAgent.showDialog((Dialog) dialog);
            } else {
                dialog.show();
            }
            return;
        }

        // Cleared before validation, so both a later validation failure and the next order go
        // through the risk dialog again.
        riskConfirmed = false;

        if (StringUtils.isEmpty(stockCodeEdit.getText().toString())) {
            ToastTool.showToast("请输入股票代码");
            return;
        } else if (StringUtils.isEmpty(priceEdit.getText().toString())) {
            ToastTool.showToast("请输入价格");
            return;
        } else if (StringUtils.isEmpty(numEdit.getText().toString())) {
            ToastTool.showToast("请输入数量");
            return;
        }
        String numStr = numEdit.getText().toString();
        if (!checkQuantity(numStr)) {
            return;
        }

        // For short-sellable stocks, a buy may not exceed buyqty and a sell may not exceed the
        // maxQty set by setFinancing. Example: with buyqty 200, a quantity of 300 shows the
        // close-short-first toast and stops.
        if (pageData != null && "1".equals(pageData.getIsshort())) {
            if (bsType == 0) {//买入
                if (!StringUtils.isEmpty(pageData.getBuyqty())) {
                    if (Integer.parseInt(numStr) > Integer.parseInt(pageData.getBuyqty())) {
                        ToastTool.showToast("请先平仓空头持仓后再进行做多交易");
                        return;
                    }
                }
            } else if (1 == bsType) {//卖出
                if (availableNumView != null) {
                    if (!StringUtils.isEmpty(maxQty) && Integer.parseInt(numStr) > Integer.parseInt(maxQty)) {
                        ToastTool.showToast("可沽空数量不足");
                        return;
                    }
                }
            }
        }

        // The button text defaults to buy or sell according to the side. For short-sellable
        // stocks, the server's btn1title replaces it when present.
        String btnName = "买入";
        if (bsType == 0) {//买入
            btnName = "买入";
        } else if (bsType == 1) {//卖出
            btnName = "卖出";
            Double.parseDouble(pageData.getMaxQuantity());
        }

        if ("1".equals(pageData.getIsshort()) && !StringUtils.isEmpty(pageData.getBtn1title())) {
            btnName = pageData.getBtn1title();
        }

        // Order money is the on-screen value computed by updateOrderMoney, and the financed part
        // comes from calcFinancingAmount. A server financing amount written as 0, 0.0 or 0.00
        // forces the financed part to 0.
        String priceStr = priceEdit.getText().toString();
        Handler tempHandler = orderConfirmHandler;
        String needMoney = orderMoneyView.getText().toString();
        String af = pageData.getAf();
        String financingAmoutTemp = pageData.getFinancingAmount();
        String finaceMoneyStr = calcFinancingAmount(needMoney, af, financingAmoutTemp);

        if (pageData.getFinancingAmount() != null) {
            String finaceMoney = pageData.getFinancingAmount();
            if ("0".equals(finaceMoney) || "0.00".equals(finaceMoney) || "0.0".equals(finaceMoney)) {
                finaceMoneyStr = "0";
            }
        }

        // For a market order the price is the unsigned last price, moved five price steps up for a
        // buy and down for a sell. Example: last price 10.00 and step 0.01 give 10.05 for a buy
        // and 9.95 for a sell, and a 200-share buy then costs 2010. Without a last price the typed
        // price is kept, and without a price step the on-screen money is kept.
        if (mticFlag) {
            if (!StringUtils.isEmpty(pageData.getLastPrice())) {
                priceStr = pageData.getLastPrice().replace("+", "").replace("-", "");
            }

            if (!StringUtils.isEmpty(priceStr) && pageData != null) {
                double tempPrice = Double.parseDouble(priceStr);
                if (!StringUtils.isEmpty(pageData.getPriceStep())) {
                    double stepV = Double.parseDouble(pageData.getPriceStep()) * 5;
                    double newNum = Double.parseDouble(numEdit.getText().toString());
                    double orderMoney;
                    if (bsType == 0) {//买入
                        priceStr = "" + StringUtils.add(Double.valueOf(tempPrice), Double.valueOf(stepV));
                        orderMoney = StringUtils.add(Double.valueOf(tempPrice), Double.valueOf(stepV)) * newNum;
                        finaceMoneyStr = calcFinancingAmount("" + orderMoney, pageData.getAf(), pageData.getFinancingAmount());
                    } else if (bsType == 1) {//卖出
                        priceStr = "" + StringUtils.subtract(Double.valueOf(tempPrice), Double.valueOf(stepV));
                        orderMoney = StringUtils.subtract(Double.valueOf(tempPrice), Double.valueOf(stepV)) * newNum;
                    } else {
                        orderMoney = 0;
                    }

                    priceStr = StringUtils.formatDecimal(priceStr, priceDecimals);
                    needMoney = StringUtils.formatDecimal("" + orderMoney, priceDecimals);
                }
            }

            // Signs are stripped and the market-price marker is appended for display only. The
            // confirm handler becomes marketOrderConfirmHandler, which sends order type 1.
            priceStr = priceStr.replace("+", "").replace("-", "") + "(市价)";
            tempHandler = marketOrderConfirmHandler;
        }

        if (!orderInProgress) {//防止重复弹出确认框
            ForeignOrderConfirmDialog dialog = new ForeignOrderConfirmDialog(
                    hostActivity,
                    tempHandler,
                    btnName,
                    stockNameView.getText().toString() + "(" + stockCode + ")",
                    priceStr,
                    numEdit.getText().toString(),
                    needMoney,
                    tradeType,
                    pageData.getNote(),
                    loanForBuyFlag,
                    finaceMoneyStr,
                    pageData.getIsshort(),
                    pageData.getShortmsg(),
                    pageData.getFeeRateTitle(),
                    pageData.getFeeRateValue(),
                    0,
                    0,
                    "",
                    "",
                    "",
                    "",
                    0,
                    0,
                    "",
                    "");

            if (dialog instanceof Dialog) {
                VdsAgent.showDialog((Dialog) dialog);
            } else {
                dialog.show();
            }
        }
        // The flag is set even when no dialog was shown, and only the confirm handlers reset it.
        // While it is true, further presses still validate but open no dialog.
        orderInProgress = true;
    }

    private boolean orderInProgress = false;

    /**
     * Returns the part of the order money above the available funds (af), capped at the financing
     * amount and formatted to priceDecimals places. The result is 0 when the order fits within the
     * funds, for anything other than a real buy, or without page data, and null inputs count as 0.
     * Example: money 15000, funds 10000 and limit 3000 give 3000; with limit 8000 the result is
     * 5000.
     */
    private String calcFinancingAmount(String needMoney, String af, String financingAmoutTemp) {
        String financingAmout = "0";
        if (pageData == null) {
            return financingAmout;
        }
        if (tradeType == 0 && bsType == 0) {//买入
            if (af == null) {
                af = "0";
            }
            double afDouble = Double.parseDouble(af);
            if (needMoney == null) {
                needMoney = "0";
            }
            double orderMoney = StringUtils.subtract(Double.valueOf(Double.parseDouble(needMoney)), Double.valueOf(afDouble));

            if (financingAmoutTemp == null) {
                financingAmoutTemp = "0";
            }
            double financingAmou = Double.parseDouble(financingAmoutTemp);

            if (orderMoney < 0) {
                financingAmout = "0";
            } else {
                financingAmout = StringUtils.formatDecimal("" + (orderMoney > financingAmou ? financingAmou : orderMoney), priceDecimals);
            }
        }
        return financingAmout;
    }

    /**
     * 检查委托数量是否为每手股数的整数倍
     *
     * @param pNum 委托数量
     */
    private boolean checkQuantity(String pNum) {
        // Returns false with a toast when the quantity breaks the lot rule, and false without a
        // toast when the quantity, the page data or the lot size is absent. A whole multiple of
        // the lot size always passes. A non-multiple passes only for a sell of exactly the held
        // quantity, so an odd lot can be closed in full; for HK and US this exception applies only
        // outside real trading. Example: lots 100 and holding 250: selling 250 passes, selling 150
        // fails.
        boolean flag = false;

        if (StringUtils.isEmpty(pNum) || pageData == null) {
            return flag;
        }

        if (StringUtils.isEmpty(pageData.getLots())) {
            return flag;
        }

        int comNum = Integer.parseInt(pNum);
        int numStep = Integer.parseInt(pageData.getLots());
        int holdNum = Integer.parseInt(pageData.getMaxQuantity());
        if ("HK".equals(stockMarket) || "US".equals(stockMarket)) {
            if (tradeType == 0 || bsType == 0) {
                if (comNum % numStep != 0) {
                    ToastTool.showToast("委托数量必须是" + numStep + "的整数倍");
                    return flag;
                }
            } else if (bsType == 1) {
                if (comNum % numStep != 0) {
                    if (comNum == holdNum) {
                        flag = true;
                        return flag;
                    }
                    ToastTool.showToast("委托数量必须是" + numStep + "的整数倍");
                    return flag;
                }
            }
        } else {
            if (bsType == 0) {
                if (comNum % numStep != 0) {
                    ToastTool.showToast("委托数量必须是" + numStep + "的整数倍");
                    return flag;
                }
            } else if (bsType == 1) {
                if (comNum % numStep != 0) {
                    if (comNum == holdNum) {
                        flag = true;
                        return flag;
                    }
                    ToastTool.showToast("委托数量必须是" + numStep + "的整数倍");
                    return flag;
                }
            }
        }
        flag = true;
        return flag;
    }

    private void fillQuantity(int type) {
        if (pageData == null || StringUtils.isEmpty(pageData.getMaxQuantity())) {
            return;
        }
        // The maximum text may contain the share-unit character, which is removed before parsing.
        // A real buy with the loan flag set uses the with-loan maximum instead.
        int max = Integer.parseInt(pageData.getMaxQuantity().replace("股", ""));
        if (tradeType == 0 && bsType == 0) {
            if (loanForBuyFlag == 1) {
                max = Integer.parseInt(pageData.getMaxQuantityWithLoan().replace("股", ""));
            }
        }


        // Integer division gives the chosen fraction of the maximum. A simulated buy first
        // replaces that figure with what the funds buy at the typed price, and buys are then
        // rounded down to whole lots. Example: maximum 250, lots 100 and divisor 2 give 125, which
        // becomes 100.
        int num = max / type;
        if (bsType == 0) {//买入
            if (tradeType == 1) {
                num = calcMaxBuyQuantity(type);
            }
            num = num - num % Integer.parseInt(pageData.getLots());
        } else if (bsType == 1) {//卖出
            int step = Integer.parseInt(pageData.getLots());
            if ("HK".equals(stockMarket) || "US".equals(stockMarket)) {
                if (num >= step) {
                    num = num - num % step;
                }
            } else {
                if (type != 1) {
                    num = num - num % step;
                }
            }
        }
        String numStr = num + "";
        numEdit.setText(numStr);
        if (!StringUtils.isEmpty(numStr) && numStr.length() >= 1) {
            numEdit.setSelection(numStr.length());
        }
    }

    /**
     * Computes floor(funds / price / divisor / lots) × lots from the typed price and pageData's
     * af. A null af is stored back as "0", negative funds return 0, and an empty price or a lone
     * dot counts as zero. Example: funds 10000, price 12.5, divisor 2 and lots 100 give 800 / 2 =
     * 400, then 400 / 100 = 4, so 400 shares; at price 30 with divisor 1, 333.3 / 100 floors to 3,
     * giving 300.
     */
    private int calcMaxBuyQuantity(int type) {
        int need = 0;
        if (pageData == null) {
            return need;
        }
        String price = priceEdit.getText().toString();
        double newPrice = 0;
        if (!StringUtils.isEmpty(price) && !".".equals(price)) {
            newPrice = Double.parseDouble(price);
        } else {
            newPrice = 0;
        }
        if (pageData.getAf() == null) {
            pageData.setAf("0");
        }
        double af = Double.parseDouble(pageData.getAf());
        if (af < 0) {
            return need;
        }
        // The price is made non-negative. With an empty or zero price no quantity can be
        // computed, so 0 is returned.
        newPrice = Math.abs(newPrice);
        if (newPrice == 0) {
            return need;
        }
        int step = Integer.parseInt(pageData.getLots());
        int num = (int) (Math.floor(((af / newPrice) / type) / step) * step);
        need = num;
        return need;
    }

    /**
     * Switches to the buy side: marks the buy check, relabels both order buttons, clears the
     * quantity, resets its hint and shows the funds row. A simulated buy hides every financing
     * control. It ends with requestData, so each switch reloads the page for the new side.
     */
    private void selectBuy() {
        bsType = 0;
        buyCheckImg.setBackgroundResource(R.drawable.check_s);
        sellCheckImg.setBackgroundResource(R.drawable.check_n);
        customOrderBtn.setBackgroundResource(R.drawable.shape_pick_prize);
        marketOrderBtn.setBackgroundResource(R.drawable.shape_pick_prize);
        customOrderBtn.setText("买入");
        marketOrderBtn.setText("市价买入");
        numEdit.setText("");
        numEdit.setHint("最大可买0股");
        availableNumTipView.setVisibility(View.VISIBLE);
        availableNumView.setVisibility(View.VISIBLE);
        orderMoneyTipView.setText("港币订单：");
        availableNumTipView.setText("可用资金：");
        if (tradeType == 1) {
            //模拟盘买入，无融资
            financingTipView.setVisibility(View.GONE);
            financingNumView.setVisibility(View.GONE);
            leanCheckBox.setVisibility(View.GONE);
            questionImg.setVisibility(View.VISIBLE);
            questionFinancingImg.setVisibility(View.GONE);
            showFinancingLayout(false);
        } else {
            questionFinancingImg.setVisibility(View.VISIBLE);
            questionImg.setVisibility(View.GONE);
        }

        sellingLayout.setVisibility(View.GONE);

        requestData();
    }

    /**
     * Switches to the sell side: hides the funds row, the leverage checkbox, both help icons and
     * the financing row, then reloads through requestData, which uses request 253.
     */
    private void selectSell() {
        bsType = 1;
        leanCheckBox.setVisibility(View.GONE);
        questionFinancingImg.setVisibility(View.GONE);
        buyCheckImg.setBackgroundResource(R.drawable.check_n);
        sellCheckImg.setBackgroundResource(R.drawable.check_s);
        customOrderBtn.setBackgroundResource(R.drawable.shape_button_foreign_sell);
        marketOrderBtn.setBackgroundResource(R.drawable.shape_button_foreign_sell);
        customOrderBtn.setText("卖出");
        marketOrderBtn.setText("市价卖出");
        numEdit.setText("");
        orderMoneyTipView.setText("港币订单：");
        availableNumTipView.setText("港币可用：");
        availableNumTipView.setVisibility(View.GONE);
        availableNumView.setVisibility(View.GONE);
        financingTipView.setVisibility(View.GONE);
        financingNumView.setVisibility(View.GONE);
        questionImg.setVisibility(View.GONE);
        showFinancingLayout(false);
        requestData();
    }

    /**
     * Handles auto-refresh replies. Unlike setPageData, it leaves the price and quantity fields,
     * the stock name, the quote texts and the short-sell views unchanged, and updates only the
     * funds, currency label, step labels, market, suspension state and financing. A null reply
     * keeps the old pageData.
     */
    private void refreshPageData(ForeignBuyPageData pageData) {
        if (pageData == null) {
            return;
        }
        this.pageData = pageData;
        // Runs first so that all later formatting uses the precision of the new price step.
        updatePriceDecimals(pageData.getPriceStep());
        updateWaipanAccount();


        availableNumView.setText(pageData.getAf());
        // HKD, USD and CNY each get their own order-money label; any other currency keeps the
        // current label.
        if (!StringUtils.isEmpty(pageData.getCurrency())) {
            String currency = pageData.getCurrency();
            if ("HKD".equals(currency)) {
                orderMoneyTipView.setText("港币订单：");
            } else if ("USD".equals(currency)) {
                orderMoneyTipView.setText("美元订单：");
            } else if ("CNY".equals(currency)) {
                orderMoneyTipView.setText("人民币订单：");
            }
        }
        minusPerView.setText(pageData.getPriceStep());
        addPerView.setText(pageData.getPriceStep());
        minusNumPerView.setText(pageData.getLots());
        addNumPerView.setText(pageData.getLots());
        // The server's market replaces stockMarket here, and the lot rules, the steppers and
        // convertMarket read it from then on.
        stockMarket = pageData.getMarket();
        if ("1".equals(pageData.getSuspend())) {
            suspendTipView.setVisibility(View.VISIBLE);
            onStockSuspended();
        } else {
            suspendTipView.setVisibility(View.GONE);
        }

        // setFinancing runs last because it reads the new pageData for maxQty and the hints.
        setFinancing(financingEnabled);
    }

    /**
     * Stores the account ID and the open-account URL in static ForeignTradeHelper fields. This
     * happens only in simulated mode and only for an ID that is non-empty and not "0"; otherwise
     * the earlier values remain.
     */
    private void updateWaipanAccount() {
        if (pageData != null && !StringUtils.isEmpty(pageData.getWaipanAccountID())) {
            String accountId = pageData.getWaipanAccountID();
            if (!"0".equals(accountId) && tradeType == 1) {
                ForeignTradeHelper.waipanAccountId = accountId;
                ForeignTradeHelper.openAccountUrl = pageData.getWaipanOpenUrl();
            }
        }
    }

    private void onStockSuspended() {
    }

    //买卖盘
    QuoteDetailsBuySellInfoView buySellInfoView;
    /**
     * Fills the whole order form from a new page reply: side marks, button titles, short-sell
     * rows, quote texts and colours, warning, funds, steps, and the price field. A null reply
     * changes nothing except the argument texts applied at the end.
     */
    private void setPageData(ForeignBuyPageData pageData) {
        if (pageData != null) {
            showBuyPage();
            if (bsType == 0) {//买入
                buyCheckImg.setBackgroundResource(R.drawable.check_s);
                sellCheckImg.setBackgroundResource(R.drawable.check_n);
            } else if (bsType == 1) {//卖出
                buyCheckImg.setBackgroundResource(R.drawable.check_n);
                sellCheckImg.setBackgroundResource(R.drawable.check_s);
            }

            // Real trading takes the button titles and side names from the server and shows the
            // financing row for a non-short buy. Simulated trading uses fixed buy and sell names.
            if (tradeType == 0) {
                customOrderBtn.setText(pageData.getBtn1title());
                marketOrderBtn.setText(pageData.getBtn2title());
                buyNameView.setText(pageData.getBuyname());
                sellNameView.setText(pageData.getSellname());
                if (bsType == 0) {
                    if ("1".equals(pageData.getIsshort())) {
                        questionFinancingImg.setVisibility(View.GONE);
                        financingLayout.setVisibility(View.GONE);
                    } else {
                        showFinancingLayout(true);
                    }
                }
            } else {
                buyNameView.setText("买入");
                sellNameView.setText("卖出");
            }


            // For a short-sellable buy, the financing tip line is reused to show buytitle and
            // buyqty, and only when both are present. For a short-sellable sell, the fee-rate line
            // shows the title and value, or a placeholder with no value when either is absent.
            if (bsType == 0) {//买入
                if ("1".equals(pageData.getIsshort())) {
                    if (!StringUtils.isEmpty(pageData.getBuytitle()) && !StringUtils.isEmpty(pageData.getBuyqty())) {
                        financingTipView.setText(pageData.getBuytitle() + "：" + pageData.getBuyqty());
                        financingTipView.setVisibility(View.VISIBLE);
                        financingNumView.setVisibility(View.GONE);
                        buyTitleView.setVisibility(View.GONE);
                    }
                } else {
                    financingTipView.setVisibility(View.GONE);
                    financingNumView.setVisibility(View.GONE);

                    buyTitleView.setVisibility(View.GONE);
                }
            } else if (1 == bsType) {//卖出
                if ("1".equals(pageData.getIsshort())) {
                    if (!StringUtils.isEmpty(pageData.getFeeRateTitle()) && !StringUtils.isEmpty(pageData.getFeeRateValue())) {
                        feeRateView.setText(pageData.getFeeRateTitle() + "：" + pageData.getFeeRateValue());
                        sellingLayout.setVisibility(View.VISIBLE);
                        feeRateView.setVisibility(View.VISIBLE);
                    } else {
                        feeRateView.setText("沽空参考利率：--");
                        feeRateView.setVisibility(View.VISIBLE);
                    }
                } else {
                    buyTitleView.setVisibility(View.GONE);
                    feeRateView.setVisibility(View.GONE);

                    sellingLayout.setVisibility(View.GONE);
                }
            }


            if ("1".equals(pageData.getIsshort()) && !StringUtils.isEmpty(pageData.getShortmsg())) {
                shortMsgView.setVisibility(View.VISIBLE);
                shortMsgView.setText(pageData.getShortmsg());
            } else {
                shortMsgView.setVisibility(View.GONE);
            }


            updatePriceDecimals(pageData.getPriceStep());
            updateWaipanAccount();

            if (!StringUtils.isEmpty(pageData.getLastPrice())) {
                newPriceView.setText(pageData.getLastPrice().replace("+", "").replace("-", ""));
            }
            updownRateView.setText(pageData.getUpdownRate());
            updownRatePriceView.setText(pageData.getUpdownPirce());
            String warning = pageData.getWarning();
            if (!StringUtils.isEmpty(warning)) {
                warningTipView.setText(warning);
                warningTipView.setVisibility(View.VISIBLE);
            } else {
                warningTipView.setVisibility(View.GONE);
            }

            stockNameView.setText(pageData.getStockName());
            if (pageData.getStockName().length() > 10) {
                stockNameView.setTextSize(10);
            } else {
                stockNameView.setTextSize(15);
            }
            newPriceView.setTextColor(StockFormatter.colorByChangeText(pageData.getLastPrice()));
            updownRateView.setTextColor(StockFormatter.colorByChangeText(pageData.getUpdownRate()));
            updownRatePriceView.setTextColor(StockFormatter.colorByChangeText(pageData.getUpdownPirce()));
            availableNumView.setText(pageData.getAf());
            if (!StringUtils.isEmpty(pageData.getCurrency())) {
                String currency = pageData.getCurrency();
                if ("HKD".equals(currency)) {
                    orderMoneyTipView.setText("港币订单：");
                } else if ("USD".equals(currency)) {
                    orderMoneyTipView.setText("美元订单：");
                } else if ("CNY".equals(currency)) {
                    orderMoneyTipView.setText("人民币订单：");
                }
            }
            minusPerView.setText(pageData.getPriceStep());
            addPerView.setText(pageData.getPriceStep());
            minusNumPerView.setText(pageData.getLots());
            addNumPerView.setText(pageData.getLots());
            if (!StringUtils.isEmpty(pageData.getLastPrice())) {
                // The price field gets the unsigned last price on every full load, so a new stock
                // or a new side starts from the current price.
                priceEdit.setText(pageData.getLastPrice().replace("+", "").replace("-", ""));
            }
            stockMarket = pageData.getMarket();
            if ("1".equals(pageData.getSuspend())) {
                suspendTipView.setVisibility(View.VISIBLE);
                onStockSuspended();
            } else {
                suspendTipView.setVisibility(View.GONE);
            }


            // Runs after stockMarket and the steps are set, and reapplies the saved financing
            // choice to maxQty and the hints.
            setFinancing(financingEnabled);
        }
        // The price and quantity passed in the arguments win over the loaded values on every full
        // load, not just the first, because onCreate is the only place that assigns these fields.
        if (!StringUtils.isEmpty(priceEditValue)) {
            priceEdit.setText(priceEditValue);
        }
        if (!StringUtils.isEmpty(numEditValue)) {
            numEdit.setText(numEditValue);
        }
    }

    String priceEditValue;
    String numEditValue;

    /**
     * Counts the digits after the last dot of the price step: "0.001" gives 3 and "0.05" gives 2.
     * "1", an empty step, or a step ending in a dot leaves the default of 2.
     */
    private void updatePriceDecimals(String step) {
        priceDecimals = 2;
        if (!StringUtils.isEmpty(step) && step.contains(".")) {
            int lastDot = step.lastIndexOf(".");
            if (lastDot > -1) {
                String temp = step.substring(lastDot + 1);
                int tempLen = temp.length();
                if (tempLen > 0) {
                    priceDecimals = tempLen;
                }
            }
        }
    }

    /**
     * The order form and the web view share the screen, so showing the form hides the web view.
     */
    private void showBuyPage() {
        buyPageScrollView.setVisibility(View.VISIBLE);
        tradeWebView.setVisibility(View.GONE);
    }

    QuantityStepper minusPriceStepper;
    QuantityStepper addPriceStepper;
    QuantityStepper minusNumStepper;
    QuantityStepper addNumStepper;
    /**
     * Steps the price or the quantity by pageData's price step or lot size. Each step is a
     * Runnable posted with a 100 ms delay on a new Handler for the calling thread's Looper, and
     * after running it posts itself again while stopped is false; this is how a long press
     * repeats. The fragment's onClick, onLongClick and onTouch set stopped from outside.
     */
    private class QuantityStepper {
        EditText quantityEdit, priceEdit;
        boolean increase, stopped;
        TextView primaryLabel, secondaryLabel;

        public QuantityStepper(EditText priceEdit, EditText quantityEdit,
                               boolean increase) {
            this.quantityEdit = quantityEdit;
            this.priceEdit = priceEdit;
            this.increase = increase;
        }

        /**
         * If either label is null, neither is stored, and stepQuantity then skips the label
         * update.
         */
        public void setStepLabels(TextView primaryLabel, TextView secondaryLabel) {
            if (primaryLabel == null || secondaryLabel == null) {
                return;
            }
            this.primaryLabel = primaryLabel;
            this.secondaryLabel = secondaryLabel;
        }

        /**
         * Reads the field on every run, so typing during a repeat is picked up. An empty field
         * counts as 0 and also ends a decreasing repeat. The step is the lot size, or for US and
         * market-group-2 stocks ten times that from 30 shares and a hundred times from 300, and
         * the scaled step is written to the labels. Example: lots 1 and 45 shares step up to 55;
         * 300 steps up to 400.
         */
        private void stepQuantity() {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    String tempNum = quantityEdit.getText().toString();
                    if (pageData != null) {
                        if (StringUtils.isEmpty(tempNum)) {
                            tempNum = "0";
                            if (!increase) {
                                stopped = true;
                            }
                        }
                        int num = Integer.parseInt(tempNum);
                        if (!StringUtils.isEmpty(pageData.getLots())) {
                            int step = Integer.parseInt(pageData.getLots());
                            if ("US".equals(stockMarket) || 2 == StockMarketUtil.toMarketGroup(stockMarket)) {
                                if (num >= 30 && num < 300) {
                                    step = 10 * step;
                                } else if (num >= 300) {
                                    step = 100 * step;
                                }
                                if (primaryLabel != null && secondaryLabel != null) {
                                    primaryLabel.setText(String.valueOf(step));
                                    secondaryLabel.setText(String.valueOf(step));
                                }
                            }

                            if (increase) {
                                num = num + step;
                            } else {
                                num = num - step;
                            }
                            // A result of zero or less empties the field instead of showing 0 or a
                            // negative count.
                            if (num > 0) {
                                quantityEdit.setText(num + "");
                            } else if (num <= 0) {
                                quantityEdit.setText("");
                            }
                        }

                        String numStr = quantityEdit.getText().toString();
                        if (!StringUtils.isEmpty(numStr) && numStr.length() > 0) {
                            quantityEdit.setSelection(numStr.length());
                        }
                    }
                    // Posting continues until stopped is set by a touch release, a click, or an
                    // empty field while decreasing.
                    if (!stopped) {
                        stepQuantity();
                    }

                }
            }, 100);
        }

        /**
         * Adds or subtracts the price step with StringUtils.add and subtract and formats the
         * result to priceDecimals places; an empty field or a lone dot counts as 0.0. Example:
         * 10.00 with step 0.01 becomes 10.01 going up or 9.99 going down, and 0.01 going down
         * empties the field. Unlike stepQuantity, an empty field does not end a decreasing repeat.
         */
        private void stepPrice() {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    String tempNum = priceEdit.getText().toString();
                    if (pageData != null) {
                        if (StringUtils.isEmpty(tempNum)) {
                            tempNum = "0.0";
                        } else {
                            if (".".equals(tempNum)) {
                                tempNum = "0.0";
                            }
                        }
                        double num = Double.parseDouble(tempNum);
                        if (!StringUtils.isEmpty(pageData.getPriceStep())) {
                            double step = Double.parseDouble(pageData.getPriceStep());
                            if (increase) {
                                num = StringUtils.add(Double.valueOf(num), Double.valueOf(step));
                            } else {
                                num = StringUtils.subtract(Double.valueOf(num), Double.valueOf(step));
                            }

                            if (num > 0) {
                                priceEdit.setText(StringUtils.formatDecimal(num + "", priceDecimals));
                            } else if (num <= 0) {
                                priceEdit.setText("");
                            }
                        }
                    }
                    if (!stopped) {
                        stepPrice();
                    }

                }
            }, 100);
        }
    }

    /**
     * Every keystroke stops the host's refresh with "0". After each change, a non-empty field
     * becomes stockCode and triggers requestData, so every edit queues a request; an empty field
     * clears the stock info instead.
     */
    private TextWatcher stockCodeWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            hostActivity.stopRefresh("0");
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                stockCode = stockCodeEdit.getText().toString();
                requestData();
            } else {
                hostActivity.stopRefresh("0");
                clearStockInfo();
            }
        }
    };

    /**
     * Builds [title, body] from the help JSON. The body holds each datas text followed by CRLF,
     * then rateText with a blank line before it, then the rate entries as key=value separated by
     * CRLF. Example: datas A and B, rateText R and rates k1=1, k2=2 give
     * "A\r\nB\r\n\r\nR\r\nk1=1\r\nk2=2". Empty input returns null; a JSON error is logged and the
     * text built so far is returned.
     */
    private String[] parseHelpText(String pJsonStr) {
        StringBuilder sBuilder = new StringBuilder();
        if (StringUtils.isEmpty(pJsonStr)) return null;
        String title = "";
        try {
            JSONObject jObj = new JSONObject(pJsonStr);
            if (!jObj.isNull("title")) {
                title = jObj.getString("title");
            }

            if (!jObj.isNull("datas")) {
                JSONArray dataArr = jObj.getJSONArray("datas");
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject tObj = dataArr.getJSONObject(i);
                    if (!tObj.isNull("text")) {
                        sBuilder.append(tObj.getString("text"));
                        sBuilder.append("\r\n");
                    }
                }
            }

            if (!jObj.isNull("rateText")) {
                sBuilder.append("\r\n");
                sBuilder.append(jObj.getString("rateText"));
                sBuilder.append("\r\n");
            }

            if (!jObj.isNull("rate")) {
                JSONArray rateArr = jObj.getJSONArray("rate");
                for (int i = 0; i < rateArr.length(); i++) {
                    JSONObject tObj = rateArr.getJSONObject(i);
                    if (!tObj.isNull("key")) {
                        sBuilder.append(tObj.getString("key"));
                        sBuilder.append("=");
                    }
                    if (!tObj.isNull("value")) {
                        sBuilder.append(tObj.getString("value"));
                        if (i != (rateArr.length() - 1)) {
                            sBuilder.append("\r\n");
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return new String[]{title, sBuilder.toString()};
    }

    //处理请求返回的数据
    public void updateViewData(int requestID, String pJsonStr) {
        // Dispatches by request ID: 252 and 253 carry page data, 233 and 255 order results, 232
        // goes to ForeignTradeHelper.handleTradeResponse, 330 carries help text and 105 the level
        // quote list. Page data is parsed twice: first as TradeForeignBasicData for the error
        // number and auto-refresh value, then as ForeignBuyPageData.
        if (requestID == 252 || requestID == 253) {
            try {
                TradeForeignBasicData pHsBasicData;
                pHsBasicData = ForeignTradeParser.parseTradeBasic(pJsonStr);
                // A reply with a nonzero error number clears the stock info, so no earlier figures
                // stay on screen.
                if (pHsBasicData != null && pHsBasicData.getErrorNo() == 0) {
                    // During an auto-refresh the parsed data replaces the stored pageData and
                    // updates the figures on screen. The price and quantity the user typed are
                    // left untouched.
                    if(hostActivity.isRefreshState())
                    {
                        ForeignBuyPageData data;
                        data = ForeignTradeParser.parseBuyPage(pJsonStr);
                        refreshPageData(data);
                        return;
                    }
                    // A full load replaces pageData before setPageData reads it.
                    pageData = ForeignTradeParser.parseBuyPage(pJsonStr);
                    //页面数据展示
                    setPageData(pageData);
                }else {
                    clearStockInfo();
                }
                // After each page reply, ActivityNavigator.requestKeyValueRange is called with the
                // converted market and buySellInfoView's step, and the reply's auto-refresh value
                // is passed to stopRefresh. Any exception in this block is logged and skipped.
                ActivityNavigator.requestKeyValueRange(stockKey, convertMarket(stockMarket),buySellInfoView.getStep(),0,0);
                hostActivity.stopRefresh(pHsBasicData.getAutoRefresh());
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        } else if (requestID == 233 || requestID == 255) {
            // When ForeignTradeHelper.handleBasicResult returns false, this shows the error text,
            // broadcasts any h5Url through LocalBroadcastManager in simulated mode, and closes the
            // host. When it returns true, nothing more happens here.
            TradeForeignBasicData pHsBasicData = ForeignTradeParser.parseTradeBasic(pJsonStr);
            if (!ForeignTradeHelper.handleBasicResult(pHsBasicData, hostActivity, null)) {
                ToastTool.showToast(pHsBasicData.getErrorInfo());

                if (tradeType == 1 && !StringUtils.isEmpty(pHsBasicData.getH5Url())) {
                    Intent intent = new Intent("com.niuguwang.stock.activity");
                    intent.putExtra("h5url", pHsBasicData.getH5Url());
                    LocalBroadcastManager.getInstance(hostActivity).sendBroadcast(intent);
                }

                hostActivity.finish();
            }
        } else if (requestID == 232) {
            ForeignTradeHelper.handleTradeResponse(pJsonStr, requestContext, hostActivity);
        } else if (requestID == 330) {
            helpTexts = parseHelpText(pJsonStr);
        } else if (requestID == 105) {
            // The quote list is shown for market "7" with level 1 and a non-empty list. Data is
            // bound when level 2 is present or the market is "7", excluding market "7" at level 0,
            // and only if the list is not empty. Example: market "7", haslevel 1, haslevel2 0 and
            // five entries are both shown and bound.
            DetailFiveData bean = TradeResolver.parseDetailFiveDataWithGson(pJsonStr);
            if (bean != null && "7".equals(stockMarket)  //美股
                    && bean.getHaslevel()==1
                    && !bean.getFiveList().isEmpty() && bean.getFiveList().size()>0) {
                buySellInfoView.setVisibility(View.VISIBLE);
            }

            if (bean != null && (bean.getHaslevel2() != 0 || "7".equals(stockMarket))
                    && !("7".equals(stockMarket) && bean.getHaslevel() ==0)) {
                if(!bean.getFiveList().isEmpty()) {
                    buySellInfoView.setVisibility(View.VISIBLE);
                    buySellInfoView.setData(bean, new BuySellInfoDetailViewData(), stockKey, convertMarket(stockMarket));
                }
            }
        }
    }

    /**
     * Called from setUserVisibleHint. It reloads through requestData, which queues a request only
     * in simulated mode with a code set.
     */
    protected void onPageShow() {
        requestData();
    }

    /**
     * Stops the host's refresh with "0" and hides the keyboard. Before onAttach has set
     * hostActivity, it does nothing.
     */
    protected void onPageHide() {
        if (hostActivity != null) {
            hostActivity.stopRefresh("0");
            hideSoftInput();
        }
    }

    /**
     * 关闭输入法
     */
    private void hideSoftInput() {
        // Hides the keyboard only when the decor view has a window token. Any exception, such as a
        // missing activity, is logged.
        try {
            if (getActivity().getWindow().getDecorView().getWindowToken() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only result code 2, whatever the request code. Setting the code text fires
        // stockCodeWatcher, which loads the new stock; the listener is then notified and the old
        // quantity cleared.
        if (resultCode == 2) {
            String code = data.getStringExtra("stockCode");
            if (!StringUtils.isEmpty(code)) {
                stockCodeEdit.setText(code);
                stockCodeListener.onStockCodeChanged(code);


                numEdit.setText("");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The VdsAgent hook runs before the framework call. Afterwards the visibility decides
        // between reloading and stopping the refresh.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onPageShow();//当页面切换为此页面时调用
        } else {
            onPageHide();//当离开此页面到下一页时调用
        }
    }

    RelativeLayout titleRightBtn;
    /**
     * Runs after each change to the price or the quantity. It trims a price that has one decimal
     * too many, keeps the cursor at the end, recomputes the order money, updates the quantity hint
     * in simulated mode, and for US-group stocks shows the quantity step. priceWatcherBusy blocks
     * the nested call that its own setText triggers.
     */
    private TextWatcher priceNumWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            if (!priceWatcherBusy) {
                String priceText = priceEdit.getText().toString();
                priceText = priceText.replace("+", "").replace("-", "");
                boolean findFlag = false;
                String newText = priceText;
                priceWatcherBusy = true;
                // 小数位超过价格精度时截掉多余的一位
                for (int i = priceText.length() - 1; i >= 0; i--) {
                    String iStr = priceText.charAt(i) + "";
                    if (".".equals(iStr)) {
                        // The dot is searched from the end, and only a dot exactly priceDecimals +
                        // 2 characters from the end counts, meaning one digit too many. Example:
                        // priceDecimals 2 and "12.345": the dot sits at index 2 = 6 - 4, so the
                        // text becomes "12.34".
                        if (i == priceText.length() - (priceDecimals + 2)) {
                            findFlag = true;

                            newText = priceText.substring(0, i + priceDecimals + 1);
                            if (newText.endsWith(".")) {
                                newText = newText.substring(0, i + 1);
                            }
                            break;
                        }
                    }
                }
                if (findFlag) {
                    priceEdit.setText(newText);
                }

                if (!StringUtils.isEmpty(priceText) && priceText.length() >= 1) {
                    priceEdit.setSelection(priceEdit.length());
                }
                priceWatcherBusy = false;
                String numStr = numEdit.getText().toString();
                // updateOrderMoney receives the trimmed price, so the extra digit never enters the
                // order money.
                updateOrderMoney(newText, numStr);
                // In simulated mode, a buy hint shows what the funds buy at the typed price,
                // replaced by the server maximum when the price is empty. A sell hint shows the
                // server maximum.
                if (tradeType == 1) {
                    if (bsType == 0) {
                        numEdit.setHint("最大可买" + calcMaxBuyQuantity(1) + "股");

                        if (StringUtils.isEmpty(priceText)) {
                            if (pageData != null) {
                                numEdit.setHint("最大可买" + pageData.getMaxQuantity() + "股");
                            } else {
                                numEdit.setHint("最大可买0股");
                            }
                        }
                    } else if (bsType == 1) {
                        if (pageData != null) {
                            numEdit.setHint("最大可卖" + pageData.getMaxQuantity() + "股");
                        }
                    }
                }


                // For US-group stocks the step labels follow the typed quantity: 1 below 30, 10
                // from 30 and 100 from 300, the same thresholds stepQuantity uses.
                if ("US".equals(stockMarket) || 2 == StockMarketUtil.toMarketGroup(stockMarket)) {
                    if (!StringUtils.isEmpty(numEdit.getText().toString())) {
                        int num = Integer.parseInt(numEdit.getText().toString());
                        if (num >= 300) {
                            minusNumPerView.setText("100");
                            addNumPerView.setText("100");
                        } else if (num < 300 && num >= 30) {
                            minusNumPerView.setText("10");
                            addNumPerView.setText("10");
                        } else {
                            minusNumPerView.setText("1");
                            addNumPerView.setText("1");
                        }
                    }
                }
            }
        }
    };

    /**
     * Shows price × quantity formatted to priceDecimals places, or "--" when either value is empty
     * or not a number. Example: 12.34 and 200 give 2468, shown with two decimals.
     */
    private void updateOrderMoney(String priceStr, String numStr) {
        String money = "";
        if (StringUtils.isEmpty(priceStr) || StringUtils.isEmpty(numStr)) {
            money = "--";
            orderMoneyView.setText(money);
            return;
        }
        try {
            double price = Double.parseDouble(priceStr);
            double num = Double.parseDouble(numStr);
            price = StringUtils.multiply(price, num);
            money = price + "";
            money = StringUtils.formatDecimal(money, priceDecimals);
            orderMoneyView.setText(money);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
            orderMoneyView.setText("--");
        }
    }

    /**
     * Receives the confirm dialog's result for a custom-price order. Any message clears
     * orderInProgress so another dialog can open, and what == 1 sends order type 0 with B for a
     * buy or S for a sell.
     */
    private Handler orderConfirmHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            orderInProgress = false;

            if (msg.what == 1) {
                if (bsType == 0) {//买入
                    submitOrder(0, "B");
                } else if (bsType == 1) {//卖出
                    submitOrder(0, "S");
                }
            }
        }
    };

    /**
     * Works like orderConfirmHandler but sends order type 1, which marks a market order.
     */
    private Handler marketOrderConfirmHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            orderInProgress = false;

            if (msg.what == 1) {
                if (bsType == 0) {//买入
                    submitOrder(1, "B");
                } else if (bsType == 1) {//卖出
                    submitOrder(1, "S");
                }
            }
        }
    };

    /**
     * Receives the result of the network-tip dialog. For message 0, if HKTradeActivity is on the
     * activity stack, it first sets ForeignTradeHelper.positionMode to 1 and restarts that
     * activity. Both message 0 and message 1 then close the host.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (ActivityStack.getInstance().hasActivity(HKTradeActivity.class)) {
                    ForeignTradeHelper.positionMode = 1;
                    ActivityStack.getInstance().finishActivity(HKTradeActivity.class);
                    hostActivity.moveNextActivity(HKTradeActivity.class, null);
                }
                hostActivity.finish();
            } else if (msg.what == 1) {
                hostActivity.finish();
            }
        }
    };

    /**
     * Message 0 sets riskConfirmed and calls placeOrder again with the remembered order kind, so
     * the risk check passes. Message 1 does nothing, leaving the order unsent.
     */
    private Handler riskWarningHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                riskConfirmed = true;
                placeOrder(marketPrice);
            } else if (msg.what == 1) {
            }
        }
    };

    private boolean priceWatcherBusy=false;
    /**
     * Builds and queues the order request: 233 for real trading, 255 for simulated. It carries the
     * code, market, quantity, price-field text, type (0 from the custom button, 1 from the market
     * button), side letter and loan flag, plus the short flag when present. Nothing is sent if the
     * page data, price, quantity or code is absent. The String parameter bsType shadows the int
     * field.
     */
    private void submitOrder(int type, String bsType) {
        String price = priceEdit.getText().toString();
        String num = numEdit.getText().toString();
        if (pageData == null || StringUtils.isEmpty(price) || StringUtils.isEmpty(num) || StringUtils.isEmpty(stockCode)) {
            return;
        }
        ActivityRequestContext rcontext = new ActivityRequestContext();
        if (tradeType == 0) {
            rcontext.setRequestID(233);
        } else if (tradeType == 1) {
            rcontext.setRequestID(255);
        }
        rcontext.setStockCode(stockCode);
        rcontext.setStockMark(stockMarket);
        rcontext.setMainCount(num);
        rcontext.setNewPrice(price);
        rcontext.setType(type);
        rcontext.setBsType(bsType);
        rcontext.setLoanForBuy(loanForBuyFlag);
        if (pageData != null && !StringUtils.isEmpty(pageData.getIsshort())) {
            rcontext.setIsshort(pageData.getIsshort());
        }

        // Because requestContext is replaced here, a later title-right broker switch carries this
        // order's context.
        requestContext = rcontext;
        hostActivity.addRequestToRequestCache(rcontext);//添加到请求池统一请求
    }

    /**
     * Set in onAttach and used throughout for requests, resources, navigation and preferences.
     */
    protected SystemBasicSubActivity hostActivity;
    View rootView;

    /**
     * Each lifecycle override below calls super and then forwards the event to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }
}
