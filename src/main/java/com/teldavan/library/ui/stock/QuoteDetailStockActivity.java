/*
 * Shows one stock's quote detail screen: the title and top info panel, a tabbed price chart, a
 * buy/sell ratio bar, a paged and live-updated list of trade details, and buy/sell buttons that
 * open a quick trade fragment. The stock is read from the launching intent's "initRequest" extra.
 * Data comes back through presenter requests built as RequestContext objects and through a
 * SocketClient whose pushes arrive in onSocketData. Chart drawing is delegated to the ChartManager
 * singleton, which is bound in initChartViews and cleared in onDestroy. Orientation changes swap
 * between a portrait layout and a fullscreen landscape panel.
 */
package com.teldavan.library.ui.stock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.teldavan.library.R;
import com.teldavan.library.UserSession;
import com.teldavan.library.base.BaseRefreshActivity;
import com.teldavan.library.bridge.AppBridge;
import com.teldavan.library.chart.AppEnv;
import com.teldavan.library.chart.ChartInfoView;
import com.teldavan.library.chart.ChartManager;
import com.teldavan.library.chart.ChartSettings;
import com.teldavan.library.data.StockTypes;
import com.teldavan.library.data.model.ATStockImageEntity;
import com.teldavan.library.data.model.CommonData;
import com.teldavan.library.data.model.DetailFiveData;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.HKRealTimeTips;
import com.teldavan.library.data.model.OpenAccountData;
import com.teldavan.library.data.model.TradePositionData;
import com.teldavan.library.data.parser.OpenAccountParser;
import com.teldavan.library.data.parser.ResponseParser;
import com.teldavan.library.data.quote.QuoteStockData;
import com.teldavan.library.data.quote.SocketClient;
import com.teldavan.library.dialog.DialogHelper;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.presenter.QuoteDetailPresenter;
import com.teldavan.library.trade.TradeTokenHelper;
import com.teldavan.library.ui.fragment.QuickTradeFragment;
import com.teldavan.library.util.CommonUtil;
import com.teldavan.library.util.PreferenceHelper;
import com.teldavan.library.util.QuoteFormatUtil;
import com.teldavan.library.util.StatusBarUtil;
import com.teldavan.library.util.TextAnimationHelper;
import com.norsatra.base.callback.IndexListener;
import com.norsatra.base.callback.QuoteListener;
import com.norsatra.base.callback.RefreshListener;
import com.norsatra.base.model.Category;
import com.norsatra.base.model.QuoteSeries;
import com.norsatra.base.quote.IndicatorConfig;
import com.norsatra.base.view.IndexView;
import com.norsatra.base.view.TimeImageView;
import com.norsatra.base.view.WaterLineView;
import com.bramevan.library.factory.RequiresPresenter;
import com.bramevan.library.rxjava.event.Subscribe;
import com.bramevan.library.rxjava.event.ThreadMode;
import com.bramevan.library.utils.TabLayoutUtils;
import com.bramevan.library.widget.CustomPopupWindow;
import com.bramevan.library.widget.pultorefresh.PullToRefreshBase;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;
import com.bramevan.library.widget.refresh.RefreshLayout;

import java.util.List;

/**
 * The presenter given in the annotation is reached through getPresenter(); each data request goes
 * through its initRequest, and stopRequest cancels a request by its request id. Results come back
 * to public methods such as onStockImageLoaded, onFiveDetailData, onForeignBuyPage and
 * parseOpenAccount. The class also acts as the listener for tabs, clicks, chart index changes,
 * chart crosshair moves and refreshes.
 */
@RequiresPresenter(QuoteDetailPresenter.class)
public class QuoteDetailStockActivity extends BaseRefreshActivity<QuoteDetailPresenter> implements TabLayout.OnTabSelectedListener, NestedScrollView.OnScrollChangeListener, View.OnClickListener, IndexListener, QuoteListener, RefreshListener {

    /**
     * Last known orientation, using Configuration values; it starts at 1, which is
     * ORIENTATION_PORTRAIT, and is updated only in onConfigurationChanged. goBack, onPeriodChanged
     * and the chart draw type all read it.
     */
    protected int orientation = 1;
    private QuoteDetailsTopInfoView topInfoView;
    private TextView hStockNameText, hStockCodeText;
    private TextView hNewPriceText, hUpDownText, hUpDownRateText;
    /**
     * Pixel text size of the landscape change-rate text, captured once so updateTitleInfo can
     * restore it after shrinking the text for long values.
     */
    private float hUpDownRateTextSize;
    private TextView hOpenPriceText, hHighPriceText, hVolText, hLowPriceText;
    private TextView hHsText, hAmplitudeText;
    private View hQuoteInfoLayout;
    protected LinearLayout titleStockLayout, titlePriceLayout;
    protected RelativeLayout titleBackLayout;
    protected TextView titleStockNameText, titleStockCodeText, titlePriceText, titleUpDownText, titleUpDownRateText, titleStockInfoText;
    protected TextView leftTitleStockTypeText, titleStockTypeText;
    private TabLayout chartTabLayout;
    private ChartInfoView chartInfoView;
    private RelativeLayout fiveDetailsLayout;
    private RelativeLayout imageLayout;
    private TimeImageView timeImageView;
    private ImageView marketSwitchImage;
    private View targetLayout;
    private ListView fiveListView;
    private PreferenceHelper prefsHelper;

    /**
     * Latest snapshot from onStockImageLoaded; stays null until then, and onSocketData skips its
     * price updates while it is null.
     */
    private ATStockImageEntity stockImageEntity;
    private DetailFiveAdapter fiveAdapter;
    private PullToRefreshListView pullListView;

    /**
     * Chart type codes for chart tabs 1 to 3, picked in requestRefreshData as chartTypeCodes[tab -
     * 1]; tab 0 uses timeType instead and tab 4 keeps the type chosen from the popup menu.
     */
    public static final int[] chartTypeCodes = new int[]{5, 6, 9};
    private TextView buyOnePerText, buyOneText, sellOneText, buySellPerText;
    private TextView buyButton, sellButton;
    /**
     * needTradeConfirm and tradeConfirmMsg come from onForeignBuyPage and decide whether a trade
     * click first shows the risk dialog; confirmTradeThenShow clears the flag so later clicks go
     * straight to the fragment.
     */
    private boolean needTradeConfirm, needRefreshList;
    /**
     * Placeholder header shown in the detail list when the first page has no rows; created lazily
     * and reused.
     */
    private TextView emptyHeaderView;
    private ProgressBar upDownProgressBar;
    private FrameLayout scrollTitleLayout;
    /**
     * Current chart type sent with chart requests and passed to ChartManager; set from timeType,
     * from chartTypeCodes, or from a popup menu item's tag.
     */
    private int chartType;
    private View fiveHeaderView;
    /**
     * Time argument sent with non-intraday chart requests; it is reset to empty whenever the chart
     * type changes, and setTimeArg can set it from outside.
     */
    private String timeArg = "";
    private String tradeConfirmMsg; //确认弹窗信息
    private SocketClient socketClient;
    private OpenAccountData openAccountData;
    private RelativeLayout profitTipsLayout;
    private TextView profitTipsText, chartTabText;
    private ImageView chartTabIcon;
    private View bottomQuickLayout;
    private RelativeLayout sellBuyLayout;
    private CustomPopupWindow chartMenuPopup;
    /**
     * 0 means buy and 1 means sell; set by the trade buttons before the quick trade fragment is
     * built.
     */
    private int buySellType = 0;  //0 是买，1是卖
    /**
     * Time type read from the intent; used as the chart type for tab 0 and for the initial
     * ChartManager setup.
     */
    private int timeType = 0;
    private String stockName;
    private String stockCode;
    private String market;
    private String innerCode;
    private final String introUrl = "https://h5.broker.example/pages/intruduction/index.html";

