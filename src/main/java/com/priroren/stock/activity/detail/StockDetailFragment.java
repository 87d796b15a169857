package com.priroren.stock.activity.detail;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.pager.AlertStockActivity;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.activity.pager.StockTalkActivity;
import com.priroren.stock.activity.pager.TradeActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.codec.ResponseDecoder;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.BuySellInfoDetailViewData;
import com.priroren.stock.data.entity.DetailFiveData;
import com.priroren.stock.data.entity.FinancingData;
import com.priroren.stock.data.entity.HKTIPS;
import com.priroren.stock.data.entity.HorizontalStockListData;
import com.priroren.stock.data.entity.IElementData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.QuoteDetailsStockSourceList;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.IndicatorConfig;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.StockImageParser;
import com.priroren.stock.data.resolver.impl.TradeResolver;
import com.priroren.stock.fragment.basic.BaseFragment;
import com.priroren.stock.image.basic.IndexView;
import com.priroren.stock.image.basic.RefreshCallback;
import com.priroren.stock.image.basic.TimeImageView;
import com.priroren.stock.image.basic.WaterLineView;
import com.priroren.stock.image.chart.ChartDataRenderer;
import com.priroren.stock.image.chart.ChartEventListener;
import com.priroren.stock.tool.BitmapUtils;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.ViewUtils;
import com.priroren.stock.ui.component.AdjustListView;
import com.priroren.stock.ui.component.MinuteSelectPopup;
import com.priroren.stock.ui.component.ObservableScrollView;
import com.priroren.stock.ui.component.QuoteDetailsTopInfoView;
import com.priroren.stock.ui.component.tablefixheaders.TabSegment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.teldavan.library.data.model.CommonData;

import java.util.List;

/**
 * The quote page of StockDetailActivity (page 0): the stock's quote and chart, its market
 * header and the buttons below (trade, discuss, alert, diagnose, watch list). It asks for the
 * chart request of the stock the activity was opened with, draws the answer through
 * DetailChartController and hands it on to the other pages through the activity.
 */
