package com.priroren.stock.activity.pager;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicImageActivity;
import com.priroren.stock.data.entity.BuySellInfoDetailViewData;
import com.priroren.stock.data.entity.DetailFiveData;
import com.priroren.stock.data.entity.HKTIPS;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.NewsData;
import com.priroren.stock.data.entity.QuantStockGuide;
import com.priroren.stock.data.entity.ScrollbarZSDataInfo;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TabColorHelper;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.helper.WatchlistHelper;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockImageParser;
import com.priroren.stock.fragment.TradeFragment;
import com.priroren.stock.fragment.trade.HKUSQuickSaleFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.chart.ChartEventListener;
import com.priroren.stock.position.PositionListener;
import com.priroren.stock.position.QuoteSocketClient;
import com.priroren.stock.quotes.QuotesDetailsFinanceFragment;
import com.priroren.stock.quotes.QuotesDetailsFundTotalFragment;
import com.priroren.stock.quotes.QuotesDetailsInfoFragment;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.ExpandableLayout;
import com.priroren.stock.ui.component.F10View;
import com.priroren.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.priroren.stock.ui.component.QuoteZSInfoView;
import com.priroren.stock.ui.component.StockFastReplyView;
import com.priroren.stock.ui.component.StockRankingView;
import com.priroren.stock.ui.component.StockTopicView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Stock quote detail screen. It switches layout between portrait and landscape, drives chart,
 * order-book and ranking requests, and hosts the quick-trade fragments. Views inflated from
 * ViewStubs (index info, HK tips note) are null until their first inflate, so every use checks for
 * null first.
 */