    /**
     * Paging window for the trade detail list: startIndex and pageSize are sent as the start and
     * end of requestKlineData, and both move in steps of 20 when the list is pulled.
     */
    private ChartSettings klineRange = new ChartSettings();
    /**
     * View ids of the indicator labels, in the same order as the index given to
     * highlightIndicatorTab and onIndexChanged.
     */
    private static int[] indicatorTextIds = new int[]{R.id.volText, R.id.macdText, R.id.kdjText, R.id.rsiText};
    /**
     * View ids of the price adjustment labels; the index matches the rightsType sent by
     * requestRights.
     */
    private static int[] rightsTextIds = new int[]{R.id.noRightsText, R.id.beforeRightsText, R.id.afterRightsText};
    /**
     * Chart tab position cached by refreshChartState; setFiveDetailVisible and requestRights read
     * it instead of asking the TabLayout.
     */
    private int selectedTabIndex;
    /**
     * Text size for the detail list header and rows: 9 in portrait and 10 in landscape, switched
     * in onConfigurationChanged.
     */
    public int fiveTextSize = 9;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quote_detail_dt;
    }

    /**
     * Setup order matters: readIntentArgs must run before every later step because they read
     * innerCode, stockCode, stockName and market. requestInitData runs first because its request
     * does not carry any of those values.
     */
    @Override
    protected void initViews() {
        requestInitData();
        readIntentArgs();
        initStockToolbar();
        initTitleBar();
        initTopInfoView();
        initChartTabs();
        initChartViews();
        // refreshLayout is assigned only here, after initChartViews, so the detail list's touch
        // listener and updateDetailList can only use it once this line has run.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        initTradeButtons();
    }

    /**
     * Wires both trade buttons to onClick and asks for the trade status of this stock right away.
     */
    private void initTradeButtons() {
        buyButton = (TextView) findViewById(R.id.btn_buy);
        sellButton = (TextView) findViewById(R.id.btn_sell);
        buyButton.setOnClickListener(this);
        sellButton.setOnClickListener(this);
        requestTradeStatus();
    }

    /**
     * Sends request 22 only when a user is logged in. It carries the session token, the shared
     * trade token and the current flow number, then advances TradeTokenHelper.tradeStep, so every
     * trade request in this class uses a new step value.
     */
    private void requestTradeStatus() {
        if (UserSession.isLoggedIn()) {
            RequestContext request = new RequestContext(22);
            request.setSymbol(stockCode);
            request.setMarket(market);//设置市场编号
            request.setNiuguToken(UserSession.getNiuguToken());
            request.setTradeToken(TradeTokenHelper.tradeToken);
            request.setFlowno(TradeTokenHelper.tradeStep + "");
            request.setIsshort("1");
            TradeTokenHelper.tradeStep++;
            getPresenter().initRequest(request);
        }
    }

    /**
     * Builds one tab per entry of the chart title array. The last entry gets a custom view whose
     * text and icon are kept in chartTabText and chartTabIcon, because the popup menu choice is
     * shown there. The popup built at the end holds three menu items that share onClick.
     */
    private void initChartTabs() {
        chartTabLayout = (TabLayout) findViewById(R.id.tab_layout_chart);
        String[] titles = getResources().getStringArray(R.array.market_chart_arrays);
        for (int i = 0; i < titles.length; i++) {
            if (i == titles.length - 1) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_tab_market, chartTabLayout, false);
                chartTabText = inflate.findViewById(R.id.tv_tab_text);
                chartTabIcon = inflate.findViewById(R.id.tv_tab_icon);
                chartTabLayout.addTab(chartTabLayout.newTab().setCustomView(inflate));
            } else {
                String title = titles[i];
                chartTabLayout.addTab(chartTabLayout.newTab().setText(title));
            }
        }
        // The listener is added after all tabs exist, so building the tabs does not trigger
        // onTabSelected.
        chartTabLayout.addOnTabSelectedListener(this);
        TabLayoutUtils.setIndicatorMargin(chartTabLayout, 10);

        View chartMenuView = LayoutInflater.from(this).inflate(R.layout.pop_select_quote_details_minute_dt, null);
        chartMenuView.findViewById(R.id.tv_marker_menu1).setOnClickListener(this);
        chartMenuView.findViewById(R.id.tv_marker_menu2).setOnClickListener(this);
        chartMenuView.findViewById(R.id.tv_marker_menu3).setOnClickListener(this);
        chartMenuPopup = new CustomPopupWindow.Builder(this).setContentView(chartMenuView).build();
    }

    /**
     * IndicatorConfig defaults and AppEnv are initialised before ChartManager.bind receives the
     * chart views, the index view and the market. setup then applies the intraday time type read
     * from the intent.
     */
    private void initChartViews() {
        IndicatorConfig.initDefaults();
        imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        WaterLineView waterLineView = (WaterLineView) findViewById(R.id.waterLineView);
        timeImageView = (TimeImageView) findViewById(R.id.timeImageView);
        IndexView indexView = (IndexView) findViewById(R.id.indexView);
        // The index view is linked to the time chart, and this activity receives the chart's touch
        // events through onPeriodChanged, onCrosshairCleared and onIndexChanged.
        timeImageView.setQuoteIndexLine(indexView);
        timeImageView.setNorsaTraEvent(this);
        AppEnv.init(this);
        ChartManager.getInstance().bind(imageLayout, frameLayout, this, this, timeImageView, waterLineView, indexView, market);
        ChartManager.getInstance().setup(timeType, this);
        setTipView(imageLayout);
        marketSwitchImage = (ImageView) findViewById(R.id.marketSwitchBtn);
        marketSwitchImage.setOnClickListener(this);
        initFiveDetailList();
        initIndicatorButtons();
        initChartInfoView();
    }

    /**
     * The info view is anchored to the toolbar and chart container and told the market, so touch
     * info drawn by onPeriodChanged is placed relative to them.
     */
    private void initChartInfoView() {
        chartInfoView = findView(R.id.chartInfoView);
        chartInfoView.setAnchorViews(toolbar, imageLayout);
        chartInfoView.setStockMarket(market);
    }

    /**
     * Sets up the trade detail list inside a pull-to-refresh wrapper. Pulling down loads an
     * earlier window and pulling up a later one, and the first page is requested right away. The
     * buy-one, sell-one and ratio views filled later by onFiveDetailData and onSocketData are
     * looked up at the end.
     */
    private void initFiveDetailList() {
        fiveDetailsLayout = (RelativeLayout) findViewById(R.id.fiveDetailsLayout);
        pullListView = (PullToRefreshListView) findViewById(R.id.pullListView);
        fiveListView = pullListView.getRefreshableView();
        // OVER_SCROLL_NEVER exists from API level 9, so the call is guarded by the platform
        // version.
        if (CommonUtil.getSdkVersion() >= 9) {
            fiveListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        fiveListView.setSelector(R.color.color_white);
        fiveListView.setDivider(ContextCompat.getDrawable(this, R.drawable.line));
        fiveListView.setDividerHeight(0);
        fiveListView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
        fiveListView.setCacheColorHint(0);
        fiveListView.setVerticalScrollBarEnabled(false);
        fiveListView.setScrollingCacheEnabled(false);
        fiveListView.getDrawingCache(false);
        fiveListView.setVerticalFadingEdgeEnabled(false);
        fiveListView.setFooterDividersEnabled(false);

        // Loading by pull-up gesture is off; loading on scroll is on, and finishRefreshNoMore
        // turns it off once a page comes back empty.
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setLastUpdatedLabel("");
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPreviousPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNextPage();
            }
        });
        // While a finger is on the list, the outer pull-to-refresh is disabled so scrolling the
        // list does not refresh the whole page; on ACTION_UP it is enabled again. Returning false
        // leaves the event to the list's own scrolling.
        fiveListView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                fiveDetailsLayout.requestDisallowInterceptTouchEvent(true);
                refreshLayout.setEnabled(true);
            } else {
                refreshLayout.setEnabled(false);
                fiveDetailsLayout.requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });

        requestKlineData();
        buyOneText = findView(R.id.tv_buy_one);
        buyOnePerText = findView(R.id.tv_buy_one_per);
        sellOneText = findView(R.id.tv_sell_one);
        buySellPerText = findView(R.id.tv_buy_sell_per);
        upDownProgressBar = (ProgressBar) findViewById(R.id.progressbar_updown);
    }

    /**
     * Hiding always works. Showing happens only on chart tab 0, and only if ChartManager reports
     * prices visible for the current chart type; any other tab hides the list even when visible is
     * true.
     */
    private void setFiveDetailVisible(boolean visible) {
        if (visible) {
            if (selectedTabIndex == 0) {
                if (ChartManager.getInstance().isPriceVisible(chartType)) {
                    fiveDetailsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                fiveDetailsLayout.setVisibility(View.GONE);
            }
        } else {
            fiveDetailsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the window back by 20 rows and shrinks it by 20. The start never goes below 0, and the
     * size falls back to 19 once it is 20 or less. Example: start 30 and size 50 become 10 and 30;
     * start 15 and size 20 become 0 and 19.
     */
    private void loadPreviousPage() {
        if (klineRange.startIndex > 20) {
            klineRange.startIndex -= 20;
        } else {
            klineRange.startIndex = 0;
        }
        if (klineRange.pageSize > 20) {
            klineRange.pageSize -= 20;
        } else {
            // A size of 19 is the value onSocketData checks before putting live rows at the top of
            // the list, so live updates only resume after the list is back at this size.
            klineRange.pageSize = 19;
        }
        requestKlineData();
    }

    /**
     * Moves both bounds forward by 20 with no upper limit; the end of the data is noticed only
     * when updateDetailList gets an empty page.
     */
    private void loadNextPage() {
        klineRange.startIndex += 20;
        klineRange.pageSize += 20;
        requestKlineData();
    }

    /**
     * Ends both pull directions and turns scroll loading back on, so more pages can be loaded.
     */
    private void finishRefresh() {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        pullListView.setLastUpdatedLabel("");
        pullListView.setScrollLoadEnabled(true);
    }

    /**
     * Runs the normal finish first, because that turns scroll loading on, and then turns it off
     * again so no further page is requested.
     */
    private void finishRefreshNoMore() {
        finishRefresh();
        pullListView.setScrollLoadEnabled(false);
    }


    /**
     * The back area's click is handled by a separate listener object built with this activity;
     * onBackClick is the method that runs goBack.
     */
    private void initStockToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        findViewById(R.id.titleBackBtn).setOnClickListener(new QuoteDetailStockFirstClickListener(this));
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    final void onBackClick(View v) {
        goBack();
    }

    /**
     * Finds the portrait title bar and the landscape quote panel (the h-prefixed views) once, so
     * onStockImageLoaded, updateTitleInfo, onSocketData and onPeriodChanged can fill them later.
     * The title price row starts hidden.
     */
    private void initTitleBar() {
        titleBackLayout = (RelativeLayout) findViewById(R.id.titleBackBtn);

        ImageView img = (ImageView) findViewById(R.id.titleBackImg);
        titleBackLayout.setBackgroundResource(R.color.transparent);
        img.setImageResource(R.drawable.titlebar_black_lefterbackicon);

        Button rightBtn = (Button) findViewById(R.id.rightTextButton);
        rightBtn.setText(getString(R.string.title_right_button));
        rightBtn.setTextColor(getResColor(R.color.C1));
        rightBtn.setOnClickListener(new QuoteDetailStockSecondClickListener(this));

        titleStockNameText = (TextView) findViewById(R.id.titleStockName);
        // Name and code are joined into one string, and StockTypes.setTextAdaptive fits that text
        // into the title view.
        StockTypes.setTextAdaptive(stockName + "" + stockCode + "", titleStockNameText);
        titleStockNameText.setTextColor(getResColor(R.color.C1));
        titleStockNameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        View mainTitleLine = findViewById(R.id.mainTitleLine);
        mainTitleLine.setVisibility(View.VISIBLE);
        leftTitleStockTypeText = (TextView) findViewById(R.id.leftTitleStockTypeTxt);
        titleStockTypeText = (TextView) findViewById(R.id.titleStockTypeTxt);
        titleStockLayout = (LinearLayout) findViewById(R.id.titleStockLayout);
        titleStockCodeText = (TextView) findViewById(R.id.titleStockCode);
        titleStockCodeText.setTextColor(getResColor(R.color.C1));
        titleStockInfoText = (TextView) findViewById(R.id.titleStockInfo);
        titleStockInfoText.setTextColor(getResColor(R.color.C1));
        titlePriceLayout = (LinearLayout) findViewById(R.id.titlePriceLayout);
        titlePriceLayout.setVisibility(View.GONE);

        scrollTitleLayout = (FrameLayout) findViewById(R.id.scrollTitle);
        titlePriceText = (TextView) findViewById(R.id.titlePrice);
        titleUpDownText = (TextView) findViewById(R.id.titleUpDown);
        titleUpDownRateText = (TextView) findViewById(R.id.titleUpDownRate);
        bottomQuickLayout = findViewById(R.id.bottom_quick_layout);
        sellBuyLayout = (RelativeLayout) findViewById(R.id.sellBuyLayout);

        hQuoteInfoLayout = findViewById(R.id.hQuoteInfoLayout);
        hStockNameText = (TextView) findViewById(R.id.hStockName);
        hStockCodeText = (TextView) findViewById(R.id.hStockCode);
        hNewPriceText = findView(R.id.hNewPrice);
        hUpDownText = findView(R.id.hUpDown);
        hUpDownRateText = findView(R.id.hUpDownRate);
        // Kept in pixels, which is why updateTitleInfo restores it with COMPLEX_UNIT_PX.
        hUpDownRateTextSize = hUpDownRateText.getTextSize();
        hOpenPriceText = findView(R.id.hOpenPrice);
        hHighPriceText = findView(R.id.hHighPrice);
        hVolText = findView(R.id.hVol);
        hLowPriceText = findView(R.id.hLowPrice);

        hHsText = findView(R.id.hHs);
        hAmplitudeText = findView(R.id.hAmplitude);
        profitTipsLayout = findView(R.id.profitTips);
        profitTipsText = findView(R.id.profitTipsText);

        // In landscape this button leaves through goBack, which rotates back to portrait instead
        // of closing the screen.
        RelativeLayout hQuoteCloseBtn = (RelativeLayout) findViewById(R.id.hQuoteCloseBtn);
        hQuoteCloseBtn.setOnClickListener(this);
    }

    /**
     * Opens the product description page in the app's navigator, with a localized title.
     */
    final void onDescriptionClick(View v) {
        AppBridge.getNavigator().openUrl(this, getResources().getString(R.string.description_of_products), introUrl);
    }

    /**
     * The four indicator buttons and three adjustment buttons all go to onClick, which tells them
     * apart by view id.
     */
    private void initIndicatorButtons() {
        targetLayout = findViewById(R.id.targetLayout);
        RelativeLayout volBtn = (RelativeLayout) findViewById(R.id.volBtn);
        RelativeLayout macdBtn = (RelativeLayout) findViewById(R.id.macdBtn);
        RelativeLayout kdjBtn = (RelativeLayout) findViewById(R.id.kdjBtn);
        RelativeLayout rsiBtn = (RelativeLayout) findViewById(R.id.rsiBtn);

        RelativeLayout noRightsBtn = (RelativeLayout) findViewById(R.id.noRightsBtn);
        RelativeLayout beforeRightsBtn = (RelativeLayout) findViewById(R.id.beforeRightsBtn);
        RelativeLayout afterRightsBtn = (RelativeLayout) findViewById(R.id.afterRightsBtn);

        volBtn.setOnClickListener(this);
        macdBtn.setOnClickListener(this);
        kdjBtn.setOnClickListener(this);
        rsiBtn.setOnClickListener(this);
        noRightsBtn.setOnClickListener(this);
        beforeRightsBtn.setOnClickListener(this);
        afterRightsBtn.setOnClickListener(this);
    }

    /**
     * Dispatches every click wired in this class by view id. Indicator buttons highlight their
     * label and set the time chart's draw target. Adjustment buttons call requestRights. Trade
     * buttons set buySellType first. Popup menu items take the chart type from the clicked view's
     * tag, copy its text to the menu tab, and reload the chart.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        // Passes the click to the analytics agent before any handling.
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.hQuoteCloseBtn) {
            goBack();
        } else if (id == R.id.marketSwitchBtn) {
            // Updates the detail list visibility, toggles ChartManager's expanded state for the
            // current chart type, then applies visibility again so the list matches the new state.
            setFiveDetailVisible(IndicatorConfig.initialized);
            ChartManager.getInstance().toggleExpand(chartType);
            setFiveDetailVisible(true);
        } else if (id == R.id.volBtn) {
            highlightIndicatorTab(this, 0, indicatorTextIds);
            timeImageView.setDrawTarget(2);
        } else if (id == R.id.macdBtn) {
            highlightIndicatorTab(this, 1, indicatorTextIds);
            timeImageView.setDrawTarget(3);
        } else if (id == R.id.kdjBtn) {
            highlightIndicatorTab(this, 2, indicatorTextIds);
            timeImageView.setDrawTarget(4);
        } else if (id == R.id.rsiBtn) {
            highlightIndicatorTab(this, 3, indicatorTextIds);
            timeImageView.setDrawTarget(5);
        } else if (id == R.id.noRightsBtn) {
            requestRights(0);
        } else if (id == R.id.beforeRightsBtn) {
            requestRights(1);
        } else if (id == R.id.afterRightsBtn) {
            highlightIndicatorTab(this, 2, rightsTextIds);
            requestRights(2);
        } else if (id == R.id.btn_buy) {
            buySellType = 0;
            onTradeButtonClick();
        } else if (id == R.id.btn_sell) {
            buySellType = 1;
            onTradeButtonClick();
        } else if (id == R.id.tv_marker_menu1
                || id == R.id.tv_marker_menu2
                || id == R.id.tv_marker_menu3) {
            getTipHelper().showLoading(true);
            chartTabText.setText(((TextView) view).getText());
            timeArg = "";
            // The tag must hold a number as text; Integer.valueOf throws if it does not.
            chartType = Integer.valueOf(String.valueOf(view.getTag()));
            // timeArg is cleared before the request so the new chart type is not requested with
            // the previous type's time argument; refreshChartState runs afterwards to redraw with
            // the new chartType.
            requestRefreshData();
            chartMenuPopup.dismiss();
            refreshChartState();
        }
    }

    /**
     * Only a common result code of 0 stores new account data. A failed or unparseable response
     * leaves openAccountData unchanged, which is null if no earlier response succeeded.
     */
    public void parseOpenAccount(String content) {
        CommonData common = ResponseParser.parseCommon(content);
        if (common != null) {
            int status = common.getResultCode();
            if (status == 0) {
                openAccountData = OpenAccountParser.parseOpenAccount(content);
            }
        }
    }

    /**
     * Request 32 is sent with no stock fields, so it can run before readIntentArgs.
     */
    private void requestInitData() {
        RequestContext context;
        context = new RequestContext(32);
        getPresenter().initRequest(context);
    }

    /**
     * Logged-out users are sent to login. Logged-in users see the risk dialog only when
     * confirmation is required and the account's waipan trade open status is 5; confirming runs
     * confirmTradeThenShow. Otherwise the quick trade fragment opens directly.
     */
    private void onTradeButtonClick() {
        if (UserSession.isLoggedIn()) {
            if (needTradeConfirm && openAccountData.getWaipanTradeOpenStatus() == 5) {
                DialogHelper.showRiskConfirmDialog(this, tradeConfirmMsg, new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        confirmTradeThenShow();
                    }
                });
            } else {
                showQuickTradeFragment();
            }
        } else {
            AppBridge.getNavigator().login();
        }
    }

    /**
     * Replaces whatever is in the quick trade container with a new fragment for this stock and
     * direction, under the tag "". setQuickTradeHidden and goBack find it again by that same tag.
     * isshort is "1" for a sell and "0" for a buy.
     */
    private void showQuickTradeFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        int isshort = 1 != buySellType ? 0 : 1;
        Bundle args = new Bundle();
        args.putString("stockName", stockName);
        args.putString("stockCode", stockCode);
        args.putString("innerCode", innerCode);
        args.putString("market", market);
        args.putInt("buySellType", buySellType);
        args.putString("isshort", String.valueOf(isshort));
        QuickTradeFragment quickTradeFragment = QuickTradeFragment.newInstance(args);
        fragmentTransaction.replace(R.id.quick_trade_fragment, quickTradeFragment, "");
        fragmentTransaction.commit();
    }

    /**
     * Hides or shows the quick trade fragment only when it is added. The transaction is committed
     * even when nothing was found, in which case it is empty.
     */
    private void setQuickTradeHidden(boolean status) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentManagerTransaction = supportFragmentManager.beginTransaction();
        Fragment quickTradeFragment = supportFragmentManager.findFragmentByTag("");
        if (quickTradeFragment != null && quickTradeFragment.isAdded()) {
            if (status) {
                fragmentManagerTransaction.hide(quickTradeFragment);
            } else {
                fragmentManagerTransaction.show(quickTradeFragment);
            }
        }
        fragmentManagerTransaction.commit();
    }

    /**
     * Sends request 27 with the fund account, session token, trade token and current flow number,
     * then advances the shared flow step. Clearing needTradeConfirm means the dialog is not shown
     * again for this screen. The fragment opens right away, without waiting for the reply.
     */
    private void confirmTradeThenShow() {
        RequestContext requestOpenAccount = new RequestContext();
        requestOpenAccount.setRequestID(27);
        requestOpenAccount.setFundAccount(TradeTokenHelper.tradeCode);
        requestOpenAccount.setNiuguToken(UserSession.getNiuguToken());
        requestOpenAccount.setTradeToken(TradeTokenHelper.tradeToken);
        requestOpenAccount.setFlowno(TradeTokenHelper.tradeStep + "");
        TradeTokenHelper.tradeStep++;
        getPresenter().initRequest(requestOpenAccount);
        needTradeConfirm = false;
        showQuickTradeFragment();
    }

    /**
     * Highlights the chosen adjustment label, resets the current chart, and requests chart data
     * with that rightsType. Tab 0 uses the market request code; every other tab uses the product
     * code. Values 0, 1 and 2 match the order of rightsTextIds.
     */
    private void requestRights(int rightsType) {
        highlightIndicatorTab(this, rightsType, rightsTextIds);
        ChartManager.getInstance().reset(chartType, this);
        RequestContext context = StockLabelUtils.buildRequestContext(
                selectedTabIndex == 0 ? StockLabelUtils.getMarketCode(market) : StockLabelUtils
                        .getProductCode(market), innerCode, stockCode, stockName, market, "", rightsType, chartType);
        getPresenter().initRequest(context);
    }

    /**
     * Colours the label at selectedTab with the target colour and every other label with the
     * secondary colour; an index outside the array leaves all labels secondary. Every id in tab
     * must point to a TextView in the activity's layout.
     */
    public static void highlightIndicatorTab(Activity context, int selectedTab, int tab[]) {
        int tabLength = tab.length;
        for (int i = 0; i < tabLength; i++) {
            if (selectedTab == i) {
                ((TextView) context.findViewById(tab[i])).setTextColor(context.getResources().getColor(R.color.color_target_text));
            } else {
                ((TextView) context.findViewById(tab[i])).setTextColor(context.getResources().getColor(R.color.color_second_text));
            }
        }
    }

    /**
     * Fills the stock fields from the serialized RequestContext under "initRequest". If the
     * intent, its extras or that entry is missing, the fields stay null and later requests are
     * built with null values.
     */
    private void readIntentArgs() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                RequestContext request = (RequestContext) bundle.getSerializable("initRequest");
                if (request != null) {
                    innerCode = request.getInnerCode();
                    stockCode = request.getStockCode();
                    stockName = request.getStockName();
                    market = request.getStockMark();
                    // A market value of "8" is stored as an empty string, so later market checks
                    // and requests see "" for it.
                    if ("8".equals(market)) market = "";

                    timeType = request.getTimeType();
                }
            }
        }
    }

    /**
     * Handles the stock snapshot. It fills the portrait title, the top info view and the landscape
     * panel, shows the sell button only when short selling is flagged as 1, and shows the profit
     * tip only when its title is non-empty. It then connects the live socket, so live pushes start
     * only after a snapshot has arrived.
     */
    public void onStockImageLoaded(ATStockImageEntity response, QuoteSeries series) {
        this.stockImageEntity = response;
        // Briefly replaces the scrolling title with the success text for one second.
        showUpdateToast(true);
        titleStockCodeText.setText(nullToEmpty(response.getOpenStateText()));
        StockLabelUtils.setMarketLabels(response, titleStockTypeText, leftTitleStockTypeText);
        titleStockTypeText.setBackgroundResource(R.drawable.stock_title_stock_type_bg);
        titlePriceText.setText(QuoteFormatUtil.stripSign(response.getNewPrice()));
        titleUpDownText.setText(QuoteFormatUtil.placeholderIfEmpty(response.getRise()));
        titleUpDownRateText.setText(QuoteFormatUtil.placeholderIfEmpty(response.getMarkUp()));
        // 21 is passed to the top info view together with the snapshot and series.
        topInfoView.bindQuote(21, response, series);
        leftTitleStockTypeText.setVisibility(View.GONE);
        updateTitleInfo(response); // 设置横屏下的股票基本信息面板
        if (1 == stockImageEntity.getIsshortsell()) {
            sellButton.setVisibility(View.VISIBLE);
        }
        String profitTitle = stockImageEntity.getDlptitle();
        if (!TextUtils.isEmpty(profitTitle)) {
            profitTipsLayout.setVisibility(View.VISIBLE);
            profitTipsText.setText(profitTitle);
        } else {
            profitTipsLayout.setVisibility(View.GONE);
        }
        connectSocket();
        setFiveDetailVisible(true);
    }


    /**
     * Applies the level access rules before filling the detail views. A market "7" stock without
     * the US VIP level hides the order book and collapses the chart. An index or ETF without level
     * 2 access also hides the trend and the toggle button, and stops requests 5 and 6. Every other
     * case shows the full chart and, in portrait, the buy/sell bar. In every case the first order
     * book entry and the ratios update the labels, and the detail list is refreshed.
     */
    public void onFiveDetailData(DetailFiveData data, RequestContext request) {
        if ("7".equals(market) && !data.hasUsVipLevel()  //美股
        ) {
            setFiveDetailVisible(false);
            sellBuyLayout.setVisibility(View.GONE);
            ChartManager.getInstance().postRefresh(chartType);
            ChartManager.getInstance().setExpanded(false);
            ChartManager.getInstance().requestLayouts();
            ChartManager.getInstance().updateToggle(marketSwitchImage, chartType, market);
        } else if (StockTypes.isIndexOrEtf(market) && !data.isCanviewLevel2()) {
            ChartManager.getInstance().setShowTrend(false);
            ChartManager.getInstance().setExpanded(false);
            sellBuyLayout.setVisibility(View.GONE);
            setFiveDetailVisible(false);
            marketSwitchImage.setVisibility(View.GONE);
            ChartManager.getInstance().postRefresh(chartType);
            ChartManager.getInstance().requestLayouts();
            ChartManager.getInstance().updateToggle(marketSwitchImage, chartType, market);
            // These two requests are cancelled so they do not keep running for data this user
            // cannot view.
            getPresenter().stopRequest(5);
            getPresenter().stopRequest(6);
            // The level 2 warning is only considered for index types and only when the server sent
            // one; showLevel2Warning shows it at most once per session token.
            if (StockTypes.isIndexType(market) && data.getLevel2warning() != null) {
                showLevel2Warning(data.getLevel2warning());
            }
            showHkRealTimeTips(data);
        } else {
            if (!data.getFiveList().isEmpty()) {
                // The buy/sell bar is only made visible in portrait, since landscape hides the
                // bottom area.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    sellBuyLayout.setVisibility(View.VISIBLE);
                }
            }
            ChartManager.getInstance().setShowTrend(true);
            ChartManager.getInstance().setExpanded(true);
            ChartManager.getInstance().setShowIndex(true);
            ChartManager.getInstance().postRefresh(chartType);
            ChartManager.getInstance().requestLayouts();
            ChartManager.getInstance().updateToggle(marketSwitchImage, chartType, market);
            setFiveDetailVisible(true);
        }
        List<TradePositionData> list = data.getFiveList();
        if (!list.isEmpty()) {
            TradePositionData pos = list.get(0);
            // Builds labels like 买一(price) from the first order book entry; the sign is stripped
            // from the price and again from the whole label.
            buyOneText.setText(QuoteFormatUtil.stripSign(String.format("买一%s ", '(' + QuoteFormatUtil.stripSign(pos.getBidp()) + ')')));
            sellOneText.setText(QuoteFormatUtil.stripSign(String.format("卖一%s ", '(' + QuoteFormatUtil.stripSign(pos.getAskp()) + ')')));
            if (data.getBuyratio() != null && data.getSellratio() != null) {
                buyOnePerText.setText(data.getBuyratio());
                buySellPerText.setText(data.getSellratio());
                // The percent sign is removed and the value scaled by 100 before it becomes
                // progress. Example: a buy ratio of "45.5%" gives 45.5 * 100 = 4550. Both ratios
                // must be non-null, and a non-numeric value would make Double.valueOf throw.
                upDownProgressBar.setProgress((int) (Double.valueOf(data.getBuyratio().replace("%", "")) * 100));
                upDownProgressBar.setSecondaryProgress((int) (Double.valueOf(data.getSellratio().replace("%", "")) * 100));
            }
        }
        updateDetailList(data);
    }

    /**
     * Fills the trade detail list from a response. An empty page at start 0 shows a blank header
     * as tall as the chart's default height. A non-empty page replaces the adapter items and adds
     * the column header. An empty page at any start also stops further scroll loading.
     */
    private void updateDetailList(DetailFiveData data) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
        if (fiveAdapter == null) {
            fiveAdapter = new DetailFiveAdapter(this);
        }
        if (CommonUtil.isEmptyList(data.getDetailsList())) {
            //五档明细数据为空，show空视图
            if (klineRange.startIndex == 0) {
                if (emptyHeaderView == null) {
                    emptyHeaderView = new TextView(this);
                }
                emptyHeaderView.setText("");
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, ChartManager.getInstance().getDefaultHeight());
                emptyHeaderView.setLayoutParams(params);
                // Gravity value 17 is Gravity.CENTER.
                emptyHeaderView.setGravity(17);
                // The header is only added when the list has none, so repeated empty responses do
                // not stack headers.
                if (fiveListView.getHeaderViewsCount() == 0) {
                    fiveListView.addHeaderView(emptyHeaderView);
                }
                fiveListView.setAdapter(fiveAdapter);

                // This rebuild of the headers runs only while needRefreshList is set; it clears
                // the flag so the rebuild is done once.
                if (needRefreshList) {
                    if (fiveListView != null && fiveHeaderView != null) {
                        fiveListView.removeHeaderView(fiveHeaderView);
                    }
                    if (fiveListView.getHeaderViewsCount() >= 0) {
                        fiveListView.removeHeaderView(emptyHeaderView);
                    }
                    if (fiveListView.getHeaderViewsCount() == 0) {
                        fiveListView.addHeaderView(emptyHeaderView);
                    }
                    fiveAdapter.replaceItems(data.getDetailsList());
                    fiveAdapter.notifyDataSetChanged();
                    needRefreshList = false;
                }
            }
            finishRefreshNoMore();
        } else {
            // The blank header is removed first, so the header count drops to zero and
            // addFiveDetailHeader can add the column header.
            if (emptyHeaderView != null) {
                fiveListView.removeHeaderView(emptyHeaderView);
            }
            finishRefresh();
            addFiveDetailHeader();
            fiveAdapter.replaceItems(data.getDetailsList());
            // The adapter is set again after its items are replaced; with the headers just
            // changed, the list is rebuilt around the new header set.
            fiveListView.setAdapter(fiveAdapter);
            fiveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the warning only when it is non-empty and has not been marked as shown for the current
     * session token. Afterwards it requests the detail data again and marks the warning as shown,
     * so the next call with the same token does nothing.
     */
    private void showLevel2Warning(String level2warning) {
        if (prefsHelper == null) {
            prefsHelper = new PreferenceHelper(this);
        }
        boolean isShown = prefsHelper.isDeviceInfoShown(UserSession.getNiuguToken());
        if (!level2warning.isEmpty() && !isShown) {
            DialogHelper.showInfoDialog(level2warning);
            requestKlineData();
            prefsHelper.markDeviceInfoShown(UserSession.getNiuguToken());
        }
    }

    /**
     * Runs only when data is null or level 2 viewing is not allowed, and only if the provider has
     * tips and the "show_dt_hk_tips" value is still 0. The callback stores 1 under that key, so
     * the tips stop appearing once the dialog is acknowledged.
     */
    private void showHkRealTimeTips(DetailFiveData data) {
        if (data == null || !data.isCanviewLevel2()) {
            HKRealTimeTips hkRealTimeTips = AppBridge.getProvider().getTips();
            if (hkRealTimeTips != null && PreferenceHelper.getInitValueOrZero(this, "show_dt_hk_tips") == 0) {
                DialogHelper.setCurrentActivity(this);
                DialogHelper.showSingleDialog(hkRealTimeTips.getTitle(), hkRealTimeTips.getContent(), 0, () -> {
                    PreferenceHelper.saveInitValue(this, "show_dt_hk_tips", 1);
                });
            }
        }
    }

    /**
     * Receives socket pushes posted under code 104, the same code used in connectSocket, on the
     * main thread. Portrait updates the visible price area, the buy/sell labels and the detail
     * list. Landscape updates the side panel only while the chart is not drawing its index line.
     */
    @Subscribe(code = 104, threadMode = ThreadMode.MAIN)
    public void onSocketData(QuoteStockData data) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (stockImageEntity != null && !CommonUtil.isEmptyString(stockImageEntity.getNewPrice()) && !CommonUtil.isEmptyString(stockImageEntity.getNewPrice())) {
                // When the title price row is visible and already has text, the new values flash
                // in the title; otherwise they go to the top info view.
                if (titlePriceLayout.getVisibility() == View.VISIBLE && !CommonUtil.isEmptyString(titlePriceText.getText().toString())) {
                    TextAnimationHelper.setNumberWithFlash(titlePriceText, QuoteFormatUtil.stripSign(data.getNewPrice()));
                    TextAnimationHelper.setTextWithFlash(titleUpDownText, QuoteFormatUtil.placeholderIfEmpty(data.getUpdown()));
                    TextAnimationHelper.setTextWithDecelerate(titleUpDownRateText, QuoteFormatUtil.placeholderIfEmpty(data.getUpdownRate()));
                } else {
                    topInfoView.updateRealtimePrice(data);
                }
            }
            List<TradePositionData> list = data.getFiveList();
            if (!list.isEmpty()) {
                TradePositionData pos = list.get(0);
                buyOneText.setText(QuoteFormatUtil.stripSign(String.format("买一%s ", '(' + QuoteFormatUtil.stripSign(pos.getBidp()) + ')')));
                sellOneText.setText(QuoteFormatUtil.stripSign(String.format("卖一%s ", '(' + QuoteFormatUtil.stripSign(pos.getAskp()) + ')')));
                // Unlike onFiveDetailData, the ratio texts are set even when null; only the
                // progress bar update needs both values to be non-null.
                buyOnePerText.setText(data.getBuyRatio());
                buySellPerText.setText(data.getSellRatio());
                if (data.getBuyRatio() != null && data.getSellRatio() != null) {
                    upDownProgressBar.setProgress((int) (Double.valueOf(data.getBuyRatio().replace("%", "")) * 100));
                    upDownProgressBar.setSecondaryProgress((int) (Double.valueOf(data.getSellRatio().replace("%", "")) * 100));
                }
            }
            if (data.getDetailsList() != null && data.getDetailsList().size() > 0) { //实时推送的五档明细数据
                // Live rows are added only while the list is showing its first window (pageSize
                // 19) and already has rows, so an earlier window is not mixed with live rows.
                if (fiveAdapter != null && fiveListView.getVisibility() == View.VISIBLE && klineRange.pageSize == 19) {
                    if (fiveAdapter.getCount() > 0) {
                        // Each pushed row is inserted at position 0, so rows from one push end up
                        // in reverse order at the top of the list.
                        for (TradePositionData detailsData : data.getDetailsList()) {
                            fiveAdapter.insertItem(detailsData, 0, true);
                        }
                        fiveAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !timeImageView.isDrawIndexLine()) {
            // Needs a snapshot with a change rate and landscape price text that is already filled;
            // the colours follow the signs of the pushed change and change rate.
            if (stockImageEntity != null && !CommonUtil.isEmptyString(stockImageEntity.getMarkUp()) && !CommonUtil.isEmptyString(hNewPriceText.getText().toString())) {
                hNewPriceText.setTextColor(QuoteFormatUtil.getColorForString(data.getUpdown()));
                hUpDownText.setTextColor(QuoteFormatUtil.getColorForString(data.getUpdown()));
                hUpDownRateText.setTextColor(QuoteFormatUtil.getColorForString(data.getUpdownRate()));
                TextAnimationHelper.setNumberWithFlash(hNewPriceText, QuoteFormatUtil.stripSign(data.getNewPrice()));
                TextAnimationHelper.setTextWithFlash(hUpDownText, QuoteFormatUtil.placeholderIfEmpty(data.getUpdown()));
                TextAnimationHelper.setTextWithDecelerate(hUpDownRateText, QuoteFormatUtil.placeholderIfEmpty(data.getUpdownRate()));
                TextAnimationHelper.setTextWithDecelerateAlt(hVolText, QuoteFormatUtil.stripSign(data.getHighestPrice()));
                TextAnimationHelper.setTextWithDecelerateAltTwo(hLowPriceText, QuoteFormatUtil.stripSign(data.getLowestPrice()));
                TextAnimationHelper.setTextWithDecelerateAltThree(hHsText, data.getUpdownRate());
            }
            if (data.getDetailsList().size() > 0) {
                if (fiveAdapter != null && fiveAdapter.getCount() > 0 && fiveListView.getVisibility() == View.VISIBLE
                        && klineRange.pageSize == 19
                        && data.getDetailsList() != null && data.getDetailsList().size() > 0) {
                    // Unlike the portrait branch, notifyDataSetChanged is not called after these
                    // inserts.
                    for (TradePositionData tradePositionData : data.getDetailsList()) {
                        fiveAdapter.insertItem(tradePositionData, 0, true);
                    }
                }
            }
        }
    }


    /**
     * Stores the confirmation text and flag for the next trade click; a null response keeps the
     * previous values.
     */
    public void onForeignBuyPage(ForeignBuyPageData data) {
        if (data != null) {
            tradeConfirmMsg = data.getConfirmmsg();
            needTradeConfirm = data.getNeedConfirm();
        }
    }

    /**
     * 添加五档明细表头
     */
    private void addFiveDetailHeader() {
        // Adds the column header only when the list has no header, so calling this on every
        // non-empty page leaves a single header; its three texts use the current fiveTextSize.
        if (fiveListView.getHeaderViewsCount() == 0) {
            fiveHeaderView = LayoutInflater.from(this).inflate(R.layout.header_five_detail, null);
            TextView tradeName = (TextView) fiveHeaderView.findViewById(R.id.tradeName);
            TextView tradePrice = (TextView) fiveHeaderView.findViewById(R.id.tradePrice);
            TextView tradeVol = (TextView) fiveHeaderView.findViewById(R.id.tradeVol);
            tradeName.setTextSize(fiveTextSize);
            tradePrice.setTextSize(fiveTextSize);
            tradeVol.setTextSize(fiveTextSize);
            fiveListView.addHeaderView(fiveHeaderView);
        }
    }

    /**
     * 设置横屏下的股票基本信息面板
     */
    private void updateTitleInfo(ATStockImageEntity response) {
        StockTypes.setTextAdaptive(stockName, hStockNameText);
        hStockCodeText.setText(stockCode);
        // Each value's colour comes from the sign of its own string, through getColorForString.
        hNewPriceText.setTextColor(QuoteFormatUtil.getColorForString(response.getMarkUp()));
        hNewPriceText.setText(QuoteFormatUtil.stripSign(response.getNewPrice()));
        hUpDownText.setTextColor(QuoteFormatUtil.getColorForString(response.getRise()));
        hUpDownText.setText(QuoteFormatUtil.placeholderIfEmpty(response.getRise()));
        String markup = response.getMarkUp();
        hUpDownRateText.setTextColor(QuoteFormatUtil.getColorForString(markup));
        hUpDownRateText.setText(QuoteFormatUtil.placeholderIfEmpty(markup));
        // A change rate longer than 9 characters is shown at 12 sp; anything shorter gets the
        // pixel size captured in initTitleBar back.
        if (markup != null && markup.length() > 9) {
            hUpDownRateText.setTextSize(12);
        } else {
            hUpDownRateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hUpDownRateTextSize);
        }
        hOpenPriceText.setText(QuoteFormatUtil.stripSign(response.getOpenPrice()));
        hVolText.setText(QuoteFormatUtil.stripSign(response.getHighPrice()));
        hHighPriceText.setText(QuoteFormatUtil.stripSign(response.lastClosePriceStr()));
        hLowPriceText.setText(QuoteFormatUtil.stripSign(response.getLowPrice()));
        hHsText.setText(QuoteFormatUtil.placeholderIfEmpty(response.getMarkUp()));
        hAmplitudeText.setText(QuoteFormatUtil.placeholderIfEmpty(response.getTotalVol()));
    }


    /**
     * The top info view gets its own request context, with the market request id and the stock
     * fields from the intent, and uses it for its own requests.
     */
    private void initTopInfoView() {
        topInfoView = (QuoteDetailsTopInfoView) findViewById(R.id.top_detail_view);
        RequestContext requestContext = new RequestContext();
        requestContext.setRequestID(StockLabelUtils.getMarketCode(market));
        requestContext.setInnerCode(innerCode);
        requestContext.setStockCode(stockCode);
        requestContext.setStockName(stockName);
        requestContext.setStockMark(market);
        topInfoView.bindRequest(requestContext);
    }

    /**
     * A page-level pull reloads the current chart tab and reconnects the socket if it is missing
     * or disconnected.
     */
    @Override
    protected void onPullDownRefresh() {
        requestRefreshData();
        connectSocket();
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * Requests the trade detail page for the current window, with step 1 and klineRange's
     * startIndex and pageSize as start and end, using the stock type request id for this market.
     */
    private void requestKlineData() {
        RequestContext context = new RequestContext();
        context.setRequestID(StockLabelUtils.getStockTypeCode(market));
        context.setInnerCode(innerCode);
        context.setStep(1);
        context.setStart(klineRange.startIndex);
        context.setEnd(klineRange.pageSize);
        context.setStockMark(market);
        getPresenter().initRequest(context);
    }

    /**
     * A new client is created only when there is none or it is not connected, so calling this
     * often does not open extra connections.
     */
    private void connectSocket() {
        if (socketClient == null || !socketClient.isConnected()) {
            socketClient = new SocketClient();
            socketClient.connect(this, market, stockCode, 104);
        }
    }

    /**
     * Builds the chart request for the selected tab. Tab 0 asks for intraday data with timeType
     * and the device id. Every other tab first stops the intraday and detail requests, then asks
     * for product data with chartType, timeArg, capability 240 and type 1. Position 4 keeps the
     * chartType set from the popup menu. Example: selecting tab 2 sets chartType to
     * chartTypeCodes[1], which is 6.
     */
    @Override
    protected void requestRefreshData() {
        int tabSelectedIndex = chartTabLayout.getSelectedTabPosition();
        RequestContext context = new RequestContext();
        if (tabSelectedIndex == 0) {
            chartType = timeType;
            context.setRequestID(StockLabelUtils.getMarketCode(market));
            context.setInnerCode(innerCode);
            context.setTimeType(timeType);
            context.setDeviceId(UserSession.getDeviceId());
            context.setStrictDevice(1);
            context.setAuto(0);
        } else {
            getPresenter().stopRequest(StockLabelUtils.getStockTypeCode(market));
            getPresenter().stopRequest(StockLabelUtils.getMarketCode(market));
            context.setRequestID(StockLabelUtils.getProductCode(market));
            context.setInnerCode(innerCode);
            if (tabSelectedIndex != 4) {
                chartType = chartTypeCodes[tabSelectedIndex - 1];
            }
            context.setTime(timeArg);
            context.setTimeType(chartType);
            context.setCapability(240);
            context.setType(1);
        }
        getPresenter().initRequest(context);
    }

    /**
     * Passes the vertical scroll offset to the chart info view so its touch info follows the
     * scrolled page.
     */
    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        chartInfoView.setScrollViewSlideY(scrollY);
    }

    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Refresh callback from the chart side; it reloads only the chart tab, not the socket.
     */
    @Override
    public void onRefresh() {
        requestRefreshData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting the menu tab opens the chart type popup again, in the same way as selecting it.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tab.getPosition() == 4) {
            chartTabIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_blue_link));
            chartMenuPopup.showAsDropDown(tab.getCustomView());
        }
    }

    /**
     * In landscape, back only rotates to portrait. In portrait, a visible quick trade fragment
     * with tag "" is hidden first, and only a second back, with no visible fragment, closes the
     * activity.
     */
    protected void goBack() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag("");
            if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                transaction.hide(fragment);
                transaction.commit();
            } else {
                finish();
            }
        }
    }

    /**
     * Position 4 opens the popup below the tab's custom view instead of loading. Other tabs show
     * the loading tip and, 300 ms later, clear timeArg, reload the chart and reset the menu tab's
     * text and icon colour.
     */
    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        if (tab.getPosition() == 4) {
            chartTabIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_blue_link));
            chartMenuPopup.showAsDropDown(tab.getCustomView());
        } else {
            getTipHelper().showLoading(true);
            chartTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeArg = "";
                    requestRefreshData();
                    chartTabText.setText("");
                    chartTabIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_c6));
                    refreshChartState();
                }
            }, 300);
        }
    }

    /**
     * Caches the selected tab before setFiveDetailVisible reads it. It then resets and redraws the
     * current chart, applies the draw type for the current orientation, and updates the indicator
     * area and toggle button for chartType.
     */
    private void refreshChartState() {
        selectedTabIndex = chartTabLayout.getSelectedTabPosition();
        setFiveDetailVisible(true);
        ChartManager.getInstance().reset(chartType, this);
        ChartManager.getInstance().postRefresh(chartType);
        ChartManager.getInstance().setDrawType(orientation);
        ChartManager.getInstance().setViewVisibility(targetLayout, chartType);
        ChartManager.getInstance().updateToggle(marketSwitchImage, chartType, market);
    }

    /**
     * Requires the activity to handle orientation changes itself. Landscape goes fullscreen,
     * disables the page pull, hides the trade fragment and the portrait-only views, and shows the
     * side quote panel with larger list text. Portrait does the reverse. Both end by redrawing the
     * chart for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        setFullscreenFlag(orientation);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (refreshLayout != null) {
                refreshLayout.setEnabled(false);
            }
            setQuickTradeHidden(true);
            toolbar.setVisibility(View.GONE);
            topInfoView.setVisibility(View.GONE);
            bottomQuickLayout.setVisibility(View.GONE);
            timeImageView.setHorizontalBoo(true);
            hQuoteInfoLayout.setVisibility(View.VISIBLE);
            ChartManager.getInstance().setTopMargin(marketSwitchImage, 40);

            fiveTextSize = 10;
            timeImageView.setHorizontalBoo(true);
            // Resets the highlights to adjustment label 1 and indicator label 0 when entering
            // landscape.
            highlightIndicatorTab(this, 1, rightsTextIds);
            highlightIndicatorTab(this, 0, indicatorTextIds);
            if (fiveAdapter != null) fiveAdapter.setTextSize(fiveTextSize);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (refreshLayout != null) {
                refreshLayout.setEnabled(true);
            }
            setQuickTradeHidden(false);
            toolbar.setVisibility(View.VISIBLE);
            topInfoView.setVisibility(View.VISIBLE);
            // In portrait the status bar uses dark icons.
            StatusBarUtil.setFullScreenDarkIcons(this, true);
            bottomQuickLayout.setVisibility(View.VISIBLE);
            ChartManager.getInstance().setTopMargin(marketSwitchImage, 20);
            hQuoteInfoLayout.setVisibility(View.GONE);
            timeImageView.setHorizontalBoo(false);

            ChartManager.getInstance().setViewVisibility(targetLayout, chartType);
            fiveTextSize = 9;
            if (fiveAdapter != null) {
                fiveAdapter.setTextSize(fiveTextSize);
            }
        }
        ChartManager.getInstance().setDrawType(orientation);
        ChartManager.getInstance().postRefresh(chartType);
        ChartManager.getInstance().setViewVisibility(targetLayout, chartType);
    }

    /**
     * Sets the fullscreen window flag in landscape and clears it for every other orientation.
     */
    public void setFullscreenFlag(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The back key always goes through goBack and is consumed, so the rotate and hide steps happen
     * before the activity can finish; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Shows 行情更新成功 or 行情更新失败 in place of the scrolling title for 1000 ms, then swaps the scrolling
     * title back in.
     */
    public void showUpdateToast(boolean ok) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        if (ok) {
            stringBuilder.append("行情更新成功");
        } else {
            stringBuilder.append("行情更新失败");
        }
        titleStockInfoText.setText(stringBuilder.toString());
        scrollTitleLayout.setVisibility(View.GONE);
        titleStockInfoText.setVisibility(View.VISIBLE);
        titleStockInfoText.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollTitleLayout.setVisibility(View.VISIBLE);
                titleStockInfoText.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Closes and drops the socket and stops the intraday and detail requests while the screen is
     * paused, so no pushes or polls arrive in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (socketClient != null) {
            socketClient.unsubscribe();
            socketClient.close();
            socketClient = null;
        }
        getPresenter().stopRequest(StockLabelUtils.getMarketCode(market));
        getPresenter().stopRequest(StockLabelUtils.getStockTypeCode(market));
    }

    /**
     * Because onPause nulls the socket client, a resume after a pause takes the connectSocket
     * branch. Each resume also reloads the selected chart tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (socketClient != null && socketClient.isConnected()) {
            socketClient.pause();
            socketClient.subscribe();
        } else {
            connectSocket();
        }
        requestRefreshData();
    }

    /**
     * Clears the ChartManager singleton's bound views and state, since that singleton outlives the
     * activity, and closes any socket still open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChartManager.getInstance().clear();
        ChartManager.getInstance().resetState();
        if (socketClient != null) {
            socketClient.close();
        }
        socketClient = null;
    }

    /**
     * Sets the time argument sent by the next non-intraday chart request; changing tab or menu
     * item clears it again.
     */
    public void setTimeArg(String timeType) {
        timeArg = timeType;
    }

    /**
     * Called as the chart's crosshair moves onto a bar. In portrait it passes the bar to the chart
     * info view; in landscape it fills the side panel from the bar's prices, using the snapshot's
     * decimal count for every value. Chart types 0, 18, 22 and 23 take the previous close from the
     * snapshot, while every other type uses the bar's own previous close. Any exception, such as a
     * missing snapshot, is caught and printed.
     */
    @Override
    public void onPeriodChanged(Category category, int pos, QuoteSeries series) {
        if (category != null) {
            try {
                int digit = stockImageEntity.getPoint();
                if (chartType != 0 && chartType != 18 && chartType != 22 && chartType != 23) {
                    long openPrice = category.getOpen();
                    long newPrice = category.getClose();
                    long highPrice = category.getHigh();
                    long lowPrice = category.getLow();
                    long preClosePrice = category.getPreClose();
                    long volume = category.getVolume();
                    long trunOver = category.getTurnover();
                    // The change is cast to int before formatting and choosing colours, so it
                    // assumes the raw difference fits in an int.
                    int upDown = (int) (newPrice - preClosePrice);
                    String openStr = QuoteFormatUtil.formatFixedDecimal(openPrice, digit);
                    String lastStr = QuoteFormatUtil.formatFixedDecimal(newPrice, digit);
                    String highStr = QuoteFormatUtil.formatFixedDecimal(highPrice, digit);
                    String lowStr = QuoteFormatUtil.formatFixedDecimal(lowPrice, digit);
                    String upDownStr = QuoteFormatUtil.formatFixedDecimal(upDown, digit);
                    String preStr = QuoteFormatUtil.formatFixedDecimal(preClosePrice, digit);
                    // The rate is computed in long arithmetic as 100 * 1000 * change / previous
                    // close, and is 0 when the previous close is 0. Example: previous 10000 and
                    // close 10500 give 100000 * 500 / 10000 = 5000 before formatPercent.
                    String rateStr = QuoteFormatUtil.formatPercent(preClosePrice == 0 ? 0 : 100 * 1000 * (newPrice - preClosePrice) / preClosePrice, true);
                    if (!StockTypes.isBondType(market)) {
                        // For non-bond markets the raw volume is divided by 100, plus the result
                        // of isRoundUp on volume / 10. Example: 12345 becomes 123 plus
                        // isRoundUp(1234).
                        volume = volume / 100 + QuoteFormatUtil.isRoundUp(volume / 10);
                    }
                    String volumeStr = QuoteFormatUtil.formatVolume(volume);
                    String trunOverStr = QuoteFormatUtil.formatVolume(trunOver);
                    // Orientation 1 is ORIENTATION_PORTRAIT.
                    if (orientation == 1) {
                        chartInfoView.updateTouchInfo(stockImageEntity, category, pos, series, chartType);
                    } else {
                        hNewPriceText.setTextColor(QuoteFormatUtil.getColorForChange(upDown));
                        hNewPriceText.setText(QuoteFormatUtil.stripSign(lastStr));
                        hUpDownText.setTextColor(QuoteFormatUtil.getColorForChange(upDown));
                        hUpDownText.setText(QuoteFormatUtil.placeholderIfEmpty(upDownStr));
                        hUpDownRateText.setTextColor(QuoteFormatUtil.getColorForChange(upDown));
                        hUpDownRateText.setText(rateStr);
                        hVolText.setText(QuoteFormatUtil.stripSign(openStr));
                        hOpenPriceText.setText(QuoteFormatUtil.stripSign(highStr));
                        hHighPriceText.setText(QuoteFormatUtil.stripSign(preStr));
                        hLowPriceText.setText(QuoteFormatUtil.stripSign(lowStr));
                        hHsText.setText(rateStr);
                        hAmplitudeText.setText(QuoteFormatUtil.placeholderIfEmpty(volumeStr));
                    }
                } else {
                    long newPrice = category.getClose();
                    long preClosePrice = stockImageEntity.lastClosePrice();
                    long volume = category.getVolume();
                    int upDown = (int) (newPrice - preClosePrice);
                    long trunOver = category.getTurnover();
                    String lastStr = QuoteFormatUtil.formatFixedDecimal(newPrice, digit);
                    String upDownStr = QuoteFormatUtil.formatFixedDecimal(upDown, digit);
                    // Same long arithmetic and zero guard as the other branch, but the previous
                    // close comes from the snapshot.
                    String rateStr = QuoteFormatUtil.formatPercent(preClosePrice == 0 ? 0 : 100 * 1000 * (newPrice - preClosePrice) / preClosePrice, true);
                    if (!StockTypes.isBondType(market)) {
                        volume = volume / 100 + QuoteFormatUtil.isRoundUp(volume / 10);
                    }
                    String volumeStr = QuoteFormatUtil.formatVolume(volume);
                    String trunOverStr = QuoteFormatUtil.formatVolume(trunOver);
                    if (orientation == 1) {
                        chartInfoView.updateTouchInfo(stockImageEntity, category, pos, series, chartType);
                    } else {
                        hNewPriceText.setTextColor(QuoteFormatUtil.getColorForChange(upDown));
                        hNewPriceText.setText(QuoteFormatUtil.stripSign(lastStr));
                        hUpDownText.setTextColor(QuoteFormatUtil.getColorForChange(upDown));
                        hUpDownText.setText(QuoteFormatUtil.placeholderIfEmpty(upDownStr));
                        hUpDownRateText.setTextColor(QuoteFormatUtil.getColorForChange(upDown));
                        hUpDownRateText.setText(rateStr);
                        hHsText.setText(rateStr);
                        hAmplitudeText.setText(QuoteFormatUtil.placeholderIfEmpty(volumeStr));
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }


    /**
     * Removes the touch info once the crosshair is gone.
     */
    @Override
    public void onCrosshairCleared() {
        chartInfoView.hideTouchInfo();
    }

    /**
     * Negative indexes are clamped to 0 so the first indicator label is highlighted; indexes past
     * the last label leave every label in the secondary colour.
     */
    @Override
    public void onIndexChanged(int index) {
        if (index < 0) {
            index = 0;
        }
        highlightIndicatorTab(this, index, indicatorTextIds);
    }
}
