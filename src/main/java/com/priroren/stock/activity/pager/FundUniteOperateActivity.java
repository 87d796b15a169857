/*
 * Runs the buy or sell order screen for a fund portfolio: operateType 1 buys by a typed amount,
 * and operateType 2 sells by a chosen percentage of the holding. onResume requests the portfolio
 * info. updateViewData routes each server reply by its parsed action, and the first info reply
 * fills the bank, limits and hints through applyResponse. Edits to the amount field pass through
 * amountWatcher, validateAmount, showAmountError and updateSubmitState. These share errTitleText
 * visibility, agreementChecked and submitDisabled to decide whether submit is active. A submit tap
 * goes through risk and rebalancing checks to a password step, whose result comes back on the
 * handler as message 2, and then submitOrder sends the order and its reply closes the page.
 */
package com.priroren.stock.activity.pager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FundBankInfoData;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.FundTransactionResponse;
import com.priroren.stock.data.entity.FundUniteOperateResponse;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.log.Logger;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.FundConfirmDialog;
import com.priroren.stock.ui.component.FundOrderConfirmDialog;
import com.priroren.stock.ui.component.FundPayPwdDialog;
import com.priroren.stock.ui.component.FundProgressDialog;
import com.priroren.stock.ui.component.LinkTouchMovementMethod;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.SelectListPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Listens for clicks on its own views. The Intent must carry a FundRealCompoundData under
 * "serializable", because initData reads its name straight away and later calls read its group id.
 */
public class FundUniteOperateActivity extends SystemBasicSubActivity implements View.OnClickListener {