public class QuoteDetailsActivity extends SystemBasicImageActivity
        implements PositionListener, TradeFragment.TradeFragmentListener, ChartEventListener {

    private RelativeLayout bottomPanel;
    private LinearLayout contentContainer;
    private List<StockDataContext> list1Data = new ArrayList<>();
    private List<StockDataContext> downStocks = new ArrayList<>();
    private List<StockDataContext> list3Data = new ArrayList<>();
    private List<NewsData> newsList1 = new ArrayList<>();
    private List<NewsData> newsList2 = new ArrayList<>();
    private View headerView = null;
    private int requestType = -1;
    private int pageMode = 1;
    private int firstFilterIndex = 0;
    private int pageOffset2 = 0;
    private int pageOffset3 = 0;
    private int pageOffset4 = 0;
    private boolean autoRefresh = true;
    private boolean fragmentShown = false;
    LinearLayout tabLayout;
    private LinearLayout quoteInfoLayout;
    LinearLayout quoteDataLayout;
    RelativeLayout myStockLayout;
    private ExpandableLayout expandableLayout;
    TextView changeText;
    private LinearLayout bottomBar;
    private LinearLayout fiveListLayout;
    HorizontalBarChart volumeBarChart;

    LinearLayout chipInfoLayout;
    LinearLayout chipProfitLayout;
    LinearLayout chipHorizontalShowLayout;
    TextView chipProfitTv;
    TextView chipRangeTv;
    TextView chipSpaceTv;
    TextView chipRightStatusTv;
    ExecutorService executorService;
    /**
     * A股：软键盘结构DetailFragment快速交易
     * 港股美股：下单键盘
     */
    public StockFastReplyView fastReplyView;
    private TradeFragment tradeFragment;
    public HKUSQuickSaleFragment buyQuickSaleFragment;
    private IEntityData stockData;
    private DetailFiveData detailFiveData;
    BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();
    QuoteDetailsBuySellInfoView buySellInfoView;
    QuantStockGuide quantGuide;
    ListView listView;
    private TextView spaceTv;
    private ListView detailsListView2;
    View arrowView1;
    View arrowView2;
    private View marketDivider1;
    private View marketDivider2;
    StockListAdapter adapter; //内部类
    private ScrollbarZSDataInfo scrollbarData;
    private TextView hkNoteText;
    private ImageView hkNoteCloseButton;
    private RelativeLayout hkNoteLayout;
    private String sellLabel;

    private StockTopicView topicView;

    private RelativeLayout expandButton;
    private TextView arrowTextView;
    private View footerView;
    private int minDecimalDigits = 3;
    private List<Fragment> fragmentList = new ArrayList<>();

    private static int[] rightsTextIds = {R.id.noRightsText, R.id.beforeRightsText, R.id.afterRightsText};
    public class ItemHolder {
        RelativeLayout rowLayout;
        TextView nameView;
        TextView changeText;
        TextView priceText;
    }

    public class TitleHolder {
        TextView textView;
    }


    private QuoteSocketClient marketListener;

    // 0: 展开箭头，1: 收起箭头，其他值仅在列表适配器存在时收起
    private void setArrowState(int state, TextView view) {
        if (view != null) {
            Drawable drawable;
            if (state == 0) {
                drawable = getResources().getDrawable(R.drawable.stock_arrow_close);
                arrowView1.setVisibility(View.VISIBLE);
                arrowView2.setVisibility(View.VISIBLE);
            } else {
                if (1 != state) {
                    if (adapter != null) {
                        Drawable openDrawable = getResources().getDrawable(R.drawable.stock_arrow_open);
                        arrowView1.setVisibility(View.GONE);
                        arrowView2.setVisibility(View.GONE);
                        openDrawable.setBounds(0, 0, openDrawable.getMinimumWidth(), openDrawable.getMinimumHeight());
                        view.setCompoundDrawables(null, null, openDrawable, null);
                    }
                    return;
                }
                drawable = getResources().getDrawable(R.drawable.stock_arrow_open);
                arrowView1.setVisibility(View.GONE);
                arrowView2.setVisibility(View.GONE);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void measureMaxLabelWidth() {
        ActivityNavigator.requestStockMark(402, innerCode, stockMark);
    }
    /**
     * A missing stockMark defaults to "1" and is written back to the field, so every later mark
     * check sees "1".
     */
    public void requestDetailList() {
        autoRefresh = true;
        if (StringUtils.isEmpty(stockMark)) {
            stockMark = "1";
        }
        // Marks 3, 4, 6, 8 and 15 ask for 10 rows, and all other marks ask for 5.
        int limit = 5;
        if (stockMark.equals("3") || stockMark.equals("4") || stockMark.equals("6") || stockMark.equals("8") || stockMark.equals("15")) {

            limit = 10;
        }
        ActivityNavigator.requestRankingList(121, innerCode, 1, limit, StockMarketUtil.toMarketType(stockMark));
    }

    private void loadNewsList() {
        // 请求号按市场区分
        int id;
        // Each market group uses its own request id: 14→141; 5/17/18/21→158; 7→193; everything
        // else→33.
        if ("14".equals(stockMark)) {
            id = 141;
        } else if ("5".equals(stockMark) || "18".equals(stockMark) || "17".equals(stockMark) || "21".equals(stockMark)) {
            id = 158;
        } else if ("7".equals(stockMark)) {
            id = 193;
        } else {
            id = 33;
        }
        ActivityNavigator.openNewsListTitled(id, innerCode, 1, "", false);


        // Cached news is drawn at once. removeAllViews runs first so rows are not appended twice.
        if (newsList1 != null && !newsList1.isEmpty()) {
            contentContainer.removeAllViews();
            ListRowBuilder.fillNewsList(this, contentContainer, R.layout.newsitem, newsList1, 16, newsClickListener);
        }
    }

    private void loadNoticeList() {
        // Notice ids follow the same market grouping as news, with no separate id for mark 7:
        // 14→142; 5/17/18/21→159; otherwise 72.
        int id;
        if ("14".equals(stockMark)) {
            id = 142;
        } else if ("5".equals(stockMark) || "18".equals(stockMark) || "17".equals(stockMark) || "21".equals(stockMark)) {
            id = 159;
        } else {
            id = 72;
        }
        ActivityNavigator.openNewsListWithTitle(id, innerCode, 1, "", false);

        if (newsList2 != null && !newsList2.isEmpty()) {
            contentContainer.removeAllViews();
            ListRowBuilder.fillNewsList(this, contentContainer, R.layout.newsitem, newsList2, 17, newsClickListener);
        }
    }

    private static int[] indicatorTextIds = {R.id.volText, R.id.macdText, R.id.kdjText, R.id.rsiText};
    private LinearLayout actionLayout;
    private RelativeLayout hkusEventsLayout;
    private ImageView adBannerImage;
    private RelativeLayout guideLayout;




    private void showF10View(int funcID) {
        // The F10 view is created once. Later calls reuse it with the funcID and innerCode it was
        // first built with.
        if (f10View == null) {
            f10View = new F10View(this, funcID);
            f10View.setData(innerCode);
        }
        f10View.show();
    }

    private void requestCapitalFlow() {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(103);
        context.setInnerCode(innerCode);
        addRequestToRequestCache(context);
    }


    private F10View f10View;
    private StockRankingView rankingView;


    private void requestOrderBook() {
        showDialog(0);
        updateChart(true);
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(104);
        context.setInnerCode(innerCode);
        addRequestToRequestCache(context);
    }

    /**
     * The paging and sort fields map onto the request as follows: pageMode→type,
     * firstFilterIndex→index, pageOffset2→days, pageOffset3→sort, pageOffset4→rankingIndex. The
     * page number is always 1.
     */
    private void requestStockRanking() {
        updateChart(true);
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(153);
        context.setInnerCode(innerCode);
        context.setType(pageMode);
        context.setIndex(firstFilterIndex);
        context.setDays(pageOffset2);
        context.setCurPage(1);
        context.setSort(pageOffset3);
        context.setRankingIndex(pageOffset4);
        addRequestToRequestCache(context);
    }

    private void requestAnalysis() {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(162);
        context.setInnerCode(innerCode);
        addRequestToRequestCache(context);
    }

    private void requestBasicInfo() {
        ActivityNavigator.requestStockInfo(innerCode);
    }

    private void requestQuoteDetail() {
        ActivityNavigator.requestQuoteInfo(innerCode);
    }

    private void requestMarketInfo() {
        ActivityNavigator.requestMarketMessage(innerCode);
    }

    private void showStockRanking(int index) {
        // All three ranking methods share one StockRankingView. The last argument (0, 1 or 2)
        // selects the mode.
        if (rankingView == null) {
            rankingView = new StockRankingView(this);
        }
        rankingView.setData(innerCode, index, contentContainer, 0);
        rankingView.show();

    }

    private void showStockRankingSecond(int index) {
        if (rankingView == null) {
            rankingView = new StockRankingView(this);
        }
        rankingView.setData(innerCode, index, contentContainer, 1);
        rankingView.show();

    }

    private void showStockRankingThird() {
        if (rankingView == null) {
            rankingView = new StockRankingView(this);
        }
        rankingView.setData(innerCode, 1, contentContainer, 2);
        rankingView.show();
    }

    private void showTabOne() {
        // Each tab draws from its cached list when it has one. Otherwise all tabs send the same
        // request, 150, to fetch data.
        if (list1Data != null && !list1Data.isEmpty()) {
            loadTabStocks(1);
        } else {
            ActivityNavigator.requestBasicContext(
                    150,
                    innerCode, stockName, stockCode, stockMark);
        }
    }

    private void showTabTwo() {
        if (downStocks != null && !downStocks.isEmpty()) {
            loadTabStocks(2);
        } else {
            ActivityNavigator.requestBasicContext(150,
                    innerCode, stockName, stockCode, stockMark);
        }

    }

    private void showTabThree() {
        if (list3Data != null && !list3Data.isEmpty()) {
            loadTabStocks(3);
        } else {
            ActivityNavigator.requestBasicContext(150,
                    innerCode, stockName, stockCode, stockMark);
        }
    }

    private void showTabThreeLoad() {
        if (list3Data != null && !list3Data.isEmpty()) {
            loadTabStocks(3);
        } else {
            ActivityNavigator.requestBasicContext(
                    150,
                    innerCode, stockName, stockCode, stockMark);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These static formatter and parser flags are shared across screens. They are reset on
        // every resume so state left by another quote page does not leak in.
        StockFormatter.flagE = false;
        StockFormatter.flagF = false;
        StockImageParser.cachedStockCode = "";
        if (autoRefresh) {
            requestDetailList();
        }
        // A statistic is sent only when financing or short-sell is available, the expand button is
        // visible, and the overseas account is open.
        if (stockData != null) {
            if (expandButton != null && expandButton.getVisibility() == View.VISIBLE) {
                if (MyApplication.getInstance().openAccountData != null && MyApplication.getInstance().openAccountData.isWaipanOpen()) {
                    if (stockData.isfinancial() == 1 || stockData.isshortsell() == 1) {
                        ActivityNavigator.sendStatistic(459, stockName, StockFormatter.formatPrice(stockData.newPrice()));
                    }
                }
            }
        }
        if (marketListener != null) {
            marketListener.start();
        }
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fastReplyView != null) {
            fastReplyView.hide();
        }
        if (marketListener != null) {
            marketListener.stop();
        }
        // shutdownNow ends the executor for good, so the field is set to null. Any use after
        // resume needs a new executor.
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }

    /**
     * position 0 means no adjustment and uses 1 minimum decimal digit. Positions 1 and 2 both use
     * 3 digits and the same label text. Any other position keeps the previous digits and label.
     */
    private void switchRightsMode(int position) {
        TabColorHelper.selectTab(this, position, rightsTextIds);
        resetImageData();
        requestMode = position;
        addRequestToRequestCache(ActivityRequestContextFactory.create(initRequest.getRequestID(),
                innerCode, stockName, stockCode, stockMark, "", requestMode));
        if (position == 0) {
            minDecimalDigits = 1;
            chipRightStatusTv.setText("不复权");
        } else if (position == 1 || position == 2) {
            minDecimalDigits = 3;
            chipRightStatusTv.setText("前复权");
        }
    }


    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void refreshData() {
        startRefresh();
        StockImageParser.cachedStockCode = "";
        setReStartRequestBoo(true);
        // initRequest is re-queued with boo cleared, so it runs as a fresh load rather than a
        // cached one.
        initRequest.setBoo(false);
        addRequestToRequestCache(initRequest);

        // Buy/sell details are fetched for supported markets, and also in no-trade or half-screen
        // mode. The view's current step and the stored start and end indexes are passed along.
        if ((StockMarketUtil.supportsBuySellDetail(stockMark) || this.isNoTrade || this.isHalfScreen) && this.buySellInfoView != null && this.buySellInfo != null) {
            ActivityNavigator.requestBuySellDetailList(this.innerCode, this.stockMark, this.buySellInfoView.getStep(), this.buySellInfo.detailsStartIndex, this.buySellInfo.detailsEndIndex);
        }

        if (autoRefresh) {
            requestDetailList();
        }
        ActivityNavigator.requestMarketState(stockMark);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The whole rotation handler sits in one try block. Any exception, for example stockData
        // being null when the portrait branch calls stockData.showMyQuote(), leaves the layout
        // half switched and is only logged.
        try {
            if (WatchlistHelper.isInWatchlist(innerCode, 0)) {
                setWatchState(true);
            }else {
                setWatchState(false);
            }
            layoutMode = newConfig.orientation;
            setDetailVisibility(false, false);

            if (layoutMode == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                fragmentList.clear();
                updateChart(true);
                // fragmentShown records that a trade panel was visible before rotation. The
                // portrait branch checks it further down to decide whether to bring the footer
                // back.
                if (buyQuickSaleFragment != null && buyQuickSaleFragment.isAdded()) {
                    fragmentShown = true;
                    footerView.setVisibility(View.GONE);
                }
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                disablePullRefresh();
                periodKlineLayout.setBackgroundColor(getResColor(R.color.white));
                quoteInfoLayout.setVisibility(View.GONE);
                quoteInfoTitleLayout.setVisibility(View.GONE);
                hQuoteInfoLayout.setVisibility(View.VISIBLE);
                updateBottomBar(initRequest.getTimeType());
                actionLayout.setVisibility(View.GONE);
                quoteBottomLayout.setVisibility(View.GONE);
                adBannerImage.setVisibility(View.GONE);
                hkusEventsLayout.setVisibility(View.GONE);
                expandButton.setVisibility(View.GONE);
                buySellInfoView.setHorizontalScreenChange();
                guideLayout.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);
                expandableLayout.setExpanded(false);

                timeImageView.setHorizontalBoo(true);
                setNorsaTraMargin(40.0F);
                TabColorHelper.selectTab(this, 0, indicatorTextIds);
                TabColorHelper.selectTab(this, 1, rightsTextIds);

                defaultType = 10;
                spaceTv.setVisibility(View.INVISIBLE);
                findViewById(R.id.viewSpace).setVisibility(View.GONE);
                if (detailFiveData != null) {
                    // 横屏加载对应的五档布局
                    ListRowBuilder.fillFiveList(this, fiveListLayout, R.layout.detailfiveitem,
                            detailFiveData.getFiveList(), 32, newsClickListener, Configuration.ORIENTATION_LANDSCAPE, stockMark);
                }
                // The header is removed and added again, so the five-level header matches the new
                // orientation's layout.
                if (detailsListView2 != null && headerView != null) {
                    detailsListView2.removeHeaderView(headerView);
                    addFiveHeader();
                }


                if (tradeFragment != null && tradeFragment.isAdded()) {
                    fragmentShown = true;
                    footerView.setVisibility(View.GONE);
                }

                if (zsInfoView != null) {
                    marketDivider2.setVisibility(View.GONE);
                    zsInfoView.setHorizontalScreenChange();
                }
                setStockNameClickable(false);
                isWideMode = false;
            } else if (layoutMode == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                fragmentList.add(QuotesDetailsFundTotalFragment.newInstance(innerCode, stockName, stockMark,
                        stockData != null ? stockData.isShowDetail() : 0));
                fragmentList.add(QuotesDetailsFinanceFragment.newInstance(this.innerCode, stockMark, stockName));
                fragmentList.add(QuotesDetailsInfoFragment.newInstance(this.innerCode, stockMark, this.stockCode, this.stockName, stockData == null ? 0 : stockData.isEtf()));
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                enablePullRefresh();
                periodKlineLayout.setBackgroundColor(Color.TRANSPARENT);
                quoteInfoLayout.setVisibility(View.VISIBLE);
                quoteInfoTitleLayout.setVisibility(View.VISIBLE);
                hQuoteInfoLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);

                actionLayout.setVisibility(View.VISIBLE);
                // stockData is dereferenced here without a null check, unlike the
                // fundamental-fragment lines above. A null stockData throws, and the catch block
                // swallows it.
                if (!stockData.showMyQuote()) {
                    hkusEventsLayout.setVisibility(StringUtils.isEmpty(stockData.catips()) ? View.GONE : View.VISIBLE);
                }

                updateMyQuoteView();
                expandButton.setVisibility(stockData.isfinancial() == 0
                        && stockData.isshortsell() == 0 ? View.GONE : View.VISIBLE);

                timeImageView.setHorizontalBoo(false);
                timeImageView.setDrawTarget(4);
                // A quantGuide code of -1 is treated as "no guide". The ad banner further down is
                // shown only while the guide is hidden.
                guideLayout.setVisibility(quantGuide == null || quantGuide.getCode() == -1
                        ? View.GONE : View.VISIBLE);

                setNorsaTraMargin(20.0F);

                // Non-A-share markets always show the bottom layout. A-shares show it only when
                // the hugangtong or shengangtong flag is the string "1".
                if (!StockMarketUtil.isAShare(stockMark)) {
                    quoteBottomLayout.setVisibility(View.VISIBLE);
                } else if (stockData != null &&
                        !StringUtils.isEmpty(stockData.hugangtong()) && stockData.hugangtong().equals("1")) {
                    quoteBottomLayout.setVisibility(View.VISIBLE);

                } else if (stockData != null &&
                        !StringUtils.isEmpty(stockData.shengangtong()) && stockData.shengangtong().equals("1")) {
                    quoteBottomLayout.setVisibility(View.VISIBLE);

                }
                // The ad banner stays hidden for marks 10, 11, 14 and 16. stockMark must be
                // non-null here, because equals is called on it directly.
                if (!stockMark.equals("10") && !stockMark.equals("11") && !stockMark.equals("14") && !stockMark.equals("16")
                        && guideLayout.getVisibility() == View.GONE) {
                    adBannerImage.setVisibility(View.VISIBLE);
                }

                defaultType = 8;
                spaceTv.setVisibility(View.GONE);
                findViewById(R.id.viewSpace).setVisibility(View.VISIBLE);
                if (detailFiveData != null) {
                    ListRowBuilder.fillFiveList(this, fiveListLayout, R.layout.detailfiveitem,
                            detailFiveData.getFiveList(), 32, newsClickListener, Configuration.ORIENTATION_PORTRAIT, stockMark);
                    buySellInfoView.setVerticalScreenChange(detailFiveData);
                }
                if (listView != null) {
                    listView.setVisibility(View.GONE);
                }

                if (detailsListView2 != null && headerView != null) {
                    detailsListView2.removeHeaderView(headerView);
                    addFiveHeader();
                }


                if (tradeFragment != null && tradeFragment.isAdded() && fragmentShown) {
                    footerView.setVisibility(View.VISIBLE);
                }

                if (buyQuickSaleFragment != null && buyQuickSaleFragment.isAdded() && fragmentShown) {
                    footerView.setVisibility(View.VISIBLE);
                    restoreScrollPosition();
                }

                if (zsInfoView != null) {
                    zsInfoView.setVerticalScreenChange(scrollbarData);
                    if (zsInfoView.getVisibility() == View.VISIBLE) {
                        marketDivider2.setVisibility(View.VISIBLE);
                    }
                }
                if (hkNoteLayout != null) {
                    // A stored value of 0 means the HK tips note has not been dismissed.
                    // onHkTipsClosed writes 1 to keep it hidden.
                    if (PrefsHelper.getInt(this, "show_hk_tips") == 0) {
                        hkNoteLayout.setVisibility(View.VISIBLE);
                    }

                    if (hkNoteLayout.getVisibility() == View.VISIBLE)
                        marketDivider2.setVisibility(View.VISIBLE);
                }

                // The chart is redrawn half a second later, so the portrait views have time to lay
                // out first. updateChart(true) ran earlier in landscape.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateChart(false);
                    }
                }, 500);

                // -1 takes the "other" branch of setArrowState: it collapses the arrow only if an
                // adapter exists, and otherwise leaves it unchanged.
                setArrowState(-1, arrowTextView);
            }
            refreshLayout();

            // In both orientations the name is first made unclickable. This call re-enables it 4
            // seconds later through a delayed post.
            setStockNameClickable(true);
            this.resetDetailHeight(true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void setStockNameClickable(boolean click) {
        if (click) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stockNameView.setClickable(true);
                }
            }, 4000);
        } else {
            stockNameView.setClickable(false);
        }
    }

    private void initZsInfoView() {
        // marketDivider1 doubles as the "stub already inflated" flag. A ViewStub can be inflated
        // only once.
        if (marketDivider1 == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.ZSInfo);
            View stubView = stub.inflate();
            marketDivider1 = stubView.findViewById(R.id.ZSInfoLayout);
            marketDivider2.setVisibility(View.VISIBLE);
            zsInfoView = (QuoteZSInfoView) $(R.id.ZSInfoView, marketDivider1);
        }
        if (zsInfoView != null) {
            zsInfoView.setData(scrollbarData);
        }
    }

    private QuoteZSInfoView zsInfoView;

    private void showHkTips() {
        // The tips note shows only in portrait, without level-2 access, when tips data exists, and
        // when it has not been dismissed. Each empty branch is a reason to skip it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (detailFiveData != null && detailFiveData.isCanviewLevel2()) {
        } else if (MyApplication.getInstance().tips == null) {
        } else if (PrefsHelper.getInt(this, "show_hk_tips") != 0) {
        } else {
            HKTIPS tips = MyApplication.getInstance().tips;
            if (hkNoteLayout == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.HKRealTimeNote);
                View stubView = stub.inflate();
                hkNoteLayout = (RelativeLayout) stubView.findViewById(R.id.hkRealTimeNote);
                hkNoteLayout.setClickable(true);
                hkNoteText = (TextView) findViewById(R.id.tv_hk_real_time_note);
                hkNoteCloseButton = (ImageView) findViewById(R.id.tv_hk_real_time_close);
                marketDivider2.setVisibility(View.VISIBLE);
            }
            hkNoteText.setText(tips.getContent());
            hkNoteCloseButton.setOnClickListener(new QuoteDetailsHkTipsCloseListener(this));
        }
    }

    final void onHkTipsClosed(View v) {
        hkNoteLayout.setVisibility(View.GONE);
        PrefsHelper.putInt(this, "show_hk_tips", 1);
    }

    private LinearLayout periodKlineLayout;

    // 支持快速交易的市场打开下单面板，然后滚动到面板位置
    private void openBuySellFragment(int freeSizeMode) {

        String shengangtong = null;
        String hugangtong = null;
        // This returns early when the user must log in first. In that case no panel opens and the
        // view does not scroll.
        if (UserManager.needLogin(this)) {
            return;
        }
        ActivityRequestContext request = ActivityRequestContextFactory.create(-1, innerCode, stockName, stockCode, stockMark);
        request.setBuySellType(freeSizeMode);
        request.setType(requestType);
        request.setShowTab(true);
        if (stockData != null) {
            shengangtong = stockData.shengangtong();
            hugangtong = stockData.hugangtong();
        }
        // The quick panel opens for HK marks, marks 7 and 8, and Stock Connect stocks
        // (shengangtong or hugangtong set to "1").
        if (StockMarketUtil.isHkStock(stockMark)
                || stockMark.equals("7")
                || "8".equals(stockMark)
                || "1".equals(shengangtong)
                || "1".equals(hugangtong)) {
            showQuickSaleFragment(freeSizeMode, false);
        }

        restoreScrollPosition();
    }

    private void showQuickSaleFragment(int buySellType, boolean quickMode) {
        // The two branches differ only in the trade-type argument passed to the fragment: 0 when
        // the helper reports 0, and 1 otherwise.
        if (ForeignTradeHelper.getTradeType(this) == 0) {
            footerView.setVisibility(View.VISIBLE);
            buyQuickSaleFragment = HKUSQuickSaleFragment.newInstance(stockCode, innerCode, stockName, stockMark, sellLabel,
                    buySellType, 0, quickMode, "", "");
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent, buyQuickSaleFragment).commit();
            fragmentShown = true;
        } else {
            footerView.setVisibility(View.VISIBLE);
            buyQuickSaleFragment = HKUSQuickSaleFragment.newInstance(stockCode, innerCode, stockName, stockMark, sellLabel,
                    buySellType, 1, quickMode, "", "");
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent, buyQuickSaleFragment).commit();
            fragmentShown = true;
        }
        if (StockMarketUtil.isHkStock(stockMark)) {
            TrackingHelper.onEvent(this, "stock_Hbuy");
        } else if (stockMark.equals("7")) {
            TrackingHelper.onEvent(this, "stock_Mbuy");
        }
    }

    private void restoreScrollPosition() {
        // The offset is read now, but the scroll is posted to run after the pending layout pass.
        final int offsetY = (int) quoteDataLayout.getY();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, offsetY);
            }
        });
    }

    @Override
    public void layoutChartRects(int freeSizeMode) {
        ActivityRequestContext request = ActivityRequestContextFactory.create(-1, innerCode, stockName, stockCode, stockMark);
        request.setBuySellType(freeSizeMode);
        request.setType(requestType);
        moveNextActivity(TradeActivity.class, request);
    }

    @Override
    public void showError(int type) {
        super.showError(type);
        // With error type 0 and auto-refresh on, the content area is replaced by an empty-state
        // topic view.
        if (type == 0 && autoRefresh) {
            contentContainer.removeAllViews();
            topicView = new StockTopicView(this);
            topicView.showEmpty();
            contentContainer.addView(topicView);

        }
    }
}
