/*
 * Runs a screen for simulated trading of one fund: buying with cash or selling shares. On each
 * resume it asks the server whether the fund can be traded, using request 200 for buy modes and
 * 203 for selling, and calls FundNavigator.requestFundDetail with an operate index. updateViewData
 * reads the replies, may switch fundOperateType to the mode the server permits, and fills in the
 * fund name, the available cash or shares, the fees and the tips. The amount field and the ratio
 * buttons feed moneyWatcher and updateSubmitState, which keep inputInvalid and the submit button
 * color in step with the input. Submit checks the limits and shows a confirmation overlay inside
 * the layout; confirming sends request 199, and a successful reply opens FundTradeDetailActivity.
 */
package com.priroren.stock.activity.pager;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FundAvailableResponse;
import com.priroren.stock.data.entity.FundDelegateAddResponse;
import com.priroren.stock.data.entity.FundFeeResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Handles every clickable view itself through onClick. The shared string fields such as money,
 * stockCode and fundOperateType are written by the text watchers, by onClick and by server
 * replies, so each holds whatever wrote it last.
 */
public class FundVirtualOperateActivity extends SystemBasicSubActivity implements View.OnClickListener {
    /**
     * Trade type taken from initRequest. submitIfNeeded sends the order only when it is not 0, and
     * initData sets it to 1 when initRequest is null.
     */
    private int operateType = -1;
    private TextView moneyTitleText, submitText, availableText, submitTipsText, fundNameText, feeTitleText, titleNameText, availableTipsText, availablePlusText, feeOldText, feeNewText;
    private View titleBackButton, titleShareButton, fundNameLayout, submitButtonView, superTransformButton;
    private EditText codeEdit, moneyEdit;
    private Button fourButton, threeButton, halfButton, allButton;
    private LinearLayout dialogLayout, operateContainer;
    private TextView dialogMarket, dialogCode, dialogName, dialogMoney, dialogTitle;
    private View dialogSubmitView, dialogCancelView;
    private FundAvailableResponse availableInfo;
    private FundFeeResponse feeInfo;
    private ProgressDialog progressDialog = null;
    /**
     * applyOperateType fills the labels that depend on the mode. money holds the raw amount text;
     * in sell mode it is a share count, not a sum of cash.
     */
    private String titleText, availableLabel, amountLabel, actionText, exceedTip, tradeTips, fundOperateType, stockCode, stockName, userToken, money, marketName, confirmText;
    /**
     * inputInvalid stays true until updateSubmitState accepts the amount. purchaseDisabled becomes
     * true when an availability reply allows no trade in the current mode; it then blocks submit
     * and makes moneyWatcher ignore edits.
     */
    private boolean stopped, inputInvalid, purchaseDisabled;
    /**
     * Available cash (buy) or share count (sell) as text, from the latest availability reply. The
     * ratio buttons and the exceed warning parse it as a double, and both do nothing while it is
     * empty.
     */
    private String availableAmount;
    private Handler handler = new Handler();

