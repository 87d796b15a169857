/*
 * Shows one financial product, lets the user estimate returns with a built-in calculator, and
 * routes purchase-related taps to other screens. refreshData sends two requests, product detail
 * (195) and pay status (196). updateViewData dispatches their replies by request id, either
 * binding the first product into the views or copying account fields onto the application object.
 * The calculator overlay and its TextWatcher rely on product and bankProfit, which are only set
 * once the detail reply has been bound. Buttons set buyStep before showing the small dialog, and
 * that dialog's second button reads buyStep to choose between the product list and the charge
 * screen.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FinacialProductData;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;

/**
 * 理财产品详情
 *
 */
public class FinancialProductBuyActivity extends SystemBasicScrollActivity implements View.OnClickListener {

    private LayoutInflater inflater;
    private RelativeLayout contentLayout;
    /** 小弹框操作： 1 看其他产品 2 去充值 */
    private int buyStep = 0;
    /**
     * First entry of the detail reply's product list; it stays null until that reply is bound,
     * which is why most click handlers check it first.
     */
    private FinacialProductData product;
    /** 立即申购时间 */
    private String showBidTime;
    private String showSafeUrl;
    private View dialogLayout;
    private TextView dialogTipsView;
    private View dialogCancel;
    private TextView dialogProfitView;
    /** 银行活期年利率 */
    private String bankProfit;
    /**
     * Last money text the calculator accepted; it is restored when an entry grows past eight
     * characters.
     */
    private String lastMoney;
    private EditText moneyInput;
    private EditText dayInput;
    private View bottomContainer;
    private View calculatorButton;
    private View newSubscribeView;
    private View submitButton;
    private View laterButton;
    private View nullView;
    private View endView;
    private TextView laterText;
    private TextView submitTipsView;
    private ImageView trademarkView;
    private View introduceContainer;
    private View securityContainer;
    private View detailContainer;
    // 分享
    private int shareMode;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareAccount;
    private String centerTitle;
    private String centerTitleUrl;
    private TextView peopleView;
    private TextView timeLimitView;
    private TextView interestStartView;
    private TextView insuranceTipsView;
    private TextView buyTipsView;
    private View buyTipsContainer;
    private TextView annualRateView;
    private TextView annualRateTipsView;
    private TextView annualRateTagView;
    private View smallDialogLayout;
    private TextView dialogTitleView;
    private View dialogKnown;
    private View dialogMore;
    private TextView dialogKnownText;
    private TextView dialogMoreText;

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_product_buy);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initTitle();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshData() {
        // Detail request 195 (type 39) carries the product id from initRequest; requestPayStatus
        // then queues a separate request 196 (type 7) that carries no id.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(195);
        requestContext.setType(39);
        requestContext.setId(initRequest.getId());
        addRequestToRequestCache(requestContext);
        requestPayStatus();
    }

    private void requestPayStatus() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(196);
        requestContext.setType(7);
        addRequestToRequestCache(requestContext);
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        contentLayout = (RelativeLayout) inflater.inflate(R.layout.financial_product_buy_content, null);
        scrollView.addView(contentLayout);
        titleShareBtn.setVisibility(View.GONE);
        timeLimitView = (TextView) findViewById(R.id.tv_timeLimit);
        interestStartView = (TextView) findViewById(R.id.tv_interest_start);
        peopleView = (TextView) findViewById(R.id.tv_people);
        insuranceTipsView = (TextView) findViewById(R.id.tv_insurance_tips);
        annualRateView = (TextView) findViewById(R.id.tv_annual_rate);
        annualRateTipsView = (TextView) findViewById(R.id.tv_annual_rate_tips);
        annualRateTagView = (TextView) findViewById(R.id.tv_annual_rate_tag);
        buyTipsView = (TextView) findViewById(R.id.tv_buy_tips);
        buyTipsContainer = findViewById(R.id.buy_tips_container);
        dialogLayout = findViewById(R.id.dialogLayout);
        dialogCancel = findViewById(R.id.dialog_cancel);
        dialogProfitView = (TextView) findViewById(R.id.tv_dialog_profit);
        // Below a screen width of 720 the calculator's profit figure is drawn at a smaller text
        // size.
        if (DeviceInfo.screenWidth < 720) {
            dialogProfitView.setTextSize(20.0f);
        }
        dialogTipsView = (TextView) findViewById(R.id.tv_dialog_tips);
        moneyInput = (EditText) findViewById(R.id.et_money);
        dayInput = (EditText) findViewById(R.id.et_day);
        smallDialogLayout = findViewById(R.id.smallDialogLayout);
        dialogTitleView = (TextView) findViewById(R.id.tv_dialog_title);
        dialogKnownText = (TextView) findViewById(R.id.tv_dialog_known);
        dialogMoreText = (TextView) findViewById(R.id.tv_dialog_more);
        // The casts below require these button backgrounds to be GradientDrawable shapes; any
        // other drawable type would throw ClassCastException.
        dialogKnown = findViewById(R.id.dialog_known);
        ((GradientDrawable) dialogKnown.getBackground()).setStroke(1, getResColor(R.color.color_new_line));
        dialogMore = findViewById(R.id.dialog_more);
        ((GradientDrawable) dialogMore.getBackground()).setColor(getResColor(R.color.color_finacial_main));
        trademarkView = (ImageView) findViewById(R.id.iv_trademark);
        bottomContainer = findViewById(R.id.bottom_container);
        calculatorButton = findViewById(R.id.iv_calculator);
        newSubscribeView = findViewById(R.id.subscribe_new);
        submitButton = findViewById(R.id.subscribe_submit);
        laterButton = findViewById(R.id.subscribe_later);
        nullView = findViewById(R.id.subscribe_null);
        endView = findViewById(R.id.subscribe_end);
        laterText = (TextView) findViewById(R.id.tv_subscribe_later);
        submitTipsView = (TextView) findViewById(R.id.tv_subscribe_submit_tips);
        introduceContainer = findViewById(R.id.ll_introduce_container);
        securityContainer = findViewById(R.id.ll_security_container);
        detailContainer = findViewById(R.id.ll_detail_container);

        // Every tappable view routes to onClick below, which switches on the view id.
        buyTipsContainer.setOnClickListener(this);
        insuranceTipsView.setOnClickListener(this);
        calculatorButton.setOnClickListener(this);
        newSubscribeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        nullView.setOnClickListener(this);
        dialogLayout.setOnClickListener(this);
        dialogCancel.setOnClickListener(this);
        dialogKnown.setOnClickListener(this);
        dialogMore.setOnClickListener(this);
        introduceContainer.setOnClickListener(this);
        securityContainer.setOnClickListener(this);
        detailContainer.setOnClickListener(this);
        peopleView.setOnClickListener(this);

        // One watcher serves both inputs, so editing either the money or the day recomputes the
        // estimate.
        moneyInput.addTextChangedListener(textWatcher);
        dayInput.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Computes only when a day count is present; with no money entered it clears the figure
        // and shows placeholder text.
        @Override
        public void afterTextChanged(Editable editable) {
            if (!StringUtils.isEmpty(dayInput.getText().toString())) {
                if (StringUtils.isEmpty(moneyInput.getText().toString())) {
                    dialogProfitView.setText("");
                    dialogTipsView.setText("银行活期利息是 -- ，是银行利息的 -- 倍\n");
                } else {
                    // More than eight characters reverts the field to lastMoney and skips the
                    // computation, and the cap keeps the parsed value well within long range.
                    // Calling setText here fires this watcher again with the restored text, which
                    // then passes the check.
                    if (moneyInput.getText().toString().length() > 8) {
                        if (!TextUtils.isEmpty(lastMoney)) {
                            moneyInput.setText(lastMoney);
                        }
                        return;
                    }
                    // The final profit is treated as an annual percentage over a 365-day year: 7.3
                    // with money 10000 and 30 days gives 7.3 / 36500 * 10000 * 30 = 60, shown as
                    // 60.00.
                    double profit = product.getFinalProfit() / 36500.0 * Long.parseLong(moneyInput.getText().toString()) * Long.parseLong(dayInput.getText().toString());
                    String profitString = String.format(Locale.US, "%.2f", profit);
                    dialogProfitView.setVisibility(View.VISIBLE);
                    dialogProfitView.setText(profitString);

                    dialogTipsView.setVisibility(View.VISIBLE);
                    // The same formula is applied to the bank rate string: 0.35 for the same 10000
                    // over 30 days gives 2.876..., formatted as 2.88.
                    String bankProfitString = String.format(Locale.US, "%.2f", Double.parseDouble(bankProfit) / 36500 * Long.parseLong(moneyInput.getText().toString()) * Long.parseLong(dayInput.getText().toString()));
                    // The ratio divides the two already formatted strings, so rounding carries
                    // through: 60.00 / 2.88 gives 20.83. Any result that StringUtils.isNumber
                    // rejects is shown as --.
                    String bankProfitTimesString = String.format(Locale.US, "%.2f", Double.parseDouble(profitString) / Double.parseDouble(bankProfitString));
                    if (!StringUtils.isNumber(bankProfitTimesString)) {
                        bankProfitTimesString = "--";
                    }
                    dialogTipsView.setText("银行活期利息是" + bankProfitString + "，是银行利息的" + bankProfitTimesString + "倍");
                    // Stored only after a successful computation, so the restore above can only
                    // bring back a value of at most eight characters.
                    lastMoney = moneyInput.getText().toString();
                }
            }
        }
    };

    private void initTitle() {
        titleRefreshBtn.setVisibility(View.GONE);
        titleShareBtn.setVisibility(View.GONE);
        pullRefreshScrollView.scrollTo(0, 0);
        // The launching request's title is used only when non-empty; bindProductData later
        // replaces it with the product name.
        if (!StringUtils.isEmpty(initRequest.getTitle())) {
            titleNameView.setText(initRequest.getTitle());
        }
    }

    @Override
    protected void updateViewData(int requestID, String bindJson) {
        // Base handling runs first, and then the reply is routed by request id.
        super.updateViewData(requestID, bindJson);
        if (requestID == 195) {
            // Loading indicators are stopped before the result check, so they end even when the
            // reply is rejected.
            endLoadMore();
            completeRefresh();
            TradeLCBasicData lcData = FinancialResponseParser.parseProductDetail(bindJson);
            if (TradeLcResultChecker.checkLcResult(lcData, FinancialProductBuyActivity.this, null)) {
                if (lcData.getAction().equals("getsinglenew")) {
                    // Exceptions during binding, for example from parsing the start or end date,
                    // are printed instead of crashing the screen; views set before the failing
                    // step keep their new values.
                    try {
                        bindProductData(lcData);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        } else if (requestID == 196) {
            // 更新用户信息
            TradeLCBasicData endData = FinancialResponseParser.parseAccountInfo(bindJson);
            if (TradeLcResultChecker.checkLcResult(endData, FinancialProductBuyActivity.this, null)) {
                // Only a reply whose action is getpaystatus updates the stored account
                // information.
                if (endData.getAction().equals("getpaystatus")) {
                    try {
                        saveUserInfo(endData);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }
    }

    /**
     * Copies account fields from the pay-status reply onto the application object. The five text
     * fields are copied only when non-empty, so an empty value keeps the earlier one, while bank
     * maintenance and real name are always overwritten.
     */
    private void saveUserInfo(TradeLCBasicData lcData) {
        if (lcData != null) {
            if (!StringUtils.isEmpty(lcData.getMobile())) {
                ((MyApplication) getApplication()).mobile = lcData.getMobile();
            }
            if (!StringUtils.isEmpty(lcData.getSupportbank())) {
                ((MyApplication) getApplication()).supportBank = lcData.getSupportbank();
            }
            if (!StringUtils.isEmpty(lcData.getSurpportTel())) {
                ((MyApplication) getApplication()).supportTel = lcData.getSurpportTel();
            }
            if (!StringUtils.isEmpty(lcData.getAuthagreementlink())) {
                ((MyApplication) getApplication()).authAgreementLink = lcData.getAuthagreementlink();
            }
            if (!StringUtils.isEmpty(lcData.getPayagreementlink())) {
                ((MyApplication) getApplication()).payAgreementLink = lcData.getPayagreementlink();
            }

            ((MyApplication) getApplication()).bankMaintain = lcData.getBankMaintain();
            ((MyApplication) getApplication()).realName = lcData.getRealName();
            // loginState comes from the statuses in order: realStatus 0 gives 1; realStatus 1 with
            // bankStatus 0 gives 2; realStatus 1, bankStatus 1 and tradepwdStatus 0 gives 3;
            // realStatus 1, bankStatus 1 and any other tradepwdStatus gives -1. Every other
            // combination leaves loginState unchanged.
            if (lcData.getRealStatus() == 0) {
                ((MyApplication) getApplication()).loginState = 1;
            } else if (lcData.getRealStatus() == 1) {
                if (lcData.getBankStatus() == 0) {
                    ((MyApplication) getApplication()).loginState = 2;
                } else if (lcData.getBankStatus() == 1) {
                    if (lcData.getTradepwdStatus() == 0) {
                        ((MyApplication) getApplication()).loginState = 3;
                    } else {
                        ((MyApplication) getApplication()).loginState = -1;
                    }
                }
            }
        }
    }

    private void bindProductData(TradeLCBasicData lcData) {
        if ("1".equals(lcData.getShareflag())) {
            titleShareBtn.setVisibility(View.GONE);
        } else if ("0".equals(lcData.getShareflag())) {
            titleShareBtn.setVisibility(View.GONE);
        }
        // Share fields are set together and only when title, content and URL are all non-empty;
        // shareAccount is the user id when logged in, otherwise an empty string.
        if (!StringUtils.isEmpty(lcData.getShareTitle()) && !StringUtils.isEmpty(lcData.getShareContent()) && !StringUtils.isEmpty(lcData.getShareUrl())) {
            shareTitle = lcData.getShareTitle();
            shareContent = lcData.getShareContent();
            shareUrl = lcData.getShareUrl();
            shareMode = -1;
            shareAccount = UserManager.isLoggedIn() ? UserManager.getUserId() : "";
        }
        // 新手专享
        if ("0".equals(lcData.getNewbuyflag())) {
            // A newbuyflag of 0 shows the new-user-only button and 1 hides it; any other value
            // leaves its visibility as it was.
            newSubscribeView.setVisibility(View.VISIBLE);
        } else if ("1".equals(lcData.getNewbuyflag())) {
            newSubscribeView.setVisibility(View.GONE);
        }

        insuranceTipsView.setText(lcData.getInsurance());
        // Only the first product is bound; with a missing or empty list, product keeps its earlier
        // value and bottomContainer is not made visible.
        if (lcData.getProductList() != null && lcData.getProductList().size() > 0) {
            product = lcData.getProductList().get(0);
            titleNameView.setText(product.getProductName());
            showBidTime = product.getShowbidtime();
            showSafeUrl = product.getShowsafeurl();
            if ("1".equals(product.getShowlabel())) {
                trademarkView.setVisibility(View.GONE);
            } else {
                trademarkView.setVisibility(View.GONE);
            }
            laterText.setText(showBidTime);
            submitTipsView.setText("剩余金额" + product.getBalance() + "元");

            // Kept for the calculator, which parses it as a double. Below it, the interest start
            // date drops a trailing whitespace-plus-00:00:00 time so only the date part shows.
            bankProfit = lcData.getBankProfit();
            // 期限
            timeLimitView.setText("期限" + product.getTimeLimit());
            // 起息
            interestStartView.setText(product.getProfitStartDate().replaceAll("\\s*00:00:00", "") + "起息");
            // 投资人数
            peopleView.setText(product.getInvertNum() + "人投资>");
            // 年利率
            annualRateView.setText(product.getProfit());
            // 年利率提示标签
            if (!StringUtils.isEmpty(product.getProfitTips())) {
                // The tips label gets the main finance colour as a filled background with white
                // text, and is hidden when there is no tip.
                annualRateTipsView.setVisibility(View.VISIBLE);
                ((GradientDrawable) annualRateTipsView.getBackground()).setColor(getResColor(R.color.color_finacial_main));
                annualRateTipsView.setTextColor(getResColor(R.color.color_white));
                annualRateTipsView.setText(product.getProfitTips());
            } else {
                annualRateTipsView.setVisibility(View.GONE);
            }
            annualRateTagView.setText("%");

            // 居中购买提示
            centerTitle = product.getCentertitle();
            centerTitleUrl = product.getCentertitleurl();
            buyTipsView.setText(product.getCentertitle());
            // 计算器默认提示
            dialogTipsView.setText("银行活期利息是 --，是银行利息的 -- 倍");
            // 是否满额
            if ("1".equals(product.getIsFull())) {
                nullView.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
                laterButton.setVisibility(View.GONE);
            } else {
                // Start and end dates are parsed as epoch milliseconds; a non-numeric value throws
                // NumberFormatException, which the catch in updateViewData prints.
                Long startTime = Long.parseLong(product.getStartdate());
                Long endTime = Long.parseLong(product.getEnddate());
                // The purchase window is half-open: submit shows from startTime up to but not
                // including endTime, the later button shows before startTime, and the ended view
                // shows from endTime on.
                if (System.currentTimeMillis() >= startTime && System.currentTimeMillis() < endTime) {
                    submitButton.setVisibility(View.VISIBLE);
                    laterButton.setVisibility(View.GONE);
                } else if (System.currentTimeMillis() < startTime) {
                    laterButton.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                } else {
                    // 已结束
                    endView.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                    laterButton.setVisibility(View.GONE);
                }
            }
            // The bottom bar is shown whenever a product was bound, whichever button state was
            // chosen above.
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void pullDownRefresh() {
        // Pull-down reloads both the product detail and the pay status.
        refreshData();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Click tracking runs before any handling of the tap.
        VdsAgent.onClick(this, view);
        // A fresh request context for each tap carries the parameters for whichever screen opens
        // next; taps that open nothing just discard it.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (view.getId()) {
        // Registering a listener makes the overlay clickable, so taps on its background are
        // consumed here instead of reaching the page beneath.
        case R.id.dialogLayout:
            break;
        case R.id.tv_insurance_tips:
            if (!StringUtils.isEmpty(showSafeUrl)) {
                requestContext.setTitle("安全保障");
                requestContext.setUrl(showSafeUrl);
                moveNextActivity(WebActivity.class, requestContext);
            }
            break;
        case R.id.dialog_cancel:
            imm.hideSoftInputFromWindow(moneyInput.getApplicationWindowToken(), 0);
            dialogLayout.setVisibility(View.GONE);
            break;
        case R.id.dialog_known:
            smallDialogLayout.setVisibility(View.GONE);
            break;
        case R.id.dialog_more:
            // buyStep was set by the button that opened the small dialog: 1 opens the product
            // list, 2 opens the charge screen only when moveLCBindStep returns false, and 0 just
            // closes the dialog.
            if (buyStep == 1) {
                // 看其他产品
                requestContext.setType(0);
                moveNextActivity(FinancialProductListActivity.class, requestContext);
            } else if (buyStep == 2) {
                // 充值
                if (!moveLCBindStep()) {
                    requestContext.setType(1);
                    moveNextActivity(FinancialChargeActivity.class, requestContext);
                }
            }
            smallDialogLayout.setVisibility(View.GONE);
            break;
        case R.id.iv_calculator:// 打开计算器
            // For a product type other than "100", the day count is filled from limitday without
            // its 天 suffix and locked; type "100" leaves the day input editable.
            if (!"100".equals(product.getType())) {
                dayInput.setText((product.getLimitday()).replace("天", ""));
                dayInput.setEnabled(false);
            }
            // Clearing the money after the day is set leaves the watcher in its empty-money
            // branch, so the dialog opens without a stale estimate.
            moneyInput.setText("");
            dialogProfitView.setText("");
            dialogTipsView.setText("银行活期利息是 -- ，是银行利息的 -- 倍");

            moneyInput.requestFocus();
            InputMethodManager im = (InputMethodManager) moneyInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is toggled open for the money field that has just taken focus.
            im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            dialogLayout.setVisibility(View.VISIBLE);
            break;
        case R.id.subscribe_new:
            // The dialog appears only when UserManager.checkLoginTo returns false; buyStep 1 makes
            // its second button open the product list.
            if (!UserManager.checkLoginTo(this, 1)) {
                buyStep = 1;
                dialogTitleView.setText("本产品是新手专享产品，您已购买过理财产品，不能购买");
                dialogKnownText.setText("我知道了");
                dialogMoreText.setText("看其他产品");
                smallDialogLayout.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.subscribe_submit:// 立即申购
            if (product != null) {
                // The pay screen opens only when moveLCBindStep returns false and the product has
                // an id, which reaches that screen through the request context.
                if (!moveLCBindStep()) {
                    if (!StringUtils.isEmpty(product.getProductId())) {
                        requestContext.setId(product.getProductId());
                        moveNextActivity(FinacialPayActivity.class, requestContext);
                    }
                }
            }
            break;
        case R.id.subscribe_later:
            // buyStep 2 makes the dialog's second button go to charging; the message embeds
            // showBidTime from the bound product.
            if (!UserManager.checkLoginTo(this, 1)) {
                buyStep = 2;
                dialogTitleView.setText("本产品将于" + showBidTime + "，为方便抢购，建议提前充值");
                dialogKnownText.setText("我知道了");
                dialogMoreText.setText("去充值");
                smallDialogLayout.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.subscribe_null:// 前往充值
            // The charge screen is opened with type 2 here, versus type 1 when opened from the
            // small dialog.
            if (!moveLCBindStep()) {
                requestContext.setType(2);
                moveNextActivity(FinancialChargeActivity.class, requestContext);
            }
            break;
        case R.id.ll_introduce_container:// 产品介绍
            if (product != null) {
                // The three profile entries open the same screen and are told apart by type 0, 1
                // or 2, each passing the product id and name.
                requestContext.setType(0);
                requestContext.setId(product.getProductId());
                requestContext.setTitle(product.getProductName());
                moveNextActivity(FinancialProductProfileActivity.class, requestContext);
            }
            break;
        case R.id.ll_security_container:// 安全保障
            if (product != null) {
                requestContext.setType(1);
                requestContext.setId(product.getProductId());
                requestContext.setTitle(product.getProductName());
                moveNextActivity(FinancialProductProfileActivity.class, requestContext);
            }
            break;
        case R.id.ll_detail_container:// 产品详情
            if (product != null) {
                requestContext.setType(2);
                requestContext.setId(product.getProductId());
                requestContext.setTitle(product.getProductName());
                moveNextActivity(FinancialProductProfileActivity.class, requestContext);
            }
            break;
        case R.id.tv_people:
            if (product != null && !StringUtils.isEmpty(product.getProductId())) {
                // The product id travels as the request id, which FinancialInvestRecordActivity
                // reads from initRequest for its record requests.
                requestContext.setId(product.getProductId());
                moveNextActivity(FinancialInvestRecordActivity.class, requestContext);
            }
            break;
        case R.id.buy_tips_container:
            // The centre tip's link opens only when the product supplied a URL, with the tip text
            // as the page title.
            if (!StringUtils.isEmpty(centerTitleUrl)) {
                requestContext.setTitle(centerTitle);
                requestContext.setUrl(centerTitleUrl);
                moveNextActivity(WebActivity.class, requestContext);
            }
            break;
        default:

            break;
        }
    }

}