public class StockDetailFragment extends BaseFragment implements RefreshCallback, ChartDataRenderer, ChartEventListener,
        TradeBottomDialogFragment.TradeActionListener, StockDetailHorizontalTopView.TopViewClickListener {

    QuoteDetailsTopInfoView quoteDetailsTopView;
    ObservableScrollView scrollView;
    SmartRefreshLayout refreshLayout;
    MarketStickyHeader stickyMarketHeader;
    TabSegment mTabSegment;
    FrameLayout imageFrameLayout;
    LinearLayout imageLayout;
    WaterLineView waterLineView;
    IndexView indexView;
    TimeImageView timeImageView;
    ImageView marketSwitchBtn;
    ConstraintLayout periodAndKlineLayout;
    ClassicsHeader refreshHeader;
    View tabTopSpace;
    Space stickyMarketHeaderSpace;
    RelativeLayout rtBtn;
    RelativeLayout dayBtn;
    RelativeLayout weekBtn;
    RelativeLayout monthBtn;
    RelativeLayout rt5DayBtn;
    RelativeLayout minuteKlBtn;
    TextView minuteTxt;
    FrameLayout bottomPager;
    RecyclerView quantMenuList;
    ImageView ivAdvertisingActivity;
    FinanceShortView financeShortView;
    ConstraintLayout bottomTradeLayout;
    TextView tradeBtn;
    LinearLayout talkStockBtn;
    LinearLayout alertStockBtn;
    LinearLayout diagnosticStock;
    ImageView myStockAddImg;
    LinearLayout myStockBtn;
    TextView myStockText;
    AdjustListView horizontalStockList;
    FrameLayout fragmentContent;

    private DetailChartController chartController;
    private IEntityData entityData;
    /** The chart request now shown: the time-share chart first, then the period the user picks. */
    private ActivityRequestContext chartRequest;
    private static final String[] MINUTE_PERIODS = {"1分", "5分", "15分", "30分", "60分"};
    private int minuteIndex = -1;
    private ImageDetailFiveLayout fiveLayout;
    private final BuySellInfoDetailViewData fiveViewData = new BuySellInfoDetailViewData();
    private boolean fiveRequested;
    private List<BaseFragment> bottomFragments;
    /** The landscape header, the K-line's indicator and rights bar beside the chart, the HK tip. */
    private StockDetailHorizontalTopView horizontalTopView;
    private TargetLayout targetLayout;
    private HorizontalStockListAdapter horizontalStockAdapter;
    private View hkTipLayout;
    /** The K-lines' rights: 0 除权, 1 前复权 (the first asked), 2 后复权. */
    private int rightsMode = 1;
    private IEntityData chartData;
    private ADLinkData adAnswer;
    private String klineDescription;

    public static StockDetailFragment newInstance() {
        return new StockDetailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_detail;
    }

    @Override
    protected void initViews(View rootView) {
        if (initRequest == null) {
            return;
        }
        quoteDetailsTopView.bindRequestContext(initRequest);
        chartController = new DetailChartController((SystemBasicSubActivity) activity);
        timeImageView.setNorsaTraEvent(this);
        waterLineView.setNorsaTraEvent(this);
        chartController.bindViews(imageFrameLayout, imageLayout, timeImageView, indexView, this,
                waterLineView, initRequest, this, marketSwitchBtn);
        // The order book and trades beside the time-share chart, filled by request 105.
        fiveLayout = new ImageDetailFiveLayout(activity);
        imageLayout.addView(fiveLayout, new LinearLayout.LayoutParams(ViewUtils.dpToPx(activity, 123f),
                LinearLayout.LayoutParams.MATCH_PARENT));
        fiveViewData.init(initRequest.getInnerCode());
        fiveLayout.setup(initRequest.getInnerCode(), initRequest.getStockMark(), scrollView, refreshLayout,
                marketSwitchBtn, fiveViewData, chartController, timeTypeOf(initRequest));
        updateWatchButton();
        financeShortView.setData(activity, fiveViewData);
        timeImageView.setOnTouchListener(new ChartTouchListener(fiveViewData));
        horizontalTopView = rootView.findViewById(R.id.hQuoteInfoLayout);
        horizontalTopView.setTopViewClickListener(this);
        targetLayout = rootView.findViewById(R.id.targetLayout);
        targetLayout.setOnTargetClickListener(this::onTargetClick);
        for (View period : new View[]{rtBtn, rt5DayBtn, dayBtn, weekBtn, monthBtn}) {
            period.setOnClickListener(this::onPeriodClick);
        }
        minuteKlBtn.setOnClickListener(this::onMinuteClick);
        requestQuote();
        ActivityNavigator.requestStockMark(402, initRequest.getInnerCode(), initRequest.getStockMark());
    }

    /**
     * A period button above the chart: 分时 and 五日 ask for the stock's time-share answer (五日 as
     * time type 23), 日K, 周K and 月K for its K-lines (requests 9, 10 and 11; an index's, request
     * 6, are 12, 13 and 14).
     */
    private void onPeriodClick(View view) {
        int id = view.getId();
        int dayKline = initRequest.getRequestID() == 6 ? 12 : 9;
        if (id == R.id.klBtn) {
            requestKline(dayKline, "日线");
        } else if (id == R.id.weekKlBtn) {
            requestKline(dayKline + 1, "周线");
        } else if (id == R.id.monthKlBtn) {
            requestKline(dayKline + 2, "月线");
        } else {
            ActivityRequestContext request = ActivityRequestContextFactory.createTimeTypeRequest(initRequest.getRequestID(),
                    initRequest.getInnerCode(), initRequest.getStockCode(), initRequest.getStockName(),
                    initRequest.getStockMark());
            if (id == R.id.rt5DayBtn) {
                request.setTimeType(23);
                request.setType(1);
            }
            chartRequest = request;
            attachRequest(request);
            updateTargetLayout();
            // The order book and trades stand beside the time-share chart only; the others take its room.
            fiveLayout.updateStock(initRequest.getStockMark(), request.getTimeType());
        }
    }

    /** 分钟: a popup of the minute K-line periods, each asking for its K-lines (requests 453 to 457). */
    private void onMinuteClick(View view) {
        MinuteSelectPopup popup = new MinuteSelectPopup(activity, minuteKlBtn, MINUTE_PERIODS, minuteIndex);
        popup.setOnIndexTabClickListener(position -> {
            if (position >= 0) {
                minuteIndex = position;
                minuteTxt.setText(MINUTE_PERIODS[position]);
                requestKline(453 + position, MINUTE_PERIODS[position]);
            }
        });
        popup.showDropDown();
    }

    private void requestKline(int requestId, String description) {
        chartRequest = ActivityRequestContextFactory.createDatedRequest(requestId, initRequest.getInnerCode(),
                initRequest.getStockCode(), initRequest.getStockName(), initRequest.getStockMark(), "", rightsMode);
        klineDescription = description;
        timeImageView.setKlDescription(description);
        attachRequest(chartRequest);
        updateTargetLayout();
        fiveLayout.updateStock(initRequest.getStockMark(), chartRequest.getTimeType());
    }

    /**
     * The bar beside a K-line in landscape: VOL, MACD, KDJ and RSI (and, for A shares, the reverse
     * and trend signals) pick the indicator the chart draws below the K-lines (draw targets 2 to
     * 7); 除权, 前复权 and 后复权 ask for the K-lines again with those rights.
     */
    private void onTargetClick(View view) {
        for (int i = 0; i < TargetLayout.topTabIds.length; i++) {
            if (TargetLayout.topTabIds[i] == view.getId()) {
                timeImageView.setDrawTarget(i + 2);
            }
        }
        for (int i = 0; i < TargetLayout.rightTabIds.length; i++) {
            if (TargetLayout.rightTabIds[i] == view.getId() && isKline(chartRequest.getRequestID())) {
                rightsMode = i;
                requestKline(chartRequest.getRequestID(), klineDescription);
            }
        }
    }

    private static boolean isKline(int requestId) {
        return (requestId >= 9 && requestId <= 14) || (requestId >= 453 && requestId <= 457);
    }

    /** The indicator bar shows beside a K-line in landscape only. */
    private void updateTargetLayout() {
        boolean shown = isLandscape() && chartRequest != null && isKline(chartRequest.getRequestID());
        targetLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            targetLayout.updateForStock(initRequest.getStockMark(), timeImageView);
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The chart request of the stock, as the activity was opened with it. */
    private void requestQuote() {
        if (initRequest.getRequestID() > 0) {
            chartRequest = ActivityRequestContextFactory.createTimeTypeRequest(initRequest.getRequestID(),
                    initRequest.getInnerCode(), initRequest.getStockCode(), initRequest.getStockName(),
                    initRequest.getStockMark());
            attachRequest(chartRequest);
        }
    }

    /** The time type of the stock's time-share chart (0, or 18 for HK and 22 for US stocks). */
    private static int timeTypeOf(ActivityRequestContext request) {
        return ActivityRequestContextFactory.createTimeTypeRequest(request.getRequestID(), request.getInnerCode(),
                request.getStockCode(), request.getStockName(), request.getStockMark()).getTimeType();
    }

    /** The order book and first page of trades (request 105); HK and US answers in their Gson form. */
    private void showFive(String jsonString) {
        String mark = initRequest.getStockMark();
        boolean foreign = StockMarketUtil.isHkMarket(mark) || "7".equals(mark);
        DetailFiveData five = foreign ? TradeResolver.parseDetailFiveDataWithGson(jsonString)
                : TradeResolver.parseDetailFiveData(jsonString);
        if (five == null) {
            return;
        }
        if (foreign) {
            fiveLayout.setDisplayFlags(!five.getFiveList().isEmpty(), !StringUtils.isEmpty(five.getDetailsList()));
            chartController.setFlags(!five.getFiveList().isEmpty(), !StringUtils.isEmpty(five.getDetailsList()));
        }
        // The chart makes room for the order book and trades beside it.
        fiveLayout.updateStock(mark, timeTypeOf(initRequest));
        fiveLayout.updateFiveData(five, null, null);
        fiveLayout.updateDetails(five, mark);
    }

    @Override
    public void handleResponse(int requestId, String jsonString, String tag) {
        if (initRequest != null && requestId == 105) {
            showFive(jsonString);
            return;
        }
        if (initRequest != null && requestId == 459) {
            // 融资融券 of an HK/US account holder, its body encoded; error_no 0 is an answer.
            FinancingData financing = CommonResponseParser.fromJson2(ResponseDecoder.decode(jsonString), FinancingData.class);
            if (financing != null && financing.getError_no() == 0) {
                financeShortView.bindFinancingData(financing);
            }
            return;
        }
        if (initRequest != null && requestId == 402) {
            showAd(CommonResponseParser.fromJson2(jsonString, ADLinkData.class));
            return;
        }
        if (initRequest != null && requestId == 30) {
            // The bottom bar's add (toggleWatch): the stock is watched once the server confirms.
            CommonData result = CommonResponseParser.parseCommonData(jsonString);
            if (result != null && result.isSuccessBoo()) {
                StockListManager.addCode(initRequest.getInnerCode(), 0);
                updateWatchButton();
                ToastTool.showToast("已添加至自选");
            } else if (result != null) {
                ToastTool.showToast(result.getInfo());
            }
            return;
        }
        if (initRequest == null || chartRequest == null || requestId != chartRequest.getRequestID()) {
            return;
        }
        if (isKline(requestId)) {
            chartData = StockImageParser.parseCachedEntity(requestId, jsonString,
                    initRequest.getInnerCode(), chartRequest.getTimeType(), 1);
            chartController.setEntityData(chartData);
            return;
        }
        IEntityData data = StockImageParser.parseDetailEntity(requestId, jsonString,
                chartRequest.getTimeType(), initRequest.getStockMark());
        if (data == null) {
            return;
        }
        entityData = data;
        chartData = data;
        chartController.setEntityData(data);
        quoteDetailsTopView.updateQuote(StockMarketUtil.toMarketId(initRequest.getStockMark()),
                initRequest.getStockCode(), data);
        stickyMarketHeader.refreshData(data);
        horizontalTopView.bindData(data);
        financeShortView.updateVisibility(data, initRequest.getStockCode(), getResources().getConfiguration().orientation,
                !isLandscape());
        showHkTip();
        // 我的行情: the stock's name in the header opens it where the quote offers it (HK).
        boolean myQuote = data.showMyQuote() && StockMarketUtil.isHkMarket(initRequest.getStockMark());
        stickyMarketHeader.setOnClickListener(myQuote ? new FragmentClickListener(this) : null);
        if (bottomFragments == null) {
            showBottomTabs(data);
        }
        if (!fiveRequested) {
            fiveRequested = true;
            ActivityNavigator.requestKeyValueRange(initRequest.getInnerCode(), initRequest.getStockMark(),
                    fiveViewData.step, fiveViewData.detailsStartIndex, fiveViewData.detailsEndIndex);
        }
        if (activity instanceof DetailDataCallback) {
            ((DetailDataCallback) activity).onContextChanged(initRequest);
            ((DetailDataCallback) activity).onDataChanged(data);
        }
    }

    /**
     * The tabs below the chart (fund flow, analysis, news, F10 and so on, as the market has them),
     * built once the stock's quote tells whether it is an ETF or in the Stock Connect.
     */
    private void showBottomTabs(IEntityData data) {
        String mark = initRequest.getStockMark();
        boolean connect = "1".equals(data.hugangtong()) || "1".equals(data.shengangtong());
        String[] titles = StockMarketUtil.getTitles(activity, mark, data.isEtf(), connect);
        bottomFragments = StockMarketUtil.createFragments(mark, initRequest.getInnerCode(), initRequest.getStockName(),
                initRequest.getStockCode(), data.isEtf(), connect);
        for (int i = 0; i < titles.length; i++) {
            mTabSegment.updateTabText(i, titles[i]);
        }
        mTabSegment.notifyDataChanged();
        mTabSegment.addOnTabSelectedListener(this::showBottomTab);
        showBottomTab(0);
    }

    private void showBottomTab(int index) {
        getChildFragmentManager().beginTransaction().replace(R.id.bottomPager, bottomFragments.get(index))
                .commitAllowingStateLoss();
    }

    /** The ad banner under the chart (request 402), in portrait and not for marks 10, 11, 14 and 16. */
    private void showAd(ADLinkData adData) {
        adAnswer = adData;
        if (adData == null || adData.dataList == null || adData.dataList.isEmpty()
                || StringUtils.isEmpty(adData.dataList.get(0).getDisplayContent())
                || StockMarketUtil.toMarketGroup(initRequest.getStockMark()) == 0) {
            return;
        }
        ADLinkData ad = adData.dataList.get(0);
        // The server gives the image's height in pixels at twice the density: half of it in dp.
        ivAdvertisingActivity.getLayoutParams().height = ViewUtils.dpToPx(activity, Integer.parseInt(ad.imgHeight) / 2);
        String mark = initRequest.getStockMark();
        if (!"10".equals(mark) && !"11".equals(mark) && !"14".equals(mark) && !"16".equals(mark) && !isLandscape()) {
            ivAdvertisingActivity.setVisibility(View.VISIBLE);
        }
        StringUtils.loadImage(ad.getDisplayContent(), ivAdvertisingActivity, 0, false);
        ivAdvertisingActivity.setOnClickListener(new AdLinkClickListener(this, ad));
    }

    /** The HK quotes' tip (request 316's text) above the chart, in portrait, until the user closes it. */
    private void showHkTip() {
        HKTIPS tips = MyApplication.getInstance().tips;
        if (isLandscape() || tips == null || !StockMarketUtil.isHkMarket(initRequest.getStockMark())
                || PrefsHelper.getInt2(activity, "show_hk_tips") != 0) {
            return;
        }
        if (hkTipLayout == null) {
            hkTipLayout = ((ViewStub) getView().findViewById(R.id.HKRealTimeNote)).inflate();
            hkTipLayout.findViewById(R.id.tv_hk_real_time_close).setOnClickListener(new StockDetailClickListener(this));
        }
        hkTipLayout.setVisibility(View.VISIBLE);
        ((TextView) hkTipLayout.findViewById(R.id.tv_hk_real_time_note)).setText(tips.getContent());
    }

    /**
     * The chart turned (a tap on it asks for landscape; back and the landscape header's close ask
     * for portrait): landscape shows the chart alone under the landscape header, full screen, with
     * a K-line's indicator bar beside it; portrait brings the page back.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (chartController == null) {
            return;
        }
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        for (View view : new View[]{quoteDetailsTopView, mTabSegment, bottomPager, bottomTradeLayout,
                stickyMarketHeader, stickyMarketHeaderSpace}) {
            view.setVisibility(landscape ? View.GONE : View.VISIBLE);
        }
        horizontalTopView.setVisibility(landscape ? View.VISIBLE : View.GONE);
        horizontalStockList.setVisibility(View.GONE);
        ivAdvertisingActivity.setVisibility(View.GONE);
        if (landscape) {
            ((StockDetailActivity) activity).enterFullScreen();
            showHorizontalList();
        } else {
            ((StockDetailActivity) activity).exitFullScreen();
            showAd(adAnswer);
        }
        if (hkTipLayout != null) {
            hkTipLayout.setVisibility(View.GONE);
            showHkTip();
        }
        if (entityData != null) {
            financeShortView.updateVisibility(entityData, initRequest.getStockCode(), newConfig.orientation, !landscape);
        }
        chartController.setOrientation(landscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
        chartController.setWideLayout(false);
        updateTargetLayout();
        if (chartData != null) {
            chartController.refreshForType(chartData.imageType());
        }
    }

    /** The stocks of the list the detail was opened from (the watch list), beside the chart in landscape. */
    private void showHorizontalList() {
        List<HorizontalStockListData.ListBean> stocks = QuoteDetailsStockSourceList.mHorizontalStockListData.getList();
        if (horizontalStockAdapter == null && stocks != null && !stocks.isEmpty()) {
            horizontalStockAdapter = new HorizontalStockListAdapter(activity);
            horizontalStockAdapter.setStockList(stocks);
            horizontalStockAdapter.setSelectedInnerCode(initRequest.getInnerCode());
            horizontalStockAdapter.setStockClickListener(this::onStockClick);
            horizontalStockList.setAdapter(horizontalStockAdapter);
        }
        horizontalTopView.setStockNameLayoutView(horizontalStockAdapter);
        horizontalTopView.setStockNameLayoutClickable(horizontalStockAdapter != null);
    }

    /** The landscape header's name: the list of stocks opens beside the chart, or closes. */
    @Override
    public void onStockNameClick(TextView nameText, View rightLine, View bottomLine) {
        boolean open = horizontalStockList.getVisibility() != View.VISIBLE;
        horizontalStockList.setVisibility(open ? View.VISIBLE : View.GONE);
        BitmapUtils.setStockNameStyle(open ? 0 : 1, nameText, rightLine, bottomLine, false);
        chartController.setWideLayout(open);
        if (chartData != null) {
            chartController.refreshForType(chartData.imageType());
        }
    }

    /** The landscape header's close: back to portrait. */
    @Override
    public void onQuoteCloseClick(TextView nameText, View rightLine, View bottomLine) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** A stock of the landscape list: the page shows that stock from now on. */
    private void onStockClick(HorizontalStockListData.ListBean bean) {
        initRequest.setInnerCode(bean.getInnercode());
        initRequest.setStockCode(bean.getStockcode());
        initRequest.setStockName(bean.getStockname());
        initRequest.setStockMark(bean.getMarket());
        initRequest.setRequestID(StockMarketUtil.toMarketId(bean.getMarket()));
        horizontalStockAdapter.setSelectedInnerCode(bean.getInnercode());
        horizontalStockAdapter.notifyDataSetChanged();
        quoteDetailsTopView.bindRequestContext(initRequest);
        chartController.updateStock(initRequest);
        fiveLayout.resetStock(bean.getMarket(), bean.getInnercode());
        fiveViewData.init(bean.getInnercode());
        horizontalTopView.clearData();
        financeShortView.setVisibility(View.GONE);
        entityData = null;
        fiveRequested = false;
        bottomFragments = null;
        updateWatchButton();
        requestQuote();
        updateTargetLayout();
    }

    /**
     * The first open's hint (AnimUtil.playMarketImageAnimation) has played: the chart, widened
     * while it played, narrows beside the order book and trades.
     */
    @Override
    public void onLoadEnd() {
        IndicatorConfig.animationEnabled = false;
        marketSwitchBtn.setImageResource(R.drawable.market_quote_close);
        chartController.requestLayoutAll();
        chartController.refreshForType(chartData != null ? chartData.imageType() : initRequest.getTimeType());
    }

    /** A tap on the chart's indicator area switched what it draws below: the bar beside it shows it. */
    @Override
    public void onLoadStart(int target) {
        targetLayout.highlightTab(Math.max(target, 0), TargetLayout.topTabIds);
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollEnd() {
    }

    @Override
    public void onSelectionClear() {
    }

    /** The chart asks for its data again. */
    @Override
    public void onRefresh() {
        if (initRequest != null) {
            requestQuote();
        }
    }

    @Override
    public void drawTooltip(IElementData md, int gestureIndex, IEntityData data) {
        quoteDetailsTopView.updateQuote(StockMarketUtil.toMarketId(initRequest.getStockMark()),
                initRequest.getStockCode(), data);
    }

    @Override
    public void clearSelection() {
        if (entityData != null) {
            quoteDetailsTopView.updateQuote(StockMarketUtil.toMarketId(initRequest.getStockMark()),
                    initRequest.getStockCode(), entityData);
        }
    }

    /** The activity's window got its focus; the chart has its size from now on. */
    public void setWindowFocused(boolean focused) {
        if (focused && chartController != null) {
            chartController.requestLayoutAll();
        }
    }

    /** The share button of the activity: the page is drawn again with the newest data. */
    public void shareScreenshot() {
        onRefresh();
    }

    /**
     * Back in landscape: the chart turns back to portrait and the key is taken; otherwise the
     * activity's own answer stands.
     */
    public boolean removeFragments(boolean handled) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            chartController.setOrientation(Configuration.ORIENTATION_PORTRAIT);
            return true;
        }
        return handled;
    }

    final void onViewClicked(View view) {
        int id = view.getId();
        if (initRequest == null) {
            return;
        }
        String innerCode = initRequest.getInnerCode();
        String stockCode = initRequest.getStockCode();
        String stockName = initRequest.getStockName();
        String stockMark = initRequest.getStockMark();
        if (id == R.id.marketSwitchBtn) {
            chartController.toggleExpand(initRequest.getTimeType(), marketSwitchBtn);
        } else if (id == R.id.tradeBtn) {
            TradeBottomDialogFragment trade = TradeBottomDialogFragment.newInstance("买入", "卖出", false);
            trade.setActionListener(this);
            trade.show(getFragmentManager(), "trade");
        } else if (id == R.id.talkStockBtn) {
            activity.moveNextActivity(StockTalkActivity.class,
                    ActivityRequestContextFactory.createStockRequest(-1, innerCode, stockCode, stockName, stockMark));
        } else if (id == R.id.alertStockBtn) {
            activity.moveNextActivity(AlertStockActivity.class,
                    ActivityRequestContextFactory.createStockRequest(-1, innerCode, stockCode, stockName, stockMark));
        } else if (id == R.id.diagnosticStock) {
            ActivityNavigator.openQuoteDetail(innerCode, stockCode, stockName, initRequest.getTimeType(), stockMark);
        } else if (id == R.id.myStockBtn) {
            StockListManager.toggleWatch(innerCode, stockMark, 0, myStockText, activity);
        }
    }

    @Override
    public void onBuyClicked() {
        openSimulatedTrade(0);
    }

    @Override
    public void onSellClicked() {
        openSimulatedTrade(1);
    }

    @Override
    public void onAtClicked() {
    }

    /** The simulated account's buy (0) or sell (1) screen for the stock: HK and US, or A shares. */
    private void openSimulatedTrade(int buySellType) {
        String mark = initRequest.getStockMark();
        if (StockMarketUtil.isHkMarket(mark) || "7".equals(mark)) {
            ForeignTradeHelper.startForeignBuyWithType(activity, buySellType, initRequest.getStockName(),
                    initRequest.getStockCode(), initRequest.getInnerCode(), mark, 1);
        } else {
            ActivityRequestContext request = ActivityRequestContextFactory.createStockRequest(-1,
                    initRequest.getInnerCode(), initRequest.getStockCode(), initRequest.getStockName(), mark);
            request.setUserTradeType(1);
            request.setBuySellType(buySellType);
            activity.moveNextActivity(TradeActivity.class, request);
        }
    }

    private void updateWatchButton() {
        boolean watched = !StringUtils.isEmpty(initRequest.getInnerCode())
                && StockListManager.containsCode(initRequest.getInnerCode(), 0);
        myStockText.setText(watched ? "删自选" : "加自选");
    }

    /** Closes the HK market tip, for good. */
    final void hideHkTip(View view) {
        hkTipLayout.setVisibility(View.GONE);
        PrefsHelper.putInt(activity, "show_hk_tips", 1);
    }

    final void onAdClick(ADLinkData adLinkData, View view) {
        ADLinkManager.handleAdClick(adLinkData, activity);
    }

    /** 我的行情: the stock's quote levels page with the user's token (a guest logs in first). */
    final void onMyQuoteClick(View view) {
        if (!UserManager.checkLoginTo(activity, entityData.myQuoteurl(), "我的行情")) {
            ActivityRequestContext request = new ActivityRequestContext(-1);
            request.setTitle("我的行情");
            request.setUrl(entityData.myQuoteurl() + UserManager.getToken());
            activity.moveNextActivity(WebActivity.class, request);
        }
    }
}
