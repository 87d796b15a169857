/*
 * Shows one financial product's detail page: it requests the product detail (request 195) on
 * create and on pull-down, and the account's pay status (request 196) on every resume.
 * updateViewData routes each response by request ID: detail goes to bindProductData, which stores
 * tradeData and product, fills rates, progress bar, features, dates and amounts, and picks the
 * bottom button from isFull and the start/end timestamps; pay status goes to saveUserState, which
 * copies account fields onto the application object. onClick drives a profit-calculator overlay
 * recomputed by amountWatcher, a two-button notice dialog whose second button acts on
 * pendingAction, and two tabs: a list of detail rows and a web page loaded once. The calculator
 * reads product, bankProfit and separatorText, so it relies on a detail response having been bound
 * first.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FinacialProductData;
import com.priroren.stock.data.entity.FinancialSubscribeInfoData;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// 浮动收益率界面
public class FinancialFloatSubscribeActivity extends SystemBasicScrollActivity implements View.OnClickListener {
    /**
     * Set to 1 by the subscribe_new click or 2 by the subscribe_later click just before the notice
     * dialog opens; the dialog_more click reads it to choose where to go. At 0 that button only
     * closes the dialog.
     */
    private int pendingAction = 0;
    // 中间部分
    private TextView tvTimeLimit;
    private TextView tvPrice;
    private TextView tvAssetsSafe;
    private TextView tvInsuranceTips;
    private TextView tvAnnualRate, tvAnnualRateRight, tvSeparator;
    private TextView tvChartRatio;
    private TextView tvProductRatio;
    private TextView tvFinanceAmount;
    private TextView tvFinanceLeft;
    private TextView tvProductFeature, tvProductFeatureFirst, tvProductFeatureSecond, tvProductFeatureThird;
    private TextView tvSellTime, tvLockTime, tvRedemptionTime;

    // 底部价格部分
    private View bottomContainer;
    private View calculatorIcon;
    private View subscribeNewView;
    private View subscribeSubmitView;
    private View subscribeLaterView;
    private View subscribeNullView, subscribeEndView;
    private TextView tvSubscribeLater;
    private ImageView ivOutOfStock;

    /**
     * Created in initCpntrols and also used by SubscribeInfoAdapter to inflate rows, so the
     * adapter must not build views before initCpntrols has run.
     */
    private LayoutInflater mInflater;
    private RelativeLayout contentLayout;
    /**
     * Full-screen calculator overlay holding moneyInput, dayInput, dialogProfit and dialogTips;
     * opened by the calculator icon and closed by dialogCancel.
     */
    private View dialogLayout;
    private View dialogCancel;
    private TextView dialogProfit;
    private TextView dialogTips;
    private EditText moneyInput;
    private EditText dayInput;
    /**
     * Small notice dialog shared by the "new user only" and "buy later" flows; its title and
     * button texts are rewritten by whichever click opens it.
     */
    private View smallDialogLayout, dialogKnown, dialogMore;
    private TextView dialogTitle, dialogKnownText, dialogMoreText;
    private ImageView trademarkIcon;

    // tab切换
    private View btnLeftLine, btnRightLine;
    private TextView btnLeft;
    private TextView btnRight;
    private NoScrollListView tabListView;
    private WebView tabWebView;

    /**
     * Last successful detail response; switchTab does nothing while it is null, so the tabs stay
     * empty until the first detail arrives.
     */
    private TradeLCBasicData tradeData;
    /**
     * First entry of the response's product list; stays null when the list is empty, and the
     * calculator and subscribe clicks dereference it.
     */
    private FinacialProductData product;
    /**
     * bankProfit is the bank's demand-deposit annual rate in percent, used by the calculator as
     * the comparison baseline.
     */
    private String profitCalcLink, bankProfit;
    private String showBidTime;

    /**
     * 1 is the detail-list tab and 3 the web tab, matching the cases in switchTab; bindProductData
     * re-applies whichever tab is current after each refresh.
     */
    private int currentTab = 1;

    /**
     * Attached to both moneyInput and dayInput, so editing either field reruns the whole
     * calculation from both fields' current text.
     */
    private TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Nothing is computed until a day count exists; with days empty the previous result
            // text is left as it was.
            if (!StringUtils.isEmpty(dayInput.getText().toString())) {
                // Clearing the amount resets the result and shows dashes in place of the bank
                // comparison.
                if (StringUtils.isEmpty(moneyInput.getText().toString())) {
                    dialogProfit.setText("");
                    dialogTips.setText("银行活期利息是 -- ，是银行利息的 -- 倍\n");
                } else {
                    // Only amounts of at most eight digits are computed, which keeps amount times
                    // days well inside the long range; longer input is rolled back below.
                    if (moneyInput.getText().toString().length() <= 8) {
                        // Annual rate in percent spread over 365 days: rate / 36500 * amount *
                        // days. Example: baseprofit "5", amount 10000, days 30 gives 5 * 10000 *
                        // 30 / 36500 = 41.0959, shown as "41.10".
                        String minProfit = String.format(Locale.US, "%.2f", ((Double.parseDouble(product.getBaseprofit()) / 36500) * Long.parseLong(moneyInput.getText().toString()) * Long.parseLong(dayInput.getText().toString())));
                        // Same formula with the upper rate; with maxprofit "7" and the same
                        // inputs, 7 * 300000 / 36500 = 57.534, shown as "57.53".
                        String maxProfit = String.format(Locale.US, "%.2f", ((Double.parseDouble(product.getMaxprofit()) / 36500) * Long.parseLong(moneyInput.getText().toString()) * Long.parseLong(dayInput.getText().toString())));
                        dialogProfit.setVisibility(View.VISIBLE);
                        // The low and high results are joined with the same separator shown
                        // between the two rates, "或" or "~", which is set from the product type in
                        // bindProductData, or with "~" when the type sets none.
                        String sep = separatorText != null ? separatorText : "~";
                        dialogProfit.setText(minProfit + sep + maxProfit);
                        // Bank interest over the same amount and days; with bankProfit "0.35",
                        // 0.35 * 300000 / 36500 = 2.8767, shown as "2.88".
                        String bankPro = String.format(Locale.US, "%.2f", ((Double.parseDouble(bankProfit) / 36500) * Long.parseLong(moneyInput.getText().toString()) * Long.parseLong(dayInput.getText().toString())));
                        dialogTips.setVisibility(View.VISIBLE);
                        // The ratios divide the rounded profit strings by the rounded bank figure,
                        // e.g. 41.10 / 2.88 = 14.27 and 57.53 / 2.88 = 19.98.
                        double bankValue = Double.parseDouble(bankPro);
                        // A zero bank figure prints " -- " for the multiple and skips the
                        // division.
                        dialogTips.setText("银行活期利息是" + bankPro + "，是银行利息的" +
                                (bankValue == 0 ? " -- " :
                                String.format("%.2f", Double.parseDouble(minProfit) / bankValue) +
                                sep +
                                String.format("%.2f", Double.parseDouble(maxProfit) / bankValue)) +
                                "倍");
                        // Remembered only after a successful computation, so the rollback below
                        // always restores an amount that was already computed.
                        lastValidMoney = moneyInput.getText().toString();
                    } else {
                        // 超过8位时恢复上一次的有效输入
                        if (!TextUtils.isEmpty(lastValidMoney)) {
                            // setText fires this watcher again with the restored value of eight
                            // digits or fewer, so the result is recomputed for it. When nothing
                            // valid has been stored yet, the long text stays and no result is
                            // shown.
                            moneyInput.setText(lastValidMoney);
                        }
                    }
                }
            }
        }
    };
    private String lastValidMoney;
    private int[] safeIcons = {R.drawable.icon_safe_third, R.drawable.icon_safe_picc, R.drawable.icon_safe_protocol, R.drawable.icon_safe_bail};
    /**
     * Starts as an empty list in initViewItem and is replaced by the response's detail list in
     * switchTab(1); it may become null, which getCount reports as zero rows.
     */
    private List<FinancialSubscribeInfoData> subscribeInfoList;
    private SubscribeInfoAdapter subscribeAdapter;
    private View headerContainer;
    /**
     * Null until a product of type 101 or 102 has been bound; other types keep whatever value an
     * earlier response set.
     */
    private String separatorText;
    /**
     * Filled only when the response carries a non-empty title, content and URL together; otherwise
     * the earlier values stay.
     */
    private String shareTitle, shareContent, shareUrl, shareExtra;
    private int shareType;

    /**
     * Copied from initRequest's type; 1 hides both the bottom purchase bar and the header, here
     * and again in bindProductData.
     */
    private int pageType = 0;
    /**
     * When true, the next finished page load clears the WebView cache and history and sets this
     * back to false, so it applies to one load only.
     */
    private boolean clearCacheOnFinish = false;
    /**
     * Set once any page in tabWebView finishes; the right-tab click loads the profit page only
     * while this is false, so switching tabs does not reload it.
     */
    private boolean pageLoaded = false;

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_float_subscribe);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initCpntrols must find the views before initWebView and initViewItem
        // use them, and refreshData comes last so its response binds into ready views.
        super.onCreate(savedInstanceState);
        initCpntrols();
        initWebView();
        initViewItem();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the account state is re-read after returning from binding,
        // charge or pay screens.
        requestPayStatus();
    }

    private void requestPayStatus() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Request 196 comes back through updateViewData, which parses it as account info and hands
        // it to saveUserState.
        requestContext.setRequestID(196);
        requestContext.setType(7);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Rows come from subscribeInfoList; only the table layout of each row is filled, and only
     * while tab 1 is current.
     */
    class SubscribeInfoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return subscribeInfoList == null ? 0 : subscribeInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            // Reads the list directly, so it is only safe to call for positions below getCount.
            return subscribeInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ItemViewHolder holder;
            // Views are inflated and their children looked up once, then the holder kept in the
            // tag is reused for recycled rows.
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = mInflater.inflate(R.layout.item_subscribe_tab, null);
                holder.textContainer = convertView.findViewById(R.id.text_container);
                holder.contentContainer = convertView.findViewById(R.id.content_container);
                holder.imageContainer = convertView.findViewById(R.id.image_container);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tvContentRight = (TextView) convertView.findViewById(R.id.tv_content_right);
                holder.tableContainer = convertView.findViewById(R.id.table_container);
                holder.tvTableTitle = (TextView) convertView.findViewById(R.id.tv_table_title);
                holder.tvTableContent = (TextView) convertView.findViewById(R.id.tv_table_content);
                holder.ivImage1 = (ImageView) convertView.findViewById(R.id.iv_image1);
                holder.ivImage2 = (ImageView) convertView.findViewById(R.id.iv_image2);
                holder.ivImage3 = (ImageView) convertView.findViewById(R.id.iv_image3);

                holder.h5Container = convertView.findViewById(R.id.h5_container);
                holder.leftContainer = convertView.findViewById(R.id.left_container);
                holder.rightContainer = convertView.findViewById(R.id.right_container);
                holder.tvLeftTitle = (TextView) convertView.findViewById(R.id.tv_left_title);
                holder.tvLeftContent = (TextView) convertView.findViewById(R.id.tv_left_content);
                holder.ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
                holder.tvRightTitle = (TextView) convertView.findViewById(R.id.tv_right_title);
                holder.tvRightContent = (TextView) convertView.findViewById(R.id.tv_right_content);
                holder.ivRight = (ImageView) convertView.findViewById(R.id.iv_right);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // On other tabs the row keeps whatever a recycled view last showed; the list itself is
            // hidden on tab 3.
            if (currentTab == 1) {
                holder.textContainer.setVisibility(View.GONE);
                holder.tableContainer.setVisibility(View.VISIBLE);
                holder.h5Container.setVisibility(View.GONE);
                holder.tvTableTitle.setText(subscribeInfoList.get(position).getTitle());
                holder.tvTableContent.setText(subscribeInfoList.get(position).getContent());
                // Type "0" uses the normal text color and "1" red; any other type leaves the color
                // a recycled view already had.
                if ("0".equals(subscribeInfoList.get(position).getType())) {
                    holder.tvTableContent.setTextColor(getResColor(R.color.color_first_text));
                } else if ("1".equals(subscribeInfoList.get(position).getType())) {
                    holder.tvTableContent.setTextColor(getResColor(R.color.color_financial_txt_red));
                }
            }
            // A new listener is set on every bind so the captured position matches the row now
            // shown, not the one the recycled view held before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    // Rows without a web URL do nothing when tapped; others open WebActivity with
                    // the row's title and URL.
                    if (!StringUtils.isEmpty(subscribeInfoList.get(position).getWebUrl())) {
                        requestContext.setTitle(subscribeInfoList.get(position).getTitle());
                        requestContext.setUrl(subscribeInfoList.get(position).getWebUrl());
                        moveNextActivity(WebActivity.class, requestContext);
                    }
                }
            });
            return convertView;
        }
    }

    // 初始化控件
    private void initCpntrols() {
        // The scrolling content is inflated and added to the base class's scrollView first,
        // because the findViewById calls below only find views already attached to the window.
        mInflater = LayoutInflater.from(this);
        contentLayout = (RelativeLayout) mInflater.inflate(R.layout.financial_float_subscribe_content, null);
        scrollView.addView(contentLayout);

        titleShareBtn.setVisibility(View.GONE);
        tvTimeLimit = (TextView) findViewById(R.id.tv_timeLimit);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvAssetsSafe = (TextView) findViewById(R.id.tv_assets_safe);
        tvInsuranceTips = (TextView) findViewById(R.id.tv_insurance_tips);
        tvAnnualRate = (TextView) findViewById(R.id.tv_annual_rate);
        tvAnnualRateRight = (TextView) findViewById(R.id.tv_annual_rate_right);
        tvSeparator = (TextView) findViewById(R.id.tv_separator);
        tvChartRatio = (TextView) findViewById(R.id.tv_chart_ratio);
        tvProductRatio = (TextView) findViewById(R.id.tv_product_ratio);
        tvFinanceAmount = (TextView) findViewById(R.id.tv_finance_amount);
        tvFinanceLeft = (TextView) findViewById(R.id.tv_finance_left);
        tvProductFeature = (TextView) findViewById(R.id.tv_product_feature);
        tvProductFeatureFirst = (TextView) findViewById(R.id.tv_product_feature1);
        tvProductFeatureSecond = (TextView) findViewById(R.id.tv_product_feature2);
        tvProductFeatureThird = (TextView) findViewById(R.id.tv_product_feature3);
        tvSellTime = (TextView) findViewById(R.id.tv_sell_time);
        tvLockTime = (TextView) findViewById(R.id.tv_lock_time);
        tvRedemptionTime = (TextView) findViewById(R.id.tv_redemption_time);
        dialogLayout = findViewById(R.id.dialogLayout);
        dialogCancel = findViewById(R.id.dialog_cancel);
        dialogProfit = (TextView) findViewById(R.id.tv_dialog_profit);
        dialogTips = (TextView) findViewById(R.id.tv_dialog_tips);
        moneyInput = (EditText) findViewById(R.id.et_money);
        dayInput = (EditText) findViewById(R.id.et_day);

        smallDialogLayout = findViewById(R.id.smallDialogLayout);
        dialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
        dialogKnownText = (TextView) findViewById(R.id.tv_dialog_known);
        dialogMoreText = (TextView) findViewById(R.id.tv_dialog_more);
        dialogKnown = findViewById(R.id.dialog_known);
        // The buttons' backgrounds are cast to GradientDrawable and changed in place: a 1-pixel
        // stroke for "known" and a solid fill for "more".
        GradientDrawable shape = (GradientDrawable) dialogKnown.getBackground();
        shape.setStroke(1, getResColor(R.color.color_new_line));
        dialogMore = findViewById(R.id.dialog_more);
        GradientDrawable shape1 = (GradientDrawable) dialogMore.getBackground();
        shape1.setColor(getResColor(R.color.color_finacial_main));

        trademarkIcon = (ImageView) findViewById(R.id.iv_trademark);
        // 底部价格部分
        bottomContainer = findViewById(R.id.bottom_container);
        calculatorIcon = findViewById(R.id.iv_calculator);
        subscribeNewView = findViewById(R.id.subscribe_new);
        subscribeSubmitView = findViewById(R.id.subscribe_submit);
        subscribeLaterView = findViewById(R.id.subscribe_later);
        subscribeNullView = findViewById(R.id.subscribe_null);
        subscribeEndView = findViewById(R.id.subscribe_end);
        ivOutOfStock = (ImageView) findViewById(R.id.iv_out_of_stock);
        tvSubscribeLater = (TextView) findViewById(R.id.tv_subscribe_later);
        // tab
        btnLeft = (TextView) findViewById(R.id.btn_left);
        btnRight = (TextView) findViewById(R.id.btn_right);
        btnLeftLine = findViewById(R.id.btn_left_line);
        btnRightLine = findViewById(R.id.btn_right_line);
        tabListView = (NoScrollListView) findViewById(R.id.tabList);
        tabWebView = (WebView) findViewById(R.id.tabWebView);
        headerContainer = findViewById(R.id.header_container);

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        calculatorIcon.setOnClickListener(this);
        subscribeNewView.setOnClickListener(this);
        subscribeSubmitView.setOnClickListener(this);
        subscribeLaterView.setOnClickListener(this);
        subscribeNullView.setOnClickListener(this);
        dialogLayout.setOnClickListener(this);
        // dialog
        dialogCancel.setOnClickListener(this);
        dialogKnown.setOnClickListener(this);
        dialogMore.setOnClickListener(this);
        // The same watcher on both fields, so the calculation reruns from either side.
        moneyInput.addTextChangedListener(amountWatcher);
        dayInput.addTextChangedListener(amountWatcher);

    }

    private void initWebView() {
        WebSettings webSettings = tabWebView.getSettings();
        // JavaScript and DOM storage are on so the profit page can run scripts, and the bridge
        // below is reachable from them as the global "BullStockApp".
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        // Android获取一个用于与js交互的类对象
        JsBridge jsBridge = new JsBridge();
        tabWebView.addJavascriptInterface(jsBridge, "BullStockApp");

		/* 添加网页进度变化监听 */
        VdsAgent.setWebChromeClient(tabWebView, new PageChromeClient());

		/* 添加网页各种事件监听 */
        tabWebView.setWebViewClient(new PageWebViewClient());
    }

    // 初始化界面
    private void initViewItem() {
        titleShareBtn.setVisibility(View.GONE);
        titleRefreshBtn.setVisibility(View.GONE);
        // Type 1 is a view-only mode with neither the bottom purchase bar nor the header.
        pageType = initRequest.getType();
        if (pageType == 1) {
            bottomContainer.setVisibility(View.GONE);
            headerContainer.setVisibility(View.GONE);
        } else {
            headerContainer.setVisibility(View.VISIBLE);
        }
        // Starts the page at the top before any data has been bound.
        pullRefreshScrollView.scrollTo(0, 0);
        titleNameView.setText(initRequest.getTitle());
        // An empty list so the adapter reports zero rows until the first detail response arrives.
        subscribeInfoList = new ArrayList<>();
        tabListView.setFocusableInTouchMode(false);
        subscribeAdapter = new SubscribeInfoAdapter();
        tabListView.setAdapter(subscribeAdapter);
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // ID 195 is what updateViewData matches to parse the reply as product detail; the id from
        // initRequest selects the product.
        requestContext.setRequestID(195);
        requestContext.setType(43);
        requestContext.setId(initRequest.getId());
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(final int requestID, final String result) {
        // Base handling runs first for every request ID before this class looks at its own two.
        super.updateViewData(requestID, result);
        if (requestID == 195) {
            // Refresh and load-more indicators are stopped before the result check, so a rejected
            // response still ends them.
            endLoadMore();
            completeRefresh();
            TradeLCBasicData lcBasicData = FinancialResponseParser.parseProductDetail(result);
            // When checkLcResult returns false the response is dropped and the page keeps its
            // current content.
            if (!TradeLcResultChecker.checkLcResult(lcBasicData, this, null)) {
                return;
            }
            // Only action "getsinglestruct" is bound. An exception part-way through
            // bindProductData, such as a number-parse failure, is printed and stops binding,
            // leaving the views set before it updated.
            if (lcBasicData.getAction().equals("getsinglestruct")) {
                try {
                    bindProductData(lcBasicData);
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        } else if (requestID == 196) {
            TradeLCBasicData lcBasicData = FinancialResponseParser.parseAccountInfo(result);
            if (!TradeLcResultChecker.checkLcResult(lcBasicData, this, null)) {
                return;
            }
            // Only action "getpaystatus" updates the account state; exceptions are printed and
            // ignored.
            if (lcBasicData.getAction().equals("getpaystatus")) {
                try {
                    saveUserState(lcBasicData);
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * Writes account fields onto MyApplication and derives loginState from three flags: realStatus
     * 0 gives 1; realStatus 1 with bankStatus 0 gives 2; realStatus 1 and bankStatus 1 give 3 when
     * tradepwdStatus is 0 and -1 otherwise. Other flag values leave loginState as it was. Example:
     * 1, 1, 0 gives 3.
     */
    private void saveUserState(TradeLCBasicData data) {
        // A null response changes nothing.
        if (data != null) {
            // Mobile, bank list, phone and the two agreement links are copied only when non-empty,
            // so a blank field keeps the earlier value; bankMaintain and realName are always
            // overwritten.
            if (!StringUtils.isEmpty(data.getMobile())) {
                ((MyApplication) getApplication()).mobile = data.getMobile();
            }
            if (!StringUtils.isEmpty(data.getSupportbank())) {
                ((MyApplication) getApplication()).supportBank = data.getSupportbank();
            }
            if (!StringUtils.isEmpty(data.getSurpportTel())) {
                ((MyApplication) getApplication()).supportTel = data.getSurpportTel();
            }
            if (!StringUtils.isEmpty(data.getAuthagreementlink())) {
                ((MyApplication) getApplication()).authAgreementLink = data.getAuthagreementlink();
            }
            if (!StringUtils.isEmpty(data.getPayagreementlink())) {
                ((MyApplication) getApplication()).payAgreementLink = data.getPayagreementlink();
            }
            ((MyApplication) getApplication()).bankMaintain = data.getBankMaintain();
            ((MyApplication) getApplication()).realName = data.getRealName();
            /*
              0:	实名认证未完成
		      1：	实名认绑状态完成
             */
            if (data.getRealStatus() == 0) {
                ((MyApplication) getApplication()).loginState = 1;
            } else if (data.getRealStatus() == 1) {
            	/*
                    0:	银行卡未绑定
                    1：	银行卡绑定
                */
                if (data.getBankStatus() == 0) {
                    ((MyApplication) getApplication()).loginState = 2;
                } else if (data.getBankStatus() == 1) {
                	/*
                        0:	未设置交易密码
                        1：	已设置交易密码
                    */
                    if (data.getTradepwdStatus() == 0) {
                        ((MyApplication) getApplication()).loginState = 3;
                    } else {
                        ((MyApplication) getApplication()).loginState = -1;
                    }
                }
            }
        }
    }

    /**
     * tradeData is stored first because switchTab, called next, does nothing while it is null; the
     * call refreshes the current tab's content from the new response.
     */
    private void bindProductData(TradeLCBasicData data) {
        tradeData = data;
        switchTab(currentTab);
        if ("1".equals(data.getShareflag())) {
            titleShareBtn.setVisibility(View.GONE);
        } else if ("0".equals(data.getShareflag())) {
            titleShareBtn.setVisibility(View.GONE);
        }
        // Share data is taken only when title, content and URL are all present; shareExtra is the
        // user ID when logged in and empty otherwise.
        if (!StringUtils.isEmpty(data.getShareTitle()) && !StringUtils.isEmpty(data.getShareContent()) && !StringUtils.isEmpty(data.getShareUrl())) {
            shareTitle = data.getShareTitle();
            shareContent = data.getShareContent();
            shareUrl = data.getShareUrl();
            shareType = -1;
            shareExtra = UserManager.isLoggedIn() ? UserManager.getUserId() : "";
        }
        // "0" shows the new-user-only button and "1" hides it; any other value leaves its
        // visibility unchanged.
        if ("0".equals(data.getNewbuyflag())) {
            // 新手专享显示
            subscribeNewView.setVisibility(View.VISIBLE);
        } else if ("1".equals(data.getNewbuyflag())) {
            // 隐藏新手专享按钮
            subscribeNewView.setVisibility(View.GONE);
        }
        tvInsuranceTips.setText(data.getInsurance());
        // Everything below needs a product; with an empty or missing list, only the tab, share,
        // new-user and insurance parts of this response are applied.
        if (data.getProductList() != null && data.getProductList().size() > 0) {
            product = data.getProductList().get(0);
            profitCalcLink = product.getProfitcaclink();
            showBidTime = product.getShowbidtime();
            // The trademark icon is shown for "1" but never hidden here, so it stays visible
            // across later refreshes once shown.
            if ("1".equals(product.getShowlabel())) {
                trademarkIcon.setVisibility(View.VISIBLE);
            }
            tvSubscribeLater.setText(showBidTime);
            // A full product shows the greyed button and the out-of-stock image; otherwise the
            // button follows the sale window below.
            if ("1".equals(product.getIsFull())) {
                // 按钮置灰
                subscribeNullView.setVisibility(View.VISIBLE);
                subscribeSubmitView.setVisibility(View.GONE);
                subscribeLaterView.setVisibility(View.GONE);
                // 图片显示
                ivOutOfStock.setVisibility(View.VISIBLE);
                tvChartRatio.setBackgroundColor(getResColor(R.color.color_gray_text));
            } else {
                // Start and end are epoch milliseconds compared with the device clock; a
                // non-numeric value throws and ends binding.
                Long startDate = Long.parseLong(product.getStartdate());
                Long endDate = Long.parseLong(product.getEnddate());
                // The window includes the start and excludes the end. Example: start 1000 and end
                // 2000; now 1500 shows submit, now 500 shows "later", now 2000 shows ended.
                if (System.currentTimeMillis() >= startDate && System.currentTimeMillis() < endDate) {
                    // 立即认购
                    // 购买到截止日
                    subscribeSubmitView.setVisibility(View.VISIBLE);
                    subscribeLaterView.setVisibility(View.GONE);
                    Long period = endDate - System.currentTimeMillis();
                } else if (System.currentTimeMillis() < startDate) {
                    // 发售时间未到
                    Long period = startDate - System.currentTimeMillis();
                    subscribeLaterView.setVisibility(View.VISIBLE);
                    subscribeSubmitView.setVisibility(View.GONE);
                } else {
                    tvChartRatio.setBackgroundColor(getResColor(R.color.color_gray_text));
                    // 已过期或已结束
                    subscribeEndView.setVisibility(View.VISIBLE);
                    subscribeSubmitView.setVisibility(View.GONE);
                    subscribeLaterView.setVisibility(View.GONE);
                }
            }
            // Repeats the view-only rule because the branches above may have made bottom-bar
            // children visible.
            if (pageType == 1) {
                bottomContainer.setVisibility(View.GONE);
            } else {
                bottomContainer.setVisibility(View.VISIBLE);
            }
            // 计算器使用的银行利率
            bankProfit = data.getBankProfit();
            tvTimeLimit.setText(product.getTimeLimit());
            tvPrice.setText(product.getPurchasePrice());
            tvAssetsSafe.setText(product.getProfitSure());
            tvAnnualRate.setText(product.getBaseprofit());
            tvAnnualRateRight.setText(product.getMaxprofit());

            // Type 101 shows "或" on a rounded badge and type 102 a red "~"; the same text also
            // joins the calculator's low and high results.
            if ("101".equals(product.getType())) {
                tvSeparator.setTextColor(getResColor(R.color.color_white));
                separatorText = "或";
                tvSeparator.setBackgroundResource(R.drawable.shape_base_rounded);
            } else if ("102".equals(product.getType())) {
                tvSeparator.setTextColor(getResColor(R.color.color_financial_txt_red));
                separatorText = "~";
            }
            tvSeparator.setText(separatorText);
            // remainScale is used twice: as percent text and as the layout weight of the bar with
            // width 0. Example: "35" shows "35%" and gives the bar weight 35 against its siblings'
            // weights.
            tvProductRatio.setText(product.getRemainScale() + "%");
            tvChartRatio.setLayoutParams(new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Float.parseFloat(product.getRemainScale())));
            tvProductFeature.setText("产品特点：");
            // Features are split on a literal "|". "A|B|C" fills three, "A|B" two and hides the
            // third, "A" one. An empty string or four or more parts hide all three, and a view
            // hidden here is never shown again on later refreshes.
            String array[] = product.getProductFeature().split("\\|");
            if (array.length == 3) {
                tvProductFeatureFirst.setText(array[0]);
                tvProductFeatureSecond.setText(array[1]);
                tvProductFeatureThird.setText(array[2]);
            } else if (array.length == 2) {
                tvProductFeatureFirst.setText(array[0]);
                tvProductFeatureSecond.setText(array[1]);
                tvProductFeatureThird.setVisibility(View.GONE);
            } else if (array.length == 1 && !StringUtils.isEmpty(array[0])) {
                tvProductFeatureFirst.setText(array[0]);
                tvProductFeatureSecond.setVisibility(View.GONE);
                tvProductFeatureThird.setVisibility(View.GONE);
            } else {
                tvProductFeatureFirst.setVisibility(View.GONE);
                tvProductFeatureSecond.setVisibility(View.GONE);
                tvProductFeatureThird.setVisibility(View.GONE);
            }
            // A run of whitespace followed by a midnight time is removed, so a date-with-time
            // value shows only its date part.
            tvSellTime.setText("发售时间：" + product.getCollectStartDate().replaceAll("\\s+00:00:00", "") + "~" +
                    product.getCollectEndDate().replaceAll("\\s+00:00:00", ""));
            tvLockTime.setText("锁定时间：" + product.getProfitStartDate().replaceAll("\\s+00:00:00", "") + "~" +
                    product.getProfitEndDate().replaceAll("\\s+00:00:00", ""));
            tvRedemptionTime.setText("赎回时间：" + product.getPayDate());
            SpannableString totalAmount = new SpannableString("融资金额：" + product.getTotalAmount());
            // The span covers the first five characters, the four-character label and its
            // full-width colon, coloring the label apart from the amount after it.
            totalAmount.setSpan(new ForegroundColorSpan(getResColor(R.color.color_first_text)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString remainingAmount = new SpannableString("剩余金额：" + product.getBalance());
            remainingAmount.setSpan(new ForegroundColorSpan(getResColor(R.color.color_first_text)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvFinanceAmount.setText(totalAmount);
            tvFinanceLeft.setText(remainingAmount);

            // Resets the calculator tips to dashes for the newly bound product.
            dialogTips.setText("银行活期利息是 --，是银行利息的 -- 倍");
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void pullDownRefresh() {
        // Pull-down only reissues the detail request; pay status is refreshed on resume.
        refreshData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent.onClick is called first for every click handled here.
        VdsAgent.onClick(this, v);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            // The overlay has a click listener that does nothing, which makes it consume taps so
            // views behind it do not react.
            case R.id.dialogLayout:
                break;
            case R.id.dialog_cancel:
                // The keyboard opened by the calculator is hidden using the money field's window
                // token before the overlay closes.
                imm.hideSoftInputFromWindow(moneyInput.getApplicationWindowToken(), 0); //强制隐藏键盘
                dialogLayout.setVisibility(View.GONE);
                break;
            case R.id.dialog_known:
                smallDialogLayout.setVisibility(View.GONE);
                break;
            case R.id.dialog_more:
                // 1 goes to the product list; 2 goes to charging only when moveLCBindStep returns
                // false. The dialog closes in every case.
                if (pendingAction == 1) {
                    requestContext.setType(1);
                    moveNextActivity(FinancialProductListActivity.class, requestContext);
                } else if (pendingAction == 2) {
                    // 去充值
                    if (!moveLCBindStep()) {
                        requestContext.setType(1);
                        moveNextActivity(FinancialChargeActivity.class, requestContext);
                    }
                }
                smallDialogLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_calculator:
                // 计算收益：处理EidtText部分
                if (!"100".equals(product.getType())) {
                    dayInput.setText(product.getLimitday().replace("天", ""));
                    dayInput.setEnabled(false);
                }
                // Clearing the amount fires the watcher, which blanks the result when days are
                // present; the next two lines also cover the case of empty days.
                moneyInput.setText("");
                dialogProfit.setText("");
                dialogTips.setText("银行活期利息是 -- ，是银行利息的 -- 倍");
                moneyInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) moneyInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the keyboard for the money field just focused.
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                dialogLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.subscribe_submit:
                // 认购
                if (!moveLCBindStep()) {
                    if (!StringUtils.isEmpty(product.getProductId())) {
                        requestContext.setId(product.getProductId());
                        moveNextActivity(FinacialPayActivity.class, requestContext);
                    }
                }
                break;
            case R.id.subscribe_new:
                // 新手专享
                if (!UserManager.checkLoginTo(this, 1)) {
                    pendingAction = 1;
                    dialogTitle.setText("本产品是新手专享产品，您已购买过理财产品，不能购买");
                    dialogKnownText.setText("我知道了");
                    dialogMoreText.setText("看其他产品");
                    smallDialogLayout.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.subscribe_later:
                // 稍后认购
                if (!UserManager.checkLoginTo(this, 1)) {
                    pendingAction = 2;
                    dialogTitle.setText("本产品将于" + showBidTime + "，为方便抢购，建议提前充值");
                    dialogKnownText.setText("我知道了");
                    dialogMoreText.setText("去充值");
                    smallDialogLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.subscribe_null:
                // 充值
                if (!moveLCBindStep()) {
                    requestContext.setType(2);
                    moveNextActivity(FinancialChargeActivity.class, requestContext);
                }
                break;
            case R.id.btn_left:
                currentTab = 1;
                switchTab(currentTab);
                break;
            case R.id.btn_right:
                // The profit page is loaded on the first switch to this tab only, and not at all
                // while product is still null; later switches just show the loaded page.
                currentTab = 3;
                if (!pageLoaded && product != null) {
                    VdsAgent.loadUrl(tabWebView, product.getProfitcaclink());
                }
                switchTab(currentTab);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until a detail response has set tradeData; only tabs 1 and 3 are handled.
     */
    private void switchTab(int tab) {
        if (tradeData != null) {
            switch (tab) {
                case 1:
                    btnLeftLine.setBackgroundColor(getResColor(R.color.color_finacial_main));
                    btnLeft.setTextColor(getResColor(R.color.color_financial_txt_red));
                    btnRightLine.setBackgroundColor(getResColor(R.color.transparent));
                    btnRight.setTextColor(getResColor(R.color.color_second_text));
                    // The list is re-read from tradeData on every switch to tab 1 and may be null,
                    // which the adapter shows as zero rows.
                    subscribeInfoList = tradeData.getProductdetailList();
                    subscribeAdapter.notifyDataSetChanged();
                    tabListView.setVisibility(View.VISIBLE);
                    tabWebView.setVisibility(View.GONE);
                    break;
                case 3:
                    btnLeftLine.setBackgroundColor(getResColor(R.color.transparent));
                    btnLeft.setTextColor(getResColor(R.color.color_second_text));
                    btnRightLine.setBackgroundColor(getResColor(R.color.color_finacial_main));
                    btnRight.setTextColor(getResColor(R.color.color_financial_txt_red));
                    // Tab 3 only swaps which view is visible; loading the page is left to the
                    // right-tab click.
                    tabListView.setVisibility(View.GONE);
                    tabWebView.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    /**
     * Holds a row's child views so recycled rows skip the lookups; every field is assigned in
     * getView, though only the table ones are used.
     */
    static class ItemViewHolder {
        View textContainer, contentContainer, imageContainer, tableContainer, h5Container, leftContainer, rightContainer;
        TextView tvTitle, tvContent, tvContentRight, tvTableTitle, tvTableContent, tvLeftTitle, tvLeftContent, tvRightTitle, tvRightContent;
        ImageView ivImage1, ivImage2, ivImage3, ivLeft, ivRight;
    }

    /**
     * 内部类，提供给html调用客户端的接口
     */
    final class JsBridge {

        /**
         * Reachable from page scripts as BullStockApp.startAppFunc, in one form without arguments
         * and one taking text.
         */
        @JavascriptInterface
        public void startAppFunc() {

            // Interface methods are called on a WebView background thread, so any work touching
            // views has to be posted with runOnUiThread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void startAppFunc(final String text) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * 内部类，WebViewClient:网页事件处理对象
     */
    class PageWebViewClient extends WebViewClient {
        /**
         * Every link is loaded in this same WebView through VdsAgent.loadUrl, and returning true
         * tells WebView the app has handled the navigation.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            VdsAgent.loadUrl(view, url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The cache and history are cleared after the page finishes, not before, and the flag
            // is reset so only that one load does this.
            if (clearCacheOnFinish) {
                tabWebView.clearCache(true);
                tabWebView.clearHistory();
                clearCacheOnFinish = false;
            }
            // Marked after any finished load, including pages reached by links, which stops the
            // right-tab click from reloading.
            pageLoaded = true;
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() stops the load whenever the certificate check fails; no error is reported
            // to the user.
            handler.cancel();// 证书无效时不继续加载
        }
    }

    /**
     * 内部类，WebChromeClient:网页进度和标题处理对象
     */
    class PageChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        /**
         * Titles from the page are passed to the default handler only; the activity title is not
         * changed.
         */
        @Override
        public void onReceivedTitle(WebView view, String tvTitle) {
            super.onReceivedTitle(view, tvTitle);
        }
    }
}