    /**
     * Supplies the layout to the base class; every id looked up in initViews comes from it.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_virtual_operate);
    }

    /**
     * Views must be looked up before initData runs, because initData writes to them and its
     * setText on the code field fires the watcher wired in initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void refreshData() {
        requestFundDetail();
    }

    /**
     * Looks up each widget and wires the two text watchers and the click listener. The watchers
     * are field initializers, so they already exist when this runs.
     */
    private void initViews() {
        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleNameText = (TextView) findViewById(R.id.tv_titleName);

        feeTitleText = (TextView) findViewById(R.id.tv_fee_title);
        feeOldText = (TextView) findViewById(R.id.tv_fee_old);
        feeNewText = (TextView) findViewById(R.id.tv_fee_new);

        operateContainer = (LinearLayout) findViewById(R.id.fund_operate_container);
        fundNameText = (TextView) findViewById(R.id.tv_fund_name);
        moneyTitleText = (TextView) findViewById(R.id.tv_money_title);
        availableText = (TextView) findViewById(R.id.tv_fund_available);
        availableTipsText = (TextView) findViewById(R.id.tv_fund_available_tips);
        availablePlusText = (TextView) findViewById(R.id.tv_fund_available_plus);

        submitText = (TextView) findViewById(R.id.tv_fund_submit);
        fundNameLayout = findViewById(R.id.fundName);

        submitTipsText = (TextView) findViewById(R.id.tv_submit_tips);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        moneyEdit = (EditText) findViewById(R.id.edit_money);
        submitButtonView = findViewById(R.id.fund_submit);
        fourButton = (Button) findViewById(R.id.fourBtn);
        threeButton = (Button) findViewById(R.id.threeBtn);
        halfButton = (Button) findViewById(R.id.halfBtn);
        allButton = (Button) findViewById(R.id.allBtn);

        dialogLayout = (LinearLayout) findViewById(R.id.dialogLayout);
        dialogMarket = (TextView) findViewById(R.id.dialogMarket);
        dialogCode = (TextView) findViewById(R.id.dialogCode);
        dialogName = (TextView) findViewById(R.id.dialogName);
        dialogMoney = (TextView) findViewById(R.id.dialogMoney);
        dialogTitle = (TextView) findViewById(R.id.dialogTitle);
        dialogSubmitView = findViewById(R.id.dialog_submit);
        dialogCancelView = findViewById(R.id.dialog_cancel);
        superTransformButton = findViewById(R.id.btn_super_transform);

        // semi-transparent black overlay
        dialogLayout.setBackgroundColor(0x90000000);

        codeEdit.addTextChangedListener(codeWatcher);
        moneyEdit.addTextChangedListener(moneyWatcher);
        submitButtonView.setOnClickListener(this);
        dialogSubmitView.setOnClickListener(this);
        dialogCancelView.setOnClickListener(this);
        fundNameLayout.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        halfButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
        superTransformButton.setOnClickListener(this);
        feeTitleText.setOnClickListener(this);
    }

    private void initData() {
        titleShareButton.setVisibility(View.GONE);
        purchaseDisabled = false;
        inputInvalid = true;
        // Stores an empty string whenever StringUtils.isEmpty reports the stored token empty, and
        // every request then sends that string.
        userToken = StringUtils.isEmpty(UserManager.getToken()) ? "" : UserManager.getToken();
        // fundOperateType starts as the launch mode; replies to requests 200 and 203 may later
        // replace it with the mode the server allows.
        fundOperateType = initRequest.getFundOperateIndex();
        operateType = initRequest != null ? initRequest.getUserTradeType() : 1;

        stockName = initRequest.getStockName();
        stockCode = initRequest.getStockCode();
        // Default market label for the confirmation overlay; the availability reply replaces it
        // based on the market code.
        marketName = "基金模拟交易";

        this.applyOperateType(fundOperateType);

        operateContainer.setBackgroundColor(this.getResColor(R.color.color_fund_bg));
        submitTipsText.setText("");
        // Setting the code fires codeWatcher, so a code of exactly six characters starts
        // requestFundDetail at once and a longer one is cut to six. The field is then disabled so
        // the fund cannot be changed here.
        codeEdit.setText(stockCode);
        codeEdit.setEnabled(false);
        // Names longer than ten characters get a smaller text size so they fit; shorter names keep
        // the size from the layout.
        if (!StringUtils.isEmpty(stockName) && stockName.length() > 10) {
            fundNameText.setTextSize(15);
        }
        fundNameText.setText(stockName);
        moneyEdit.requestFocus();
    }