    private View fundNameView, selectBankLayout, titleBackBtn, titleShareBtn, buyTipsContainer, sellTipsContainer, submitButton;
    private EditText amountEdit;
    private TextView titleText, buyTipsText, errTitleText, fundNameText, fundNameTitleText, moneyTitleText, moneyAllText, submitText, sellTimeText, sellTipsText,
            bottomTipsText, bankNameText, bankTailNoText, bankLimitText;
    private ImageView buyTipsIcon, bankLogo;
    private LinearLayout operateContainer;
    /**
     * The portfolio passed in; after a successful order it also carries the type name and serial
     * number into the detail page.
     */
    private FundRealCompoundData compoundData;
    /**
     * amount is the value checked and submitted: for buying it is the typed text, and for selling
     * it is the share count computed from a percent. bankCardMode is "1" when the chosen account
     * has a transaccountid and "0" otherwise. maxAmount falls back to "9999999".
     */
    private String groupName, oneLimit, dayLimit, delegateFlag, delegateTip, bankCardMode, amount, agreementUrl, maxAmount, minAmount, delegateStartTime, amountHint,
            tradePassword;
    /**
     * infoLoaded makes applyResponse fill the page only once; agreementChecked gates
     * updateSubmitState; onClick reads submitDisabled before acting on submit.
     */
    private boolean infoLoaded, agreementChecked, submitDisabled;
    /**
     * 1 means buy and 2 means sell; any other value makes most switches in this class do nothing.
     */
    private int operateType;
    /**
     * Stays null until the first info reply, and onClick ignores submit taps until it is set.
     */
    private FundUniteOperateResponse operateResponse;
    FundPayPwdDialog confirmDialog;
    /**
     * custRiskStatus "0" routes a buy submit to the risk warning dialog; testUrl is opened from
     * showRiskTestDialog.
     */
    private String riskTip, testUrl, custRiskStatus;
    private boolean riskTestDone;
    /**
     * Time of the last accepted submit tap, used by the one-second double-tap guard in onClick.
     */
    private long lastClickTime = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_unite_operate);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, which writes to the views it binds.
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void refreshData() {
        // Called from onResume each time, so the info is requested again whenever the page returns
        // to the front.
        requestGroupInfo();
    }

    /**
     * Binds every view and registers this activity as the click listener for eight of them, plus
     * amountWatcher on the amount field.
     */
    private void initViews() {
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleText = (TextView) findViewById(R.id.tv_titleName);
        buyTipsText = (TextView) findViewById(R.id.tv_buy_tips);
        buyTipsIcon = (ImageView) findViewById(R.id.iv_buy_tips);
        errTitleText = (TextView) findViewById(R.id.tv_err_title);
        sellTimeText = (TextView) findViewById(R.id.tv_sell_time);
        sellTipsText = (TextView) findViewById(R.id.tv_sell_tips);
        bottomTipsText = (TextView) findViewById(R.id.tv_bottom_tips);
        buyTipsContainer = findViewById(R.id.buy_tips_container);
        sellTipsContainer = findViewById(R.id.sell_tips_container);
        operateContainer = (LinearLayout) findViewById(R.id.fund_operate_container);
        fundNameText = (TextView) findViewById(R.id.tv_fund_name);
        fundNameTitleText = (TextView) findViewById(R.id.tv_fund_name_title);
        moneyTitleText = (TextView) findViewById(R.id.tv_money_title);
        submitText = (TextView) findViewById(R.id.tv_fund_submit);
        fundNameView = findViewById(R.id.fundName);
        amountEdit = (EditText) findViewById(R.id.edit_money);
        moneyAllText = (TextView) findViewById(R.id.tv_money_all);
        submitButton = findViewById(R.id.fund_submit);
        selectBankLayout = findViewById(R.id.selectBankLayout);

        bankLogo = (ImageView) findViewById(R.id.bankImg);
        bankNameText = (TextView) findViewById(R.id.bankName);
        bankTailNoText = (TextView) findViewById(R.id.bankTailNo);
        bankLimitText = (TextView) findViewById(R.id.bankLimit);

        amountEdit.addTextChangedListener(amountWatcher);
        submitButton.setOnClickListener(this);
        fundNameView.setOnClickListener(this);
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        selectBankLayout.setOnClickListener(this);
        moneyAllText.setOnClickListener(this);
        buyTipsIcon.setOnClickListener(this);
        buyTipsText.setOnClickListener(this);
    }

    private void initData() {
        infoLoaded = false;
        // Starts disabled; applyOperateType enables it again for buying, while for selling it
        // stays disabled until applyResponse runs.
        amountEdit.setEnabled(false);
        // The six sell ratios; fillPercentAmount later strips the '%' and parses the number, so
        // each value must be digits followed by '%'.
        percentItems = new ArrayList<FundTableData>();
        percentItems.add(new FundTableData("key", "100%"));
        percentItems.add(new FundTableData("key", "80%"));
        percentItems.add(new FundTableData("key", "60%"));
        percentItems.add(new FundTableData("key", "40%"));
        percentItems.add(new FundTableData("key", "20%"));
        percentItems.add(new FundTableData("key", "10%"));
        sellTimeText.setVisibility(View.GONE);
        compoundData = (FundRealCompoundData) getIntent().getSerializableExtra("serializable");
        // The operation type comes from initRequest, not from the Intent extra.
        operateType = initRequest.getType();
        groupName = compoundData.getName();
        // Default mode until the first info reply decides it from the bank data.
        bankCardMode = "0";
        titleShareBtn.setVisibility(View.GONE);
        // Blocks submit until input has been validated.
        submitDisabled = true;
        applyOperateType(operateType);
        operateContainer.setBackgroundColor(getResColor(R.color.color_fund_bg));
        if (!StringUtils.isEmpty(groupName)) {
            fundNameText.setText(groupName);
        }
        amountEdit.requestFocus();
        submitButton.setBackgroundResource(R.drawable.shape_button_gray_n);
        hideErrorTitle();
        // Used only on the buy path; submitOrder shows it, and updateViewData finishes or
        // dismisses it.
        loadingDialog = new FundProgressDialog(this, "正在购买，请稍等", 10, "购买完成");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is the only call site of refreshData shown.
        refreshData();
    }

    /**
     * 根据操作类型（买入、卖出）加载页面显示样式
     */
    private void applyOperateType(int type) {
        switch (type) {
            case 1:
                amountEdit.setEnabled(true);
                titleText.setText("买入");
                fundNameTitleText.setText("产品：");
                moneyTitleText.setText("金额：");
                moneyAllText.setVisibility(View.GONE);
                submitText.setText("确定买入");
                buyTipsContainer.setVisibility(View.VISIBLE);
                sellTipsContainer.setVisibility(View.GONE);
                bankLimitText.setVisibility(View.VISIBLE);
                selectBankLayout.setClickable(true);
                break;
            case 2:
                amountEdit.setEnabled(false);// 比例输入框不可编辑
                titleText.setText("卖出");
                fundNameTitleText.setText("产        品：");
                moneyTitleText.setText("卖出比例：");
                moneyAllText.setVisibility(View.GONE);
                moneyAllText.setText("");
                submitText.setText("确定卖出");
                buyTipsContainer.setVisibility(View.GONE);
                sellTipsContainer.setVisibility(View.VISIBLE);
                bankLimitText.setVisibility(View.VISIBLE);
                selectBankLayout.setClickable(true);
                // The agreement row is hidden when selling, so the flag is forced on to keep
                // updateSubmitState from blocking submit.
                agreementChecked = true;
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏错误提示文本
     */
    private void hideErrorTitle() {
        errTitleText.setVisibility(View.GONE);
    }

    /**
     * 刷新
     */
    public void requestGroupInfo() {
        // The reply comes back through updateViewData under one of the three info actions it
        // checks.
        FundNavigator.requestGroupInfo(compoundData.getGroupid(), operateType);
    }

    /**
     * 提交订单
     */
    public void submitOrder() {
        // Both branches send tradePassword, which handler message 2 stores just before calling
        // this method.
        switch (operateType) {
            case 1:
                // Dialog instances are shown through VdsAgent.showDialog; the same pattern appears
                // at every dialog display in this class.
                if (loadingDialog instanceof Dialog) {
                    VdsAgent.showDialog((Dialog) loadingDialog);
                } else
                    loadingDialog.show();
                // Buy sends amount, the last text read from the field.
                FundNavigator.requestBuyGroup(amount, compoundData.getGroupid(), tradePassword, bankCardMode);
                break;
            case 2:
                // Selling uses the Activity's managed dialog 0 rather than loadingDialog, so the
                // sell reply path has nothing of loadingDialog's to dismiss.
                showDialog(0);
                // Sends the field text, which when selling holds the chosen percent label such as
                // "80%", not the computed amount.
                FundNavigator.requestSellGroup(amountEdit.getText().toString(), compoundData.getGroupid(), tradePassword, bankCardMode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void updateViewData(final int requestType, String result) {
        super.updateViewData(requestType, result);
        Logger.logDebug("requestBuyUnite", "updateViewData--" + requestType + "  " + result);
        if ("buygroup".equals(FundActionParser.parseAction(result))) {
            // buygroup
            FundTransactionResponse transactionResponse = FundJsonResolver.parseFundTransaction(result);
            if (transactionResponse != null) {
                // A result of 1 counts as success; any other value takes the failure path.
                if (transactionResponse.getResult() == 1) {
                    // 成功
                    loadingDialog.showFinishState();
                    ((MyApplication) getApplication()).fundAccountResponse.setIsGroupisPosition(1);
                    // Type name and serial number are written onto compoundData so the detail page
                    // opened next shows this order.
                    compoundData.setTypename("买入");
                    compoundData.setAppsheetserialno(transactionResponse.getAppsheetserialno());
                    FundNavigator.openUniteDetail(compoundData, 2);
                    ToastTool.showToast(transactionResponse.getMessage());
                    // Closes the order page after opening the detail page, so going back from the
                    // detail page skips this form.
                    goBack();
                } else {
                    // A wrong password is recognised only by this exact message text; any other
                    // failure text is shown as a plain message.
                    if ("交易密码错误！".equals(transactionResponse.getMessage())) {
                        // 密码有误提示
                        loadingDialog.dismiss();
                        FundConfirmDialog dialog = new FundConfirmDialog(this, "提示", transactionResponse.getMessage(), "重试", "找回密码",
                                new FundConfirmDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // Message 4 makes the handler open ForgetTradePwdActivity.
                                        handler.sendEmptyMessage(4);
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Passes the handler again so the password step can post
                                        // message 2 back to it.
                                        FundNavigator.showHandlerDialog(handler);
                                    }
                                });
                        if (dialog instanceof Dialog) {
                            VdsAgent.showDialog((Dialog) dialog);
                        } else
                            dialog.show();
                    } else {
                        // Dismisses the loading dialog first, so the error message is not hidden
                        // behind it.
                        loadingDialog.dismiss();
                        // 提示错误信息
                        MessageDialog messageDialog = new MessageDialog(this, 0, null, false, "", transactionResponse.getMessage());
                        if (messageDialog instanceof Dialog) {
                            VdsAgent.showDialog((Dialog) messageDialog);
                        } else
                            messageDialog.show();
                    }
                }
            }

        } else if ("sellgroupnew".equals(FundActionParser.parseAction(result))) {
            // sellgroup
            FundTransactionResponse transactionResponse = FundJsonResolver.parseFundTransaction(result);
            // A reply that fails to parse returns null and leaves the page unchanged.
            if (transactionResponse != null) {
                if (transactionResponse.getResult() == 1) {
                    // 成功
                    compoundData.setTypename("卖出");
                    compoundData.setAppsheetserialno(transactionResponse.getAppsheetserialno());
                    FundNavigator.openUniteDetail(compoundData, 2);
                    ToastTool.showToast(transactionResponse.getMessage());
                    goBack();
                } else {
                    if ("交易密码错误！".equals(transactionResponse.getMessage())) {
                        // 密码有误提示
                        FundConfirmDialog dialog = new FundConfirmDialog(this, "提示", transactionResponse.getMessage(), "重试", "找回密码",
                                new FundConfirmDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        handler.sendEmptyMessage(4);
                                    }

                                    @Override
                                    public void onCancel() {
                                        FundNavigator.showHandlerDialog(handler);
                                    }
                                });
                        if (dialog instanceof Dialog) {
                            VdsAgent.showDialog((Dialog) dialog);
                        } else
                            dialog.show();
                    } else {
                        // 提示错误信息
                        MessageDialog messageDialog = new MessageDialog(this, 0, null, false, "", transactionResponse.getMessage());
                        if (messageDialog instanceof Dialog) {
                            VdsAgent.showDialog((Dialog) messageDialog);
                        } else
                            messageDialog.show();
                    }
                }
            }
        } else if ("getbuygroupinfonew".equals(FundActionParser.parseAction(result))
                || "getsellgroupinfonew".equals(FundActionParser.parseAction(result))
                || "getsellgroupinfo".equals(FundActionParser.parseAction(result))) {
            // The parsed info is kept in operateResponse; onClick needs it to be non-null before
            // it acts on submit.
            operateResponse = CommonResponseParser.fromJson2(result, FundUniteOperateResponse.class);
            if (operateResponse != null) {
                applyResponse(operateResponse);
            }
        }
    }

    /**
     * 应用联合运作数据
     */
    private void applyResponse(FundUniteOperateResponse response) {
        // The risk fields are refreshed on every info reply; everything after the infoLoaded check
        // runs only on the first reply. This keeps a later onResume refresh from overwriting a
        // bank picked in onActivityResult or the amount being entered.
        riskTestDone = "1".equals(response.getIsrisktest());
        custRiskStatus = response.getCustriskstatus();
        testUrl = response.getTesturl();
        if (!StringUtils.isEmpty(response.getRisktip())) {
            riskTip = response.getRisktip();
        } else {
            // Fallback warning text used when the reply carries no risk tip.
            riskTip = "该组合分析按等级与你的风险测评等级（保守型）不匹配，是否继续购买";
        }
        if (!infoLoaded) {
            infoLoaded = true;
            if(!amountEdit.isEnabled()){
                amountEdit.setEnabled(true);
            }
            // Only the first bank entry decides the mode; for example, an empty transaccountid
            // there gives "0".
            if (response == null || response.getBankData() == null || response.getBankData().get(0) == null
                    || StringUtils.isEmpty(response.getBankData().get(0).getTransaccountid())) {
                bankCardMode = "0";
            } else {
                bankCardMode = "1";
            }
            switch (operateType) {
                case 1:
                    delegateFlag = response.getIsdelegate();
                    delegateTip = response.getDelegatetip();
                    agreementUrl = response.getAgreementurl();
                    groupName = response.getGroupname();
                    fundNameText.setText(groupName);
                    // Without a per-order maximum, the cap becomes 9999999.
                    maxAmount = StringUtils.isEmpty(response.getPermax()) ? "9999999" : response.getPermax();
                    minAmount = response.getPerminnum();
                    // Both limits are kept as strings and parsed with Double.parseDouble in
                    // validateAmount, so they must be numeric.
                    oneLimit = response.getBankData().get(0).getOnelimit();
                    dayLimit = response.getBankData().get(0).getDaylimit();
                    // In card mode the card number and the per-transaction and daily limits are
                    // shown. Otherwise the entry's onelimit is shown as the available amount and
                    // replaces maxAmount, which is the value validateAmount checks in mode "0".
                    if ("1".equals(bankCardMode)) {
                        bankNameText.setText(response.getBankData().get(0).getBankname() + "（" + response.getBankData().get(0).getCardno() + "）");
                        bankTailNoText.setText("单笔限额 " + StockFormatter.formatAmountYuan(response.getBankData().get(0).getOnelimit()) + ", 单日限额 "
                                + StockFormatter.formatAmountYuan(response.getBankData().get(0).getDaylimit()));
                    } else {
                        bankNameText.setText(response.getBankData().get(0).getBankname());
                        bankTailNoText.setText("可用金额 " + response.getBankData().get(0).getOnelimit() + "元");
                        maxAmount = response.getBankData().get(0).getOnelimit();
                    }
                    StringUtils.loadImage(response.getBankData().get(0).getBanklogo(), bankLogo, R.drawable.bbs_img_default_rect);
                    String agreementTip = "      我已知晓组合交易规则并确认根据 《组合自动跟投合约》交易";
                    String agreementKey = "《组合自动跟投合约》";
                    // Colours the agreement title inside the tip text, then adds a click span over
                    // the same range that opens agreementUrl.
                    SpannableString agreementCheckTip = StockFormatter.colorSpanIfContains(agreementTip, agreementKey, R.color.color_banner_blue);
                    ClickableLinkSpan clickSpan2 = new ClickableLinkSpan(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            FundNavigator.openWebPage("", agreementUrl);
                        }
                    });
                    // The span runs from the key's first index to that index plus its length, so
                    // only the 10-character title is clickable.
                    agreementCheckTip.setSpan(clickSpan2, agreementTip.indexOf(agreementKey), agreementTip.indexOf(agreementKey) + agreementKey.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    buyTipsText.setMovementMethod(LinkTouchMovementMethod.getInstance());
                    buyTipsText.setText(agreementCheckTip);
                    // The agreement starts out checked, so submit depends only on the amount until
                    // the user unchecks it.
                    buyTipsIcon.setImageResource(R.drawable.icon_fund_selected);
                    agreementChecked = true;
                    buyTipsText.setText(agreementCheckTip);
                    // The hint shows the minimum buy amount from perminnum.
                    amountHint = "默认最低购买" + minAmount + "元";
                    amountEdit.setHint(amountHint);
                    break;
                case 2:
                    delegateFlag = response.getIsdelegate();
                    delegateStartTime = response.getDelegatestarttime();
                    groupName = response.getGroupname();
                    fundNameText.setText(groupName);
                    maxAmount = StringUtils.isEmpty(response.getPermax()) ? "9999999" : response.getPermax();
                    minAmount = response.getPerminnum();/*最小售出份数*/
                    oneLimit = response.getBankData().get(0).getOnelimit();
                    dayLimit = response.getBankData().get(0).getDaylimit();
                    // The payout target depends on whether the first entry has a transaccountid,
                    // the same test as the mode choice above.
                    if (StringUtils.isEmpty(response.getBankData().get(0).getTransaccountid())) {
                        bankNameText.setText(response.getBankData().get(0).getBankname());
                        bankTailNoText.setText("转回至现金宝账户");
                    } else {
                        bankNameText.setText(response.getBankData().get(0).getBankname() + "（" + response.getBankData().get(0).getCardno() + "）");
                        bankTailNoText.setText("转回至银行卡");
                    }
                    sellTimeText.setText("预计到账：" + response.getAccountdate());
                    sellTipsText.setText(response.getAccounttips());
                    bottomTipsText.setText(response.getTips());
                    StringUtils.loadImage(response.getBankData().get(0).getBanklogo(), bankLogo, R.drawable.bbs_img_default_rect);
                    // amountHint is set, but the field hint is cleared, because the field shows a
                    // percent instead.
                    amountHint = "最多可卖" + maxAmount + "份";
                    amountEdit.setHint("");
                    // Must run after maxAmount is set above, since the share count is derived from
                    // it.
                    fillPercentAmount("100%");// 自动填充100%
                    moneyAllText.setVisibility(View.VISIBLE);
                    moneyAllText.setCompoundDrawables(null, null, null, null);
                    // At this point amount holds a number such as "1000.00", so if no error is
                    // shown the sell button becomes active.
                    updateSubmitState();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 金额监听器
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Runs after every change to the field's text, including setText calls made by this class.
        @Override
        public void afterTextChanged(Editable s) {
            // Only reads the field while it has focus, so programmatic text changes on an
            // unfocused field leave amount as it was.
            if (amountEdit.hasFocus()) {
                amount = amountEdit.getText().toString();
                // Accepts digits with at most one dot after them: "12.5" and "12." pass, while
                // ".5" and "1e3" fail.
                if (amount.matches("\\d+\\.?\\d*")) {
                    if (validateAmount()) {
                        showAmountError(null);
                    }
                } else {
                    // Non-numeric text clears any old error; updateSubmitState below still
                    // disables submit because the same pattern fails there.
                    showAmountError(null);
                }
            }
            // Runs last and whether or not the field has focus, so its decision replaces any
            // enable done by showAmountError(null) above.
            updateSubmitState();
        }
    };

    /**
     * 验证输入金额是否符合规则
     */
    private boolean validateAmount() {
        boolean result = false;
        amount = amountEdit.getText().toString();
        switch (operateType) {
            case 1:
                if ("1".equals(bankCardMode) && Double.parseDouble(amount) > Double.parseDouble(oneLimit)) {
                    showAmountError("买入金额超过银行卡限额");
                    break;
                }
                if ("1".equals(bankCardMode) && Double.parseDouble(amount) > Double.parseDouble(dayLimit)) {
                    showAmountError("累计买入超过银行卡每日限额");
                    break;
                }
                // In mode "0" the cap is maxAmount, the available amount taken from the bank
                // entry.
                if ("0".equals(bankCardMode) && Double.parseDouble(amount) > Double.parseDouble(maxAmount)) {
                    showAmountError("余额不足");
                    break;
                }
                // For example, minAmount "1000" and amount "500" shows the minimum message; "1000"
                // itself passes.
                if (Double.parseDouble(amount) < Double.parseDouble(minAmount)) {
                    showAmountError("最低买入金额" + minAmount + "元");
                    break;
                } else {
                    showAmountError(null);
                    result = true;
                }
                break;
            case 2:
                // For selling, amount above maxAmount fails.
                if (Double.parseDouble(amount) > Double.parseDouble(maxAmount)) {// 当前输入不能超过最大可卖数
                    showAmountError("最多卖出" + maxAmount + "份");
                    break;
                }
                // The minimum applies only when the maximum exceeds it. With maxAmount "50" and
                // minAmount "100" the minimum check is skipped, so a holding below the minimum can
                // still be sold.
                if (Double.parseDouble(maxAmount) > Double.parseDouble(minAmount)) {/*最多可卖数大于最少卖出数的时候*/
                    if (Double.parseDouble(amount) < Double.parseDouble(minAmount)) {
                        /* 键盘输入数量 < 最少可卖数*/
                        showAmountError("最少卖出" + minAmount + "份");
                        break;
                    }
                }
                showAmountError(null);
                result = true;
                break;
            default:
                // Unknown operation types pass without checks.
                result = true;
                break;
        }
        return result;
    }

    /**
     * 设置按钮（买入或卖出）状态（是否可以点击）
     */
    private void setButtonState(View button, boolean enabled) {
        button.setTag(enabled);
        if (enabled) {
            switch (operateType) {
                case 1:
                    button.setBackgroundResource(R.drawable.shape_fund_buy);
                    break;
                case 2:
                    button.setBackgroundResource(R.drawable.shape_fund_sell);
                    break;
                default:
                    break;
            }
            submitDisabled = false;
        } else {
            button.setBackgroundResource(R.drawable.shape_button_gray_n);
            submitDisabled = true;
        }
    }

    /**
     * 根据输入数据更新提交操作状态
     */
    private void updateSubmitState() {
        // Submit is disabled when the agreement is unchecked, or amount is empty, or amount is
        // made only of zeros, dots or commas ("0", "0.00", ""), or it is not a plain number, or an
        // error is showing. Error visibility stands in for the validation result, so
        // showAmountError has to run before this.
        if (!agreementChecked || StringUtils.isEmpty(amount) || amount.matches("[0,\\.]*") || !amount.matches("\\d+\\.?\\d*")
                || errTitleText.getVisibility() != View.GONE) {
            submitDisabled = true;
            submitButton.setBackgroundResource(R.drawable.shape_button_gray_n);
        } else {
            switch (operateType) {
                case 1:
                    submitButton.setBackgroundResource(R.drawable.shape_fund_buy);
                    break;
                case 2:
                    submitButton.setBackgroundResource(R.drawable.shape_fund_sell);
                    break;
                default:
                    break;
            }
            submitDisabled = false;
        }
    }

    /**
     * 销毁Activity
     */
    @Override
    protected void goBack() {
        // Used by updateViewData after a successful order, so success always closes this page.
        finish();
    }

    /**
     * Created in initData and shown only by the buy branch of submitOrder.
     */
    FundProgressDialog loadingDialog;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What is used: 1 checks rebalancing before the password step, 2 submits with the
            // password, and 4 opens password recovery.
            switch (msg.what) {
                case 1:
                    // A delegate flag of "1" shows the rebalancing notice and stops there;
                    // otherwise the password step is shown.
                    if ("1".equals(delegateFlag)) {
                        DialogHelper.showSingleDialogWithColor(delegateTip, "组合调仓中，完成后可买入", R.color.fund_operate_blue);
                    } else {
                        FundNavigator.showHandlerDialog(handler);
                    }
                    break;
                case 2:
                    // Message 2 must carry the trade password as a String in obj; it is stored
                    // before submitOrder reads it.
                    tradePassword = (String) msg.obj;
                    submitOrder();
                    break;
                case 4:
                    moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The percent picker popup; its list is percentItems and its clicks go to
     * percentClickListener.
     */
    SelectListPopup percentDialog;
    List<FundTableData> percentItems;
    private View.OnClickListener percentClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The popup is closed first; the tapped row's FundTableData is then read from its tag.
            percentDialog.dismiss();
            FundTableData currentData = (FundTableData) v.getTag();
            switch (v.getId()) {
                case R.id.sub_layout:
                    // For example, the "60%" row fills the field with "60%" and sets amount to 60%
                    // of maxAmount.
                    fillPercentAmount(currentData.getValue());
                    // Enables the sell button directly, without going through updateSubmitState.
                    submitDisabled = false;
                    submitButton.setBackgroundResource(R.drawable.shape_fund_sell);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 按比例填充金额
     */
    private void fillPercentAmount(String percent) {
        // setText fires amountWatcher at once, before the new amount is assigned below, so the
        // watcher still sees the old value.
        amountEdit.setText(percent);
        amountEdit.setEnabled(false);
        // Takes percent/100 of maxAmount and formats it to two decimals under Locale.US, so the
        // decimal separator is a dot. For example, "60%" with maxAmount "2500" gives 0.6 × 2500 =
        // 1500, stored as "1500.00".
        amount = String.format(Locale.US, "%.2f", Double.parseDouble(percent.replace("%", "")) / 100 * Double.parseDouble(maxAmount));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fund_submit:
                // The time is recorded only when a tap passes the guard; a second tap 400 ms after
                // an accepted one is ignored.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime < 1000) {
                    // 两次点击事件的时间间隔小于一秒，不做任何操作
                    break;
                }
                lastClickTime = currentTime;
                // Taps do nothing until the info reply has arrived and while the input is invalid.
                if (operateResponse == null || submitDisabled) {
                    break;
                }
                if (StringUtils.isEmpty(amount)) {
                    showAmountError("数据不能为空，请重新填写");
                    break;
                } else {
                    showAmountError(null);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The page's root keeps the focus (fund_unite_operate) where the disabled ratio field can't.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // When the risk flag from the reply is true, the test prompt replaces every other
                // submit step.
                if (riskTestDone) {
                    showRiskTestDialog();
                } else {
                    switch (operateType) {
                        case 1:
                            // Status "0" shows the risk warning dialog with riskTip, and that
                            // dialog gets the handler.
                            if ("0".equals(custRiskStatus)) {
                                FundOrderConfirmDialog orderConfirmDialog = new FundOrderConfirmDialog(this, handler, riskTip, "", "", "",
                                        3, "风险提示");
                                if (orderConfirmDialog instanceof Dialog) {
                                    VdsAgent.showDialog((Dialog) orderConfirmDialog);
                                } else
                                    orderConfirmDialog.show();
                            } else {
                                // Runs validateAmount again; if a rule fails, its message is shown
                                // and no password dialog opens.
                                if (validateAmount()) {
                                    // A new dialog is built on each tap, so the isShowing check is
                                    // false for it.
                                    confirmDialog = new FundPayPwdDialog(this, handler);
                                    if (!confirmDialog.isShowing()) {
                                        if (confirmDialog instanceof Dialog) {
                                            VdsAgent.showDialog((Dialog) confirmDialog);
                                        } else
                                            confirmDialog.show();
                                    }
                                }
                            }
                            break;
                        case 2:
                            // Selling repeats the rebalancing check that handler message 1 does
                            // for buying, using delegateStartTime in the notice.
                            if ("1".equals(delegateFlag)) {
                                DialogHelper.showSingleDialogWithColor(delegateStartTime + "调仓开始，预计3个工作日完成", "组合调仓中，完成后可卖出", R.color.fund_operate_blue);
                            } else {
                                FundNavigator.showHandlerDialog(handler);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fundName:
                // Tapping the fund name has no effect for either type.
                if (operateResponse != null) {
                    switch (operateType) {
                        case 1:

                            break;
                        case 2:

                            break;
                        default:
                            break;
                    }
                }
                break;
            // The "all" text is registered for clicks but does nothing.
            case R.id.tv_money_all:
                break;
            case R.id.iv_buy_tips:
            case R.id.tv_buy_tips:
                // The agreement cannot be toggled while an amount error is shown. Unchecking
                // disables submit; checking enables it again only if the field has text.
                if (errTitleText.getVisibility() != View.VISIBLE) {
                    if (agreementChecked) {
                        buyTipsIcon.setImageResource(R.drawable.icon_fund_selectno);
                        agreementChecked = false;
                        setButtonState(submitButton, false);
                    } else {
                        buyTipsIcon.setImageResource(R.drawable.icon_fund_selected);
                        agreementChecked = true;
                        if (!StringUtils.isEmpty(amountEdit.getText().toString())) {
                            setButtonState(submitButton, true);
                        }
                    }
                }
                break;
            case R.id.selectBankLayout:
                switch (operateType) {
                    case 1:
                        // Opens the payment channel picker, titled by direction, with the current
                        // operation type.
                        FundNavigator.openPayChannel("选择付款方式", operateType);
                        break;
                    case 2:
                        FundNavigator.openPayChannel("选择赎回到", operateType);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 1003 with RESULT_OK, whose Intent carries a FundBankInfoData
        // under "result"; a picked entry with an empty bank name is ignored.
        if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                Serializable serializable = data.getSerializableExtra("result");
                FundBankInfoData info = (FundBankInfoData) serializable;
                if (StringUtils.isEmpty(info.getBankname())) {
                    return;
                }
                switch (operateType) {
                    case 1:
                        // For buying, an account without a transaccountid switches to mode "0" and
                        // its onelimit becomes maxAmount; otherwise mode "1" takes its
                        // per-transaction and daily limits.
                        if (StringUtils.isEmpty(info.getTransaccountid())) {
                            maxAmount = info.getOnelimit();
                            bankCardMode = "0";
                            if (amountEdit != null) {
                                // Clearing the field and the old error makes the user enter an
                                // amount again against the new limits.
                                amountEdit.setText("");
                            }
                            hideErrorTitle();
                            bankNameText.setText(info.getBankname());
                            bankTailNoText.setText("可用金额 " + info.getOnelimit() + "元");
                            StringUtils.loadImage(info.getBanklogo(), bankLogo, R.drawable.bbs_img_default_rect);
                        } else {
                            oneLimit = info.getOnelimit();
                            dayLimit = info.getDaylimit();
                            bankCardMode = "1";
                            if (amountEdit != null) {
                                amountEdit.setText("");
                            }
                            hideErrorTitle();
                            bankNameText.setText(info.getBankname() + "（" + info.getCardno() + "）");
                            bankTailNoText.setText(
                                    "单笔限额 " + StockFormatter.formatAmountYuan(info.getOnelimit()) + ", 单日限额 " + StockFormatter.formatAmountYuan(info.getDaylimit()));
                            StringUtils.loadImage(info.getBanklogo(), bankLogo, R.drawable.bbs_img_default_rect);
                        }
                        break;
                    case 2:
                        // For selling only the mode and the payout labels change; the chosen
                        // percent and amount stay as they were.
                        if (StringUtils.isEmpty(info.getTransaccountid())) {
                            bankCardMode = "0";
                            bankNameText.setText(info.getBankname());
                            bankTailNoText.setText("转回至现金宝账户");
                            StringUtils.loadImage(info.getBanklogo(), bankLogo, R.drawable.bbs_img_default_rect);
                        } else {
                            bankCardMode = "1";
                            bankNameText.setText(info.getBankname() + "（" + info.getCardno() + "）");
                            bankTailNoText.setText("转回至银行卡");
                            StringUtils.loadImage(info.getBanklogo(), bankLogo, R.drawable.bbs_img_default_rect);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 显示金额错误提示，为空时隐藏
     */
    public void showAmountError(String errorText) {
        if (StringUtils.isEmpty(errorText)) {
            errTitleText.setVisibility(View.GONE);
            setButtonState(submitButton, true);
        } else {
            errTitleText.setVisibility(View.VISIBLE);
            errTitleText.setText(errorText);
            setButtonState(submitButton, false);
        }
    }

    /**
     * 未进行风险测评时弹出提示
     */
    private void showRiskTestDialog() {
        FundConfirmDialog dialog = new FundConfirmDialog(this, "风险等级", "您还未进行过风险测试，请先进行风险测试确定自己的风险类型。", "取消", "去测试",
                new FundConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        FundNavigator.openRiskTest(0, testUrl);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        if (dialog instanceof Dialog) {
            VdsAgent.showDialog((Dialog) dialog);
        } else
            dialog.show();
    }


    /**
     * A click span that passes taps to a wrapped listener and draws itself as blue text without an
     * underline.
     */
    class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {

        private View.OnClickListener listener;

        public ClickableLinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Sets the tapped view's background to 0, which is fully transparent, before calling
            // the wrapped listener.
            v.setBackgroundColor(0);
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {// 设置超链接颜色
            super.updateDrawState(ds);
            // Fixed opaque blue, used in place of the theme's link colour.
            ds.setColor(Color.argb(255, 73, 143, 242));
            ds.setUnderlineText(false);
        }
    }

}
