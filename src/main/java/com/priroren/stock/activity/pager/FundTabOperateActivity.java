/*
 * Runs one fund order screen, buy or sell, in a simulated mode (pageType 1000) and a real-money
 * mode (pageType 1001); pageType 1002 shows a tab bar that restores the last chosen mode from
 * preferences. Entering a mode calls refreshData, which sends either FundNavigator requests or a
 * cached request context. Replies arrive in updateViewData, which picks a branch by the action
 * name parsed from the reply or by the request ID, and fills shared fields such as the available
 * figures, the per-order limits and useBankCard. As the amount is typed, inputWatcher checks it
 * against those fields and updateSubmitButton sets the submit view's look and the submitDisabled
 * flag. Submitting goes from onClick to the handler: simulated orders post a delegate request (ID
 * 199), and real orders pass risk checks and a trade password step before submitTrade sends the
 * buy or sell.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.FundAvailableResponse;
import com.priroren.stock.data.entity.FundBankInfoData;
import com.priroren.stock.data.entity.FundDelegateAddResponse;
import com.priroren.stock.data.entity.FundFeeResponse;
import com.priroren.stock.data.entity.FundOperateResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.FundConfirmDialog;
import com.priroren.stock.ui.component.FundOrderConfirmDialog;
import com.priroren.stock.ui.component.FundPayPwdDialog;
import com.priroren.stock.ui.component.FundProgressDialog;
import com.priroren.stock.ui.component.MessageDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FundTabOperateActivity extends SystemBasicSubActivity implements View.OnClickListener {

    /**
     * Title bar and mode tabs. realButton and virtualButton set pageType to 1001 and 1000, and
     * switchMode also clicks them from code when restoring the stored tab.
     */
    private View titleBackView;
    private View titleShareView;
    private View tabContainerView;
    private TextView titleNameView;
    private Button realButton;
    private Button virtualButton;
    private TextView feeTipsView;
    private View feeDetailView;

    /**
     * Order form views. codeEdit is filled from the request and disabled in initData, while
     * moneyEdit takes focus, so the amount field is normally the one inputWatcher acts on.
     */
    private LinearLayout operateContainer;
    private TextView fundNameView;
    private TextView moneyTitleView;
    private TextView availableView;
    private TextView submitTextView;
    private View fundNameLayout;
    private EditText codeEdit;
    private TextView errTitle;
    private EditText moneyEdit;

    /**
     * allMoneyView is the "all" link that fills the whole available figure. The bank views show
     * the chosen card or cash account and are refilled from operate info or from onActivityResult.
     */
    private TextView allMoneyView;
    private TextView bottomTipsView;
    private View submitView;
    private View bankLayout;
    private ImageView bankImageView;
    private TextView bankNameView;
    private TextView bankTailView;
    private TextView bankLimitView;

    /**
     * modeTabContainer holds the 1/4, 1/3, 1/2 and all quick-fill buttons and is shown only in
     * simulated mode. dataContainer and guideContainer swap when a tab is picked.
     */
    private View modeTabContainer;
    private Button quarterButton;
    private Button thirdButton;
    private Button halfButton;
    private Button allButton;
    private View dataContainer;
    private View guideContainer;
    private Button goStepButton;

    /**
     * Text labels that setTitles picks from fundType.
     */
    private String fundName;
    private String title;
    private String actionText;
    private String confirmTitle;
    private String amountLabel;

    private int initialPage;

    /**
     * pageType holds the current mode and fundType the order direction, 1 for buy and 2 for sell,
     * as setTitles labels them. Most switches here branch on one of the two and do nothing for
     * other values.
     */
    private int pageType;
    private int fundType;
    private String innerCode;
    private String market;
    private String stockCode;
    /**
     * moneyInput is the raw amount text. onClick, the watcher and both checks read it again, and
     * it is sent as the money value of every order. tradePassword is set only by handler message
     * 2.
     */
    private String tradeTips;
    private String moneyInput;
    private String tradePassword;
    private String tradeTitle;
    /**
     * "1" means the order uses a bank card and "0" the cash account. It is passed as-is to the buy
     * and sell requests and chooses which limit checkRealAmount applies.
     */
    private String useBankCard;

    /**
     * Cached replies. While one is non-null, refreshData reuses it instead of fetching again:
     * operateResponse for real mode, availableResponse for simulated mode, feeResponse for the fee
     * table.
     */
    private FundOperateResponse operateResponse;
    private FundFeeResponse feeResponse;
    private FundAvailableResponse availableResponse;

    /**
     * Simulated-mode limits, filled by applyBuyAvailable or applySellAvailable and parsed with
     * Double.parseDouble only when an amount is checked.
     */
    private String availableAmount;
    private String minAmount;

    /**
     * Real-mode limits, filled by applyOperateInfo, with singleLimit, dailyLimit and
     * availableBalance updated again when a pay channel is picked. They are parsed as doubles
     * during validation, so they must be numeric text by then.
     */
    private String availableBalance;
    private String maxPerOrder;
    private String minPerOrder;
    private String singleLimit;
    private String dailyLimit;

    /**
     * detailLoaded makes applyOperateInfo fill the form only once. notDealable is set when the
     * server's isdeal is not "1", and it stops amount handling and submission. riskTestRequired,
     * riskTestUrl, riskTip, custRiskStatus and isChoice come from each operate info reply.
     */
    private boolean detailLoaded;
    private boolean riskTestRequired;
    private boolean notDealable;
    private boolean submitDisabled;
    private String riskTestUrl;
    private String riskTip;
    private String custRiskStatus;
    private String isChoice;
    /**
     * Time of the last accepted submit click, used for the 1000 ms throttle in onClick.
     */
    private long lastClickTime = 0L;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_tab_operate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData, which writes to them at once.
        bindViews();

        if (pageType == 1002) {
            pageType = 1001;
        }

        // initData reads the mode, fund type, code and name from initRequest, so the values it
        // sets replace the earlier pageType assignment.
        initData();
    }

    @Override
    protected void refreshData() {
        // Real mode loads operate info through requestFundInfo. Every other pageType loads
        // simulated available data through requestFundDetail.
        if (pageType == 1001) {
            // An initStep of 4 leaves the guide button text as it is. An initStep of 0 shows the
            // open-account text, and any other value shows the continue-opening text.
            if (4 != ((MyApplication) getApplication()).initStep) {
                // initStep 0 gets the open-account text, and other values except 4 get the
                // continue-opening text.
                if (((MyApplication) getApplication()).initStep == 0) {
                    goStepButton.setText("基金开户");
                } else {
                    goStepButton.setText("基金开户未完成 继续开户");
                }
            }
            // requestFundInfo reapplies the cached operateResponse when there is one, so only a
            // cleared cache triggers a network fetch.
            requestFundInfo();
        } else {
            requestFundDetail();
        }
    }

    private void bindViews() {
        titleBackView = findViewById(R.id.fund_titleBackBtn);
        titleShareView = findViewById(R.id.fund_titleShareBtn);
        tabContainerView = findViewById(R.id.fundTabContainer);
        titleNameView = (TextView) findViewById(R.id.tv_titleName);
        realButton = (Button) findViewById(R.id.btn_fund_real);
        virtualButton = (Button) findViewById(R.id.btn_fund_virtual);

        feeTipsView = (TextView) findViewById(R.id.tv_fee_tips);
        feeDetailView = findViewById(R.id.feeDetail);
        errTitle = (TextView) findViewById(R.id.tv_err_title);

        operateContainer = (LinearLayout) findViewById(R.id.fund_operate_container);
        fundNameView = (TextView) findViewById(R.id.tv_fund_name);
        moneyTitleView = (TextView) findViewById(R.id.tv_money_title);
        availableView = (TextView) findViewById(R.id.tv_fund_available);
        submitTextView = (TextView) findViewById(R.id.tv_fund_submit);
        fundNameLayout = findViewById(R.id.fundName);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        moneyEdit = (EditText) findViewById(R.id.edit_money);
        allMoneyView = (TextView) findViewById(R.id.tv_money_all);
        bottomTipsView = (TextView) findViewById(R.id.tv_bottom_tips);
        submitView = findViewById(R.id.fund_submit);

        bankLayout = findViewById(R.id.selectBankLayout);
        bankImageView = (ImageView) findViewById(R.id.bankImg);
        bankNameView = (TextView) findViewById(R.id.bankName);
        bankTailView = (TextView) findViewById(R.id.bankTailNo);
        bankLimitView = (TextView) findViewById(R.id.bankLimit);

        modeTabContainer = findViewById(R.id.tab_container);
        quarterButton = (Button) findViewById(R.id.fourBtn);
        thirdButton = (Button) findViewById(R.id.threeBtn);
        halfButton = (Button) findViewById(R.id.halfBtn);
        allButton = (Button) findViewById(R.id.allBtn);

        dataContainer = findViewById(R.id.data_container);
        guideContainer = findViewById(R.id.guide_container);
        goStepButton = (Button) findViewById(R.id.go_step);

        // Both edits share one watcher. afterTextChanged tells them apart by which one has focus.
        codeEdit.addTextChangedListener(inputWatcher);
        moneyEdit.addTextChangedListener(inputWatcher);

        // All clickable views go through onClick, which dispatches on the view ID.
        submitView.setOnClickListener(this);
        fundNameLayout.setOnClickListener(this);
        titleBackView.setOnClickListener(this);
        titleShareView.setOnClickListener(this);

        realButton.setOnClickListener(this);
        virtualButton.setOnClickListener(this);
        feeDetailView.setOnClickListener(this);
        bankLayout.setOnClickListener(this);

        quarterButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        halfButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        allMoneyView.setOnClickListener(this);

        goStepButton.setOnClickListener(this);
    }

    private void initData() {
        // Resets the per-screen state. submitDisabled starts true and the submit view starts grey
        // until a valid amount is typed.
        detailLoaded = false;
        titleShareView.setVisibility(View.GONE);
        moneyEdit.setEnabled(false);
        notDealable = false;
        submitDisabled = true;
        // curPage from the request is both the starting pageType and the value stored in
        // initialPage.
        fundType = initRequest.getType();
        pageType = initRequest.getCurPage();
        initialPage = initRequest.getCurPage();
        // Defaults to the cash account until operate info shows a first bank entry with a
        // transaccountid.
        useBankCard = "0";
        fundName = initRequest.getStockName();
        stockCode = initRequest.getStockCode();
        tradeTitle = "基金交易";
        // setTitles is called here after pageType is set, and nowhere else, so the real or
        // simulated title keeps the starting mode even after a tab switch.
        setTitles(fundType);
        operateContainer.setBackgroundColor(getResColor(R.color.color_fund_bg));
        codeEdit.setText(stockCode);
        // The fund code is fixed for this screen, so the watcher's code-edit branch runs only if
        // codeEdit somehow gets focus.
        codeEdit.setEnabled(false);

        // Names over 10 characters get a 15sp font. A null or empty name is skipped by the isEmpty
        // check.
        if (!StringUtils.isEmpty(fundName) && fundName.length() > 10) {
            fundNameView.setTextSize(15.0f);
        }
        fundNameView.setText(fundName);
        moneyEdit.requestFocus();
        submitView.setBackgroundResource(R.drawable.shape_button_gray_n);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the cached real-mode info here makes the next requestFundInfo fetch it again on
        // every resume instead of reusing the old reply.
        if (operateResponse != null) {
            operateResponse = null;
        }
        // switchMode ends in updateModeView, which calls refreshData, so each resume reloads data
        // for the current mode.
        switchMode(pageType);
        // A new progress dialog is built on each resume. submitTrade shows it for buys, and the
        // buyfundnew reply either switches it to its finished state or dismisses it.
        loadingDialog = new FundProgressDialog(this, "正在购买，请稍等", 10, "购买完成");
        codeEdit.setText(initRequest.getStockCode());
    }

    private void switchMode(int mode) {
        // Case 1000 has no break, so after hiding the tabs it runs the default branch too and
        // calls updateModeView. 1001 goes straight to default. 1002 shows the tab bar and
        // simulates a tab click.
        switch (mode) {
            case 1000:
                tabContainerView.setVisibility(View.GONE);
                titleNameView.setVisibility(View.VISIBLE);
                bottomTipsView.setVisibility(View.GONE);
            default:
                updateModeView(mode);
                bottomTipsView.setVisibility(View.GONE);
                break;
            case 1002:
                tabContainerView.setVisibility(View.VISIBLE);
                titleNameView.setVisibility(View.GONE);

                // A stored value that is non-empty and not "real" selects the virtual tab. No
                // stored value, or "real", selects the real tab. The click handler then sets
                // pageType to 1000 or 1001, so a 1002 screen never stays in 1002 after this.
                if (!StringUtils.isEmpty(PrefsHelper.getString2(this, "fund_tab_real_virtual")) &&
                        !"real".equals(PrefsHelper.getString2(this, "fund_tab_real_virtual"))) {
                    onClick(virtualButton);
                } else {
                    onClick(realButton);
                }
                break;
        }
    }

    private void setTitles(int type) {
        // Type 1 labels the field as money and hides the "all" link. Type 2 labels it as shares
        // and shows "全部", which fills the whole holding. Other types keep the earlier labels,
        // which are null on first use.
        switch (type) {
            case 1:
                title = pageType == 1001 ? "实盘-基金购买" : "模拟-基金购买";
                amountLabel = "金额";
                actionText = "购买";
                confirmTitle = "委托购买确认";
                allMoneyView.setVisibility(View.GONE);
                break;
            case 2:
                title = pageType == 1001 ? "实盘-基金卖出" : "模拟-基金卖出";
                amountLabel = "份额";
                actionText = "卖出";
                confirmTitle = "委托卖出确认";
                allMoneyView.setVisibility(View.VISIBLE);
                allMoneyView.setText("全部");
                break;
            default:
                break;
        }

        titleNameView.setText(title);
        moneyTitleView.setText(amountLabel);
        submitTextView.setText(actionText);
    }

    private void updateModeView(int mode) {
        // refreshData runs before the layout changes, so a cached reply is reapplied into views
        // that are then shown or hidden below.
        refreshData();
        hideError();

        switch (mode) {
            // Simulated mode hides the bank selector and shows the available-funds line, the
            // quick-fill buttons and the fee detail link.
            case 1000:
                bankLayout.setVisibility(View.GONE);
                bottomTipsView.setVisibility(View.GONE);
                realButton.setBackgroundResource(R.drawable.trade_foreign_top_red_left);
                virtualButton.setBackgroundResource(R.drawable.trade_foreign_top_red_right_s);
                realButton.setTextColor(getResColor(R.color.color_fund_f23030));
                virtualButton.setTextColor(getResColor(R.color.color_white));
                availableView.setVisibility(View.VISIBLE);
                feeTipsView.setVisibility(View.GONE);
                modeTabContainer.setVisibility(View.VISIBLE);
                allMoneyView.setVisibility(View.GONE);
                feeDetailView.setVisibility(View.VISIBLE);
                break;
            // Real mode shows the bank selector and the "all" link and hides the quick-fill
            // buttons. Fee tips show only for buys, and the fee detail link is hidden only for
            // buys.
            case 1001:
            case 1002:
                bankLayout.setVisibility(View.VISIBLE);
                realButton.setBackgroundResource(R.drawable.b_top_red_left_s);
                virtualButton.setBackgroundResource(R.drawable.b_top_red_right);
                realButton.setTextColor(getResColor(R.color.color_white));
                virtualButton.setTextColor(getResColor(R.color.color_fund_f23030));
                availableView.setVisibility(View.GONE);

                if (fundType == 1) {
                    feeTipsView.setVisibility(View.VISIBLE);
                } else {
                    feeTipsView.setVisibility(View.GONE);
                }

                modeTabContainer.setVisibility(View.GONE);
                allMoneyView.setVisibility(View.VISIBLE);

                if (fundType == 1) {
                    feeDetailView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void hideError() {
        errTitle.setVisibility(View.GONE);
    }

    public void requestFundInfo() {
        // With a cached reply nothing is sent. Otherwise both types request fund info, and sells
        // also request the detail with id "12".
        if (operateResponse != null) {
            applyOperateInfo(operateResponse);
        } else {
            FundNavigator.requestFundInfo(stockCode, fundType);
            switch (fundType) {
                case 2:
                    FundNavigator.requestFundDetail(stockCode, "12");
                    break;
            }
        }
    }

    public void requestFundDetail() {
        // Does nothing without a fund code.
        if (!StringUtils.isEmpty(stockCode)) {
            List<KeyValueData> params = new ArrayList<>();
            ActivityRequestContext context = new ActivityRequestContext();

            switch (fundType) {
                case 1:
                    // A cached simulated reply is reapplied and the method returns before
                    // requestFundStatus, so the status request is sent only when data was fetched.
                    if (availableResponse != null) {
                        applyBuyAvailable(availableResponse);
                        return;
                    }
                    // Buy and sell use different request IDs, 200 and 203, and updateViewData
                    // routes the replies on those IDs. The code parameter is named fundcode for
                    // buys and code for sells.
                    context.setRequestID(200);
                    params.add(new KeyValueData("usertoken", UserManager.getToken()));
                    params.add(new KeyValueData("fundcode", stockCode));
                    params.add(new KeyValueData("fid", FundNavigator.portfolioFid));
                    break;
                case 2:
                    if (availableResponse != null) {
                        applySellAvailable(availableResponse);
                        return;
                    }
                    context.setRequestID(203);
                    params.add(new KeyValueData("usertoken", UserManager.getToken()));
                    params.add(new KeyValueData("code", stockCode));
                    params.add(new KeyValueData("fid", FundNavigator.portfolioFid));
                    break;
            }

            context.setKeyValueDatas(params);
            addRequestToRequestCache(context);
            requestFundStatus();
        }
    }

    public void requestFundStatus() {
        // Maps buy to "11" and sell to "12". For any other fundType the id stays null and is still
        // passed on.
        String id = null;
        switch (fundType) {
            case 1:
                id = "11";
                break;
            case 2:
                id = "12";
                break;
            default:
                break;
        }

        FundNavigator.requestFundDetail(stockCode, id);
    }

    public void submitTrade() {
        // Buys show loadingDialog and sells show dialog 0. Each is closed in its own branch of
        // updateViewData, the buyfundnew or sellfundnew reply. The instanceof check sends dialogs
        // through VdsAgent.showDialog, and the same pattern recurs below.
        switch (fundType) {
            case 1:
                if (loadingDialog instanceof Dialog) {
                    VdsAgent.showDialog((Dialog) loadingDialog);
                } else {
                    loadingDialog.show();
                }
                // Takes the amount, code, password and payment source as they stand when the
                // handler receives the password.
                FundNavigator.requestBuyFund(moneyInput, stockCode, tradePassword, useBankCard);
                break;
            case 2:
                showDialog(0);
                FundNavigator.requestSellFund(moneyInput, stockCode, tradePassword, useBankCard);
                break;
        }
    }

    public void requestDelegate() {
        // Both order types post request 199 with type "11" or "12". Only buys add the empty share
        // and buy parameters. The wait dialog 0 shown here is closed by the 199 branch of
        // updateViewData.
        List<KeyValueData> params = new ArrayList<>();
        ActivityRequestContext context = new ActivityRequestContext();

        switch (fundType) {
            case 1:
                showDialog(0);
                context.setRequestID(199);
                params.add(new KeyValueData("usertoken", UserManager.getToken()));
                params.add(new KeyValueData("fid", FundNavigator.portfolioFid));
                params.add(new KeyValueData("fundcode", stockCode));
                params.add(new KeyValueData("type", "11"));
                params.add(new KeyValueData("money", moneyInput));
                params.add(new KeyValueData("share", ""));
                params.add(new KeyValueData("buy", ""));
                context.setKeyValueDatas(params);
                addRequestToRequestCache(context);
                break;
            case 2:
                showDialog(0);
                context.setRequestID(199);
                params.add(new KeyValueData("usertoken", UserManager.getToken()));
                params.add(new KeyValueData("fid", FundNavigator.portfolioFid));
                params.add(new KeyValueData("fundcode", stockCode));
                params.add(new KeyValueData("type", "12"));
                params.add(new KeyValueData("money", moneyInput));
                context.setKeyValueDatas(params);
                addRequestToRequestCache(context);
                break;
        }
    }

    @Override
    protected void updateViewData(int requestID, String data) {
        // Action names are checked before request IDs, so a reply whose action matches one of the
        // names below never reaches the ID branches.
        String action = FundActionParser.parseAction(data);

        if ("buyfundnew".equals(action)) {
            FundOperateResponse operateData = FundJsonResolver.parseFundOperate(data);
            if (operateData != null) {
                // On success the progress dialog switches to its finished state instead of being
                // dismissed, the application's account response is marked as holding a position,
                // the record detail opens and the screen closes.
                if (operateData.getResult() == 1) {
                    loadingDialog.showFinishState();
                    ((MyApplication) getApplication()).fundAccountResponse.setIsPosition(1);
                    FundNavigator.openRecordDetail(operateData.getTransId(), 2, 1);
                    ToastTool.showToast(operateData.getMessage());
                    goBack();
                } else if ("交易密码错误！".equals(operateData.getMessage())) {
                    loadingDialog.dismiss();

                    FundConfirmDialog confirmDialog = new FundConfirmDialog(this, "提示", operateData.getMessage(), "重试", "找回密码",
                            new FundConfirmDialog.ConfirmCallback() {
                                @Override
                                public void onCancel() {
                                    FundNavigator.showHandlerDialog(handler);
                                }

                                @Override
                                public void onConfirm() {
                                    handler.sendEmptyMessage(4);
                                }
                            });
                    if (confirmDialog instanceof Dialog) {
                        VdsAgent.showDialog((Dialog) confirmDialog);
                    } else {
                        confirmDialog.show();
                    }
                } else {
                    // Any other failure shows the server's message in a MessageDialog after
                    // dismissing the progress dialog.
                    loadingDialog.dismiss();
                    MessageDialog messageDialog = new MessageDialog(this, 0, null, false, "", operateData.getMessage());
                    if (messageDialog instanceof Dialog) {
                        VdsAgent.showDialog((Dialog) messageDialog);
                    } else {
                        messageDialog.show();
                    }
                }
            }
        } else if ("sellfundnew".equals(action)) {
            // Sells used dialog 0, so it is closed first for every outcome. The result branches
            // then match the buy reply except for the position flag.
            closeDialog(0);
            FundOperateResponse operateData = FundJsonResolver.parseFundOperate(data);
            if (operateData != null) {
                if (operateData.getResult() == 1) {
                    FundNavigator.openRecordDetail(operateData.getTransId(), 2, 1);
                    ToastTool.showToast(operateData.getMessage());
                    goBack();
                } else if ("交易密码错误！".equals(operateData.getMessage())) {
                    FundConfirmDialog confirmDialog = new FundConfirmDialog(this, "提示", operateData.getMessage(), "重试", "找回密码",
                            new FundConfirmDialog.ConfirmCallback() {
                                @Override
                                public void onCancel() {
                                    FundNavigator.showHandlerDialog(handler);
                                }

                                @Override
                                public void onConfirm() {
                                    handler.sendEmptyMessage(4);
                                }
                            });
                    if (confirmDialog instanceof Dialog) {
                        VdsAgent.showDialog((Dialog) confirmDialog);
                    } else {
                        confirmDialog.show();
                    }
                } else {
                    MessageDialog messageDialog = new MessageDialog(this, 0, null, false, "", operateData.getMessage());
                    if (messageDialog instanceof Dialog) {
                        VdsAgent.showDialog((Dialog) messageDialog);
                    } else {
                        messageDialog.show();
                    }
                }
            }
        } else if ("getbuyfundinfo".equals(action) || "getsellfundinfonew".equals(action)) {
            // The real-mode info reply is cached so later refreshes reuse it until onResume clears
            // it.
            operateResponse = FundJsonResolver.parseFundOperate(data);
            if (operateResponse != null) {
                applyOperateInfo(operateResponse);
            }
        } else if (requestID == 200) {
            // Simulated buy data, from request 200.
            availableResponse = FundJsonResolver.parseFundAvailable(data);
            if (availableResponse != null) {
                applyBuyAvailable(availableResponse);
            }
        } else if (requestID == 203) {
            // Simulated sell data, from request 203, where the available figure is a share amount.
            availableResponse = FundJsonResolver.parseFundAvailable(data);
            if (availableResponse != null) {
                applySellAvailable(availableResponse);
            }
        } else if (requestID == 304) {
            // Fee table data, shown by the fee detail click once it is loaded.
            feeResponse = FundJsonResolver.parseFundFee(data);
            if (feeResponse == null) {
            }
        } else if (requestID == 199) {
            // Closes the wait dialog opened by requestDelegate. On result 1 it opens the trade
            // detail for the new delegate ID and finishes this screen. The server message is
            // toasted either way.
            closeDialog(0);
            switch (fundType) {
                case 1:
                case 2:
                    FundDelegateAddResponse response = FundJsonResolver.parseFundDelegateAdd(data);
                    if (response != null) {
                        if (response.getResult() == 1) {
                            ActivityRequestContext request = new ActivityRequestContext();
                            request.setId(response.getDelegateID());
                            request.setType(1);
                            request.setCurPage(2);
                            moveNextActivity(FundTradeDetailActivity.class, request);
                            finish();
                        }
                        ToastTool.showToast(response.getMessage());
                    }
                    break;
            }
        }
    }

    private void applyOperateInfo(FundOperateResponse operateData) {
        // The risk fields are refreshed on every call, including reapplying a cached reply, while
        // the form fields below are filled only the first time.
        riskTestRequired = "1".equals(operateData.getIsrisktest());
        riskTestUrl = operateData.getTesturl();
        custRiskStatus = operateData.getCustriskstatus();
        isChoice = operateData.getIschoice();
        // Falls back to a fixed risk mismatch text when the server sends no risk tip.
        if (!StringUtils.isEmpty(operateData.getRisktip())) {
            riskTip = operateData.getRisktip();
        } else {
            riskTip = "该基金分析按等级与你的风险测评等级（保守型）不匹配，是否继续购买";
        }

        if (!detailLoaded) {
            detailLoaded = true;
            moneyEdit.setEnabled(true);
            innerCode = operateData.getInnerCode();
            market = operateData.getMarket();
            fundName = operateData.getFundname();
            tradeTips = operateData.getTradeTips();

            if (!StringUtils.isEmpty(operateData.getAdviseTips())) {
                bottomTipsView.setVisibility(View.VISIBLE);
                bottomTipsView.setText(operateData.getAdviseTips());
            } else {
                bottomTipsView.setVisibility(View.VISIBLE);
                // custRiskStatus "0" selects the not-matching wording. Any other value, null
                // included, selects the matching wording.
                if ("0".equals(custRiskStatus)) {
                    bottomTipsView.setText("您选择的基金是：" + initRequest.getStockName() + "\n风险等级为：" + operateData.getFundrisk() + "\n不符合您的风险承受等级");
                } else {
                    bottomTipsView.setText("您选择的基金是：" + initRequest.getStockName() + "\n风险等级为：" + operateData.getFundrisk() + "\n符合您的风险承受等级");
                }
            }

            // Card mode is chosen only when the first bank entry has a transaccountid. The first
            // entry is read directly here and below, so the bank list needs at least one element.
            if (operateData == null || operateData.getBankData() == null ||
                    operateData.getBankData().get(0) == null || StringUtils.isEmpty(operateData.getBankData().get(0).getTransaccountid())) {
                useBankCard = "0";
            } else {
                useBankCard = "1";
            }

            switch (fundType) {
                case 1:
                    bottomTipsView.setVisibility(View.VISIBLE);
                    // Any isdeal other than "1", null included, marks the fund not dealable. The
                    // watcher and submit then stop early until updateSubmitButton clears the flag.
                    if (!"1".equals(operateData.getIsdeal())) {
                        notDealable = true;
                    }
                    // An empty available value becomes "9999999" so the later numeric comparisons
                    // in checkRealAmount and fillMoneyByRatio have a number to parse.
                    availableBalance = StringUtils.isEmpty(operateData.getAvailable()) ? "9999999" : operateData.getAvailable();
                    maxPerOrder = operateData.getPerMaxNum();
                    minPerOrder = operateData.getPerMiniNum();
                    singleLimit = operateData.getBankData().get(0).getOnelimit();
                    dailyLimit = operateData.getBankData().get(0).getDaylimit();

                    bankNameView.setText(operateData.getBankData().get(0).getBankname() + "（" + operateData.getBankData().get(0).getCardno() + "）");
                    // The limits shown here are the same first-entry values stored in singleLimit
                    // and dailyLimit, formatted as yuan amounts.
                    bankTailView.setText("单笔限额 " + StockFormatter.formatAmountYuan(operateData.getBankData().get(0).getOnelimit()) + ", 单日限额 " + StockFormatter.formatAmountYuan(operateData.getBankData().get(0).getDaylimit()));

                    StringUtils.loadImage(operateData.getBankData().get(0).getBanklogo(), bankImageView, R.drawable.bbs_img_default_rect);
                    moneyEdit.setHint(tradeTips);

                    // Discount "1" shows one rate. Otherwise the old rate is struck through and
                    // followed by the new rate in red.
                    if ("1".equals(operateData.getDiscount())) {
                        String feeRate = operateData.getCharge() + "%";
                        feeTipsView.setText("手续费：" + feeRate);
                    } else {
                        String oldRate = operateData.getCharge() + "%";
                        String newRate = operateData.getNewCharge() + "%";
                        SpannableString ss = new SpannableString("手续费：" + oldRate + " " + newRate);
                        // The prefix is 4 characters, so with charge "1.5" and new charge "0.15",
                        // the text "1.5%" is struck through over indices 4 to 8 and the red span
                        // covers 9 to 14 after the separating space.
                        ss.setSpan(new StrikethroughSpan(), 4, oldRate.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(getResColor(R.color.fund_operate_red)), ("手续费：" + oldRate).length() + 1,
                                ("手续费：" + oldRate + " " + newRate).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        feeTipsView.setText(ss);
                    }

                    // isChoice "1" also lets a tap on the bank selector open the pay-channel
                    // chooser for buys.
                    if ("1".equals(isChoice)) {
                        bankLimitView.setVisibility(View.VISIBLE);
                    } else {
                        bankLimitView.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    bottomTipsView.setVisibility(View.GONE);
                    if (!"1".equals(operateData.getIsdeal())) {
                        notDealable = true;
                    }
                    availableBalance = StringUtils.isEmpty(operateData.getAvailable()) ? "9999999" : operateData.getAvailable();
                    maxPerOrder = operateData.getPerMaxNum();
                    minPerOrder = operateData.getPerMiniNum();
                    singleLimit = operateData.getBankData().get(0).getOnelimit();
                    dailyLimit = operateData.getBankData().get(0).getDaylimit();

                    // For sells the bank entry only names where the proceeds go: the card when it
                    // has a transaccountid, otherwise the cash account.
                    if (!StringUtils.isEmpty(operateData.getBankData().get(0).getTransaccountid())) {
                        bankNameView.setText(operateData.getBankData().get(0).getBankname() + "（" + operateData.getBankData().get(0).getCardno() + "）");
                        bankTailView.setText("转回至银行卡");
                    } else {
                        bankNameView.setText(operateData.getBankData().get(0).getBankname());
                        bankTailView.setText("转回至现金宝账户");
                    }

                    StringUtils.loadImage(operateData.getBankData().get(0).getBanklogo(), bankImageView, R.drawable.bbs_img_default_rect);
                    // The hint shows the available share count, which may be the 9999999 default.
                    moneyEdit.setHint("最多可卖" + availableBalance + "份");
                    break;
            }

            tradeTitle = "基金实盘交易";
            bottomTipsView.setVisibility(View.GONE);
        }
    }

    private void applyBuyAvailable(FundAvailableResponse resp) {
        // Enables the amount field and stores the simulated buy limits: available cash as the
        // upper bound and least money as the lower bound.
        moneyEdit.setEnabled(true);
        innerCode = resp.getInnerCode();
        market = resp.getMarket();
        fundName = resp.getFundName();
        availableAmount = resp.getAvailable();
        minAmount = resp.getLeastMoney();
        availableView.setText("可用资金  " + availableAmount);

        tradeTips = resp.getTradeTips();
        moneyEdit.setHint(tradeTips);
        tradeTitle = "基金模拟交易";
    }

    private void applySellAvailable(FundAvailableResponse resp) {
        moneyEdit.setEnabled(true);
        innerCode = resp.getInnerCode();
        market = resp.getMarket();
        fundName = resp.getFundName();
        // For sells the upper bound is the held amount. A missing minimum becomes "0", so it never
        // blocks.
        availableAmount = resp.getAmount();
        minAmount = StringUtils.isEmpty(resp.getLeastMoney()) ? "0" : resp.getLeastMoney();
        availableView.setText("");

        tradeTips = resp.getTradeTips();
        if (!StringUtils.isEmpty(tradeTips)) {
            moneyEdit.setHint(tradeTips);
        } else {
            // Without server tips, the hint falls back to the maximum sellable share count.
            moneyEdit.setHint("最多可卖" + availableAmount + "份");
        }
        tradeTitle = "基金模拟交易";
    }

    private boolean checkVirtualAmount() {
        // Checks run in order, and the first failure shows its message and returns false. A pass
        // clears the error. The amount is parsed with Double.parseDouble, so the watcher calls
        // this only after its numeric regex matches.
        boolean isValid = false;
        moneyInput = moneyEdit.getText().toString();

        switch (fundType) {
            case 1:
                // With 1000 available and a minimum of 10, an input of 1500 fails as insufficient
                // funds and 5 fails as below the minimum.
                if (Double.parseDouble(moneyInput) > Double.parseDouble(availableAmount)) {
                    showError("可用资金不足");
                    break;
                }
                if (Double.parseDouble(moneyInput) < Double.parseDouble(minAmount)) {
                    showError("最低买入金额" + minAmount + "元");
                    break;
                }
                showError(null);
                isValid = true;
                break;
            case 2:
                if (Double.parseDouble(moneyInput) > Double.parseDouble(availableAmount)) {
                    showError("最多卖出" + availableAmount + "份");
                    break;
                }
                // The minimum applies only when the holding exceeds it. With 50 shares held and a
                // minimum of 100, selling 30 passes. With 500 held, 30 fails.
                if (Double.parseDouble(availableAmount) > Double.parseDouble(minAmount) &&
                        Double.parseDouble(moneyInput) < Double.parseDouble(minAmount)) {
                    showError("最少卖出" + minAmount + "份");
                    break;
                }
                showError(null);
                isValid = true;
                break;
            default:
                isValid = true;
                break;
        }

        return isValid;
    }

    private boolean checkRealAmount() {
        boolean isValid = false;
        moneyInput = moneyEdit.getText().toString();

        switch (fundType) {
            case 1:
                // Card orders check the single-order limit before the daily limit. With limits of
                // 50000 and 200000, an input of 60000 fails on the single limit. Cash orders are
                // checked against availableBalance. All orders are then checked against
                // minPerOrder.
                if ("1".equals(useBankCard) && Double.parseDouble(moneyInput) > Double.parseDouble(singleLimit)) {
                    showError("买入金额超过银行卡限额");
                    break;
                }
                if ("1".equals(useBankCard) && Double.parseDouble(moneyInput) > Double.parseDouble(dailyLimit)) {
                    showError("累计买入超过银行卡每日限额");
                    break;
                }
                if ("0".equals(useBankCard) && Double.parseDouble(moneyInput) > Double.parseDouble(availableBalance)) {
                    showError("现金宝可用金额不足，请使用银行卡");
                    break;
                }
                if (Double.parseDouble(moneyInput) < Double.parseDouble(minPerOrder)) {
                    showError("最低买入金额" + minPerOrder + "元");
                    break;
                }
                showError(null);
                isValid = true;
                break;
            case 2:
                // Sells mirror the simulated rule: the maximum is the held balance, and the
                // minimum applies only when the balance exceeds it.
                if (Double.parseDouble(moneyInput) > Double.parseDouble(availableBalance)) {
                    showError("最多卖出" + availableBalance + "份");
                    break;
                }
                if (Double.parseDouble(availableBalance) > Double.parseDouble(minPerOrder) &&
                        Double.parseDouble(moneyInput) < Double.parseDouble(minPerOrder)) {
                    showError("最少卖出" + minPerOrder + "份");
                    break;
                }
                showError(null);
                isValid = true;
                break;
            default:
                isValid = true;
                break;
        }

        return isValid;
    }

    /**
     * The tag records whether the style is enabled. The disabled branch also sets submitDisabled
     * to false, so the submit guard relies on notDealable and on updateSubmitButton instead; the
     * enabled branch keeps submit disabled while the fund is not dealable.
     */
    private void setSubmitStyle(View button, boolean enabled) {
        button.setTag(enabled);
        if (enabled) {
            switch (fundType) {
                case 1:
                    button.setBackgroundResource(R.drawable.shape_fund_buy);
                    break;
                case 2:
                    button.setBackgroundResource(R.drawable.shape_fund_sell);
                    break;
            }
            submitDisabled = notDealable;
        } else {
            button.setBackgroundResource(R.drawable.shape_button_gray_n);
            submitDisabled = false;
        }
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the code at no more than 6 characters. The setText re-enters this watcher with
            // the shortened text, which is then left unchanged, so the call does not repeat.
            if (codeEdit.hasFocus()) {
                stockCode = codeEdit.getText().toString();
                if (stockCode.length() > 6) {
                    stockCode = stockCode.substring(0, 6);
                    codeEdit.setText(stockCode);
                }
            } else if (moneyEdit.hasFocus()) {
                // A fund that is not dealable skips validation and also skips updateSubmitButton,
                // so the submit view keeps its previous look.
                if (notDealable) {
                    return;
                }

                moneyInput = moneyEdit.getText().toString();

                switch (pageType) {
                    case 1000:
                        // The regex takes digits with an optional dot and fraction, such as "12",
                        // "12." or "12.5", but not ".5" or "1.2.3". Text that fails only clears
                        // the error, and updateSubmitButton still disables submit for it.
                        if (moneyInput.matches("\\d+\\.?\\d*")) {
                            if (checkVirtualAmount()) {
                                showError(null);
                            }
                        } else {
                            showError(null);
                        }
                        break;
                    case 1001:
                        if (moneyInput.matches("\\d+\\.?\\d*")) {
                            if (checkRealAmount()) {
                                showError(null);
                                // The fee text is redrawn only when both charge fields are present
                                // in the cached real-mode info.
                                if (operateResponse != null && !StringUtils.isEmpty(operateResponse.getCharge())
                                        && !StringUtils.isEmpty(operateResponse.getNewCharge())) {

                                    if ("1".equals(operateResponse.getDiscount())) {
                                        String feeRate = operateResponse.getCharge() + "%";
                                        feeTipsView.setText("手续费：" + feeRate);
                                    } else {
                                        String oldRate = operateResponse.getCharge() + "%";
                                        String newRate = operateResponse.getNewCharge() + "%";
                                        SpannableString ss = new SpannableString("手续费：" + oldRate + " " + newRate);
                                        ss.setSpan(new StrikethroughSpan(), 4, oldRate.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ss.setSpan(new ForegroundColorSpan(getResColor(R.color.fund_operate_red)), ("手续费：" + oldRate).length() + 1,
                                                ("手续费：" + oldRate + " " + newRate).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        feeTipsView.setText(ss);
                                    }
                                }
                            }
                        } else {
                            showError(null);
                        }
                        break;
                }

                // Empty or all-zero input such as "0" or "0.00" clears the error and restores the
                // fee text for buys, or the available line in simulated mode.
                if (StringUtils.isEmpty(moneyInput) || moneyInput.matches("[0,\\.]+")) {
                    showError(null);

                    if (operateResponse != null) {
                        switch (fundType) {
                            case 1:
                                if ("1".equals(operateResponse.getDiscount())) {
                                    String feeRate = operateResponse.getCharge() + "%";
                                    feeTipsView.setText("手续费：" + feeRate);
                                } else {
                                    String oldRate = operateResponse.getCharge() + "%";
                                    String newRate = operateResponse.getNewCharge() + "%";
                                    SpannableString ss = new SpannableString("手续费：" + oldRate + " " + newRate);
                                    ss.setSpan(new StrikethroughSpan(), 4, oldRate.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    ss.setSpan(new ForegroundColorSpan(getResColor(R.color.fund_operate_red)), ("手续费：" + oldRate).length() + 1,
                                            ("手续费：" + oldRate + " " + newRate).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    feeTipsView.setText(ss);
                                }
                                break;
                        }
                    } else if (availableResponse != null) {
                        switch (fundType) {
                            case 1:
                                availableView.setText("可用资金  " + availableAmount);
                                break;
                            case 2:
                                availableView.setText("");
                                break;
                        }
                    }
                }
            }

            // Runs after showError, so its result is the final submit state for each edit.
            updateSubmitButton();
        }
    };

    private void updateSubmitButton() {
        // The zero pattern here uses *, so it also matches empty text. An error still visible from
        // validation keeps submit disabled.
        if (StringUtils.isEmpty(moneyInput) ||
                StringUtils.isEmpty(stockCode) ||
                moneyInput.matches("[0,\\.]*") ||
                !moneyInput.matches("\\d+\\.?\\d*") ||
                notDealable ||
                errTitle.getVisibility() != View.GONE) {
            submitDisabled = true;
            submitView.setBackgroundResource(R.drawable.shape_button_gray_n);
        } else {
            // A valid amount gets the buy or sell colour and clears both flags. Only this path
            // enables submission.
            switch (fundType) {
                case 1:
                    submitView.setBackgroundResource(R.drawable.shape_fund_buy);
                    break;
                case 2:
                    submitView.setBackgroundResource(R.drawable.shape_fund_sell);
                    break;
            }
            notDealable = false;
            submitDisabled = false;
        }
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // VdsAgent records the click before any handling.
        VdsAgent.onClick(this, v);
        // The code, amount and name are re-read from the views on every click, so later steps use
        // what is on screen.
        stockCode = codeEdit.getText().toString();
        moneyInput = moneyEdit.getText().toString();
        fundName = fundNameView.getText().toString();

        int id = v.getId();
        if (id == R.id.fund_submit) {
            long now = Calendar.getInstance().getTimeInMillis();
            // Clicks within 1000 ms of the last accepted one are ignored. The time is stored
            // before the guards run, so a click stopped by a guard still restarts the window.
            if (now - lastClickTime >= 1000L) {
                lastClickTime = now;

                // Submission needs loaded data for either mode and a dealable, enabled state.
                if ((operateResponse == null && availableResponse == null) || notDealable || submitDisabled) {
                    return;
                }

                if (StringUtils.isEmpty(stockCode) || StringUtils.isEmpty(moneyInput)) {
                    showError("数据不能为空，请重新填写");
                    return;
                }

                showError(null);
                ((InputMethodManager) getSystemService("input_method"))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // In real mode a required risk test takes priority over every other check.
                if (pageType == 1001 && riskTestRequired) {
                    showRiskTestDialog();
                } else {
                    switch (pageType) {
                        case 1000:
                            // A valid simulated amount goes to handler message 1, which posts the
                            // delegate request for the simulated mode.
                            if (checkVirtualAmount()) {
                                if (fundType == 2) {
                                }
                                handler.sendEmptyMessage(1);
                            }
                            break;
                        case 1001:
                            // A real buy with custRiskStatus "0" shows the risk warning dialog
                            // with the handler, before the amount is checked.
                            if (fundType == 1 && "0".equals(custRiskStatus)) {
                                FundOrderConfirmDialog confirmDialog = new FundOrderConfirmDialog(this, handler, riskTip, "", "", "", 3, "风险提示");
                                if (confirmDialog instanceof Dialog) {
                                    VdsAgent.showDialog((Dialog) confirmDialog);
                                } else {
                                    confirmDialog.show();
                                }
                            } else if (checkRealAmount()) {
                                // A new password dialog is built for each real submit, and the
                                // handler receives its result.
                                passwordDialog = new FundPayPwdDialog(this, handler);
                                if (!passwordDialog.isShowing()) {
                                    if (passwordDialog instanceof Dialog) {
                                        VdsAgent.showDialog((Dialog) passwordDialog);
                                    } else {
                                        passwordDialog.show();
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        } else if (id == R.id.fund_titleBackBtn) {
            finish();
        } else if (id == R.id.fundName) {
            if (operateResponse == null && availableResponse != null) {
            }
        } else if (id == R.id.feeDetail) {
            // The fee table opens only after a fee reply has been parsed.
            if (feeResponse != null) {
                DialogHelper.showFundTableDialog(feeResponse.getFeeList(), feeResponse.getTitle(), R.color.fund_operate_blue);
            }
        } else if (id == R.id.selectBankLayout) {
            // Buys open the payment chooser only when isChoice is "1". Sells always open the
            // chooser for the return destination.
            switch (fundType) {
                case 1:
                    if ("1".equals(isChoice)) {
                        FundNavigator.openPayChannel("选择付款方式", fundType);
                    }
                    break;
                case 2:
                    FundNavigator.openPayChannel("选择赎回到", fundType);
                    break;
            }
        } else if (id == R.id.btn_fund_real) {
            moneyEdit.setHint("");
            // The stored choice is what switchMode reads when the tab bar is shown again.
            // updateModeView then reloads data for the new mode.
            PrefsHelper.putString2(this, "fund_tab_real_virtual", "real");
            pageType = 1001;
            updateModeView(pageType);
            dataContainer.setVisibility(View.VISIBLE);
            guideContainer.setVisibility(View.GONE);
        } else if (id == R.id.btn_fund_virtual) {
            moneyEdit.setHint("");
            dataContainer.setVisibility(View.VISIBLE);
            guideContainer.setVisibility(View.GONE);
            PrefsHelper.putString2(this, "fund_tab_real_virtual", "virtual");
            pageType = 1000;
            updateModeView(pageType);
        } else if (id == R.id.fourBtn) {
            // The argument is the divisor, so 4 fills a quarter and 1 fills everything.
            fillMoneyByRatio(4);
        } else if (id == R.id.threeBtn) {
            fillMoneyByRatio(3);
        } else if (id == R.id.halfBtn) {
            fillMoneyByRatio(2);
        } else if (id == R.id.allBtn) {
            fillMoneyByRatio(1);
        } else if (id == R.id.tv_money_all) {
            fillMoneyByRatio(1);
        }
    }

    /**
     * This fills a fraction of the available figure, rounded to 2 decimals. For example, 1000 with
     * a ratio of 3 gives "333.33". The value is formatted with a dot as the decimal separator.
     */
    private void fillMoneyByRatio(int ratio) {
        // Simulated mode divides availableAmount and real mode divides availableBalance. The
        // setText triggers inputWatcher validation, and setSelection moves the cursor to the end.
        // Any other pageType does nothing.
        switch (pageType) {
            case 1000:
                if (!StringUtils.isEmpty(availableAmount)) {
                    moneyInput = String.format(Locale.US, "%.2f", Double.parseDouble(availableAmount) / ratio);
                    moneyEdit.setText(moneyInput);
                    moneyEdit.setSelection(moneyInput.length());
                }
                break;
            case 1001:
                if (!StringUtils.isEmpty(availableBalance)) {
                    // With the 9999999 default for an empty real balance, the "all" fill writes
                    // 9999999.00.
                    moneyInput = String.format(Locale.US, "%.2f", Double.parseDouble(availableBalance) / ratio);
                    moneyEdit.setText(moneyInput);
                    moneyEdit.setSelection(moneyInput.length());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode -1 is Activity.RESULT_OK. Selections with an empty bank name are ignored.
        if (requestCode == 1003 && resultCode == -1) {
            FundBankInfoData bankInfo = (FundBankInfoData) data.getSerializableExtra("result");
            if (!StringUtils.isEmpty(bankInfo.getBankname())) {
                switch (fundType) {
                    case 1:
                        // A card pick replaces the limits used by checkRealAmount and switches to
                        // card mode.
                        if (!StringUtils.isEmpty(bankInfo.getTransaccountid())) {
                            singleLimit = bankInfo.getOnelimit();
                            dailyLimit = bankInfo.getDaylimit();
                            useBankCard = "1";
                            showError(null);
                            errTitle.setVisibility(View.GONE);
                            bankNameView.setText(bankInfo.getBankname() + "（" + bankInfo.getCardno() + "）");
                            bankTailView.setText("单笔限额 " + StockFormatter.formatAmountYuan(bankInfo.getOnelimit()) +
                                    ", 单日限额 " + StockFormatter.formatAmountYuan(bankInfo.getDaylimit()));
                            StringUtils.loadImage(bankInfo.getBanklogo(), bankImageView, R.drawable.bbs_img_default_rect);
                        } else {
                            // A cash-account pick stores the entry's onelimit value as
                            // availableBalance, which is the amount shown as available and checked
                            // for cash orders.
                            availableBalance = bankInfo.getOnelimit();
                            useBankCard = "0";
                            showError(null);
                            errTitle.setVisibility(View.GONE);
                            bankNameView.setText(bankInfo.getBankname());
                            bankTailView.setText("可用金额 " + bankInfo.getOnelimit() + "元");
                            StringUtils.loadImage(bankInfo.getBanklogo(), bankImageView, R.drawable.bbs_img_default_rect);
                        }
                        break;
                    case 2:
                        // For sells the pick only changes the payment source and the destination
                        // text. The limits are left unchanged.
                        if (!StringUtils.isEmpty(bankInfo.getTransaccountid())) {
                            useBankCard = "1";
                            showError(null);
                            bankNameView.setText(bankInfo.getBankname() + "（" + bankInfo.getCardno() + "）");
                            bankTailView.setText("转回至银行卡");
                            StringUtils.loadImage(bankInfo.getBanklogo(), bankImageView, R.drawable.bbs_img_default_rect);
                        } else {
                            useBankCard = "0";
                            showError(null);
                            bankNameView.setText(bankInfo.getBankname());
                            bankTailView.setText("转回至现金宝账户");
                            StringUtils.loadImage(bankInfo.getBanklogo(), bankImageView, R.drawable.bbs_img_default_rect);
                        }
                        break;
                }
            }
        }
    }

    public void showError(String message) {
        // Null or empty hides the error and applies the enabled style. Any text shows it and
        // applies the grey style. updateSubmitButton later reads the error's visibility.
        if (StringUtils.isEmpty(message)) {
            errTitle.setVisibility(View.GONE);
            setSubmitStyle(submitView, true);
        } else {
            errTitle.setVisibility(View.VISIBLE);
            errTitle.setText(message);
            setSubmitStyle(submitView, false);
        }
    }

    /**
     * passwordDialog is rebuilt on each real submit and loadingDialog on each resume.
     */
    FundPayPwdDialog passwordDialog;
    FundProgressDialog loadingDialog;

    private void showRiskTestDialog() {
        // Confirming opens the risk test page at the URL from the latest operate info. Cancelling
        // does nothing.
        FundConfirmDialog confirmDialog = new FundConfirmDialog(this, "风险等级", "您还未进行过风险测试，请先进行风险测试确定自己的风险类型。", "取消", "去测试",
                new FundConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        FundNavigator.openRiskTest(0, riskTestUrl);
                    }
                });

        if (confirmDialog instanceof Dialog) {
            VdsAgent.showDialog((Dialog) confirmDialog);
        } else {
            confirmDialog.show();
        }
    }

    // 1: submit the order, 2: trade password entered (in msg.obj), 4: open password recovery
    private Handler handler = new Handler() {
        // The handler is created during activity construction, so it uses that thread's Looper and
        // runs these cases there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 posts the delegate in simulated mode and opens password entry in
                    // real mode. In pageType 1002 it is ignored.
                    switch (pageType) {
                        case 1000:
                            requestDelegate();
                            break;
                        case 1001:
                            FundNavigator.showHandlerDialog(handler);
                            break;
                    }
                    break;
                case 2:
                    // submitTrade uses the current moneyInput, stockCode and useBankCard together
                    // with this password.
                    tradePassword = (String) msg.obj;
                    submitTrade();
                    break;
                case 4:
                    // Opens trade password recovery without request data.
                    moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
            }
        }
    };
}