    /**
     * Sets the labels for a mode and pushes four of them to the title, amount, submit and
     * available views. Unknown modes fall back to the purchase labels. The split and merger
     * branches leave confirmText, exceedTip and the visibility of availablePlusText as they were.
     * For example, "fundRedemption" gives the sell labels and the share wording.
     */
    private void applyOperateType(String fundOperateType) {
        if ("fundSubscribe".equals(fundOperateType)) {
            titleText = "模拟-基金购买";
            amountLabel = "购买金额";
            availableLabel = "可用资金：";
            actionText = "购买";
            confirmText = "委托购买确认";
            exceedTip = "超过可用金额";
            availablePlusText.setVisibility(View.GONE);
        } else if ("fundPurchase".equals(fundOperateType)) {
            titleText = "模拟-基金购买";
            amountLabel = "购买金额";
            availableLabel = "可用资金：";
            actionText = "购买";
            confirmText = "委托购买确认";
            exceedTip = "超过可用金额";
            availablePlusText.setVisibility(View.GONE);
        } else if ("fundRedemption".equals(fundOperateType)) {
            titleText = "模拟-基金卖出";
            amountLabel = "卖出份额";
            availableLabel = "可用份额：";
            actionText = "卖出";
            confirmText = "委托卖出确认";
            exceedTip = "超过可用份额";
            availablePlusText.setVisibility(View.GONE);
        } else if ("fundSplit".equals(fundOperateType)) {
            titleText = "模拟-基金分拆";
            amountLabel = "分拆份额";
            availableLabel = "可用份额：";
            actionText = "分拆";
        } else if ("fundMerger".equals(fundOperateType)) {
            titleText = "模拟-基金合并";
            amountLabel = "合并份额：";
            availableLabel = "可用份额：";
            actionText = "合并";
        } else {
            titleText = "模拟-基金购买";
            amountLabel = "购买金额";
            availableLabel = "可用资金：";
            actionText = "购买";
            confirmText = "委托购买确认";
            exceedTip = "超过可用金额";
            availablePlusText.setVisibility(View.GONE);
        }

        titleNameText.setText(titleText);
        moneyTitleText.setText(amountLabel);
        submitText.setText(actionText);
        availableText.setText(availableLabel);
    }

    /**
     * Resetting the code text fires codeWatcher again; for a six-character code that calls
     * requestFundDetail a second time, after refreshData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.refreshData();
        codeEdit.setText(initRequest.getStockCode());
    }

    /**
     * Builds the availability request for the mode: buy modes use ID 200 with a fundcode
     * parameter, and redemption uses 203 with a code parameter. Split, merger and unknown modes
     * set no ID and add no parameters. The request is queued with addRequestToRequestCache, its
     * reply arrives in updateViewData, and requestOperateFee follows. Nothing happens while
     * stockCode is empty.
     */
    public void requestFundDetail() {
        if (!StringUtils.isEmpty(stockCode)) {
            List<KeyValueData> keyValueDatas = new ArrayList<>();
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            if ("fundSubscribe".equals(fundOperateType)) {
                activityRequestContext.setRequestID(200);
                keyValueDatas.add(new KeyValueData("usertoken", userToken));
                keyValueDatas.add(new KeyValueData("fundcode", stockCode));
            } else if ("fundPurchase".equals(fundOperateType)) {
                activityRequestContext.setRequestID(200);
                keyValueDatas.add(new KeyValueData("usertoken", userToken));
                keyValueDatas.add(new KeyValueData("fundcode", stockCode));
            } else if ("fundRedemption".equals(fundOperateType)) {
                activityRequestContext.setRequestID(203);
                keyValueDatas.add(new KeyValueData("usertoken", userToken));
                keyValueDatas.add(new KeyValueData("code", stockCode));
            } else if ("fundSplit".equals(fundOperateType)) {
            } else if ("fundMerger".equals(fundOperateType)) {
            }
            activityRequestContext.setKeyValueDatas(keyValueDatas);
            addRequestToRequestCache(activityRequestContext);
            this.requestOperateFee();
        }
    }

    public void requestOperateFee() {
        // Redemption passes index "12" and every other mode passes "11"; submitOrder sends the
        // same pair as the order type.
        String operateIndex = "fundRedemption".equals(fundOperateType) ? "12" : "11";
        FundNavigator.requestFundDetail(stockCode, operateIndex);
    }

