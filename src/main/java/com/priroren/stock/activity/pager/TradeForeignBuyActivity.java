/*
 * Hosts the Hong Kong/US stock buy screen, paging between a real-trade fragment (page 0) and a
 * simulated-trade fragment (page 1), with tradeType also serving as the page index. onCreate binds
 * views and configures the WebView, then initData works out tradeType from the launch request, the
 * account state and the saved preference, and refreshTabs styles the buttons and moves the pager
 * to match. When the real tab is chosen and no foreign account exists, an embedded WebView loads
 * the account-opening page, whose scripts call back through TradeJsInterface. Network results and
 * errors reach the activity first and are passed on to the fragment that matches tradeType.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.HKNoAccountData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.OpenAccountData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.trade.TradeForeignRealBuyFragment;
import com.priroren.stock.fragment.trade.TradeForeignVirtualBuyFragment;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtil;
import com.priroren.stock.ui.component.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 港美股交易页面（实盘 / 模拟）
 */
public class TradeForeignBuyActivity extends SystemBasicSubActivity implements View.OnClickListener, TradeForeignRealBuyFragment.StockCodeListener, TradeForeignVirtualBuyFragment.OnStockCodeChangeListener {

    TradeForeignRealBuyFragment realBuyFragment;
    TradeForeignVirtualBuyFragment virtualBuyFragment;
    /**
     * Launch values copied from initRequest in initData and handed to both fragments in one shared
     * Bundle.
     */
    String stockCode;
    String stockMarket;
    String conditionId;
    String typeOrder;
    String priceEditValue;
    String numEditValue;
    RelativeLayout rightTitleButtonLayout;
    NoScrollViewPager viewPager;
    List<Fragment> fragments;
    /**
     * Set after the account-opening URL is first loaded, so later switches back to the real tab
     * only show the WebView again instead of reloading it.
     */
    boolean webUrlLoaded;
    /**
     * The opening page is loaded only while this is 0.
     */
    protected int webLoadState = 0;
    private RelativeLayout titleBackLayout, selectTradeTypeLayout;
    private TextView mainTitleView;
    private RelativeLayout foreignSwitchTypeLayout;
    private Button realTradeButton;
    private Button virtualTradeButton;
    private WebView tradeWebView;
    /**
     * Written on the UI thread by onPageStarted and read by getUserToken, which WebView runs on
     * its own thread; volatile lets that thread see the latest URL.
     */
    private volatile String currentPageUrl;
    /**
     * 0 = real, 1 = simulated, and -1 from the launch request = a switchable screen that restores
     * the saved choice; 0 and 1 double as pager page indexes.
     */
    private int tradeType = 0;  // 真实交易模式
    /**
     * Filled from the 537 response and null until that response has been parsed.
     */
    private String hkOpenAccountUrl;
    private int bsType = -1;