    /**
     * Sends the order as request 199, using money as last read in onClick. Buy modes send type 11
     * with empty share and buy values; redemption sends type 12 with the share count in money.
     * Split and merger modes send an empty list with no ID set. updateViewData handles the reply.
     */
    public void submitOrder() {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        if ("fundSubscribe".equals(fundOperateType)) {
            activityRequestContext.setRequestID(199);
            keyValueDatas.add(new KeyValueData("usertoken", userToken));
            keyValueDatas.add(new KeyValueData("fundcode", stockCode));
            keyValueDatas.add(new KeyValueData("type", "11"));
            keyValueDatas.add(new KeyValueData("money", money));
            keyValueDatas.add(new KeyValueData("share", ""));
            keyValueDatas.add(new KeyValueData("buy", ""));
        } else if ("fundPurchase".equals(fundOperateType)) {
            activityRequestContext.setRequestID(199);
            keyValueDatas.add(new KeyValueData("usertoken", userToken));
            keyValueDatas.add(new KeyValueData("fundcode", stockCode));
            keyValueDatas.add(new KeyValueData("type", "11"));
            keyValueDatas.add(new KeyValueData("money", money));
            keyValueDatas.add(new KeyValueData("share", ""));
            keyValueDatas.add(new KeyValueData("buy", ""));
        } else if ("fundRedemption".equals(fundOperateType)) {
            activityRequestContext.setRequestID(199);
            keyValueDatas.add(new KeyValueData("usertoken", userToken));
            keyValueDatas.add(new KeyValueData("fundcode", stockCode));
            keyValueDatas.add(new KeyValueData("type", "12"));
            keyValueDatas.add(new KeyValueData("money", money));
        } else if ("fundSplit".equals(fundOperateType)) {
        } else if ("fundMerger".equals(fundOperateType)) {
        }
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * The only path to submitOrder; it is reached from the confirm button of the overlay.
     */
    private void submitIfNeeded() {
        if (operateType != 0) {
            this.submitOrder();
        }
    }

    /**
     * Dispatches server replies by request ID: 199 is the order result, 200 and 203 are
     * availability replies for buying and selling, and 304 is parsed into feeInfo, which a click
     * on the fee title shows as a table.
     */
    @Override
    protected void updateViewData(int requestID, final String result) {

        if (requestID == 199) {
            if ("fundPurchase".equals(fundOperateType) || "fundSubscribe".equals(fundOperateType)) {
                // Hides the overlay before parsing, so it does not stay up once the reply has
                // arrived.
                if (dialogLayout.isShown()) {
                    dialogLayout.setVisibility(View.GONE);
                }
                FundDelegateAddResponse delegateAddResponse = FundJsonResolver.parseFundDelegateAdd(result);
                if (delegateAddResponse != null) {
                    // A result of 1 opens the trade detail screen for the new delegate ID, with
                    // type 1 and page 2, and closes this screen. The server message is shown as a
                    // toast whether or not the order succeeded.
                    if (delegateAddResponse.getResult() == 1) {
                        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                        activityRequestContext.setId(delegateAddResponse.getDelegateID());
                        activityRequestContext.setType(1);
                        activityRequestContext.setCurPage(2);
                        moveNextActivity(FundTradeDetailActivity.class, activityRequestContext);
                        this.finish();
                    }
                    ToastTool.showToast(delegateAddResponse.getMessage());
                }
            } else if ("fundRedemption".equals(fundOperateType)) {
                if (dialogLayout.isShown()) {
                    dialogLayout.setVisibility(View.GONE);
                }
                FundDelegateAddResponse delegateAddResponse = FundJsonResolver.parseFundDelegateAdd(result);
                if (delegateAddResponse != null) {
                    if (delegateAddResponse.getResult() == 1) {
                        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                        activityRequestContext.setId(delegateAddResponse.getDelegateID());
                        activityRequestContext.setType(1);
                        activityRequestContext.setCurPage(2);
                        moveNextActivity(FundTradeDetailActivity.class, activityRequestContext);
                        this.finish();
                    }
                    // For redemption, any parsed reply closes the screen, not only a success, and
                    // the message toast still shows.
                    this.finish();
                    ToastTool.showToast(delegateAddResponse.getMessage());
                }
            }
        } else if (requestID == 200) {
            availableInfo = FundJsonResolver.parseFundAvailable(result);
            if (availableInfo != null) {
                // Purchase takes precedence over subscription: an isPurchase of "1" or "2" selects
                // fundPurchase even when isSubscribe is "1". If neither allows trading,
                // purchaseDisabled is set, which blocks submit and the amount checks.
                if ("1".equals(availableInfo.getIsPurchase()) || "2".equals(availableInfo.getIsPurchase())) {
                    fundOperateType = "fundPurchase";
                    this.applyOperateType(fundOperateType);
                }else if("1".equals(availableInfo.getIsSubscribe())){
                    fundOperateType = "fundSubscribe";
                    this.applyOperateType(fundOperateType);
                } else {
                    purchaseDisabled = true;
                }
                if (!StringUtils.isEmpty(availableInfo.getFeeMarket())) {
                    // Draws the market fee struck through across its whole length, next to the
                    // favored fee shown as plain text.
                    SpannableString spannableString = new SpannableString(availableInfo.getFeeMarket());
                    StrikethroughSpan sps = new StrikethroughSpan();
                    spannableString.setSpan(sps, 0, availableInfo.getFeeMarket().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    feeOldText.setText(spannableString);
                }
                if (!StringUtils.isEmpty(availableInfo.getFeeFavor())) {
                    feeNewText.setText(availableInfo.getFeeFavor());
                }

                stockName = availableInfo.getFundName();
                // For buy replies the available amount is cash from getAvailable; the same string
                // later bounds the ratio buttons and the exceed warning.
                availableAmount = availableInfo.getAvailable();
                fundNameText.setText(stockName);
                availableText.setText("￥" + availableAmount);
                availableTipsText.setText("可用资金");
                availablePlusText.setVisibility(View.GONE);

                tradeTips = availableInfo.getTradeTips();
                submitTipsText.setText(tradeTips);
                // Market codes "19" and "20" keep the simulation label. Any other code, including
                // a null one, switches to the other market label shown in the confirmation
                // overlay.
                marketName = !"20".equals(availableInfo.getMarket()) && !"19".equals(availableInfo.getMarket()) ? "股票市场" : "基金模拟交易";
            }
        } else if (requestID == 203) {
            availableInfo = FundJsonResolver.parseFundAvailable(result);
            if (availableInfo != null) {
                // Only an isRedemption of "1" enables selling. The available amount here comes
                // from getAmount, a share count, instead of getAvailable.
                if ("1".equals(availableInfo.getIsRedemption())) {
                    fundOperateType = "fundRedemption";
                    this.applyOperateType(fundOperateType);
                } else {
                    purchaseDisabled = true;
                }

                if (!StringUtils.isEmpty(availableInfo.getFeeMarket())) {
                    SpannableString spannableString = new SpannableString(availableInfo.getFeeMarket());
                    StrikethroughSpan sps = new StrikethroughSpan();
                    spannableString.setSpan(sps, 0, availableInfo.getFeeMarket().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    feeOldText.setText(spannableString);
                }
                if (!StringUtils.isEmpty(availableInfo.getFeeFavor())) {
                    feeNewText.setText(availableInfo.getFeeFavor());
                }

                stockName = availableInfo.getFundName();
                availableAmount = availableInfo.getAmount();
                fundNameText.setText(availableInfo.getFundName());
                availableText.setText(availableInfo.getAmount() + "份");
                availableTipsText.setText("可用份额");
                availablePlusText.setText("份");
                availablePlusText.setVisibility(View.GONE);

                tradeTips = availableInfo.getTradeTips();
                submitTipsText.setText(tradeTips);
                marketName = !"20".equals(availableInfo.getMarket()) && !"19".equals(availableInfo.getMarket()) ? "股票市场" : "基金模拟交易";
            }
        } else if (requestID == 304) {
            feeInfo = FundJsonResolver.parseFundFee(result);
            if (feeInfo != null) {
            }
        }
    }


    /**
     * Accepts the amount only when all of these hold: it is not empty, the code is not empty, it
     * is digits with at most one dot, it is not made only of zeros, dots and commas, and trading
     * is not disabled. For example, "0.00" fails the zero check, "12." passes, and "1,5" fails the
     * digit pattern. On success the button takes the buy or sell color and inputInvalid clears;
     * otherwise the button turns gray.
     */
    private void updateSubmitState() {

        if (!StringUtils.isEmpty(money) && !StringUtils.isEmpty(stockCode) && !money.matches("[0,\\.]*") && money.matches("\\d+\\.?\\d*") && !purchaseDisabled) {
            if ("fundPurchase".equals(fundOperateType) || "fundSubscribe".equals(fundOperateType)) {
                submitButtonView.setBackgroundResource(R.drawable.shape_fund_buy);
            } else if ("fundRedemption".equals(fundOperateType)) {
                submitButtonView.setBackgroundResource(R.drawable.shape_fund_sell);
            }

            purchaseDisabled = false;
            inputInvalid = false;
        } else {
            inputInvalid = true;
            submitButtonView.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }

    /**
     * Back first closes the confirmation overlay if it is showing, and only a second press leaves
     * the screen.
     */
    @Override
    protected void goBack() {
        if (dialogLayout.isShown()) {
            dialogLayout.setVisibility(View.GONE);
        } else {
            this.finish();
        }
    }

    /**
     * The ratio buttons call this with 4, 3, 2 or 1; it does nothing until an availability reply
     * has set availableAmount.
     */
    private void fillAmountByRatio(int baseValue) {
        if (!StringUtils.isEmpty(availableAmount)) {
            // Fills the amount with the available value divided by the button's ratio, rounded to
            // two decimals. For example, an available amount of "1000" with ratio 4 gives
            // "250.00". The format uses a dot as the decimal separator, and the text set here goes
            // through moneyWatcher.
            money = String.format(Locale.US, "%.2f", Double.parseDouble(availableAmount) / baseValue);
            moneyEdit.setText(money);
        }
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before any handling.
        VdsAgent.onClick(this, v);
        // Each click first copies the code, amount and name from the screen, so the branches below
        // and submitOrder use the current field values.
        stockCode = codeEdit.getText().toString();
        money = moneyEdit.getText().toString();
        stockName = fundNameText.getText().toString();
        switch (v.getId()) {
            case R.id.fund_submit:
                // Submit does nothing, without a message, until an availability reply arrives,
                // while trading is disabled, or while updateSubmitState marks the input invalid.
                // Only empty fields produce a toast.
                if (availableInfo != null) {
                    if (!purchaseDisabled) {
                        if (!inputInvalid) {
                            if (!StringUtils.isEmpty(stockCode) && !StringUtils.isEmpty(money)) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                if ("fundSubscribe".equals(fundOperateType) || "fundPurchase".equals(fundOperateType)) {
                                    // Buy limits: the amount must not exceed the available cash
                                    // and must be at least the fund's least money. With 1000
                                    // available and a least money of 10, both 5 and 1200 are
                                    // refused and 500 passes.
                                    if (Double.parseDouble(money) > Double.parseDouble(availableInfo.getAvailable())) {
                                        ToastTool.showToast("可用金额不够");
                                        return;
                                    } else if (Double.parseDouble(money) < Double.parseDouble(availableInfo.getLeastMoney())) {
                                        ToastTool.showToast("买入金额需要大于等于" + availableInfo.getLeastMoney() + "元！");
                                        return;
                                    }
                                } else if ("fundRedemption".equals(fundOperateType)) {
                                    if (Double.parseDouble(money) > Double.parseDouble(availableInfo.getAmount())) {
                                        ToastTool.showToast("卖出份额超过可用份额");
                                        return;
                                    } else if (Double.parseDouble(money) < Double.parseDouble(availableInfo.getAmount()) && Double.parseDouble(money) < 5) {
                                        ToastTool.showToast("部分卖出份额需要大于等于5份！");
                                        return;
                                    }
                                }
                                dialogTitle.setText(confirmText);
                                // Names longer than eight characters are split after the eighth,
                                // with a newline and spaces so the rest lines up under the label;
                                // shorter names stay on one line.
                                String stockNameStr = stockName.length() <= 8 ? stockName : (stockName.substring(0, 8) + "\n               " + stockName.substring(8));
                                dialogMarket.setText("1.市场：" + marketName);
                                dialogCode.setText("2.代码：" + stockCode);
                                dialogName.setText("3.名称：" + stockNameStr);
                                if ("fundRedemption".equals(fundOperateType)) {
                                    dialogMoney.setText("4.份额：" + money + "份");
                                } else {
                                    dialogMoney.setText("4.金额：￥" + money + "元");
                                }

                                // The confirmation is a view inside this layout, not a Dialog, so
                                // goBack and the cancel button close it by setting its visibility.
                                dialogLayout.setVisibility(View.VISIBLE);
                            } else {
                                ToastTool.showToast("数据不能为空，请重新填写");
                            }
                        }
                    }
                }
                break;
            case R.id.dialog_submit:
                // Checks the format again before sending, since money was just read again from the
                // field and could have been edited while the overlay was up.
                if (money.matches("\\d+\\.?\\d*")) {
                    submitIfNeeded();
                } else {
                    ToastTool.showToast("输入金额格式有误");
                }
                break;
            case R.id.dialog_cancel:
                dialogLayout.setVisibility(View.GONE);
                break;
            case R.id.fund_titleBackBtn:
                this.finish();
                break;
            case R.id.fundName:
                if (availableInfo != null) {
                }
                break;
            case R.id.fourBtn:
                this.fillAmountByRatio(4);
                break;
            case R.id.threeBtn:
                this.fillAmountByRatio(3);
                break;
            case R.id.halfBtn:
                this.fillAmountByRatio(2);
                break;
            // Uses the whole available value, formatted to two decimals, so "1000" becomes
            // "1000.00".
            case R.id.allBtn:
                this.fillAmountByRatio(1);
                break;
            case com.priroren.stock.R.id.btn_super_transform:

                break;
            case R.id.tv_fee_title:
                // Shows the fee table only after a reply to request 304 has filled feeInfo.
                if (null != feeInfo)
                    DialogHelper.showFundTableDialog(feeInfo.getFeeList(), feeInfo.getTitle(), R.color.fund_operate_blue);
                break;
        }
    }

    /**
     * Keeps the code to at most six characters. Longer text is cut and written back, which fires
     * this watcher again with six characters and so issues requestFundDetail once. Every change
     * then refreshes the submit state.
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            stockCode = s.toString();
            if (stockCode.length() > 6) {
                stockCode = stockCode.substring(0, 6);
                codeEdit.setText(stockCode);
            } else if (stockCode.length() == 6) {
                requestFundDetail();
            }
            updateSubmitState();
        }
    };
    /**
     * Ignores edits while trading is disabled, so money and the button state stay as they were. A
     * well-formed amount above the available value only brings the exceedTip warning; the limit
     * check in onClick is what stops the order.
     */
    private TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!purchaseDisabled) {
                money = s.toString();
                if (money.matches("\\d+\\.?\\d*")) {
                    if (!StringUtils.isEmpty(availableAmount) && Double.parseDouble(money) > Double.parseDouble(availableAmount)) {
                        ToastTool.showToast(exceedTip);
                    }
                }
                updateSubmitState();
            }
        }
    };
}