    /**
     * Last page seen by finishUpdate; starting at -1 makes the first pager update always sync
     * tradeType and the tab style.
     */
    int lastPageIndex = -1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.trade_foreign_new);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and the WebView must be ready before initData, which touches the buttons, titles
        // and WebView through loadAccountStatus; the last refreshTabs repeats the sync once the
        // fragment list exists, because the earlier call inside loadAccountStatus runs before
        // fragments is built and skips the page switch.
        bindViews();
        setupWebView();
        initData();
        refreshTabs();
        bindClickListeners();
    }

    @Override
    public void showError(int errorId) {
        super.showError(errorId);
        // Only error 233 is forwarded, and only to the fragment of the active trade type; any
        // other error gets just the base handling.
        if (errorId == 233) {
            if (tradeType == 0) {
                if (realBuyFragment != null) {
                    realBuyFragment.showNetworkTip(errorId);
                }
            } else if (1 == tradeType) {
                if (virtualBuyFragment != null) {
                    virtualBuyFragment.handleErrorData(errorId);
                }
            }
        }
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        // 537 answers requestHkOpenAccountUrl; the URL kept here is used by startKaihuInTrade when
        // the account status is -1.
        if (requestId == 537) {
            HKNoAccountData hkBuyAccountData = CommonResponseParser.fromJson2(result, HKNoAccountData.class);
            if (hkBuyAccountData != null) {
                hkOpenAccountUrl = hkBuyAccountData.getHkopenaccounturl();
            }
        }

        // While the simulated tab is active every result, 537 included, is forwarded to its
        // fragment; the real fragment gets none here.
        if (1 == tradeType) {

            if (virtualBuyFragment != null) {
                virtualBuyFragment.updateViewData(requestId, result);
            }

        }
    }

    private void bindViews() {
        titleBackLayout = (RelativeLayout) findViewById(R.id.titleBackBtn);
        selectTradeTypeLayout = (RelativeLayout) findViewById(R.id.selectTradeTypeLayout);
        mainTitleView = (TextView) findViewById(R.id.mainTitleView);
        foreignSwitchTypeLayout = (RelativeLayout) findViewById(R.id.foreignSwitchTypeLayout);
        realTradeButton = (Button) findViewById(R.id.foreign_real_trade);
        virtualTradeButton = (Button) findViewById(R.id.foreign_virtual_trade);
        tradeWebView = (WebView) findViewById(R.id.tradeWebView);

        // 交易类型
        realTradeButton = (Button) findViewById(R.id.foreign_real_trade);
        virtualTradeButton = (Button) findViewById(R.id.foreign_virtual_trade);
        rightTitleButtonLayout = (RelativeLayout) $(R.id.sTitleRightBtn);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
    }

    /**
     * Resolves tradeType in order: the launch value, then loadAccountStatus may force 1, then a
     * non-empty conditionId forces 0, and a remaining -1 becomes the saved preference. Example: a
     * launch with -1 and compliance flag "1" ends as 1, so the switch row stays hidden and swiping
     * is off.
     */
    private void initData() {
        if (initRequest != null) {
            bsType = initRequest.getType();
            stockMarket = initRequest.getStockMark();
            stockCode = initRequest.getStockCode();
            tradeType = initRequest.getUserTradeType();

            conditionId = initRequest.getConditionId();
            typeOrder = initRequest.getTypeOrder();
            priceEditValue = initRequest.getPriceEditValue();
            numEditValue = initRequest.getNumEditValue();
        }

        // The reply is handled later in updateViewData under id 537.
        requestHkOpenAccountUrl();

        loadAccountStatus();
        fragments = new ArrayList<Fragment>();
        realBuyFragment = new TradeForeignRealBuyFragment();
        virtualBuyFragment = new TradeForeignVirtualBuyFragment();
        // Both fragments receive the same Bundle, so they start from identical stock, order and
        // edit values.
        Bundle arg = new Bundle();
        arg.putInt("bsType", bsType);
        arg.putString("stockMarket", stockMarket);
        arg.putString("stockCode", stockCode);
        arg.putString("conditionId", conditionId);
        arg.putString("typeorder", typeOrder);
        arg.putString("priceEditValue", priceEditValue);
        arg.putString("numEditValue", numEditValue);
        realBuyFragment.setArguments(arg);
        virtualBuyFragment.setArguments(arg);
        // Order matters: index 0 must be the real fragment and index 1 the simulated one, matching
        // the tradeType values.
        fragments.add(realBuyFragment);
        fragments.add(virtualBuyFragment);
        TradePagerAdapter adapter = new TradePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        if (!StringUtils.isEmpty(conditionId)) {
            tradeType = 0;
        }

        // Swiping is off unless the screen stays switchable; page changes then come only from the
        // buttons through setCurrentItem.
        if (-1 != tradeType) {
            viewPager.setNoScroll(true);
        }

        if (tradeType == 0) {
            selectTradeTypeLayout.setVisibility(View.VISIBLE);
            foreignSwitchTypeLayout.setVisibility(View.GONE);
            mainTitleView.setText("港美股实盘交易");
        } else if (tradeType == 1) {
            selectTradeTypeLayout.setVisibility(View.VISIBLE);
            foreignSwitchTypeLayout.setVisibility(View.GONE);
            mainTitleView.setText("港美股模拟交易");
        } else if (tradeType == -1) {
            // The only place the saved choice is restored; saveTradeType in updateTabStyle keeps
            // it current on every tab change.
            tradeType = ForeignTradeHelper.getTradeType(this);
            selectTradeTypeLayout.setVisibility(View.GONE);
            rightTitleButtonLayout.setVisibility(View.VISIBLE);
            foreignSwitchTypeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void requestHkOpenAccountUrl() {
        ActivityRequestContext mReqContext = new ActivityRequestContext();
        mReqContext.setRequestID(537);
        List<KeyValueData> keys = new ArrayList<KeyValueData>();
        keys.add(new KeyValueData("usertoken", UserManager.getToken()));
        mReqContext.setKeyValueDatas(keys);
        addRequestToRequestCache(mReqContext);
    }

    private void bindClickListeners() {
        titleBackLayout.setOnClickListener(this);
        realTradeButton.setOnClickListener(this);
        virtualTradeButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.foreign_real_trade:
                // tradeType is set first so refreshTabs styles the buttons and moves the pager to
                // the same index.
                tradeType = 0;
                refreshTabs();
                break;
            case R.id.foreign_virtual_trade:
                tradeType = 1;
                refreshTabs();
                break;
            case R.id.titleBackBtn:
                finish();
                break;
        }
    }

    private void refreshTabs() {

        updateTabStyle(tradeType);
        switchViewPage(tradeType);
    }


    /**
     * Highlights the chosen button and stores the choice; real mode may open the account page,
     * simulated mode hides the WebView, and any other value changes only the right title button.
     */
    private void updateTabStyle(int tradeType) {
        if (tradeType == 0) {// 实盘交易
            realTradeButton.setBackgroundResource(R.drawable.b_top_red_left_s);
            virtualTradeButton.setBackgroundResource(R.drawable.b_top_red_right);
            realTradeButton.setTextColor(getResColor(R.color.color_white));
            virtualTradeButton.setTextColor(getResColor(R.color.color_fund_f23030));
            ForeignTradeHelper.saveTradeType(this, 0);
            showOpenAccountWebIfNeeded();
        } else if (tradeType == 1) {
            realTradeButton.setBackgroundResource(R.drawable.b_top_red_left);
            virtualTradeButton.setBackgroundResource(R.drawable.b_top_red_right_s);
            realTradeButton.setTextColor(getResColor(R.color.color_fund_f23030));
            virtualTradeButton.setTextColor(getResColor(R.color.color_white));
            ForeignTradeHelper.saveTradeType(this, 1);
            tradeWebView.setVisibility(View.GONE);
        }
        updateRightTitleButton();
    }

    private void switchViewPage(int curTradeType) {
        // Skipped while the fragment list is missing, as it is when loadAccountStatus calls
        // refreshTabs during initData.
        if (viewPager != null && fragments != null && fragments.size() > 1) {
            viewPager.setCurrentItem(curTradeType, true);
        }
    }

    /**
     * An account id of "0" triggers fetchOpenAccount, and a compliance flag of "1" or missing
     * account data forces simulated mode. It runs before the conditionId check in initData, so an
     * order condition still switches back to real.
     */
    private void loadAccountStatus() {
        OpenAccountData openAccountData = MyApplication.getInstance().openAccountData;
        if (openAccountData != null) {
            if ("0".equals(openAccountData.getWaipanAccountID())) {
                ActivityNavigator.fetchOpenAccount();
            }
            if ("1".equals(openAccountData.getIsComplianceShow())) {
                tradeType = 1;
            }
        } else {
            tradeType = 1;
        }

        if (tradeWebView.getVisibility() == View.VISIBLE) {
            tradeWebView.reload();
        }
        refreshTabs();
    }

    /**
     * Serves the fixed two-item fragments list; finishUpdate keeps tradeType in step with swipes.
     */
    class TradePagerAdapter extends FragmentStatePagerAdapter {

        public TradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // Acting only when the page differs from lastPageIndex keeps the style and saved
            // preference from being rewritten on every pager update.
            if (viewPager.getCurrentItem() != lastPageIndex) {
                lastPageIndex = viewPager.getCurrentItem();
                tradeType = lastPageIndex;
                updateTabStyle(tradeType);
            }
        }
    }

    class TradeJsInterface {
        Context context;

        public TradeJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        @SuppressWarnings(value = "unused")
        public void login() {
            UserManager.checkLoginTo(TradeForeignBuyActivity.this, 1);
        }

        @JavascriptInterface
        @SuppressWarnings(value = "unused")
        public String getUserToken() {
            // The token goes only to pages whose host and scheme match the account-opening URL;
            // any other page, or a logged-out user, gets an empty string.
            if (!isOpenAccountPage(currentPageUrl)) {
                return "";
            }
            return UserManager.isLoggedIn() ? UserManager.getToken() : "";
        }

        @JavascriptInterface
        @SuppressWarnings(value = "unused")
        public String loadKaihuInTrade() {
            return "1";
        }

        @JavascriptInterface
        @SuppressWarnings(value = "unused")
        public void startKaihuInTrade(String content) {
            OpenAccountData openAccountData = MyApplication.getInstance().openAccountData;
            // Status -1 opens the URL from the 537 response, and any other status opens the
            // opening URL from the shared account data.
            if (openAccountData.getWaipanTradeOpenStatus() == -1) {
                openOpenAccountPage(hkOpenAccountUrl);
            } else {
                openOpenAccountPage(openAccountData.getWaipanOpenUrl());
            }
        }

        @JavascriptInterface
        @SuppressWarnings(value = "unused")
        public void telPhone(String phoneNumber) {
            ViewUtil.dialPhone(TradeForeignBuyActivity.this, phoneNumber);
        }
    }

    /**
     * Compares host (ignoring case) and scheme only, so path and query don't matter: a page on the
     * same host with another path returns true, an http page against an https base returns false.
     * A null URL, missing account data or empty base URL returns false.
     */
    private boolean isOpenAccountPage(String url) {
        OpenAccountData openAccountData = MyApplication.getInstance().openAccountData;
        if (url == null || openAccountData == null || StringUtils.isEmpty(openAccountData.getWaipanOpenUrl())) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(openAccountData.getWaipanOpenUrl());
        return page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme());
    }

    /**
     * Shows the page and returns true only when the foreign account id is empty or "0" and an
     * opening URL exists.
     */
    private boolean showOpenAccountWebIfNeeded() {
        boolean result = false;

        OpenAccountData openAccountData = MyApplication.getInstance().openAccountData;
        if (openAccountData != null) {
            if ((StringUtils.isEmpty(openAccountData.getWaipanAccountID()) || "0"
                    .equals(openAccountData.getWaipanAccountID()))
                    && !StringUtils.isEmpty(openAccountData.getWaipanOpenUrl())) {
                loadOpenAccountWeb();
                result = true;
            }
        }
        return result;
    }

    /**
     * 通过WebView展示开户页面
     */
    private void loadOpenAccountWeb() {
        tradeWebView.setVisibility(View.VISIBLE);
        if (!webUrlLoaded) {
            // Adds channel, app version and market id as query parameters, giving the base URL
            // followed by "?s=C&version=V&packtype=M".
            String appendUrl = "s=" + DeviceInfo.channelCode + "&" + "version=" + DeviceInfo.versionName + "&" + "packtype=" + DeviceInfo.defaultMarketId;
            String openUrl = "";
            OpenAccountData openAccountData = MyApplication.getInstance().openAccountData;
            if (openAccountData != null && !StringUtils.isEmpty(openAccountData.getWaipanOpenUrl())) {
                openUrl = openAccountData.getWaipanOpenUrl();
            }
            openUrl += "?" + appendUrl;
            if (webLoadState == 0) {
                if (!(tradeWebView instanceof View)) {
                    tradeWebView.loadUrl(openUrl);
                } else {
                    VdsAgent.loadUrl((View) tradeWebView, openUrl);
                }
                webUrlLoaded = true;
            }
        }
    }

    private void updateRightTitleButton() {
        // Shown only when initRequest.isHGTOrSGT() holds outside simulated mode, and showing it
        // also sends a broker request.
        if (initRequest != null && initRequest.isHGTOrSGT() && 1 != tradeType) {
            rightTitleButtonLayout.setVisibility(View.VISIBLE);
            BrokerManager.sendBrokerRequest("4", 1);
        } else {
            rightTitleButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Public wrapper around the private restart, for callers outside this class.
     */
    public void restartRefresh() {
        reStartRefresh();
    }

    /**
     * Stops this screen's auto-refresh timer and starts it again, so the refresh requests cached
     * for the screen run on a fresh period.
     */
    private void reStartRefresh() {
        refreshRequestManager.stopRefresh(getRequestCacheKey());
        refreshRequestManager.startRefresh(getRequestCacheKey());
    }

    public ActivityRequestContext getInitRequest() {
        return initRequest;
    }

    private void setupWebView() {
        tradeWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings settings = tradeWebView.getSettings();
        settings.setJavaScriptEnabled(true);// Javascript for Html
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Any page loaded in this WebView can reach the interface, which is why getUserToken
        // checks the current URL first.
        tradeWebView.addJavascriptInterface(new TradeJsInterface(this), "android");
        tradeWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!(view instanceof View)) {
                    view.loadUrl(url);
                } else {
                    VdsAgent.loadUrl((View) view, url);
                }
                return true;// 返回true时由当前WebView打开链接
            }
        });

        tradeWebView.setWebViewClient(new TradeWebViewClient());
    }

    /**
     * Opens the URL in a separate WebActivity titled for HK/US account opening, with request id -1
     * and type 1.
     */
    private void openOpenAccountPage(String url) {
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setRequestID(-1);
        mActivityRequestContext.setUrl(url);
        mActivityRequestContext.setTitle("港美股开户");
        mActivityRequestContext.setType(1);
        moveNextActivity(WebActivity.class, mActivityRequestContext);
    }


    /**
     * Called by the simulated fragment; copies the new code into the real fragment so both tabs
     * show the same stock, and onRealBuyStockCodeChanged does the reverse.
     */
    @Override
    public void onStockCodeChanged(String stockCode) {
        realBuyFragment.setStockCode(stockCode);
    }

    @Override
    public void onRealBuyStockCodeChanged(String stockCode) {
        virtualBuyFragment.setStockCode(stockCode);
    }


    class TradeWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before super so a script on the new page already sees its own URL in
            // getUserToken.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

}
