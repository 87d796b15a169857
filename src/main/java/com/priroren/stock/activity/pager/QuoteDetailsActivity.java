/*
 * Drives the detail screen for one listed instrument. The stockMark string picks which tab titles,
 * buttons, requests and response handling apply, and initRequest carries the current codes,
 * request id and chart time type. Requests go out through addRequestToRequestCache and
 * ActivityNavigator, and every response comes back into updateViewData, which branches on the
 * request id to fill views, lists and fragments. Pushed socket messages arrive in onMessage, are
 * parsed on a small thread pool by DelayedFetchTask and applied on the UI thread to the price
 * header and trade list. onCreate posts message 13 to messageHandler2 about 50 ms later, and only
 * that message inflates the quote ViewStub and calls initViews and refreshTopicView, so view
 * fields stay null until it runs.
 */
package com.priroren.stock.activity.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicImageActivity;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.entity.BuySellInfoDetailViewData;
import com.priroren.stock.data.entity.DetailFiveData;
import com.priroren.stock.data.entity.FinacialUsData;
import com.priroren.stock.data.entity.FundPortfolioData;
import com.priroren.stock.data.entity.FundProfilesData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.NewsData;
import com.priroren.stock.data.entity.QuantStockGuide;
import com.priroren.stock.data.entity.ScrollbarZSDataInfo;
import com.priroren.stock.data.entity.StockGeniusData;
import com.priroren.stock.data.entity.WarrantsBrief;
import com.priroren.stock.data.entity.XsbCompanyBrief;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.fragment.TradeFragment;
import com.priroren.stock.fragment.trade.HKUSQuickSaleFragment;
import com.priroren.stock.position.PositionListener;
import com.priroren.stock.position.QuoteSocketClient;
import com.priroren.stock.image.chart.ChartEventListener;
import com.teldavan.library.widgets.ExpandableLayouts;
import com.priroren.stock.ui.component.F10View;
import com.priroren.stock.ui.component.FinanceHKView;
import com.priroren.stock.ui.component.FinanceView;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;
import com.priroren.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.priroren.stock.ui.component.QuoteDetailsTopInfoView;
import com.priroren.stock.ui.component.QuoteZSInfoView;
import com.priroren.stock.ui.component.StockFastReplyView;
import com.priroren.stock.ui.component.StockRankingView;
import com.priroren.stock.ui.component.StockTopicView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import android.os.Handler;
import android.os.Message;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.data.helper.TabColorHelper;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import com.priroren.stock.data.entity.FinancingData;
import com.priroren.stock.data.entity.TradePositionData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.AnimUtil;
import com.priroren.stock.ui.component.MinuteSelectPopup;
import com.priroren.stock.ui.component.WarrantsPopWindow;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewStub;
import com.priroren.stock.data.entity.ShareTypeEnum;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.quotes.QuotesDetailsFinanceFragment;
import com.priroren.stock.quotes.QuotesDetailsFundTotalFragment;
import com.priroren.stock.quotes.QuotesDetailsInfoFragment;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.ToastTool;
import android.graphics.Color;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.ObservableScrollView;
import com.priroren.stock.ui.component.OnScrollChangedListener;
import android.annotation.SuppressLint;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.widget.AdapterView;
import com.priroren.stock.data.entity.HorizontalStockListData;
import com.priroren.stock.data.entity.QuoteDetailsStockSourceList;
import com.priroren.stock.position.QuoteMessageCodec;
import com.bramevan.library.widget.pultorefresh.PullToRefreshBase;
import java.util.concurrent.Executors;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.entity.HKTIPS;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.resolver.impl.StockImageParser;
import com.priroren.stock.tool.ListRowBuilder;
import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.AbsListView;
import com.priroren.stock.codec.ResponseDecoder;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.data.resolver.impl.GeniusDataResolver;
import com.priroren.stock.data.resolver.impl.NewsResolver;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.data.resolver.impl.TradeResolver;
import com.priroren.stock.tool.ViewUtils;
import com.priroren.stock.data.entity.IElementData;
import org.json.JSONException;
import org.json.JSONObject;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import com.priroren.stock.data.helper.IndicatorConfig;
import com.priroren.stock.tool.BackgroundColorListener;
import com.priroren.stock.tool.ScreenshotUtil;
import com.priroren.stock.tool.MultipartUploader;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.ui.stock.QuoteDetailStockActivity;
import java.io.File;
import com.priroren.stock.position.PositionNode;
import com.priroren.stock.tool.StockTextAnimator;

/**
 * Quote detail screen whose lower tabs change meaning with stockMark; the same tab id opens
 * different content for each group of marks.
 *
 * 行情标签底下的标的详情
 *
 * Stock quote detail screen. It switches layout between portrait and landscape, drives chart,
 * order-book and ranking requests, and hosts the quick-trade fragments. Views inflated from
 * ViewStubs (index info, HK tips note) are null until their first inflate, so every use checks for
 * null first.
 *
 * 股票详情
 *
 * Screen for one quote: receives pushed position/quote messages and redraws price, change and
 * trade list in portrait or landscape layout.
 */
public class QuoteDetailsActivity extends SystemBasicImageActivity implements PositionListener,
        TradeFragment.TradeFragmentListener, ChartEventListener {
    /**
     * The six time-range arrays below are parallel: the same index picks a button, its underline
     * and its label. They run real-time, day K, week K, month K, five-day, minute. Add or reorder
     * entries in all three together, or a tab will highlight the wrong underline or text.
     * Parallel to timeTextIds: the same position in both arrays refers to the same period button,
     * so their order and length must stay matched.
	 * These arrays are index-aligned: entry i of timeBtnIds pairs with entry i of timeTextIds, and
	 * tab indices passed to TabColorHelper follow this order.
	 * Entries pair up by index with timeTextIds: the n-th time button goes with the n-th label.
	 * Both arrays are passed together to TabColorHelper.updateTabs, so adding, removing or
	 * reordering an entry in one array means doing the same in the other.
     */
    private static int[] timeBtnIds = new int[]{R.id.rtBtn, R.id.klBtn, R.id.weekKlBtn, R.id.monthKlBtn,
            R.id.rt5DayBtn, R.id.minuteKlBtn};
    private static int[] timeLineIds = new int[]{R.id.rtTvLine, R.id.klDayTvLine, R.id.klWeekTvLine,
            R.id.klMonthTvLine, R.id.rt5DayTvLine, R.id.klMinuteTvLine};
    private static int[] timeTextIds = new int[]{R.id.rtTv, R.id.klDayTv, R.id.klWeekTv, R.id.klMonthTv,
            R.id.rt5DayTv, R.id.klMinuteTv};
    /**
     * Index 0 to 3 matches the volume, MACD, KDJ and RSI buttons in clickListener, which also
     * switch the chart to draw targets 4 to 7. onLoadStart indexes this array with the chart's
     * time type, clamped to 0 when negative.
     */
    private static int[] indicatorTextIds = new int[]{R.id.volText, R.id.macdText, R.id.kdjText, R.id.rsiText};
    /**
     * Index 0, 1 and 2 match the position argument that switchRightsMode receives from the
     * no-adjustment, before-adjustment and after-adjustment buttons.
     */
    private static int[] rightsTextIds = new int[]{R.id.noRightsText, R.id.beforeRightsText, R.id.afterRightsText};

    RelativeLayout headerLayout;
    LinearLayout bottomLayout3;
    RelativeLayout topLayout;
    HorizontalBarChart volumeBarChart;
    LinearLayout chipInfoLayout;
    LinearLayout chipProfitLayout;
    LinearLayout tabLayout;
    TextView chipProfitTv;
    TextView changeText;
    LinearLayout chipHorizontalShowLayout;
    TextView chipRangeTv;
	/**
	 * 详情页控件
	 */
    TextView priceView;
    TextView changeView;
    TextView changeRateTopView;
    /**
     * Text size in pixels read from the layout in initViews. updateViewData shrinks the
     * change-rate view to 12 for long strings and restores exactly this value otherwise, so it has
     * to be captured before any quote response is applied.
     */
    private float changeRateTopTextSize;
    TextView openPriceView;
    TextView highPriceLabel;
    TextView highPriceView;
    TextView changeRateLabel;
    TextView changeRateView;
    TextView amplitudeText;
    TextView prevCloseView;
    TextView lowPriceLabel;
    /**
     * floatingTop and floatingHeight are written by positionFloatingLayout, which measures the
     * floating detail panel and uses floatingTop as its top margin.
     */
    int floatingTop;
    int floatingHeight;
    /**
     * Measured from quoteInfoTitleLayout in initViews with StringUtils.getViewWidth and subtracted
     * in positionFloatingLayout when placing the floating panel.
     */
    int contentWidth;
    /**
     * Read once in initViews from StringUtils.getTopOffset; positionFloatingLayout subtracts it
     * from the chart's on-screen y.
     */
    int offsetTop;
    /**
     * Current vertical scroll offset, written by the scroll listener installed in initViews and
     * added in positionFloatingLayout so the panel follows a scrolled chart.
     */
    int offsetExtra;
    /**
     * Set by onStockItemSelected when another stock is picked. The request 105 branch of
     * updateViewData reads it once to swap the list headers and hand the new trade list to the
     * adapter, then clears it.
     */
    boolean headerNeedsReset;
    LinearLayout chartContainer;
    TextView delistTv;
    /**
     * Request id of a stock chosen from the horizontal list. updateViewData applies a quote
     * response only when its id equals this value or initRequest's id; any other quote response is
     * dropped.
     */
    int currentRequestId;
    /**
     * Shut down with shutdownNow and set to null in both onPause and onDestroy; the null check in
     * each place means the second call does nothing.
     */
    ExecutorService executorService;
    private LinearLayout actionLayout;

    RadioGroup chipGroup;
    RadioButton chipRadio1;
    RadioButton chipRadio2;
    TextView chipDigressTv;
    TextView mainDirectionTv;
    TextView chipSpaceTv;
    TextView chipDateFlowTv;
    TextView chipRightStatusTv;
    /**
     * A股：软键盘结构DetailFragment快速交易
     * 港股美股：下单键盘
     */
    public StockFastReplyView fastReplyView;
    TextView emptyHeaderView;
    public HKUSQuickSaleFragment buyQuickSaleFragment;
    public HKUSQuickSaleFragment sellQuickSaleFragment;
    QuoteDetailsTopInfoView topInfoView;
    QuoteDetailsBuySellInfoView buySellInfoView;
    QuantStockGuide quantGuide;
    ListView listView;
    /**
     * Built by updateHorizontalList. setArrowState changes the icon for states other than 0 and 1
     * only while this is non-null.
     */
    StockListAdapter adapter; //内部类
    RelativeLayout bottomTabLayout;
    /**
     * Chart tab index in the order of timeBtnIds: 0 is real-time and 4 is five-day, the only two
     * values for which setBottomBarVisible shows the order-book panel. onStockItemSelected uses it
     * to replay the matching chart button after a stock change.
     */
    public int selectedTab;
    View arrowView1;
    View arrowView2;
    LinearLayout firstListLayout;
    LinearLayout bottomLayout2;
    TextView buyText;
    TextView priceLabel;
    private View bottomDivider1;
    private View bottomDivider2;
    private View bottomDivider3;
	// ========== Layout references ==========
    private ImageView arrowImage;
    private RelativeLayout arrowLayout;
    private TextView arrowTitleText;
    private TextView arrowSubText;
    private RelativeLayout f10Layout1;
    private RelativeLayout beforeRightsLayout;
    private RelativeLayout afterRightsLayout;
    private RelativeLayout f10Layout4;
    private RelativeLayout f10Layout5;
    private RelativeLayout f10Layout6;
    private RelativeLayout f10Layout7;
    /**
     * Lower tab titles. resolveTabTitles picks an array by stockMark and buildTabViews creates one
     * tab per entry, so a tab's view id is its index in this array.
     */
    private String[] tabTitles;
    /**
     * initRequest's request id captured by resetRequestState; it selects the row of columnIdTable,
     * and when it is 146 a quote response hides the state tip.
     */
    private int lastRequestId;
    private LinearLayout quoteInfoLayout;
    private LinearLayout bottomBar;
    private RelativeLayout contentTopLayout;
    private LinearLayout fiveListLayout;
	/**
	 * 股票资料展开按钮
	 */
    private RelativeLayout expandButton;
	/**
	 * 股票资料展开框
	 */
    private ExpandableLayouts expandableLayout;
	/**
	 * 股票资料title
	 */
    private TextView financingHead1Tv;
    private TextView financingHead2Tv;
	/**
	 * 向下的箭头
	 */
    private ImageView detailArrowImg;
    private TextView arrowTextView;
    private LinearLayout sectionInfoLayout1;
    private LinearLayout sectionInfoLayout2;
    private TextView sectionValueText1;
    private TextView sectionValueText2;
    private TextView sectionValueText3;
    private TextView sectionValueText4;
    private TextView sectionValueText5;
    private TextView sectionValueText6;
    private TextView sectionValueText7;
    private TextView sectionValueText8;
    private TextView sectionValueText9;
    private TextView sectionValueText10;
    private TextView sectionValueText11;
    private TextView sectionValueText12;
    private RelativeLayout sectionHeaderLayout;

    private TextView sectionText5;
    private ImageView sectionArrowImage;
    private RelativeLayout rtLayout;
    private RelativeLayout klLayout;
    private RelativeLayout sectionLayout11;
    private RelativeLayout monthKlLayout;
    private RelativeLayout rt5DayLayout;
    private RelativeLayout minuteAnchorLayout;
    private View rtLine;
    private View klDayLine;
    private View klWeekLine;
    private LinearLayout contentContainer;
    private FrameLayout contentFrame;
    private LinearLayout detailLayout2;
    /**
     * Last parsed news rows (requests 33, 141, 158 or 193). loadNewsList draws them at once while
     * a fresh request is in flight; rows use item id 16 in itemClickListener.
     */
    private List<NewsData> newsList1 = new ArrayList<>();
    /**
     * Last parsed notice rows (requests 72, 142 or 159), reused by loadNoticeList the same way;
     * rows use item id 17.
     */
    private List<NewsData> newsList2 = new ArrayList<>();
    /**
     * Rows from request 138, drawn with item id 35 so a tap opens that user's page and a null tag
     * opens the full list.
     */
    private List<StockGeniusData> geniusList = new ArrayList<>();
    private LinearLayout detailLayout3;
    private LinearLayout detailLayout4;
    private LinearLayout detailLayout5;
    private TextView detailText1;
    private TextView detailText2;
    private TextView detailText3;
    private TextView circulatingSharesView;
    private TextView detailText5;
    private TextView detailText6;
    private TextView detailText7;
    private TextView detailText8;
    private TextView detailText9;
    private TextView detailText10;
    private TextView detailText11;
    /**
     * 基金简况
     */
    // 基金概况需要用到
    private FundProfilesData fundProfile;
    /**
     * 基金持股
     */
    // 基金持仓需要用到
    private Map<String, List<FundPortfolioData>> fundPortfolioMap = new HashMap<>();
    /**
     * Receives the rows stored under key "1" of the request 104 portfolio map;
     * bondholderListLayout receives key "2".
     */
    private LinearLayout listLayout1;
	// 债券持有人
    private LinearLayout bondholderListLayout;
    private RelativeLayout bottomBarLayout;
    private PullToRefreshListView detailsListView;
    private TextView financeTitle1View;
    private TextView financeTitle2View;
    private TextView financeTitle3View;
    private TextView financeTitle4View;
    private TextView expandBtn1Tv;
    private TextView expandBtn2Tv;
    private RelativeLayout hkusEventsLayout;
    private TextView hkusEventsTv;
    private ImageView adBannerImage;
    private TextView buyStockTv;
    private TextView listText9;
    private RelativeLayout guideLayout;
    private TextView listText10;
    private TextView linkTv;
    private RelativeLayout listLayout6;

    private ImageView listImage2;
    //@formatter:off
    private int[][] fieldIdTable = new int[][]{
            {5, 9, 10, 11, 453, 454, 455, 456, 457}
            , {6, 12, 13, 14, 453, 454, 455, 456, 457}
            , {102, 9, 10, 11, 453, 454, 455, 456, 457}
            , {146, 9, 10, 11}
            , {7, 9, 10, 11, 453, 454, 455, 456, 457}
    };
    //@formatter:on
    private int[] columnIds;
    /**
     * Latest quote parsed from a quote response; it stays null until the first such response,
     * because updateViewData is the only place that assigns it.
     */
    private IEntityData stockData;
    /**
     * Latest chart series from a time-share or K-line response; an empty result clears the chart
     * instead of drawing it.
     */
    private IEntityData listData;
    /**
     * Order-book and trade-detail data from request 105, replaced on each response and set back to
     * null by resetRequestState. DelayedFetchTask prepends pushed trades to its details list, and
     * the detail-list item click reads prices from it.
     */
    private DetailFiveData detailFiveData;
    /**
     * Together with downStocks and list3Data, filled from one request 150 response as the up, down
     * and ratio lists. All three become null when that response carries hqvisible 0, and
     * loadTabStocks draws one of them per tab.
     */
    private List<StockDataContext> list1Data = new ArrayList<>(); //上涨个股
    private List<StockDataContext> downStocks = new ArrayList<>(); //下跌个股
    private List<StockDataContext> list3Data = new ArrayList<>();
    /**
     * Warrant rows parsed from request 153 and drawn with item id 38.
     */
    private List<StockDataContext> monthDataList = new ArrayList<>();
    private LinearLayout detailLayout6;
    private int[] tabTargetIds;
    private int[] tabLineIds;

    private LinearLayout optionLayout;
    /**
     * -1 means no request type has been chosen yet. Any real value must be zero or greater to be
     * told apart from this state.
	 * Stays -1 until initView copies the type of initRequest. Code that runs before initView sees
	 * -1, not a real type.
     */
    private int requestType = -1;
    /**
     * 分享链接
     */
    private String shareUrl = "https://share.example/photo/sharestock.ashx";

    private Button actionButton1, actionButton2;
    private LinearLayout warrantLayout1;
    private LinearLayout warrantLayout2;
    private LinearLayout warrantLayout3;
    private LinearLayout warrantLayout4;
    private RelativeLayout itemTitle3Layout;
    private RelativeLayout itemTitle4Layout;
    private ImageView riseImage;
    private ImageView fallImage;

    /**
     * Type sent with request 153 and with the full warrant list screen; 1 by default and set to 2
     * for marks 17 and 18 in resetRequestState.
     */
    private int pageMode = 1;
    /**
     * Warrant type filter 0 to 4 (all, call, put, bull, bear) set by messageHandler2 cases 4 to 8,
     * reset to 0 whenever a warrant tab opens, and sent as the index of request 153.
     */
    private int firstFilterIndex = 0;
    /**
     * Warrant expiry filter 0 to 2 (all, within three months, after three months) set by
     * messageHandler2 cases 9 to 11 and sent as the days value of request 153.
     */
    private int pageOffset2 = 0;
    /**
     * Sort value and ranking index for request 153, cycled by onSortHeaderClick through 15 with 1,
     * then 15 with 0, then 6 with 0.
     */
    private int pageOffset3 = 0;
    private int pageOffset4 = 0;

    private List<WarrantsBrief> briefWarrants;

    private View headerView = null;
    private TextView spaceTv;
    private RadioGroup detailRadioGroup;
    private RadioButton fiveRadio;
    private RadioButton detailsRadio;
    /**
     * Created on the first request 105 response and reused afterward; later responses hand it the
     * new list through setTrades.
     */
    private TradeListAdapter detailsAdapter;
    /**
     * Start index of the trade-detail window, with maxVisibleCount as its end. loadNextPage moves
     * both up by 20 and loadPreviousPage moves both down, floored at 0 and 19: 40 and 59 become 20
     * and 39, and 20 and 39 become 0 and 19. DelayedFetchTask merges pushed trades only while
     * maxVisibleCount is 19, the first window.
     */
    private int listMode = 0;
    /**
     * This caps how many rows are shown when the list is not expanded.
     */
	// ========== State ==========
    private int maxVisibleCount = 19;
    /**
     * The ListView inside the pull-to-refresh wrapper, taken in initViews with getRefreshableView;
     * headers and TradeListAdapter are attached to this inner list.
     */
    private ListView detailsListView2;
    private final String[] timeTabTitles = {"分时", "五日", "日K", "周K", "月K", "分钟"};
    /**
     * Every lower tab title array starts with the comment tab, so tab id 0 always means the topic
     * list, while ids from 1 up mean different content per stockMark in tabClickListener.
     */
    private final String[] defaultTabs = {"评论", "新闻", "公告", "财务", "F10"};
    private final String[] rankTabTitles = {"评论", "涨幅榜", "跌幅榜", "换手率榜"};
    private final String[] fundTabTitles = {"评论", "基金简况", "基金持股"};
    private final String[] bondTabTitles = {"评论", "简况", "同类债券"};
    private final String[] constituentTabTitles = {"评论", "成分股", "窝轮"};
    private final String[] fullTabTitles = {"评论", "新闻", "公告", "窝轮", "资金", "财务", "资料"};
    private final String[] profileTabs = {"评论", "简况", "新闻", "资金", "公告", "窝轮"};
    private final String[] indexTabs = {"评论", "新闻", "公告", "窝轮", "资金", "资料"};
    private final String[] rankTabTitles2 = {"评论", "涨幅榜", "跌幅榜", "成交额榜"};
    private final String[] companyTabTitles = {"评论", "新闻", "公告", "公司简介"};
    private final String[] capitalTabs = {"评论", "新闻", "资金", "财务", "资料"};
    private final String[] constituentEtfTabs = {"评论", "成分股", "相关ETF"};
    private final String[] defaultTabTitles = {"评论", "新闻", "资金", "相关ETF", "资料"};
    /**
     * This has five K-line periods in minutes, while minutePeriodLabels has three. Any index into
     * either array must stay within that array's own length.
     * Labels for the minute K-line periods, indexed by the what value 0-4 of messageHandler
     * messages.
	 * Labels for the minute K-line popup; lastSelectedIndex indexes this array, with -1 meaning
	 * none chosen.
     */
    private final String[] klPeriodLabels = {"1分", "5分", "15分", "30分", "60分"};
    private final String[] minutePeriodLabels = {"1", "5", "10"};
    /**
     * -1 marks that nothing has been selected yet, so the first real selection always counts as a
     * change.
     * -1 means no minute period has been chosen yet; the -2 message relies on this to skip the
     * label update.
     */
    private int lastSelectedIndex = -1;
    private XsbCompanyBrief xsbCompanyBrief;
    /**
     * Inflater for no-data views and brief layouts, created in initViews.
     */
    private LayoutInflater layoutInflater;
    private View tabContentView;
    /**
     * Bond brief key-value rows from request 189, drawn by fillBondBrief.
     */
    private List<KeyValueData> keyValueList;
    /**
     * Rows from request 190, drawn with item id 2 so a tap opens that stock.
     */
    private List<StockDataContext> stockContextList;
    private List<FinacialUsData> finacialUsList;
    private String selectedCode;
    private StockTopicView stockTopicView;
    /**
     * Created on the first request 422 response and reused for later ones.
     */
    private FinanceView financeView;
	// ========== Trade Fragment ==========
    private TradeFragment tradeFragment;
    private View tradeView;
    /**
     * Created once, either by showF10View or by the first request 447 response, and reused for
     * later F10 responses.
     */
    private F10View f10View;
    /**
     * Created on the first request 160 response and kept for later ones.
     */
    private FinanceHKView financeHKView;
    private StockRankingView stockRankingView;
    private TextView rankingTitleText;
    /**
     * Tab id last tapped for marks 3, 4, 6, 8 and 15. The request 150 response passes it to
     * loadTabStocks so the list for the tab still open is the one drawn.
     */
    private int pageIndex = 1;
    /**
     * True while the comment tab is open. onResume and refreshData re-request the topic list only
     * then, and showError and the request 121 response replace the content container only then.
     */
    private boolean autoRefresh = true;
    /**
     * Set while a trade or quick-sale fragment is on screen. Rotating back to portrait uses it to
     * show footerView again, and the back key clears it after removing the quick-sale fragment.
     */
    private boolean fragmentShown = false;
    /**
     * Region tag written by the quote response's title logic: "HK" for marks 5, 6, 17, 18 and 21,
     * "US" for marks 7 and 8.
     */
    private String marketRegion = "";
    private int searchIndex = 0;
    /**
     * Holds the start and end indexes of the detail range. refreshData and recordStockView send
     * them with their requests, and buySellInfoView.setData receives this object with each
     * order-book response.
     */
    BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();
    /**
     * Set by every request 121 response; once true, a portrait quote response closes the loading
     * dialog.
     */
    private boolean isHkMarket = false;
    /** Whether trading in the stock is stopped; cleared with the request state. */
    private boolean isStockStop = false;
    /** Set when the quote levels arrive and trading from this screen is possible. */
    private boolean isTradeEnabled = false;
    /**
     * -1 means no K-line type has been picked. It is kept separate from klRequestType, which
     * starts at 5.
	 * -1 marks an intraday chart; 1 to 3 are day, week and month K-lines.
     */
    private int klTypeIndex = -1;
    /**
     * Written with each chart period: 5 for day, 6 for week, 9 for month, and 11, 1, 2, 3, 4 for
     * minute choices 0 to 4.
     */
    private int klRequestType = 5;
    /**
     * Set by switchRightsMode: 1 for no price adjustment and 3 for either adjusted mode.
     */
    private int minDecimalDigits = 3;
    /**
     * Index into fragmentList of the fragment shown in contentFrame; saved under
     * STATE_FRAGMENT_SHOW and read back in onCreate after a restore.
     */
    private int currentFragmentIndex = 0;
    private FragmentManager fragmentManager;
    /**
     * Starts as a plain Fragment that is never added, so the first showFragment call has a
     * non-null fragment to pass to hide.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * The three lower-tab fragments in fixed order: fund total at 0, finance at 1, info at 2. Each
     * is added to contentFrame with its index as tag, which onCreate uses to find them after a
     * restore. Landscape empties the list and portrait adds three new instances.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private RelativeLayout floatingLayout;
    private LinearLayout floatingLeftLayout;
    private LinearLayout floatingRightLayout;
    /**
     * Labels for the trade dialog buttons, replaced by the request 459 response, and sellText also
     * by the quote response when short selling is supported.
     */
    private String sellText = "卖出", buyText2 = "买入";
    private ImageView floatingImage;
    private View dividerView1;
    private View dividerView2;
    private QuoteZSInfoView zsInfoView;
    /**
     * Replaced with an empty object by resetRequestState for an empty stockMark and for marks 3,
     * 4, 6, 8 and 15.
     */
    private ScrollbarZSDataInfo zsDataInfo;
    private TextView zsInfoText;
    private ImageView zsInfoImage;
    private RelativeLayout zsInfoLayout;
    private PrefsHelper prefsHelper;
    /**
     * Set by onStockItemSelected after it unsubscribes the old stock on a connected socket; the
     * next level 2 push clears it and subscribes the new stock.
     */
    private boolean isSubscribed = false;
    private int zsInfoIndex;

    /**
     * View holder for the name cell of one StockListAdapter row.
     */
    public class TitleHolder {
        TextView textView;
    }

    RelativeLayout barChartTitleLayout;

    HorizontalBarChart barChart;

    LinearLayout barChartLayout;

    LinearLayout legendLayout;

    LinearLayout summaryLayout;

    TextView summaryTitleTv;

    TextView summaryValueTv;

    LinearLayout footerLayout;

    TextView footerTv;

    private StockTopicView topicView;

    private TextView klMinuteTv;

    /**
     * 点击下标的底部显示
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {

        // Handles taps on the tabs built by buildTabViews. The branches are grouped by stockMark
        // because each group of marks uses a different title array, so the same tab id opens
        // different content per group.
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The id is the tab index assigned in buildTabViews, not a resource id, so the numbers
            // below follow the order of the current tabTitles array.
            int id = v.getId();
            // Every tap first restores the content container and hides the warrant, fund profile
            // and fund portfolio layouts; each branch below then shows only what its tab needs.
            contentContainer.setVisibility(View.VISIBLE);
            detailLayout2.setVisibility(View.GONE);

            detailLayout4.setVisibility(View.GONE);
            detailLayout5.setVisibility(View.GONE);
            TabColorHelper.updateTabVisibility(QuoteDetailsActivity.this, id, tabTargetIds,
                    tabLineIds);
            // Tab 0 turns autoRefresh back on, re-requests the topic list (request 121) and puts
            // the existing topic view back into the container.
            if (id == 0) {
                autoRefresh = true;
                contentContainer.setVisibility(View.VISIBLE);
                contentFrame.setVisibility(View.GONE);

                requestDetailList();

                if (topicView != null) {
                    contentContainer.removeAllViews();
                    contentContainer.addView(topicView);
                }

            } else {
                // Any other tab stops onResume and refreshData from reloading the topic list.
                autoRefresh = false;
                // Marks 1 and 2 use defaultTabs: news, notices, the finance fragment at index 1,
                // and the F10 view.
                if ("1".equals(stockMark) || "2".equals(stockMark)) {
                    if (id == 1) {
                        contentFrame.setVisibility(View.GONE);
                        loadNewsList();
                    } else if (id == 2) {
                        contentFrame.setVisibility(View.GONE);

                        loadNoticeList();

                    } else if (id == 3) {
                        contentContainer.setVisibility(View.GONE);
                        contentFrame.setVisibility(View.VISIBLE);

                        showFragment(1);
                    } else if (id == 4) {
                        contentFrame.setVisibility(View.GONE);
                        showF10View(0);
                    }
                } else if ("3".equals(stockMark) || "4".equals(stockMark)) {
                    contentContainer.removeAllViews();
                    pageIndex = id;
                    if (id == 1) {
                        showTabOne();
                    } else if (id == 2) {
                        showTabTwo();
                    } else if (id == 3) {
                        showTabThree();
                    }
                } else if ("5".equals(stockMark) || "21".equals(stockMark)) {
                    if (id == 1) {
                        contentFrame.setVisibility(View.GONE);
                        loadNewsList();
                    } else if (id == 2) {
                        contentFrame.setVisibility(View.GONE);
                        loadNoticeList();
                    } else if (id == 3) {
                        detailLayout2.setVisibility(View.VISIBLE);
                        contentContainer.setVisibility(View.GONE);
                        contentFrame.setVisibility(View.GONE);
                        // Opening the warrant tab resets the expiry and type filters to 0 before
                        // request 153 is built from them.
                        pageOffset2 = 0;
                        firstFilterIndex = 0;

                        requestStockRanking();
                    } else if (id == 4) {
                        detailLayout2.setVisibility(View.GONE);
                        contentContainer.setVisibility(View.GONE);
                        contentFrame.setVisibility(View.VISIBLE);
                        showFragment(0);
                    } else if (id == 5) {
                        detailLayout2.setVisibility(View.GONE);
                        if ("21".equals(stockMark)) {
                            contentContainer.setVisibility(View.GONE);
                            contentFrame.setVisibility(View.VISIBLE);
                            showFragment(2);
                        } else {
                            contentContainer.setVisibility(View.GONE);
                            contentFrame.setVisibility(View.VISIBLE);
                            showFragment(1);
                        }
                    } else if (id == 6) {
                        detailLayout2.setVisibility(View.GONE);
                        contentContainer.setVisibility(View.GONE);
                        contentFrame.setVisibility(View.VISIBLE);
                        showFragment(2);

                    }

                } else if ("6".equals(stockMark)) {

                    pageIndex = id;

                    if (id == 1) {
                        showStockRanking(0);
                    } else if (id == 2) {
                        showStockRanking(1);
                    }
                } else if ("8".equals(stockMark)) {
                    pageIndex = id;
                    if (id == 1) {
                        showStockRankingSecond(0);
                    } else if (id == 2) {
                        showStockRankingSecond(1);
                    }
                } else if ("15".equals(stockMark)) {
                    pageIndex = id;
                    if (id == 1) {
                        showTabOne();

                    } else if (id == 2) {
                        showTabTwo();
                    } else if (id == 3) {
                        showTabThreeLoad();
                    }
                } else if ("17".equals(stockMark) || "18".equals(stockMark)) {
                    if (id == 1) {
                        contentFrame.setVisibility(View.GONE);
                        requestAnalysis();
                    } else if (id == 2) {
                        contentFrame.setVisibility(View.GONE);
                        loadNewsList();
                    } else if (id == 3) {
                        detailLayout2.setVisibility(View.GONE);
                        contentContainer.setVisibility(View.GONE);
                        contentFrame.setVisibility(View.VISIBLE);
                        showFragment(0);
                    } else if (id == 4) {
                        contentFrame.setVisibility(View.GONE);
                        loadNoticeList();
                    } else if (id == 5) {
                        detailLayout2.setVisibility(View.VISIBLE);
                        contentContainer.setVisibility(View.GONE);
                        contentFrame.setVisibility(View.GONE);
                        pageOffset2 = 0;
                        firstFilterIndex = 0;

                        requestStockRanking();
                    }
                } else if ("14".equals(stockMark)) {
                    if (id == 1) {
                        loadNewsList();
                    } else if (id == 2) {
                        loadNoticeList();
                    } else if (id == 3) {
                        requestMarketInfo();
                    }
                } else if ("7".equals(stockMark)) {
                    if (id == 1) {
                        contentFrame.setVisibility(View.GONE);
                        loadNewsList();


                    } else if (id == 2) {
                        contentContainer.setVisibility(View.GONE);
                        contentFrame.setVisibility(View.VISIBLE);
                        showFragment(0);
                    } else if (id == 3) {
                        // stockData is null until the first quote response, so a tap before then
                        // takes the non-ETF branch.
                        if (stockData != null && 1 == stockData.isEtf()) {
                            contentFrame.setVisibility(View.GONE);
                            showStockRankingThird();
                        } else {
                            contentContainer.setVisibility(View.GONE);
                            contentFrame.setVisibility(View.VISIBLE);
                            showFragment(1);
                        }
                    } else if (id == 4) {
                        contentContainer.setVisibility(View.GONE);
                        contentFrame.setVisibility(View.VISIBLE);
                        showFragment(2);
                    }
                } else if ("10".equals(stockMark) || "11".equals(stockMark)) {

                    if (id == 1) {
                        detailLayout4.setVisibility(View.VISIBLE);
                        detailLayout5.setVisibility(View.GONE);
                        contentContainer.setVisibility(View.GONE);
                        if (fundProfile == null) {
                            showDialog(0);
                            requestCapitalFlow();
                        }
                    } else if (id == 2) {
                        detailLayout4.setVisibility(View.GONE);
                        detailLayout5.setVisibility(View.VISIBLE);
                        contentContainer.setVisibility(View.GONE);
                        if (fundPortfolioMap == null || fundPortfolioMap.size() <= 0) {
                            showDialog(0);
                            requestOrderBook();
                        }
                    }
                } else if ("12".equals(stockMark) || "13".equals(stockMark) || "22".equals(stockMark)) {
                    if (id == 1) {
                        requestBasicInfo();
                    } else if (id == 2) {
                        requestQuoteDetail();
                    }
                }
            }

        }
    };

    /**
     * Handles minute K-line choices as what 0 to 4, indexes into klPeriodLabels, and what -2 to
     * restore the period label. A choice builds a new chart request and installs it as
     * initRequest, which is what lets updateViewData accept the chart response.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // what 0-4 selects one of the minute K-line periods
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    // Minute charts hide the order-book panel, the delisting container and the
                    // expand arrow.
                    bottomBarLayout.setVisibility(View.GONE);
                    chartContainer.setVisibility(View.GONE);
                    arrowImage.setVisibility(View.GONE);
                    // Index 5 is the minute button in the parallel tab arrays.
                    TabColorHelper.updateTabs(QuoteDetailsActivity.this, 5, timeBtnIds,
                            timeTextIds, timeLineIds);

                    // columnIds[what + 4] picks the minute request id; with the default row {5, 9,
                    // 10, 11, 453, 454, 455, 456, 457}, what 2 gives index 6 and request 455.
                    ActivityRequestContext context = ActivityRequestContextFactory
                            .createDatedRequest(
                                    columnIds[msg.what + 3 + 1], innerCode,
                                    stockCode, stockName, stockMark, "", requestMode);
                    // timeType is kept on the activity because updateViewData passes it to the
                    // parsers for the responses that follow.
                    timeType = context.getTimeType();
                    // Remembered so the popup can mark this choice next time, message -2 can
                    // restore the label, and onStockItemSelected can resend it after a stock
                    // change.
                    lastSelectedIndex = msg.what;

                    klMinuteTv.setText(klPeriodLabels[lastSelectedIndex]);

                    timeImageView.setKlDescription(klPeriodLabels[lastSelectedIndex]);

                    // Replacing initRequest is what lets the response pass updateViewData's id
                    // check; resetting the chart, updating the bottom bar, showing loading and
                    // queueing the request follow in the same order as the period buttons in
                    // clickListener.
                    initRequest = context;
                    resetChart();
                    updateBottomBar(initRequest.getTimeType());
                    showDialog(0);
                    addRequestToRequestCache(context);

                    // klRequestType mirrors the choice: what 0 gives 11, and what 1 to 4 give
                    // their own value.
                    if (msg.what == 0) {
                        klRequestType = 11;
                    } else if (msg.what == 1) {

                        klRequestType = 1;
                    } else if (msg.what == 2) {
                        klRequestType = 2;
                    } else if (msg.what == 3) {
                        klRequestType = 3;
                    } else if (msg.what == 4) {
                        klRequestType = 4;
                    }

                    break;
                case -2:// K线周期显示
                    // The guard keeps -1 from indexing klPeriodLabels before any minute period has
                    // been chosen.
                    if (lastSelectedIndex >= 0) {
                        klMinuteTv.setText(klPeriodLabels[lastSelectedIndex]);
                    }
                    break;
                default:
                    break;
            }
        }
    };

	RelativeLayout rootLayout;

	// ========== Click Listener ==========
	View.OnClickListener clickListener = new View.OnClickListener() {
		// Shared listener for the chart, indicator and price-adjustment buttons and the trade,
		// share, alert, warrant and financing controls. Ids not matched by an earlier branch fall
		// into the last else, which handles the chart period buttons.
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			// Tapping the order-book area rotates to landscape, except when already landscape or
			// while a trade fragment is attached.
			if (id == R.id.positionLayout) {
				int currentOrientation = QuoteDetailsActivity.this
						.getRequestedOrientation();
				if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
						&& (tradeFragment == null || !tradeFragment.isAdded())) {
					QuoteDetailsActivity.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}

			} else if (id == R.id.volBtn) {
				// Each indicator button highlights its index in indicatorTextIds and switches the
				// chart's lower panel; draw targets 4 to 7 go with volume, MACD, KDJ and RSI.
				TabColorHelper.setTabTextColor(QuoteDetailsActivity.this, 0,
						indicatorTextIds);
				timeImageView.setDrawTarget(4);
			} else if (id == R.id.macdBtn) {
				TabColorHelper.setTabTextColor(QuoteDetailsActivity.this, 1,
						indicatorTextIds);
				timeImageView.setDrawTarget(5);
			} else if (id == R.id.kdjBtn) {
				TabColorHelper.setTabTextColor(QuoteDetailsActivity.this, 2,
						indicatorTextIds);
				timeImageView.setDrawTarget(6);
			} else if (id == R.id.rsiBtn) {
				TabColorHelper.setTabTextColor(QuoteDetailsActivity.this, 3,
						indicatorTextIds);
				timeImageView.setDrawTarget(7);
			}
			// 除权
			else if (id == R.id.noRightsBtn) {
				// switchRightsMode highlights the chosen button itself, clears the chart and
				// requests the same series in the new adjustment mode.
				switchRightsMode(0);
			} else if (id == R.id.beforeRightsBtn) {
				switchRightsMode(1);
			} else if (id == R.id.afterRightsBtn) {
				TabColorHelper.setTabTextColor(QuoteDetailsActivity.this, 2,
						rightsTextIds);
				switchRightsMode(2);
			}
			// 窝轮
			else if (id == R.id.warrantsTypeBtn) {
				// The last constructor argument picks the type list (0) or the expiry list (1).
				// Choices come back through messageHandler2, whose cases 4 to 8 set actionButton1
				// and cases 9 to 11 set actionButton2 before re-requesting the warrant list.
				WarrantsPopWindow warrantsPopupWindow = new WarrantsPopWindow(
						QuoteDetailsActivity.this, actionButton1,
						messageHandler2, 0);
				// The cast through Object lets one code path either call showPopup or, when the
				// popup is a Dialog, show it through the instrumentation call.
				if (!((Object) warrantsPopupWindow instanceof Dialog)) {
					warrantsPopupWindow.showPopup();
				} else {
					VdsAgent.showDialog((Dialog) (Object) warrantsPopupWindow);
				}
			} else if (id == R.id.warrantsTimeBtn) {
				WarrantsPopWindow warrantsPopupWindow = new WarrantsPopWindow(
						QuoteDetailsActivity.this, actionButton2,
						messageHandler2, 1);
				if (!((Object) warrantsPopupWindow instanceof Dialog)) {
					warrantsPopupWindow.showPopup();
				} else {
					VdsAgent.showDialog((Dialog) (Object) warrantsPopupWindow);
				}
			}
			// 买卖
			else if (id == R.id.tradeBtn) {
				// AnimUtil.isClickAllowed gates the dialog; only taps it allows open the trade
				// choice dialog.
				if (AnimUtil.isClickAllowed()) {
					showStockActionDialog();
				}
			} else if (id == R.id.buyStockBtn) {
				openBuySellFragment(0); // 买入
			} else if (id == R.id.sellStockBtn) {
				openBuySellFragment(1); // 卖出
			}
			// ------股票分享（股票详情页面）----
			else if (id == R.id.shareBtn || id == R.id.titleShareBtn) {
				scrollToTop();
			}
			// -------"预警股票"的按钮------
			else if (id == R.id.alertStockBtn) {
				openAlertStock();
			}
			else if (id == R.id.itemTitle3Layout || id == R.id.itemTitle4Layout) {
				onSortHeaderClick(v);
			}
			// ----选择其他的K线周期-----
			else if (id == R.id.minuteKlBtn) {
				// The popup receives lastSelectedIndex to mark the current period. klTypeIndex
				// becomes 4 plus that index, for example 3 when nothing was chosen yet and 6 after
				// the 15-minute choice at index 2.
				MinuteSelectPopup minutePopupWindow = new MinuteSelectPopup(
						QuoteDetailsActivity.this, minuteAnchorLayout,
						messageHandler, klPeriodLabels, lastSelectedIndex);
				minutePopupWindow.showDropDown();
				klTypeIndex = 4 + lastSelectedIndex;
			} else if (id == R.id.expand_button) {
				expandableLayout.toggle();
			} else if (id == R.id.btn_expand1) {
				// The tag is the canMargin value stored by the request 459 response, so a tag of
				// "1" opens financing mode 0 even when the quote itself does not flag the stock as
				// financial.
				if (stockData.isfinancial() == 1 || "1".equals(v.getTag())) {
					ForeignTradeHelper.openFinancing(QuoteDetailsActivity.this, 0,
							stockMark, ((TextView) v).getText().toString());
				} else {
					ForeignTradeHelper.openFinancing(QuoteDetailsActivity.this, 1,
							stockMark, ((TextView) v).getText().toString());
				}
			} else if (id == R.id.btn_expand2) {
				// The tag is the FinancingData stored by the request 459 response. An account that
				// can both short and margin opens financing mode 1, any other non-zero account
				// opens the foreign buy screen, and otherwise openForeignAccount runs when
				// UserManager.checkLogin returns false.
				FinancingData financingData = (FinancingData) v.getTag();
				if (financingData != null
						&& financingData.getFundAccount() != 0
						&& financingData.getCanShort().equals("1")
						&& financingData.getCanMargin().equals("1")) {
					ForeignTradeHelper.openFinancing(QuoteDetailsActivity.this, 1,
							stockMark, ((TextView) v).getText().toString());
				} else if (financingData != null
						&& financingData.getFundAccount() != 0) {
					ActivityRequestContext ctx = new ActivityRequestContext(-1);
					ctx.setUserTradeType(0);
					ctx.setStockCode(stockCode);
					ctx.setStockMark(stockMark);
					ctx.setInnerCode(innerCode);
					ctx.setType(0);
					moveNextActivity(TradeForeignBuyActivity.class, ctx);
				} else {
					if (!UserManager.checkLogin(QuoteDetailsActivity.this)) {
						ForeignTradeHelper.openForeignAccount(QuoteDetailsActivity.this);
					}
				}
			} else if (id == R.id.quantRemindLayout) {
				QuantStockGuide quantGuild = (QuantStockGuide) v.getTag();
			} else if (id == R.id.iv_quant_delete) {
				listLayout6.setVisibility(View.GONE);
			} else if (id == R.id.horizontal_stock_name_llayout) {// 横屏
				if (QuoteDetailsActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (listView.getVisibility() == View.GONE) {
						listView.setVisibility(View.VISIBLE);
						setArrowState(0, arrowTextView);
						isWideMode = true;
					} else {
						listView.setVisibility(View.GONE);
						setArrowState(1, arrowTextView);
						isWideMode = false;
					}
					relayoutViews();
					resetChart();
				}
			} else if (id == R.id.indexTv || id == R.id.chipTv) {
			}
			else if (id == R.id.hkus_vip_sevices_open
					|| id == R.id.titleStockName) {
				openMyQuoteWeb();
			}
			else if (id == R.id.marketSwitchBtn) {
				toggleNorsaTraExpand();
			} 
			else {
				bottomBarLayout.setVisibility(View.GONE);
				arrowImage.setVisibility(View.GONE);

				ActivityRequestContext context = null;
				clearData();

				if (id == R.id.rtBtn) {
					// The real-time chart shows the order-book panel and re-requests the detail
					// range only for mainland types, when the last order-book response allowed
					// trading data (isNoTrade and isEnabled), or in half-screen mode.
					if (StockMarketUtil.isCnType(stockMark)
							|| isNoTrade && isEnabled || isHalfScreen) {
						bottomBarLayout.setVisibility(View.VISIBLE);
						ActivityNavigator.requestKeyValueRange(innerCode, stockMark,
								buySellInfoView.getStep(), listMode,
								maxVisibleCount);
					}
					TabColorHelper.updateTabs(QuoteDetailsActivity.this, 0,
							timeBtnIds, timeTextIds, timeLineIds);
					context = ActivityRequestContextFactory
							.createTimeTypeRequest(columnIds[0], innerCode,
									stockCode, stockName, stockMark);
					timeType = context.getTimeType();

					bottomBar.setVisibility(View.GONE);
					klTypeIndex = -1;
				} else if (id == R.id.rt5DayBtn) {
					TabColorHelper.updateTabs(QuoteDetailsActivity.this, 4,
							timeBtnIds, timeTextIds, timeLineIds);
					context = ActivityRequestContextFactory
							.createTimeTypeRequest(columnIds[0], innerCode,
									stockCode, stockName, stockMark);
					// Five-day reuses the real-time request id with time type 23 and type 1;
					// updateBottomBar hides the indicator bar for time type 23.
					context.setTimeType(23);
					context.setType(1);
					timeType = context.getTimeType();

					klTypeIndex = -1;
				} else if (id == R.id.klBtn) {
					TabColorHelper.updateTabs(QuoteDetailsActivity.this, 1,
							timeBtnIds, timeTextIds, timeLineIds);

					context = ActivityRequestContextFactory
							.createDatedRequest(columnIds[1], innerCode,
									stockCode, stockName, stockMark, "",
									requestMode);
					timeType = context.getTimeType();
					// The day K-line also starts the guide animation loop (1111) and stops it two
					// seconds later (1112).
					timeImageView.setKlDescription("日线");

					messageHandler2.sendEmptyMessage(1111);
					messageHandler2.sendEmptyMessageDelayed(1112, 2000L);
					// klTypeIndex 1, 2 and 3 follow day, week and month; every K-line button hides
					// the delisting container.
					klTypeIndex = 1;
					klRequestType = 5;
					chartContainer.setVisibility(View.GONE);
				} else if (id == R.id.weekKlBtn) {
					TabColorHelper.updateTabs(QuoteDetailsActivity.this, 2, timeBtnIds,
							timeTextIds, timeLineIds);
					context = ActivityRequestContextFactory
							.createDatedRequest(columnIds[2], innerCode,
									stockCode, stockName, stockMark, "",
									requestMode);
					timeType = context.getTimeType();
					timeImageView.setKlDescription("周线");
					klTypeIndex = 2;
					klRequestType = 6;
					chartContainer.setVisibility(View.GONE);
				} else if (id == R.id.monthKlBtn) {
					TabColorHelper.updateTabs(QuoteDetailsActivity.this, 3, timeBtnIds,
							timeTextIds, timeLineIds);
					context = ActivityRequestContextFactory
							.createDatedRequest(columnIds[3], innerCode,
									stockCode, stockName, stockMark, "",
									requestMode);
					timeType = context.getTimeType();
					timeImageView.setKlDescription("月线");
					klTypeIndex = 3;
					klRequestType = 9;
					chartContainer.setVisibility(View.GONE);
				}

				// Same order as messageHandler: installing the request as initRequest first is
				// what lets updateViewData accept its response, then the chart is reset, the
				// bottom bar updated, loading shown and the request queued.
				initRequest = context;
				resetChart();
				updateBottomBar(initRequest.getTimeType());
				showDialog(0);
				addRequestToRequestCache(context);
			}

		}
	};

	private boolean initialized = false;

	// 列表项点击：新闻、公告、牛人、相关股票、窝轮和持仓
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		// Row taps from lists built by ListRowBuilder; the view id is the row type given when the
		// rows were built (16 news, 17 notices, 35 users, 38 warrants, 32 order book, 2, 3, 4 and
		// 39 stock lists). For news, notices, users and warrants a null tag opens the full list
		// instead of one item.
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			try {
				int id = v.getId();
				if (id == 16) {
					NewsData news = (NewsData) v.getTag();
					if (news == null) {
						// The full-list request id is split by stockMark the same way loadNewsList
						// splits it.
						if ("14".equals(stockMark)) {
							ActivityNavigator.openNewsListWithTitle(141, innerCode, 1, "新闻", true);
						} else if (!"5".equals(stockMark)
								&& !stockMark.equals("21")
								&& !stockMark.equals("17")
								&& !stockMark.equals("18")) {
							if ("7".equals(stockMark)) {
								ActivityNavigator.openNewsListWithTitle(193, innerCode, 1, "新闻", true);
							} else {
								ActivityNavigator.openNewsListWithTitle(33, innerCode, 1, "新闻", true);
							}
						} else {
							ActivityNavigator.openNewsListWithTitle(158, innerCode, 1, "新闻", true);
						}
					} else {
						ActivityNavigator.openNewsContent(news.getNewsId(), "新闻", id,
								news.getCurl(), news.getNewsTitle(), news.getNewsTime());
					}
				} else if (id == 17) {
					NewsData news = (NewsData) v.getTag();
					if (news == null) {
						if ("14".equals(stockMark)) {
							ActivityNavigator.openNewsListWithTitle(142, innerCode, 1, "公告", true);
						} else if (!"5".equals(stockMark)
								&& !stockMark.equals("21")
								&& !stockMark.equals("17")
								&& !stockMark.equals("18")) {
							ActivityNavigator.openNewsListWithTitle(72, innerCode, 1, "公告", true);
						} else {
							ActivityNavigator.openNewsListWithTitle(159, innerCode, 1, "公告", true);
						}
					} else {
						ActivityNavigator.openNewsContent(news.getNewsId(), "公告", id,
								news.getCurl(), news.getNewsTitle(), news.getNewsTime());
					}
				} else if (id == 35) {
					StockGeniusData genius = (StockGeniusData) v.getTag();
					if (genius == null) {
						ActivityRequestContext ctx = new ActivityRequestContext();
						ctx.setInnerCode(innerCode);
						moveNextActivity(StockGeniusActivity.class, ctx);
					} else {
						ActivityNavigator.moveToUserPage(50, genius.getUserId(), genius.getUserName(), true);
					}
				} else if (id != 2 && id != 3 && id != 4 && id != 39) {
					if (id == 38) {
						// The background turns white before navigation regardless of whether a
						// single warrant or the full list is opened.
						updateScrollBackground(true);
						StockDataContext stock = (StockDataContext) v.getTag();
						if (stock == null) {
							ActivityRequestContext ctx = new ActivityRequestContext();
							ctx.setRequestID(153);
							ctx.setInnerCode(innerCode);
							ctx.setType(pageMode);
							ctx.setIndex(firstFilterIndex);
							ctx.setDays(pageOffset2);
							ctx.setCurPage(1);
							ctx.setTitle(stockName + "-窝轮");
							moveNextActivity(WarrantsListActivity.class, ctx);
						} else {
							ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stock.getStockMarket()),
									stock.getInnerCode(), stock.getStockCode(), stock.getStockName(),
									stock.getStockMarket());
						}
					} else if (id == 32 && tradeFragment != null
							&& tradeFragment.isAdded()) {
						TradePositionData position = (TradePositionData) v.getTag();
						if (position != null) {
							tradeFragment.onPriceUpdated(position.getPrice().replace("+", "").replace("-", ""));
						}
					}
				} else {
					StockDataContext stock = (StockDataContext) v.getTag();
					if (stock != null) {
						ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stock.getStockMarket()),
								stock.getInnerCode(), stock.getStockCode(), stock.getStockName(),
								stock.getStockMarket());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

    RelativeLayout contentLayout;

    private RelativeLayout bottomPanel;

    private TextView myQuoteTipText;

    private ImageView myQuoteTipIcon;

    /**
     * Bundle key under which currentFragmentIndex is saved and restored.
     */
    private static final String STATE_FRAGMENT_SHOW = "STATE_FRAGMENT_SHOW";

    private Handler messageHandler2 = new Handler() {
        // Main-thread handler shared by the trade and warrant popups, delayed startup, the share
        // flow and the chart guide animation; each what value is one action.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Case 0 opens the sell panel, case 1 the price alert and case 2 the share flow.
                case 0: {
                    openBuySellFragment(1);
                    break;
                }
                case 1:
                    openAlertStock();
                    break;
                case 2:
                    scrollToTop();
                    break;
                // Cases 4 to 8 set the warrant type filter 0 to 4 and its button label; cases 9 to
                // 11 set the expiry filter 0 to 2. Each re-requests the warrant list with the new
                // value.
                case 4: {
                    actionButton1.setText("全部");
                    firstFilterIndex = 0;
                    requestStockRanking();
                    break;
                }
                case 5: {
                    actionButton1.setText("认购");
                    firstFilterIndex = 1;
                    requestStockRanking();
                    break;
                }
                case 6: {
                    firstFilterIndex = 2;
                    requestStockRanking();
                    actionButton1.setText("认沽");
                    break;
                }
                case 7: {
                    firstFilterIndex = 3;
                    requestStockRanking();
                    actionButton1.setText("牛证");
                    break;
                }
                case 8: {
                    firstFilterIndex = 4;
                    requestStockRanking();
                    actionButton1.setText("熊证");
                    break;
                }
                case 9: {
                    pageOffset2 = 0;
                    requestStockRanking();
                    actionButton2.setText("全部");
                    break;
                }
                case 10: {
                    pageOffset2 = 1;
                    requestStockRanking();
                    actionButton2.setText("三个月内");
                    break;
                }
                case 11: {
                    pageOffset2 = 2;
                    requestStockRanking();
                    actionButton2.setText("三个月后");
                    break;
                }
                // Case 12 redraws the up list into the content container.
                case 12: {
                    loadTabStocks(1);
                    break;
                }
                // Runs 50 ms after onCreate. The quote layout exists only after this inflate, so
                // initViews must follow it and refreshTopicView must follow initViews.
                case 13: {
                    ViewStub viewStub = (ViewStub) findViewById(R.id.quote_viewstub);
                    viewStub.inflate();
                    initViews();
                    refreshTopicView();
                    adjustTitleTextSize();
                }
                // 无 break，继续执行 1111 的刷新逻辑
                case 1111: {
                    // While the guide overlay is visible the chart animates and this message
                    // reposts itself every 200 ms; case 1112 removes pending ones and stops the
                    // animation.
                    if (guideLayout.getVisibility() == View.VISIBLE) {
                        timeImageView.setAnimating(true);
                        timeImageView.invalidate();
                        messageHandler2.sendEmptyMessageDelayed(1111, 200);
                    }
                    break;
                }
                // Receives the compressed screenshot from captureShareImage and opens sharing
                // titled "name(code)" with price, change rate and open state as text.
                case 10001: {
                    try {
                        closeDialog(0);
                        Bitmap bitmap = (Bitmap) msg.obj;
                        if (bitmap != null) {
                            String shareMes =
                                    "最新价：" + StockFormatter.stripSign(stockData.newPrice()) + "\n" +
                                            "涨跌幅：" + StockFormatter.dashIfEmpty(stockData.markUp()) + "\n" +
                                            stockData.openStateText();
                            openShareImg(initRequest.getStockName() +
                                            "(" + stockCode + ")",
                                    shareMes,
                                    bitmap,
                                    ShareTypeEnum.STOCK_30.getValue(),
                                    initRequest.getInnerCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                // The path of a saved image to upload through uploadShareImage.
                case 10002: {
                    String imgPath = (String) msg.obj;
                    uploadShareImage(imgPath);
                    break;
                }

                case 10003: {
                    try {
                        captureShareImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                // Upload failure: closes the loading dialog and shows a toast.
                case -1: {
                    closeDialog(0);
                    ToastTool.showToast("上传图片失败");
                    break;
                }

                case 1112: {
                    messageHandler2.removeMessages(1111);
                    timeImageView.setAnimating(false);
                    timeImageView.invalidate();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy. When the broadcast reports a correct
     * password, the trade fragment in fragmentContent is refreshed if it is attached; a missing
     * extra counts as false.
     */
    private BroadcastReceiver pwdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            boolean isRight = intent.getBooleanExtra("isPwdRight", false);
            if (isRight) {
                TradeFragment fragment = (TradeFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
                if (fragment != null && fragment.isAdded()) {
                    fragment.refreshTrade();
                }
            }
        }
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.quotedetailsnew);
    }

    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }

    /**
     * Reuses this activity for a new stock: clears the chart, reads the new bundle, then rebinds
     * views and reloads tabs in the same order as startup message 13, without inflating the
     * ViewStub again.
     */
    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        clearData();
        super.getInitBundle(intent);
        initViews();
        refreshTopicView();
    }

    /**
     * Registers the password receiver, schedules view setup through message 13, and prepares the
     * three tab fragments. After a restore the fragments are looked up by their index tags, so
     * fragments the FragmentManager already holds are reused rather than duplicated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerPasswordReceiver(true);
        try {
            Message msg = new Message();
            msg.what = 13;
            messageHandler2.sendMessageDelayed(msg, 50);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            currentFragmentIndex = savedInstanceState.getInt(STATE_FRAGMENT_SHOW, 0);
            fragmentList.clear();
            // findFragmentByTag returns null for a tab never opened before the restore; such a tab
            // gets a new fragment, as below, once the restored ones are shown or hidden.
            fragmentList.add(fragmentManager.findFragmentByTag(String.valueOf(0)));
            fragmentList.add(fragmentManager.findFragmentByTag(String.valueOf(1)));
            fragmentList.add(fragmentManager.findFragmentByTag(String.valueOf(2)));
            refreshFragmentVisibility();
            // When stockData is still null the flag arguments default to 0; a later quote response
            // replaces the fund total fragment when isShowDetail is 1.
            if (fragmentList.get(0) == null) fragmentList.set(0, QuotesDetailsFundTotalFragment.newInstance(innerCode, stockCode, stockMark, stockData != null ? stockData.isShowDetail() : 0));
            if (fragmentList.get(1) == null) fragmentList.set(1, QuotesDetailsFinanceFragment.newInstance(innerCode, stockMark, stockCode));
            if (fragmentList.get(2) == null) fragmentList.set(2, QuotesDetailsInfoFragment.newInstance(innerCode, stockMark, stockName, stockCode, stockData != null ? stockData.isEtf() : 0));
        } else {
            fragmentList.add(QuotesDetailsFundTotalFragment.newInstance(innerCode, stockCode, stockMark, stockData != null ? stockData.isShowDetail() : 0));
            fragmentList.add(QuotesDetailsFinanceFragment.newInstance(innerCode, stockMark, stockCode));
            fragmentList.add(QuotesDetailsInfoFragment.newInstance(innerCode, stockMark, stockName, stockCode, stockData != null ? stockData.isEtf() : 0));
        }
    }

    /**
     * Created on first use by recordStockView.
     */
    private PrefsHelper recordManager;

    /**
     * 当前用户首次时弹出提示并请求价格区间
     **/
    private void recordStockView(String stockPrompt) {
        if (recordManager == null) {
            recordManager = new PrefsHelper(this);
        }
        // The flag is stored per login token. An empty prompt never shows the dialog or sends the
        // price-range request, and the flag is written only after the dialog has been shown.
        boolean isNotFirstTime = recordManager.isShowDevicesInfo(UserManager.getToken());
        if (!stockPrompt.isEmpty() && !isNotFirstTime) {
            DialogHelper.showSimpleInfoDialog(stockPrompt);
            ActivityNavigator.requestPriceRange(innerCode, stockMark, buySellInfo.detailsStartIndex, buySellInfo.detailsEndIndex);
            recordManager.markDevicesInfoShown(UserManager.getToken());
        }
    }

    /**
     * With the my-quote option on an HK stock, level "0" shows an upsell panel and level "1" hides
     * it; both add a badge and make the title open openMyQuoteWeb. Without the option the badge,
     * panel and click are removed, and landscape always hides the panel.
     */
    private void updateMyQuoteView() {
        if (stockData != null && stockData.showMyQuote()) {
            if(StockMarketUtil.isHkMarket(stockMark)) {
                if (stockData.myQuoteLevel().equals("0")) {
                    titleStockNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.market_hk_0), null);
                    bottomPanel.setVisibility(View.VISIBLE);
                    myQuoteTipIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.market_hk_2));
                    myQuoteTipText.setText("开通LV2高级行情，获取盘口数据");
                } else if (stockData.myQuoteLevel().equals("1")) {
                    titleStockNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.market_hk_2), null);
                    bottomPanel.setVisibility(View.GONE);
                }
                titleStockNameView.setCompoundDrawablePadding(12);
                titleStockNameView.setGravity(Gravity.CENTER);
                titleStockNameView.setOnClickListener(clickListener);
            }
        } else {
            titleStockNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            bottomPanel.setVisibility(View.GONE);
            titleStockNameView.setOnClickListener(null);
        }
        if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            bottomPanel.setVisibility(View.GONE);
        }

    }

    private void openMyQuoteWeb() {
        // The page opens only when checkLoginTo returns false; its URL is the quote's my-quote URL
        // with the login token appended.
        if (!UserManager.checkLoginTo(this, stockData.myQuoteurl(), "我的行情")) {
            String url = stockData.myQuoteurl() + UserManager.getToken();
            ActivityRequestContext requestContext = new ActivityRequestContext(-1);
            requestContext.setTitle("我的行情");
            requestContext.setUrl(url);
            moveNextActivity(WebActivity.class, requestContext);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the current fragment index is saved; onCreate uses it to show the right fragment
        // again.
        outState.putInt(STATE_FRAGMENT_SHOW, currentFragmentIndex);
        super.onSaveInstanceState(outState);
    }

	LinearLayout topUnfoldLayout;

	RelativeLayout chipLayout;

	TextView lowPriceView;

	TextView marketValueText;

	TextView floatValueText;

	private TextView arrowTextView2;

	private LinearLayout bottomLayout;

	private TextView bannerDescView;

	private LinearLayout periodKlineLayout;

	private LinearLayout infoLayout;

	private TextView openPriceTv;

	private TextView highPriceTv;

	private TextView highPriceView2;

	private TextView lowPriceView2;

	private TextView amplitudeView;

	private TextView amplitudeTitleTv;

	private TextView amplitudeTv;

	private RelativeLayout vipServicesOpenLayout;

	private TextView vipMarketDescTv;

	private ImageView vipMarketImage;

	private LinearLayout viewInfoLayout;

	private LinearLayout fundProfilesLayout;

	private LinearLayout fundHolderLayout;

	private TextView fundManagerTv;

	private TextView trusteeTv;

	private TextView fundTotalTv;

	private TextView tradeTotalTv;

	private TextView fundTypeTv;

	private TextView startDateTv;

	private TextView fundYearTv;

	private TextView fundCityTv;

	private TextView fundCreateDateTv;

	private TextView fundDateTv;

	private TextView fundDate1Tv;

	private LinearLayout stockholderListLayout;

	private TextView sellStockTv;

	private RelativeLayout networkUnavailableLayout;

	private LinearLayout financeRowLayout1;

	private LinearLayout financeRowLayout2;

	private ImageView titleSearchImg;

	private View marketDivider;

	private View fragmentContentView;

	/**
	 * View holder for one trade-detail row in TradeListAdapter.
	 */
	public class ItemHolder {
		RelativeLayout rowLayout;
		TextView nameView;
		TextView priceText;
		TextView changeText;
		// 成交列表展示的内容
		RelativeLayout frameLayout;
		TextView textView;
		TextView textView2;
		TextView textView3;
	}

    /**
     * Called by the base class to put the inner header layout into its scroll view; the views
     * bound in initViews come later, after message 13 inflates the quote stub.
     */
    @Override
    protected void initView() {
        headerLayout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.quoteinnerdetailsnew, null);
        scrollView.addView(headerLayout);
    }

	/**
	 * Binds the quote layout views and wires listeners; it needs the quote ViewStub inflated and
	 * initRequest set. It ends by loading the horizontal list, resetting per-stock state and
	 * adding the list listeners, in that order.
	 */
	private void initViews() {
		networkUnavailableLayout = (RelativeLayout) findViewById(R.id.network_unavailable_layout);
		// The offline layout is fixed at 134 dp.
		networkUnavailableLayout.getLayoutParams().height = DeviceInfo.dpToPx(134, this);
		titleBackBtn.setBackgroundResource(R.color.transparent);
		titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
		mainTitleLine.setVisibility(View.GONE);
		titleSearchBtn.setVisibility(View.VISIBLE);
		titleSearchImg = (ImageView) findViewById(R.id.titleSearchBtnImg);
		titleSearchImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.titlebar_white_searchicon));
		titleSearchBtn.setBackgroundResource(R.color.transparent);
		titleShareBtn.setBackgroundResource(R.color.transparent);
		titleShareBtn.setVisibility(View.GONE);
		titleShareBtn.setOnClickListener(clickListener);
		titleStockNameView.setTextColor(-1);
		titleStockCodeView.setTextColor(Color.parseColor("#CCFFFFFF"));
		buyStockTv = (TextView) findViewById(R.id.buyStockTv);
		sellStockTv = (TextView) findViewById(R.id.sellStockTv);
		fragmentContentView = findViewById(R.id.fragmentContent);
		timeImageView.setIsShowAverageLine(true);
		// Copied here so openBuySellFragment and onTradeTypeSelected can pass the request type on.
		requestType = initRequest.getType();
		layoutInflater = LayoutInflater.from(this);
		detailLayout3 = (LinearLayout) findViewById(R.id.fundF10Layout);
		periodKlineLayout = (LinearLayout) $(R.id.period_and_kline_llayout);
		stockHeadLayout = (RelativeLayout) findViewById(R.id.main_title_layout);
		infoLayout = (LinearLayout) findViewById(R.id.periodLayout);
		expandButton = (RelativeLayout) findViewById(R.id.expand_button);
		expandableLayout = (ExpandableLayouts) findViewById(R.id.expandable_financing);
		financingHead1Tv = (TextView) findViewById(R.id.tv_financing_head1);
		financingHead2Tv = (TextView) findViewById(R.id.tv_financing_head2);
		detailArrowImg = (ImageView) findViewById(R.id.iv_detail_arrow);
		bannerDescView = (TextView) findViewById(R.id.tv_financing_str);
		financeTitle1View = (TextView) findViewById(R.id.tv_financing_value1);
		financeTitle2View = (TextView) findViewById(R.id.tv_financing_value2);
		financeTitle3View = (TextView) findViewById(R.id.tv_financing_value3);
		financeTitle4View = (TextView) findViewById(R.id.tv_financing_value4);
		expandBtn1Tv = (TextView) findViewById(R.id.btn_expand1);
		expandBtn2Tv = (TextView) findViewById(R.id.btn_expand2);
		financeRowLayout1 = (LinearLayout) findViewById(R.id.ll_value_row1);
		financeRowLayout2 = (LinearLayout) findViewById(R.id.ll_value_row2);
		hkusEventsLayout = (RelativeLayout) findViewById(R.id.view_hkus_events);
		hkusEventsTv = (TextView) findViewById(R.id.tv_hkus_events);
		adBannerImage = (ImageView) findViewById(R.id.iv_advertising_activity);
		guideLayout = (RelativeLayout) findViewById(R.id.quantRemindLayout);
		listText10 = (TextView) findViewById(R.id.tv_quant_linktext);
		linkTv = (TextView) findViewById(R.id.tv_link);
		listLayout6 = (RelativeLayout) findViewById(R.id.rl_quant_guide);
		listImage2 = (ImageView) findViewById(R.id.iv_quant_delete);
		vipServicesOpenLayout = (RelativeLayout) findViewById(R.id.hkus_vip_sevices_open);
		vipMarketDescTv = (TextView) findViewById(R.id.vip_market_des);
		vipMarketImage = (ImageView) findViewById(R.id.vip_market_image);
		topicImage = (ImageView) findViewById(R.id.topicImage);
		vipServicesOpenLayout.setOnClickListener(clickListener);
		titleNameView.setVisibility(View.GONE);
		quoteDetailTitleLayout.setVisibility(View.VISIBLE);
		StockMarketUtil.setText(stockName + "(" + stockCode + ")", titleStockNameView);
		fastReplyView = (StockFastReplyView) findViewById(R.id.fastReplyLayout);
		contentTopLayout = (RelativeLayout) findViewById(R.id.priceLayout);
		quoteInfoLayout = (LinearLayout) findViewById(R.id.quoteInfoLayout);
		bottomLayout = (LinearLayout) findViewById(R.id.targetLayout);
		topInfoView = (QuoteDetailsTopInfoView) findViewById(R.id.quoteq_details_top_view);
		topUnfoldLayout = topInfoView.getTopUnfold_llayout();
		topInfoView.bindRequestContext(initRequest);
		rtLayout = (RelativeLayout) findViewById(R.id.rtBtn);
		klLayout = (RelativeLayout) findViewById(R.id.klBtn);
		sectionLayout11 = (RelativeLayout) findViewById(R.id.weekKlBtn);
		monthKlLayout = (RelativeLayout) findViewById(R.id.monthKlBtn);
		rt5DayLayout = (RelativeLayout) findViewById(R.id.rt5DayBtn);
		minuteAnchorLayout = (RelativeLayout) findViewById(R.id.minuteKlBtn);
		klMinuteTv = (TextView) $(R.id.klMinuteTv);
		rtLine = $(R.id.rtTvLine);
		bottomDivider2 = $(R.id.rt5DayTvLine);
		klDayLine = $(R.id.klDayTvLine);
		klWeekLine = $(R.id.klWeekTvLine);
		bottomDivider1 = $(R.id.klMonthTvLine);
		bottomDivider3 = $(R.id.klMinuteTvLine);
		arrowLayout = (RelativeLayout) findViewById(R.id.indexLayout);
		arrowTextView2 = (TextView) findViewById(R.id.indexTv);
		arrowSubText = (TextView) findViewById(R.id.chipTv);
		chipLayout = (RelativeLayout) $(R.id.chipLayout);
		volumeBarChart = (HorizontalBarChart) $(R.id.chipChart);
		chipInfoLayout = (LinearLayout) $(R.id.ll_chip_info);
		chipProfitTv = (TextView) $(R.id.tv_chip_profit);
		changeText = (TextView) $(R.id.tv_chip_average);
		chipProfitLayout = (LinearLayout) $(R.id.ll_chip_profit);
		tabLayout = (LinearLayout) $(R.id.ll_chip_anverage);
		chipHorizontalShowLayout = (LinearLayout) $(R.id.ll_chip_horizontal_show);
		chipRangeTv = (TextView) $(R.id.tv_chip_range);
		chipGroup = (RadioGroup) $(R.id.chiGroup);
		chipRadio1 = (RadioButton) $(R.id.radio_chip_1);
		chipRadio2 = (RadioButton) $(R.id.radio_chip_2);
		chipDigressTv = (TextView) $(R.id.tv_chip_digress);
		mainDirectionTv = (TextView) $(R.id.tv_main_direction);
		chipSpaceTv = (TextView) $(R.id.chipSpaceView);
		chipDateFlowTv = (TextView) $(R.id.chipDateFlow);
		chipRightStatusTv = (TextView) $(R.id.chipRightStatus);
		arrowImage = (ImageView) $(R.id.marketSwitchBtn);
		rtLayout.setOnClickListener(clickListener);
		klLayout.setOnClickListener(clickListener);
		sectionLayout11.setOnClickListener(clickListener);
		monthKlLayout.setOnClickListener(clickListener);
		rt5DayLayout.setOnClickListener(clickListener);
		minuteAnchorLayout.setOnClickListener(clickListener);
		arrowSubText.setOnClickListener(clickListener);
		arrowTextView2.setOnClickListener(clickListener);
		arrowImage.setOnClickListener(clickListener);
		f10Layout4 = (RelativeLayout) findViewById(R.id.volBtn);
		f10Layout5 = (RelativeLayout) findViewById(R.id.macdBtn);
		f10Layout6 = (RelativeLayout) findViewById(R.id.kdjBtn);
		f10Layout7 = (RelativeLayout) findViewById(R.id.rsiBtn);
		f10Layout1 = (RelativeLayout) findViewById(R.id.noRightsBtn);
		beforeRightsLayout = (RelativeLayout) findViewById(R.id.beforeRightsBtn);
		afterRightsLayout = (RelativeLayout) findViewById(R.id.afterRightsBtn);
		f10Layout4.setOnClickListener(clickListener);
		f10Layout5.setOnClickListener(clickListener);
		f10Layout6.setOnClickListener(clickListener);
		f10Layout7.setOnClickListener(clickListener);
		f10Layout1.setOnClickListener(clickListener);
		beforeRightsLayout.setOnClickListener(clickListener);
		afterRightsLayout.setOnClickListener(clickListener);
		arrowTextView = (TextView) findViewById(R.id.hStockName);
		sectionText5 = (TextView) findViewById(R.id.hStockCode);
		arrowView1 = findViewById(R.id.hStockName_right_line);
		arrowView2 = findViewById(R.id.hStockName_bottom_line);
		priceView = (TextView) findViewById(R.id.hNewPrice);
		changeView = (TextView) findViewById(R.id.hUpDown);
		changeRateTopView = (TextView) findViewById(R.id.hUpDownRate);
		changeRateTopTextSize = changeRateTopView.getTextSize();
		openPriceTv = (TextView) findViewById(R.id.hOpenPrice);
		highPriceTv = (TextView) findViewById(R.id.hHighPrice);
		highPriceView2 = (TextView) findViewById(R.id.hVol);
		lowPriceView2 = (TextView) findViewById(R.id.hLowPrice);
		amplitudeView = (TextView) findViewById(R.id.hHs);
		amplitudeTitleTv = (TextView) findViewById(R.id.hAmplitudeTitle);
		amplitudeTv = (TextView) findViewById(R.id.hAmplitude);
		optionLayout = (LinearLayout) findViewById(R.id.hQuoteLastInfo);
		marketDivider = findViewById(R.id.hkRealTimeAZsInfo);
		StockMarketUtil.setText(stockName, arrowTextView);
		sectionText5.setText(stockCode);
		fiveListLayout = (LinearLayout) findViewById(R.id.positionLayout);
		fiveListLayout.setOnClickListener(clickListener);
		bottomBarLayout = (RelativeLayout) findViewById(R.id.fiveDetailsLayout);
		detailsListView = (PullToRefreshListView) findViewById(R.id.pullListView);
		spaceTv = (TextView) findViewById(R.id.spaceView);
		detailRadioGroup = (RadioGroup) findViewById(R.id.rgGroup);
		fiveRadio = (RadioButton) findViewById(R.id.radio_five);
		detailsRadio = (RadioButton) findViewById(R.id.radio_details);
		actionLayout = (LinearLayout) findViewById(R.id.quoteVDataLayout);
		fundProfilesLayout = (LinearLayout) findViewById(R.id.fundProfilesLayout);
		fundHolderLayout = (LinearLayout) findViewById(R.id.fundHolderLayout);
		fundManagerTv = (TextView) findViewById(R.id.fundManager);
		trusteeTv = (TextView) findViewById(R.id.trustee);
		fundTotalTv = (TextView) findViewById(R.id.fundTotal);
		tradeTotalTv = (TextView) findViewById(R.id.tradeTotal);
		fundTypeTv = (TextView) findViewById(R.id.fundType);
		startDateTv = (TextView) findViewById(R.id.fundStartDate);
		fundYearTv = (TextView) findViewById(R.id.fundYear);
		fundCityTv = (TextView) findViewById(R.id.fundCity);
		fundCreateDateTv = (TextView) findViewById(R.id.fundCreateDate);
		fundDateTv = (TextView) findViewById(R.id.fundDateView);
		fundDate1Tv = (TextView) findViewById(R.id.fundDate1View);
		stockholderListLayout = (LinearLayout) findViewById(R.id.stockholderListLayout);
		bondholderListLayout = (LinearLayout) findViewById(R.id.bondholderListLayout);
		tradeBtn.setOnClickListener(clickListener);
		buyStockBtn.setOnClickListener(clickListener);
		sellStockBtn.setOnClickListener(clickListener);
		alertStockBtn.setOnClickListener(clickListener);
		shareBtn.setOnClickListener(clickListener);
		// Loading dialog id 0 stays up until a response handler or showLoading(false) closes it.
		showDialog(0);
		detailLayout3 = (LinearLayout) findViewById(R.id.fundF10Layout);
		bottomTabLayout = (RelativeLayout) $(R.id.horizontal_stock_name_llayout);
		listView = (ListView) $(R.id.horizontal_stock_list);
		/** 切换横向股票列表 **/
		bottomTabLayout.setOnClickListener(clickListener);
		/** 十字线合并后的信息布局 **/
		firstListLayout = (LinearLayout) $(R.id.k_line_touch_llayout);
		bottomLayout2 = (LinearLayout) $(R.id.touch_two_llayout);
		buyText = (TextView) $(R.id.touch_time);
		priceLabel = (TextView) $(R.id.touch_price_title);
		openPriceView = (TextView) $(R.id.touch_price);
		highPriceLabel = (TextView) $(R.id.touch_average_price_title);
		highPriceView = (TextView) $(R.id.touch_average_price);
		changeRateLabel = (TextView) $(R.id.touch_UpDownRate_title);
		changeRateView = (TextView) $(R.id.touch_UpDownRate);
		amplitudeText = (TextView) $(R.id.touch_preclosepx_title);
		prevCloseView = (TextView) $(R.id.touch_preclosepx_txt);
		lowPriceLabel = (TextView) $(R.id.touch_minimum_price_title);
		lowPriceView = (TextView) $(R.id.touch_minimum_price);
		marketValueText = (TextView) $(R.id.touch_turnover_title);
		floatValueText = (TextView) $(R.id.touch_turnover);
		/** 买卖信息 **/
		buySellInfoView = (QuoteDetailsBuySellInfoView) $(R.id.HKUSBuySellInfoView);
		chartContainer = (LinearLayout) $(R.id.delist_llayout);
		delistTv = (TextView) $(R.id.delist_txt);
		detailLayout6 = (LinearLayout) findViewById(R.id.viewTitleLayout);
		viewInfoLayout = (LinearLayout) findViewById(R.id.viewinfoLayout);
		contentFrame = (FrameLayout) findViewById(R.id.contentFrame);
		detailLayout2 = (LinearLayout) findViewById(R.id.warrantsLayout);
		/** 权证详情_分页布局 **/
		actionButton1 = (Button) findViewById(R.id.warrantsTypeBtn);
		actionButton2 = (Button) findViewById(R.id.warrantsTimeBtn);
		warrantLayout1 = (LinearLayout) findViewById(R.id.warrantsListLayout);
		warrantLayout2 = (LinearLayout) findViewById(R.id.warrantsListViewLayout);
		warrantLayout3 = (LinearLayout) findViewById(R.id.warrantsTitleLayout);
		warrantLayout4 = (LinearLayout) findViewById(R.id.warrantsSelectLayout);
		fallImage = (ImageView) findViewById(R.id.title3Sign);
		riseImage = (ImageView) findViewById(R.id.title3RiseImg);
		itemTitle3Layout = (RelativeLayout) findViewById(R.id.itemTitle3Layout);
		itemTitle4Layout = (RelativeLayout) findViewById(R.id.itemTitle4Layout);
		itemTitle3Layout.setOnClickListener(clickListener);
		warrantLayout3.setPadding(45, 0, 45, 0);
		actionButton1.setOnClickListener(clickListener);
		actionButton2.setOnClickListener(clickListener);
		// Each scroll stores the offset for positionFloatingLayout and swaps the title bar between
		// the name and the price.
		scrollView.setScrollViewListener(new OnScrollChangedListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				offsetExtra = y;
				refreshTitleBar();
			}
		});
		detailsListView.requestLayout();
		detailsListView.postInvalidate();
		// The list inside the pull-to-refresh wrapper is only fetched after its layout request, so
		// this order must stay as it is.
		detailsListView2 = detailsListView.getRefreshableView();
		// setOverScrollMode is only available from API level 9.
		if (StringUtils.getSdkVersion() >= 9) {
			detailsListView2.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		detailsListView2.setSelector(R.color.color_white);
		detailsListView2.setDivider(getBasicDrawable(R.drawable.line));
		detailsListView2.setDividerHeight(0);
		detailsListView2.setBackgroundColor(getResColor(R.color.color_white));
		detailsListView2.setCacheColorHint(0x0);
		detailsListView2.setVerticalScrollBarEnabled(false);
		detailsListView2.setScrollingCacheEnabled(false);
		detailsListView2.getDrawingCache(false);
		detailsListView2.setVerticalFadingEdgeEnabled(false);
		detailsListView2.setFooterDividersEnabled(false);
		detailsListView.setPullLoadEnabled(false);//关闭下拉刷新
		detailsListView.setScrollLoadEnabled(true);
		detailsListView.setLastUpdatedLabel("");
		expandBtn1Tv.setOnClickListener(clickListener);
		expandBtn2Tv.setOnClickListener(clickListener);
		expandButton.setOnClickListener(clickListener);
		// 展开时箭头随展开进度旋转
		expandableLayout.setOnExpansionUpdateListener(new ExpandableLayouts.OnExpansionUpdateListener() {
			@Override
			public void onExpansionUpdate(float expansionFraction) {
				detailArrowImg.setRotation(180.0F * expansionFraction);
			}
		});
		// The real-time tab starts highlighted.
		TabColorHelper.updateTabs(this, 0, timeBtnIds, timeTextIds, timeLineIds);
		// contentWidth and offsetTop are measured once here and reused by every
		// positionFloatingLayout call.
		contentWidth = StringUtils.getViewWidth(quoteInfoTitleLayout);
		offsetTop = StringUtils.getTopOffset(this);
		// Loads the horizontal stock list before resetting the request state and adding
		// listeners.
		loadHorizontalList();
		resetRequestState();
		setupListeners();
	}

	RelativeLayout extraInfoLayout;

	/**
	 * Fixed pool of five threads created on the first pushed message; each push runs on it as a
	 * DelayedFetchTask.
	 */
	ExecutorService threadPool;

	private ImageView topicImage;

	/**
	 * Read by resolveTabTitles to choose the ETF titles for mark 7.
	 */
	private IEntityData zsData;

	private LinearLayout tabContainer;

	/**
	 * View ids of the tabs built by buildTabViews, equal to their indexes; lines holds the
	 * matching underline ids, each index plus 10.
	 */
	private int[] tabs;

	private int[] lines;

	private View zsLine;

	private View middleLine2;

	private QuoteZSInfoView topicZsView;

	private LayoutInflater inflater;

	/**
	 * Five rows of request ids. The first entry of each row is a quote request id and
	 * resetRequestState picks the row by that id (6, 102, 146 or 7, else row 0); entries 1 to 3
	 * are the day, week and month chart ids and 453 to 457 the minute ones.
	 */
	private int[][] columnIdTable = { { 5, 9, 10,
			11, 453, 454, 455, 456, 457 }, { 6, 12, 13, 14, 453, 454, 455,
			456, 457 }, { 102, 9, 10, 11, 453, 454, 455, 456, 457 }, { 146, 9,
			10, 11 }, { 7, 9, 10, 11, 453, 454, 455, 456, 457 } };

	/**
	 * Clears per-stock flags, picks columnIds from initRequest's id, shows the buttons and panels
	 * the current stockMark uses, and sends the first detail-range request for marks that show an
	 * order book. Called from initViews and again after a stock switch.
	 */
	private void resetRequestState() {
		isStockStop = false;
		isNoTrade = false;

		detailRadioGroup.setVisibility(View.VISIBLE);
		detailFiveData = null;
		if (StringUtils.isEmpty(stockMark) || "3".equals(stockMark) || "4".equals(stockMark) || "6".equals(stockMark) || "8".equals(stockMark) || "15".equals(stockMark)) {
			zsDataInfo = new ScrollbarZSDataInfo();
			if (zsLine != null && topicZsView != null) {
				topicZsView.setVisibility(View.GONE);
				topicZsView.hide();
			}
			if (middleLine2 != null) {
				middleLine2.setVisibility(View.GONE);
			}
		}
		// Collapses the topic image by setting its height to 0.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topicImage.getLayoutParams();
		lp.height = 0;
		topicImage.setLayoutParams(lp);

		requestType = initRequest.getType();
		lastRequestId = initRequest.getRequestID();

		// For example an initRequest id of 102 selects row 2, so the day K-line button requests id
		// 9 and the minute choices request 453 to 457.
		if (lastRequestId == 6) {
			columnIds = columnIdTable[1];
		} else if (lastRequestId == 102) {
			columnIds = columnIdTable[2];
		} else if (lastRequestId == 146) {
			columnIds = columnIdTable[3];
		} else if (lastRequestId == 7) {
			columnIds = columnIdTable[4];
		} else {
			columnIds = columnIdTable[0];
		}

		// 设置标题中股票信息
		StockMarketUtil.setText(stockName + "(" + stockCode + ")", titleStockNameView);
		StockMarketUtil.setText(stockName, arrowTextView);
		sectionText5.setText(stockCode);
		// Screens shorter than 900 pixels and marks 22, 7 and 8 show the loading dialog here as
		// well.
		if (DeviceInfo.screenHeight < 900 || "22".equals(stockMark) || "7".equals(stockMark) || "8".equals(stockMark))
			showDialog(0);

		// Non-domestic stocks in portrait show the bottom trading bar.
		if (!StockMarketUtil.isDomesticType(stockMark) && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			quoteBottomLayout.setVisibility(View.VISIBLE);
		}

		if ("3".equals(stockMark) || "4".equals(stockMark)) {
			detailLayout3.setVisibility(View.GONE);
			tradeBtn.setVisibility(View.GONE);
			buyStockBtn.setVisibility(View.GONE);
			sellStockBtn.setVisibility(View.GONE);
			shareBtn.setVisibility(View.VISIBLE);
			alertStockBtn.setVisibility(View.VISIBLE);
		} else if( "10".equals(stockMark) || "11".equals(stockMark)){
			detailLayout3.setVisibility(View.VISIBLE);
			setBottomBarVisible(true);
			ActivityNavigator.requestPriceRange(innerCode, stockMark, listMode, maxVisibleCount);
		} else if ("1".equals(stockMark) || "2".equals(stockMark)) {
			detailLayout3.setVisibility(View.GONE);
			setBottomBarVisible(true);
			ActivityNavigator.requestPriceRange(innerCode, stockMark, listMode, maxVisibleCount);
		} else if ("13".equals(stockMark) || "12".equals(stockMark)) {
			setBottomBarVisible(true);
			detailRadioGroup.setVisibility(View.GONE);
			ActivityNavigator.requestPriceRange(innerCode, stockMark, listMode, maxVisibleCount);
		} else if ("14".equals(stockMark)) {
			detailLayout3.setVisibility(View.GONE);
			alertStockBtn.setVisibility(View.VISIBLE);
			buyStockBtn.setVisibility(View.GONE);
			sellStockBtn.setVisibility(View.GONE);
			tradeBtn.setVisibility(View.GONE);
			shareBtn.setVisibility(View.GONE);
			setBottomBarVisible(true);
			ActivityNavigator.requestPriceRange(innerCode, stockMark, listMode, maxVisibleCount);
		}  else if ("5".equals(stockMark) || "18".equals(stockMark) || "17".equals(stockMark) || "21".equals(stockMark)) {
			detailLayout3.setVisibility(View.GONE);
			detailRadioGroup.setVisibility(View.GONE);
			shareBtn.setVisibility(View.VISIBLE);
			alertStockBtn.setVisibility(View.VISIBLE);
			tradeBtn.setVisibility(View.VISIBLE);
			buyStockBtn.setVisibility(View.GONE);
			sellStockBtn.setVisibility(View.GONE);
			ActivityNavigator.requestKeyValueRange(innerCode, stockMark, buySellInfoView.getStep(), listMode, maxVisibleCount);
			// Marks 17 and 18 switch the warrant list to type 2 and hide the order-book panel;
			// marks 5 and 21 keep it.
			if ("18".equals(stockMark) || stockMark.equals("17")) {
				pageMode = 2;
				setBottomBarVisible(false);
			} else {
				setBottomBarVisible(true);
			}
			showHkTips();
		} else if ("6".equals(stockMark)) {
			detailLayout3.setVisibility(View.GONE);
			alertStockBtn.setVisibility(View.VISIBLE);
			buyStockBtn.setVisibility(View.GONE);
			sellStockBtn.setVisibility(View.GONE);
			tradeBtn.setVisibility(View.GONE);
			shareBtn.setVisibility(View.VISIBLE);
		} else if (!"22".equals(stockMark)&&!"7".equals(stockMark)) {
			if ("8".equals(stockMark)) {
				detailLayout3.setVisibility(View.GONE);
			} else if ("15".equals(stockMark)) {
				detailLayout3.setVisibility(View.GONE);
				shareBtn.setVisibility(View.GONE);
				alertStockBtn.setVisibility(View.VISIBLE);
				buyStockBtn.setVisibility(View.GONE);
				sellStockBtn.setVisibility(View.GONE);
				tradeBtn.setVisibility(View.GONE);
			} else {
				detailLayout3.setVisibility(View.GONE);
			}
		} else {
			detailLayout3.setVisibility(View.GONE);
			setBottomBarVisible(true);
			ActivityNavigator.requestPriceRange(innerCode, stockMark, listMode, maxVisibleCount);

			if("7".equals(stockMark)){
				detailRadioGroup.setVisibility(View.GONE);

				sellStockBtn.setVisibility(View.GONE);
				tradeBtn.setVisibility(View.VISIBLE);
				setBottomBarVisible(false);
				shareBtn.setVisibility(View.VISIBLE);
			}
		}

		// Mark 8 always ends with share, alert and trade visible and buy and sell hidden, whatever
		// the branches above set.
		if ("8".equals(stockMark)) {
			shareBtn.setVisibility(View.VISIBLE);

			buyStockBtn.setVisibility(View.GONE);
			sellStockBtn.setVisibility(View.GONE);
			alertStockBtn.setVisibility(View.VISIBLE);
			tradeBtn.setVisibility(View.VISIBLE);
		}

		// 遮罩层的处理
		if (DeviceInfo.pendingFlag == 1) {
			DeviceInfo.pendingFlag = -1;
			setImagebg(findViewById(R.id.fund6), R.drawable.fund6);
			guideLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the order-book panel only for tab 0 (real-time) or tab 4 (five-day); with selectedTab
	 * 2, for example, a true argument still hides it.
	 */
	private void setBottomBarVisible(boolean visible) {
		if (visible) {
			if (selectedTab == 0 || 4 == selectedTab) {
				bottomBarLayout.setVisibility(View.VISIBLE);
			} else {
				bottomBarLayout.setVisibility(View.GONE);
			}
		} else {
			bottomBarLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the lower tabs for the current stockMark and fires the ad (402), topic list (121)
	 * and index (603) requests, then empties the content area and creates a new topic view, which
	 * the 121 response adds to the container.
	 */
	@SuppressLint("NewApi")
	private void refreshTopicView() {
		resolveTabTitles();
		buildTabViews();
		requestStockMark();

		requestDetailList();
		ActivityNavigator.requestTrade603(stockMark);
		contentContainer.setVisibility(View.VISIBLE);
		detailLayout2.setVisibility(View.GONE);
		detailLayout4.setVisibility(View.GONE);
		detailLayout5.setVisibility(View.GONE);
		bottomPanel.setVisibility(View.GONE);
		contentContainer.removeAllViews();

		topicView = new StockTopicView(this);
		topicView.setStockInfo(innerCode, stockCode, stockMark, stockName, 1);
	}

	/**
	 * Called for each pushed socket message. Parsing runs off the UI thread on a pool created on
	 * first use, with a 1 ms delay, and the task posts its result back with runOnUiThread; any
	 * failure while queueing is ignored.
	 */
	@Override
	public void onMessage(String data) {
		try {
			if (this.threadPool == null) {
				this.threadPool = Executors.newFixedThreadPool(5);
			}
			DelayedFetchTask task = new DelayedFetchTask(data, 1);
			this.threadPool.execute(task);
		} catch (Exception e) {
		}
	}

	/**
	 * Subscribes to pushes with message type 0x67 for marks 8 and 6 and 0x68 for mark 7 and HK
	 * marks; other marks send nothing. onConnected and a level 2 push after a stock switch both
	 * call it.
	 */
	private void sendQuoteRequest() {
		if ("8".equals(stockMark) || "6".equals(stockMark)) {
			marketListener.send(QuoteMessageCodec.subscribe(0x67, stockCode, stockMark));
		} else if ("7".equals(stockMark) || StockMarketUtil.isHkMarket(stockMark)) {
			marketListener.send(QuoteMessageCodec.subscribe(0x68, stockCode, stockMark));
		}
	}

	/**
	 * Sends the cancel message for the current stock, using the same type split as
	 * sendQuoteRequest.
	 */
	private void sendQuoteUnsubscribe() {
		// Kept in step with sendQuoteRequest so each subscription can be cancelled with the same
		// type.
		if ("8".equals(stockMark) || "6".equals(stockMark)) {
			marketListener.send(QuoteMessageCodec.unsubscribe(0x67, stockCode, stockMark));
		} else if ("7".equals(stockMark) || StockMarketUtil.isHkMarket(stockMark)) {
			marketListener.send(QuoteMessageCodec.unsubscribe(0x68, stockCode, stockMark));
		}
	}

	@Override
	public void onConnected() {
		// The subscription is sent only once the socket reports a connection.
		sendQuoteRequest();
	}

	@Override
	public void onFinish() {

	}

	/**
	 * Adds the order-book/detail radio switch, paging for the detail list, touch handling for the
	 * nested scroll, and a row tap that copies a trade price into the trade fragment.
	 */
	private void setupListeners() {
		detailRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			@Instrumented
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				VdsAgent.onCheckedChanged(this, group, checkedId);
				if (checkedId == R.id.radio_five) {
					fiveListLayout.setVisibility(View.VISIBLE);
					detailsListView.setVisibility(View.GONE);
				} else if (checkedId == R.id.radio_details) {
					fiveListLayout.setVisibility(View.GONE);
					detailsListView.setVisibility(View.VISIBLE);
				}
			}
		});

		// Pulling down loads the previous 20-row window and pulling up the next one.
		detailsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				loadPreviousPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				loadNextPage();
			}
		});

		detailsListView2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// let the outer scroll view intercept touches again once the finger is lifted
				if(event.getAction() == MotionEvent.ACTION_UP) {
					scrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					scrollView.requestDisallowInterceptTouchEvent(true);
				}

				return false;
			}

		});

		detailsListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// Runs only while the trade fragment is attached; an empty details list forwards
				// nothing, and the price has + and - removed first.
				if (tradeFragment != null && tradeFragment.isAdded()) {
					TradePositionData data = null;
					if (!StringUtils.isEmpty(detailFiveData.getDetailsList())) {
						data = detailFiveData.getDetailsList().get(position);
					}

					if(data != null){
						String str = data.getPrice();
						str = str.replace("+", "");
						str = str.replace("-", "");
						forwardToTradeFragment(str);
					}

				}
			}
		});
	}

	private void loadPreviousPage() {
		// Moves the window back by 20 rows; a start of 20 or less becomes 0 and an end of 20 or
		// less becomes 19. From 40 to 59 the request asks for 20 to 39.
		if (listMode > 20) {
			listMode -= 20;

		} else {
			listMode = 0;
		}
		if (maxVisibleCount > 20) {
			maxVisibleCount -= 20;
		} else {
			maxVisibleCount = 19;
		}
		ActivityNavigator.requestKeyValueRange(innerCode, stockMark, buySellInfoView.getStep(), listMode, maxVisibleCount);
	}

	private void loadNextPage() {
		// Moves both ends forward by 20, so a window of 0 to 19 becomes 20 to 39.
		listMode += 20;
		maxVisibleCount += 20;
		ActivityNavigator.requestKeyValueRange(innerCode, stockMark, buySellInfoView.getStep(), listMode, maxVisibleCount);
	}

	private void finishRefresh() {
		// Ends both pull directions and turns loading on scroll back on.
		detailsListView.onPullDownRefreshComplete();
		detailsListView.onPullUpRefreshComplete();
		detailsListView.setLastUpdatedLabel("");
		detailsListView.setScrollLoadEnabled(true);
	}

	private void completeRefreshNoMore() {
		// Used when the detail list comes back empty, so scrolling stops asking for more rows.
		finishRefresh();
		detailsListView.setScrollLoadEnabled(false);
	}

	private void resolveTabTitles() {
		// Maps stockMark to a title array; a mark not listed keeps the previous titles, and with
		// no titles yet buildTabViews draws nothing.
		if ("1".equals(stockMark) || "2".equals(stockMark)) {
			tabTitles = defaultTabs;
		} else if ("3".equals(stockMark) || "4".equals(stockMark)) {
			tabTitles = rankTabTitles;
		} else if ("5".equals(stockMark)) {
			tabTitles = fullTabTitles;
		} else if ("21".equals(stockMark)) {
			tabTitles = indexTabs;
		} else if ("6".equals(stockMark)) {
			tabTitles = constituentTabTitles;
		} else if ("17".equals(stockMark) || "18".equals(stockMark)) {
			tabTitles = profileTabs;
		} else if ("10".equals(stockMark) || "11".equals(stockMark)) {
			tabTitles = fundTabTitles;
		} else if ("12".equals(stockMark) || "13".equals(stockMark) || "22".equals(stockMark)) {
			tabTitles = bondTabTitles;
		} else if ("14".equals(stockMark)) {
			tabTitles = companyTabTitles;
		} else if ("15".equals(stockMark)) {
			tabTitles = rankTabTitles2;
		} else if ("7".equals(stockMark)) {
			tabTitles = capitalTabs;
			// Mark 7 uses the ETF titles when zsData marks an ETF; a later ETF quote response also
			// switches to ETF titles.
			if (zsData != null) {
				if (zsData.isEtf() == 1) {
					tabTitles = defaultTabTitles;
				}
			}
		} else if ("8".equals(stockMark)) {
			tabTitles = constituentEtfTabs;
		}
	}

	/** 根据titles创建view */
	private void buildTabViews() {
		if (tabTitles != null) {
			tabContainer.removeAllViews();
			tabs = new int[tabTitles.length];
			lines = new int[tabTitles.length];

			for (int i = 0; i < tabTitles.length; i++) {
				View v = inflater.inflate(R.layout.item_quoteinfo_title, null);
				View line = v.findViewById(R.id.bottomLine);
				TextView textView = (TextView) v.findViewById(R.id.btnText);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				v.setLayoutParams(params);
				v.setId(i);
				line.setId(i + 10);
				tabs[i] = v.getId();
				lines[i] = line.getId();

				v.setOnClickListener(this.tabClickListener);

				textView.setText(tabTitles[i]);
				tabContainer.addView(v);
			}

			TabColorHelper.updateTabVisibility(this, 0, tabs, lines);
		}
	}

	private void showFragment(int index) {
		// Hides the current fragment and shows the one at index, adding it to contentFrame with
		// its index as tag the first time; the index also becomes currentFragmentIndex for state
		// saving.
		currentFragmentIndex = index;
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (currentFragment != null)
			fragmentTransaction.hide(currentFragment);
		if (!fragmentList.isEmpty()) {
			if (!fragmentList.get(currentFragmentIndex).isAdded()) {
				fragmentTransaction.add(R.id.contentFrame, fragmentList.get(currentFragmentIndex), String.valueOf(currentFragmentIndex));
			} else {
				fragmentTransaction.show(fragmentList.get(currentFragmentIndex));
			}
		} else {
			fragmentTransaction.add(R.id.contentFrame, fragmentList.get(currentFragmentIndex), String.valueOf(currentFragmentIndex));
		}
		currentFragment = fragmentList.get(currentFragmentIndex);
		fragmentTransaction.commit();
	}

	private void refreshFragmentVisibility() {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		for (int i = 0; i < fragmentList.size(); i++) {
			// A tab never opened has no fragment in the manager to show or hide.
			if (fragmentList.get(i) == null) {
				continue;
			}
			if (i == currentFragmentIndex) {
				fragmentTransaction.show(fragmentList.get(i));
			} else {
				fragmentTransaction.hide(fragmentList.get(i));
			}
		}
		fragmentTransaction.commit();
		// Index must be within fragmentList; the current fragment is updated only after the commit
		// is queued (null for a tab never opened, which showFragment then has nothing to hide).
		currentFragment = fragmentList.get(currentFragmentIndex);
	}

	public void loadHorizontalList() {
		// Without a selection type the list can come only from the shared static list; otherwise
		// the market group chooses request 506, 507 or 508, whose response goes to
		// updateHorizontalList.
		if (initRequest != null) {
			String selectType = initRequest.getSelType();
			if (StringUtils.isEmpty(selectType)) {
				updateHorizontalList((HorizontalStockListData) null);
			} else if (StockMarketUtil.toMarketGroup(stockMark) == 0) {
				requestStockSelection();
			} else if (2 == StockMarketUtil.toMarketGroup(stockMark)) {
				requestStockSelectionPaged();
			} else if (1 == StockMarketUtil.toMarketGroup(stockMark)) {
				requestStockSelectionPagedAlt();
			}
		}
	}

	private void requestStockSelection() {
		// Request 506 sends seltype and selid; 507 and 508 also send page "0".
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(506);
		List<KeyValueData> datas = new ArrayList<KeyValueData>();
		datas.add(new KeyValueData("seltype", initRequest.getSelType()));
		datas.add(new KeyValueData("selid", initRequest.getSelid()));
		context.setKeyValueDatas(datas);
		addRequestToRequestCache(context);
	}

	private void requestStockSelectionPaged() {
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(507);
		List<KeyValueData> datas = new ArrayList<KeyValueData>();
		datas.add(new KeyValueData("page", "0"));
		datas.add(new KeyValueData("seltype", initRequest.getSelType()));
		datas.add(new KeyValueData("selid", initRequest.getSelid()));
		context.setKeyValueDatas(datas);
		addRequestToRequestCache(context);
	}

	private void requestStockSelectionPagedAlt() {
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(508);
		List<KeyValueData> datas = new ArrayList<KeyValueData>();
		datas.add(new KeyValueData("page", "0"));
		datas.add(new KeyValueData("seltype", initRequest.getSelType()));
		datas.add(new KeyValueData("selid", initRequest.getSelid()));
		context.setKeyValueDatas(datas);
		addRequestToRequestCache(context);
	}

	private void updateHorizontalList(HorizontalStockListData entity) {
		// An empty list counts as none, and a non-empty shared list always replaces the one passed
		// in. With a list, the stock name row becomes clickable, the arrow shows collapsed and a
		// new adapter is set.
		bottomTabLayout.setClickable(false);
		if (entity != null) {
			if (entity.getList().size() <= 0) {
				entity = null;
			}
		}

		// a shared stock list, when present, takes precedence over the passed one
		if (QuoteDetailsStockSourceList.mHorizontalStockListData.getList() != null) {
			if (QuoteDetailsStockSourceList.mHorizontalStockListData.getList().size() > 0)
				entity = QuoteDetailsStockSourceList.mHorizontalStockListData;
		}
		if (entity != null) {
			bottomTabLayout.setClickable(true);
			setArrowState(1, arrowTextView);
			adapter = new StockListAdapter(entity.getList());
			listView.setAdapter(adapter);
			listView.setDividerHeight(0);
		}
	}

	private void onStockItemSelected(HorizontalStockListData.ListBean listBean) {
		// Switches the screen to another stock from the horizontal list: unsubscribes the old one
		// while connected, copies the new codes into initRequest and the fields, resets state,
		// rebuilds tabs and re-runs the chart period the user had open.
		if (marketListener != null && marketListener.isConnected()) {
			// Marks a pending subscription; DelayedFetchTask subscribes the new stock when the
			// next level 2 push arrives.
			isSubscribed = true;
			sendQuoteUnsubscribe();
		}
		headerNeedsReset = true;

		initRequest.setStockCode(listBean.getStockcode());
		initRequest.setInnerCode(listBean.getInnercode());
		initRequest.setStockName(listBean.getStockname());
		initRequest.setStockMark(listBean.getMarket());

		// The request id is derived from the new market, and currentRequestId copies it so the
		// quote response passes updateViewData's id check.
		initRequest.setRequestID(StockMarketUtil.toMarketId(listBean.getMarket()));
		innerCode = listBean.getInnercode();
		stockCode = listBean.getStockcode();

		stockName = listBean.getStockname();
		stockMark = listBean.getMarket();

		adapter.notifyDataSetChanged();

		currentRequestId = initRequest.getRequestID();

		clearData();
		resetRequestState();

		refreshTopicView();
		// K-line and minute tabs refresh first and replay their button after one second, for
		// example selectedTab 2 clicks the week button and tab 5 resends the remembered minute
		// choice; tabs 0 and 4 click their button at once.
		if (selectedTab != 0 && 4 != selectedTab) {
			refreshData();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (1 == selectedTab) {
						klLayout.performClick();
					} else if (2 == selectedTab) {
						sectionLayout11.performClick();
					} else if (3 == selectedTab) {
						monthKlLayout.performClick();
					} else if (5 == selectedTab) {
						messageHandler.sendEmptyMessage(lastSelectedIndex);
					}
				}
			}, 1000L);
		} else if (selectedTab == 0) {
			rtLayout.performClick();
		} else if (4 == selectedTab) {
			rt5DayLayout.performClick();
		}

	}

    LinearLayout quoteDataLayout;

    RelativeLayout myStockLayout;

    private View marketDivider1;

    private View marketDivider2;

    /**
     * Index data from requests 602 to 604, given to zsInfoView and reapplied when rotating to
     * portrait.
     */
    private ScrollbarZSDataInfo scrollbarData;

    private TextView hkNoteText;

    private ImageView hkNoteCloseButton;

    private RelativeLayout hkNoteLayout;

    /**
     * Passed to every new quick-sale fragment.
     */
    private String sellLabel;

    /**
     * Shown while a quick-sale or trade fragment is open and hidden in landscape.
     */
    private View footerView;

    /**
     * Socket client for pushes, created by the quote response for US stocks and market group 1
     * when none is connected; paused in onPause, resumed in onResume and closed in onDestroy.
     */
    private QuoteSocketClient marketListener;

    // 0: 展开箭头，1: 收起箭头，其他值仅在列表适配器存在时收起
    private void setArrowState(int state, TextView view) {
        if (view != null) {
            Drawable drawable;
            // State 0 shows the close icon and both divider lines; state 1 shows the open icon and
            // hides them.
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

    public void requestStockMark() {
        // Request 402 fetches the ad banner data handled in updateViewData.
        ActivityNavigator.requestStockMark(402, innerCode, stockMark);
    }

    public void requestDetailList() {
        // Requests page 1 of the topic list (121). An empty stockMark is set to "1" here, which
        // all later code then sees; marks 3, 4, 6, 8 and 15 ask for 10 items and the rest for 5.
        autoRefresh = true;
        if (StringUtils.isEmpty(stockMark)) {
            stockMark = "1";
        }
        int limit = 5;
        if (stockMark.equals("3") || stockMark.equals("4") || stockMark.equals("6") || stockMark.equals("8") || stockMark.equals("15")) {

            limit = 10;
        }
        ActivityNavigator.requestStockPageTyped(121, innerCode, 1, limit, StockMarketUtil.toMarketId(stockMark));
    }

    private void loadNewsList() {
        // 请求号按市场区分
        int id;
        // Request ids by mark: 141 for 14, 158 for 5, 17, 18 and 21, 193 for 7, and 33 otherwise;
        // itemClickListener's null-tag path uses the same split.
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


        // Cached rows are drawn at once so the tab is not blank; the response redraws them.
        if (newsList1 != null && !newsList1.isEmpty()) {
            contentContainer.removeAllViews();
            ListRowBuilder.fillStockRows(this, contentContainer, R.layout.newsitem, newsList1, 16, itemClickListener);
        }
    }

    private void loadNoticeList() {
        int id;
        // Notices use 142 for mark 14, 159 for marks 5, 17, 18 and 21, and 72 otherwise.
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
            ListRowBuilder.fillStockRows(this, contentContainer, R.layout.newsitem, newsList2, 17, itemClickListener);
        }
    }

    private void showF10View(int funcID) {
        // The view is created once with the first funcID; later calls only request data again, and
        // the request 447 response adds it to the container.
        if (f10View == null) {
            f10View = new F10View(this, funcID);
            f10View.setData(innerCode);
        }
        f10View.requestF10Data();
    }

    private void requestCapitalFlow() {
        // Request 103; its response fills the fund profile fields.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(103);
        context.setInnerCode(innerCode);
        addRequestToRequestCache(context);
    }

    private StockRankingView rankingView;

    private void requestOrderBook() {
        // Request 104; its response fills the two portfolio lists and closes the loading dialog.
        showDialog(0);
        updateScrollBackground(true);
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(104);
        context.setInnerCode(innerCode);
        addRequestToRequestCache(context);
    }

    private void requestStockRanking() {
        // Request 153 with every current warrant filter: type, type index, days, sort and ranking
        // index, page 1.
        updateScrollBackground(true);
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
        // Request 162; its response draws brief rows with no click handler.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(162);
        context.setInnerCode(innerCode);
        addRequestToRequestCache(context);
    }

    private void requestBasicInfo() {
        ActivityNavigator.request189(innerCode);
    }

    private void requestQuoteDetail() {
        ActivityNavigator.request190(innerCode);
    }

    private void requestMarketInfo() {
        ActivityNavigator.request176(innerCode);
    }

    private void showStockRanking(int index) {
        // All three ranking helpers share one StockRankingView; the last argument of
        // setRequestParams (0, 1 or 2) selects the variant, and the ranking response adds the view
        // to the container.
        if (rankingView == null) {
            rankingView = new StockRankingView(this);
        }
        rankingView.setRequestParams(innerCode, index, contentContainer, 0);
        rankingView.requestStockRanking();

    }

    private void showStockRankingSecond(int index) {
        if (rankingView == null) {
            rankingView = new StockRankingView(this);
        }
        rankingView.setRequestParams(innerCode, index, contentContainer, 1);
        rankingView.requestStockRanking();

    }

    private void showStockRankingThird() {
        if (rankingView == null) {
            rankingView = new StockRankingView(this);
        }
        rankingView.setRequestParams(innerCode, 1, contentContainer, 2);
        rankingView.requestStockRanking();
    }

    private void showTabOne() {
        // Draws the cached up list, or sends request 150, whose single response fills all three
        // lists and draws the tab in pageIndex.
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

    /**
     * Clears the static formatter flags and the parser's cached stock code, re-requests the topic
     * list when its tab is open, asks for financing data (459) when the financing panel is visible
     * and the account is open, resumes the socket and refreshes the quote.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StockFormatter.flagE = false;
        StockFormatter.flagF = false;
        StockImageParser.cachedStockCode = "";
        if (autoRefresh) {
            requestDetailList();
        }
        if (stockData != null) {
            if (expandButton != null && expandButton.getVisibility() == View.VISIBLE) {
                if (MyApplication.getInstance().openAccountData != null && MyApplication.getInstance().openAccountData.isWaipanOpen()) {
                    if (stockData.isfinancial() == 1 || stockData.isshortsell() == 1) {
                        ActivityNavigator.requestStockPriceKeyValues(459, stockName, StockFormatter.dashIfEmpty(stockData.newPrice()));
                    }
                }
            }
        }
        if (marketListener != null) {
            marketListener.resume();
        }
        refreshData();
    }

    /**
     * Hides the reply keyboard, pauses the socket and stops the executor before the screen leaves
     * the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (fastReplyView != null) {
            fastReplyView.hideSoftKeyboard();
        }
        if (marketListener != null) {
            marketListener.pause();
        }
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }

    private void switchRightsMode(int position) {
        // Highlights the chosen button, clears the chart and requests initRequest's id again in
        // the new mode. Position 0 sets 1 digit and the no-adjustment label; positions 1 and 2
        // both set 3 digits and the before-adjustment label.
        TabColorHelper.setTabTextColor(this, position, rightsTextIds);
        clearData();
        requestMode = position;
        addRequestToRequestCache(ActivityRequestContextFactory.createDatedRequest(initRequest.getRequestID(),
                innerCode, stockCode, stockName, stockMark, "", requestMode));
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
        initRequest.setBoo(false);
        addRequestToRequestCache(initRequest);

        if ((StockMarketUtil.isSimpleAShare(stockMark) || this.isNoTrade || this.isHalfScreen) && this.buySellInfoView != null && this.buySellInfo != null) {
            ActivityNavigator.requestKeyValueRange(this.innerCode, this.stockMark, this.buySellInfoView.getStep(), this.buySellInfo.detailsStartIndex, this.buySellInfo.detailsEndIndex);
        }

        if (autoRefresh) {
            requestDetailList();
        }
        ActivityNavigator.requestTrade603(stockMark);
    }

    /**
     * Rebuilds the layout for the new orientation. Landscape goes full screen, hides portrait-only
     * panels, uses row text size 10 and empties the tab fragments; portrait restores the panels
     * and ad, uses size 8, adds three new tab fragments and recolors the background half a second
     * later.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // The watch state follows whether StockListManager holds the code under type 0.
            if (StockListManager.containsCode(innerCode, 0)) {
                setWatchState(true);
            }else {
                setWatchState(false);
            }
            layoutMode = newConfig.orientation;
            setDetailVisibility(false, false);

            if (layoutMode == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                fragmentList.clear();
                updateScrollBackground(true);
                // A quick-sale or trade fragment open at rotation is recorded in fragmentShown so
                // portrait can show the footer again.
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
                buySellInfoView.hide();
                guideLayout.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);
                expandableLayout.setExpanded(false);

                timeImageView.setHorizontalBoo(true);
                setNorsaTraMargin(40.0F);
                TabColorHelper.setTabTextColor(this, 0, indicatorTextIds);
                TabColorHelper.setTabTextColor(this, 1, rightsTextIds);

                // defaultType is the text size of the order-book headers and trade rows: 10 in
                // landscape and 8 in portrait.
                defaultType = 10;
                spaceTv.setVisibility(View.INVISIBLE);
                findViewById(R.id.viewSpace).setVisibility(View.GONE);
                if (detailFiveData != null) {
                    // 横屏加载对应的五档布局
                    ListRowBuilder.fillQuoteRows(this, fiveListLayout, R.layout.detailfiveitem,
                            detailFiveData.getFiveList(), 32, itemClickListener, Configuration.ORIENTATION_LANDSCAPE, stockMark);
                }
                // The header is removed and added again so addFiveHeader inflates it with the new
                // text size.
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
                    zsInfoView.hide();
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
                if (!stockData.showMyQuote()) {
                    hkusEventsLayout.setVisibility(StringUtils.isEmpty(stockData.catips()) ? View.GONE : View.VISIBLE);
                }

                updateMyQuoteView();
                expandButton.setVisibility(stockData.isfinancial() == 0
                        && stockData.isshortsell() == 0 ? View.GONE : View.VISIBLE);

                timeImageView.setHorizontalBoo(false);
                timeImageView.setDrawTarget(4);
                // The guide shows again in portrait unless no guide was loaded or its code is -1.
                guideLayout.setVisibility(quantGuide == null || quantGuide.getCode() == -1
                        ? View.GONE : View.VISIBLE);

                setNorsaTraMargin(20.0F);

                // Portrait shows the trading bar for stocks outside the A-share and bond types and
                // for A shares in either connect scheme.
                if (!StockMarketUtil.isAShareOrBondType(stockMark)) {
                    quoteBottomLayout.setVisibility(View.VISIBLE);
                } else if (stockData != null &&
                        !StringUtils.isEmpty(stockData.hugangtong()) && stockData.hugangtong().equals("1")) {
                    quoteBottomLayout.setVisibility(View.VISIBLE);

                } else if (stockData != null &&
                        !StringUtils.isEmpty(stockData.shengangtong()) && stockData.shengangtong().equals("1")) {
                    quoteBottomLayout.setVisibility(View.VISIBLE);

                }
                // The ad banner returns unless the mark is 10, 11, 14 or 16 or the guide is
                // showing.
                if (!stockMark.equals("10") && !stockMark.equals("11") && !stockMark.equals("14") && !stockMark.equals("16")
                        && guideLayout.getVisibility() == View.GONE) {
                    adBannerImage.setVisibility(View.VISIBLE);
                }

                defaultType = 8;
                spaceTv.setVisibility(View.GONE);
                findViewById(R.id.viewSpace).setVisibility(View.VISIBLE);
                if (detailFiveData != null) {
                    ListRowBuilder.fillQuoteRows(this, fiveListLayout, R.layout.detailfiveitem,
                            detailFiveData.getFiveList(), 32, itemClickListener, Configuration.ORIENTATION_PORTRAIT, stockMark);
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
                // The HK note comes back unless the user closed it, which stores show_hk_tips as
                // 1.
                if (hkNoteLayout != null) {
                    if (PrefsHelper.getInt2(this, "show_hk_tips") == 0) {
                        hkNoteLayout.setVisibility(View.VISIBLE);
                    }

                    if (hkNoteLayout.getVisibility() == View.VISIBLE)
                        marketDivider2.setVisibility(View.VISIBLE);
                }

                // The background is recolored half a second later, so the portrait views have time
                // to lay out first. updateScrollBackground(true) ran earlier in landscape.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateScrollBackground(false);
                    }
                }, 500);

                // -1 changes the arrow icon only when a stock list adapter exists.
                setArrowState(-1, arrowTextView);
            }
            // Both orientations then relay out, re-enable the title click four seconds later and
            // reset the delisting container height.
            relayoutViews();

            setStockNameClickable(true);
            this.resetDetailHeight(true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /** Shows or closes the loading dialog (id 0) that this screen's requests open. */
    private void showLoading(boolean show) {
        if (show) {
            showDialog(0);
        } else {
            closeDialog(0);
        }
    }

    private void setStockNameClickable(boolean click) {
        // Disabling takes effect at once; enabling waits four seconds.
        if (click) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleStockNameView.setClickable(true);
                }
            }, 4000);
        } else {
            titleStockNameView.setClickable(false);
        }
    }

    private void initZsInfoView() {
        // Inflates the index info stub once, which marketDivider1 records, then passes the latest
        // scrollbar data on every call.
        if (marketDivider1 == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.ZSInfo);
            View stubView = stub.inflate();
            marketDivider1 = stubView.findViewById(R.id.ZSInfoLayout);
            marketDivider2.setVisibility(View.VISIBLE);
            zsInfoView = (QuoteZSInfoView) $(R.id.ZSInfoView, marketDivider1);
        }
        if (zsInfoView != null) {
            zsInfoView.setZSData(scrollbarData);
        }
    }

    private void showHkTips() {
        // The empty branches act as guards: landscape, level 2 access, no tips, or a note already
        // closed all leave it hidden. Otherwise the stub is inflated once and the text refreshed.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (detailFiveData != null && detailFiveData.isCanviewLevel2()) {
        } else if (MyApplication.getInstance().tips == null) {
        } else if (PrefsHelper.getInt2(this, "show_hk_tips") != 0) {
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
            hkNoteCloseButton.setOnClickListener(new QuoteDetailsClickListener(this));
        }
    }

    final void onHkTipsClosed(View v) {
        // Stores show_hk_tips as 1 so neither showHkTips nor the portrait rotation shows the note
        // again.
        hkNoteLayout.setVisibility(View.GONE);
        PrefsHelper.putInt(this, "show_hk_tips", 1);
    }

    // 支持快速交易的市场打开下单面板，然后滚动到面板位置
    private void openBuySellFragment(int freeSizeMode) {

        // Returns at once when UserManager.checkLogin returns true. The quick-sale panel opens
        // only for HK stocks, marks 7 and 8, and connect stocks; the screen then scrolls to the
        // panel in every case.
        String shengangtong = null;
        String hugangtong = null;
        if (UserManager.checkLogin(this)) {
            return;
        }
        ActivityRequestContext request = ActivityRequestContextFactory.createStockRequest(-1, innerCode, stockCode, stockName, stockMark);
        request.setBuySellType(freeSizeMode);
        request.setType(requestType);
        request.setShowTab(true);
        if (stockData != null) {
            shengangtong = stockData.shengangtong();
            hugangtong = stockData.hugangtong();
        }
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
        // Trade type 0 passes 0 to the fragment and any other type passes 1; the new fragment
        // replaces whatever fragmentContent holds, and tracking records HK or US buys.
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
            TrackingHelper.trackEvent(this, "stock_Hbuy");
        } else if (stockMark.equals("7")) {
            TrackingHelper.trackEvent(this, "stock_Mbuy");
        }
    }

    private void restoreScrollPosition() {
        // The target y is read now, and the scroll runs after layout through post.
        final int offsetY = (int) quoteDataLayout.getY();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, offsetY);
            }
        });
    }

    @Override
    public void onTradeTypeSelected(int freeSizeMode) {
        // Opens the full trade screen with the chosen buy or sell type and the stored request
        // type.
        ActivityRequestContext request = ActivityRequestContextFactory.createStockRequest(-1, innerCode, stockCode, stockName, stockMark);
        request.setBuySellType(freeSizeMode);
        request.setType(requestType);
        moveNextActivity(TradeActivity.class, request);
    }

    @Override
    public void showError(int type) {
        // On failure of type 0 while the comment tab is open, a topic view showing the failure
        // replaces the content.
        super.showError(type);
        if (type == 0 && autoRefresh) {
            contentContainer.removeAllViews();
            topicView = new StockTopicView(this);
            topicView.showLoadFailed();
            contentContainer.addView(topicView);

        }
    }

    RelativeLayout quoteHeaderLayout;

    LinearLayout delistLayout;

    TextView tipTextView;

    private RelativeLayout stateTipLayout;

    private TextView fundManagerText;

    private TextView fundTrusteeText;

    private TextView totalSharesText;

    private TextView circulatingSharesText;

    private TextView fundTypeText;

    private TextView setupDateText;

    private TextView fundYearsText;

    private TextView fundLocationText;

    private TextView listingDateText;

    private TextView portfolioDate1Text;

    private TextView portfolioDate2Text;

    private RelativeLayout quantGuideLayout;

    private TextView quantLinkText;

    private TextView quantButtonText;

    private RelativeLayout quantTipLayout;

    private ImageView quantTipImage;

    private XsbCompanyBrief companyBrief;

    private View noDataView;

    private List<FinacialUsData> usFinancialList;

    /**
     * Same titles as defaultTabTitles but a separate array; updateViewData compares tabTitles to
     * it by reference, so the ETF tabs are rebuilt only on the first ETF quote.
     */
    private final String[] etfDataTitle = {"评论", "新闻", "资金", "相关ETF", "资料"};

    public class TextHolder {
        TextView textView;
    }

    /**
     * Single entry for every response. It first ends the refresh indicators, then branches on the
     * request id; each branch parses the text and fills its own views, and an exception inside a
     * branch is logged so one bad response does not stop the screen.
     */
    @Override
    @SuppressLint("InflateParams")
    protected void updateViewData(int requestId, String text) {
        super.updateViewData(requestId, text);
        completeRefresh();
        endRefresh();

        try {
            // Quote ids are the first entries of the columnIdTable rows.
            if (requestId == 5 || requestId == 146 || requestId == 6 || requestId == 102 || requestId == 7) {
                // A quote response is applied only if it matches the initial request or the
                // current request id. Responses for any other request are dropped.
                if (initRequest.getRequestID() == requestId || currentRequestId == requestId) {
                    // Parsing depends on the current timeType and stockMark.
                    stockData = StockImageParser.parseDetailEntity(requestId, text, timeType, stockMark);
                    if (lastRequestId == 146) {
                        stateTipLayout.setVisibility(View.GONE);
                    }

                    if (stockData != null) {

                        // stockMark takes the server's value here, so later branches and taps
                        // follow it.
                        stockMark = stockData.stockMarkt();
                        showQuantGuide();
                        // A mark 7 ETF switches to the ETF tab titles; the reference check makes
                        // this rebuild happen only once.
                        if ("7".equals(stockMark) && stockData.isEtf() == 1 && tabTitles != etfDataTitle) {
                            tabTitles = etfDataTitle;

                            buildTabViews();
                        }
                        if (isHkMarket && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            showLoading(false);
                        }
                        // The title background takes the color of the change rate's sign.
                        quoteInfoTitleLayout.setBackgroundColor(StockFormatter.colorByChangeText(stockData.markUp()));
                        topInfoView.updateQuote(requestId, text, stockData);
                        //退市显示
                        if (stockData.listingstatecode() == 0) {
                                if(delistLayout.getVisibility()==View.GONE){
                                    delistLayout.setVisibility(View.VISIBLE);
                                    adjustDetailHeight();
                                }
                                delistTv.setText(stockData.delistingtext());
                        }else{
                            delistLayout.setVisibility(View.GONE);
                        }
                        if (!StringUtils.isEmpty(stockData.stockName())
                                && !StringUtils.isEmpty(stockData.stockCode())) {
                            StockMarketUtil.setText(stockData.stockName() + "(" + stockData.stockCode() + ")", titleStockNameView);
                        }
                        titleStockCodeView.setText(nullToEmpty(stockData.openStateText()));

                        // A hidden-quote state of "0" stops refreshing and skips the rest of the
                        // update.
                        if (checkStopRefresh(stockData.getHqVisable())) {

                            // An empty quote clears the chart; otherwise only tabs 0 and 4 receive
                            // the quote as chart data.
                            if (stockData != null
                                    && stockData.size() == 0) {
                                clearData();
                            } else if (selectedTab == 0 || 4 == selectedTab) {
                                setEntityData(stockData);
                            }

                            titlePrice.setText(StockFormatter.dashIfEmpty(stockData.newPrice()));
                            titleUpDown.setText(StockFormatter.dashIfEmpty(stockData.rise()));
                            titleUpDownRate.setText(StockFormatter.dashIfEmpty(stockData.markUp()));

                            leftTitleStockTypeTxt.setBackgroundResource(com.priroren.stock.R.drawable.quote_details_title_stock_type_txt_backgroud);
                            leftTitleStockTypeTxt.setVisibility(View.GONE);
                            titleStockTypeTxt.setBackgroundResource(com.priroren.stock.R.drawable.quote_details_title_stock_type_txt_backgroud);
                            // Title tags: connect stocks get their scheme name, then plain tags by
                            // market for Shanghai, Shenzhen, third board, HK, funds, HK funds, US,
                            // repo and bonds; marks 17 and 18, mark 21 and US ETFs also get a left
                            // tag.
                            if (!StringUtils.isEmpty(stockData.hugangtong())
                                    && stockData.hugangtong().equals("1")) {// 沪港通
                                if ("5".equals(stockMark)) {
                                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                                    titleStockTypeTxt.setText("港股通");
                                } else if ("1".equals(stockMark)) {
                                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                                    titleStockTypeTxt.setText("沪股通");
                                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                        quoteBottomLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (!StringUtils.isEmpty(stockData.shengangtong())
                                    && stockData.shengangtong().equals("1")) {// 深港通
                                if ("5".equals(stockMark)) {
                                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                                    titleStockTypeTxt.setText("港股通");
                                } else if ("2".equals(stockMark)) {
                                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                                    titleStockTypeTxt.setText("深股通");
                                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                        quoteBottomLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if ("1".equals(stockMark)) {// 沪
                                titleStockTypeTxt.setVisibility(View.VISIBLE);
                                titleStockTypeTxt.setText("沪");
                            } else if ("2".equals(stockMark)) {// 深
                                titleStockTypeTxt.setVisibility(View.VISIBLE);
                                titleStockTypeTxt.setText("深");
                            } else if (stockMark.equals("14") || stockMark.equals("15")) {// 新三板
                                titleStockTypeTxt.setVisibility(View.VISIBLE);
                                titleStockTypeTxt.setText("三板");
                            } else if (stockMark.equals("5") || stockMark.equals("6") || stockMark.equals("17") || stockMark.equals("18")) {// 港股
                                titleStockTypeTxt.setVisibility(View.VISIBLE);
                                titleStockTypeTxt.setText("港");
                                if(stockMark.equals("17") || stockMark.equals("18")){
                                    leftTitleStockTypeTxt.setVisibility(View.VISIBLE);
                                    leftTitleStockTypeTxt.setText("港");
                                    titleStockTypeTxt.setText("衍");
                                }
                                marketRegion = "HK";
                            } else if (stockMark.equals("10")
                                    || stockMark.equals("11")) {// 场内基金
                                titleStockTypeTxt.setVisibility(View.VISIBLE);
                                titleStockTypeTxt.setText("场内基金");
                            } else if (stockMark.equals("21")) {
                                titleStockTypeTxt.setVisibility(View.VISIBLE);
                                leftTitleStockTypeTxt.setVisibility(View.VISIBLE);
                                leftTitleStockTypeTxt.setText("港");
                                titleStockTypeTxt.setText("基");
                                marketRegion = "HK";
                            } else if (stockMark.equals("7") || stockMark.equals("8")) {// 美股
                                titleStockTypeTxt.setVisibility(View.VISIBLE);
                                titleStockTypeTxt.setText("美");
                                if(stockData!=null&&1==stockData.isEtf()){
                                    leftTitleStockTypeTxt.setVisibility(View.VISIBLE);
                                    leftTitleStockTypeTxt.setText("美");
                                    titleStockTypeTxt.setText("基");
                                }

                                marketRegion = "US";
                            } else if(stockMark.equals("22")){
                                titleStockTypeTxt.setVisibility(View.VISIBLE);
                                titleStockTypeTxt.setText("逆回购");
                            } else if(stockMark.equals("12")||stockMark.equals("13")){
                                titleStockTypeTxt.setVisibility(View.VISIBLE);
                                titleStockTypeTxt.setText("债券");
                            }
                            else {
                                leftTitleStockTypeTxt.setVisibility(View.GONE);
                                titleStockTypeTxt.setVisibility(View.GONE);
                            }

                            // Domestic stocks may show the one-time level 2 warning.
                            if (StockMarketUtil.isDomesticType(stockMark)) {
                                recordStockView(stockData.level2warning());
                            }

                            updateMyQuoteView();

                            // The financing panel appears when the stock supports financing and
                            // the panel was hidden, or supports short selling. A logged-in user
                            // with an open account triggers request 459; otherwise the panel shows
                            // default texts and hides the value rows.
                            if ((expandButton.getVisibility() == View.GONE && stockData
                                    .isfinancial() == 1)
                                    || stockData.isshortsell() == 1) {
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    expandButton.setVisibility(View.VISIBLE);
                                }
                                if (UserManager.isLoggedIn()
                                        && MyApplication.getInstance().openAccountData.isWaipanOpen()) {
                                    ActivityNavigator.requestStockPriceKeyValues(459, stockCode, StockFormatter.dashIfEmpty(stockData.newPrice()));
                                } else {// 未登录或未开户
                                    financingHead1Tv
                                            .setVisibility(stockData.isfinancial() == 0 ? View.GONE
                                                    : View.VISIBLE);
                                    financingHead2Tv
                                            .setVisibility(stockData.isshortsell() == 0 ? View.GONE
                                                    : View.VISIBLE);
                                    financingHead1Tv.setText("支持融资");
                                    financingHead2Tv.setText("支持沽空");
                                    bannerDescView
                                            .setText(TextUtils
                                                    .isEmpty(stockData
                                                            .unlogshowtxt()) ? "开通明岳港美股账户，融资购买沪深股通，轻松加倍收益。"
                                                    : stockData.unlogshowtxt());
                                    financeRowLayout1.setVisibility(View.GONE);
                                    financeRowLayout2.setVisibility(View.GONE);
                                    if (stockData.isfinancial() == 1) {
                                        expandBtn1Tv.setText("全部可融资股票");
                                    } else if (stockData.isshortsell() == 1
                                            && stockData.isfinancial() != 1) {
                                        expandBtn1Tv.setText("全部可沽空股票");
                                    }
                                    expandBtn2Tv.setText("开通港美股账户");
                                    listText9
                                            .setText(stockData.isshortsell() == 0 ? "卖出"
                                                    : "沽出");
                                }

                            }
                            // The same check runs again with the same texts; here the sell label
                            // goes to sellText, which the trade dialog uses.
                            if ((expandButton.getVisibility() == View.GONE && stockData
                                    .isfinancial() == 1)
                                    || stockData.isshortsell() == 1) {
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    expandButton.setVisibility(View.VISIBLE);
                                }
                                if (UserManager.isLoggedIn()
                                        && MyApplication.getInstance().openAccountData.isWaipanOpen()) {
                                    ActivityNavigator.requestStockPriceKeyValues(459, stockCode, StockFormatter.dashIfEmpty(stockData.newPrice()));
                                } else {// 未登录或未开户
                                    financingHead1Tv
                                            .setVisibility(stockData.isfinancial() == 0 ? View.GONE
                                                    : View.VISIBLE);
                                    financingHead2Tv
                                            .setVisibility(stockData.isshortsell() != 0 ? View.VISIBLE
                                                    : View.GONE);
                                    financingHead1Tv.setText("支持融资");
                                    financingHead2Tv.setText("支持沽空");
                                    bannerDescView
                                            .setText(TextUtils
                                                    .isEmpty(stockData
                                                            .unlogshowtxt()) ? "开通明岳港美股账户，融资购买沪深股通，轻松加倍收益。"
                                                    : stockData.unlogshowtxt());
                                    financeRowLayout1.setVisibility(View.GONE);
                                    financeRowLayout2.setVisibility(View.GONE);
                                    if (stockData.isfinancial() == 1) {
                                        expandBtn1Tv.setText("全部可融资股票");
                                    } else if (stockData.isshortsell() == 1
                                            && stockData.isfinancial() != 1) {
                                        expandBtn1Tv.setText("全部可沽空股票");
                                    }
                                    expandBtn2Tv.setText("开通港美股账户");
                                    sellText = stockData.isshortsell() == 0 ? "卖出"
                                            : "沽出";
                                }

                            }

                            // A quote with isShowDetail 1 replaces the fund total fragment so it
                            // is created with that flag.
                            if (stockData.isShowDetail() == 1){
                                fragmentList.remove(0);
                                fragmentList.add(0,QuotesDetailsFundTotalFragment.newInstance(innerCode, stockCode, stockMark, stockData.isShowDetail()));
                            }

                            // 行情推送连接
                            if ((marketListener == null || (marketListener != null && !marketListener.isConnected()))
                                    && (StockMarketUtil.isUsStock(stockMark) || 1 == StockMarketUtil
                                    .toMarketGroup(stockMark))) {
                                marketListener = new QuoteSocketClient();
                                marketListener.init("subquote.stockapp.example",
                                        8991, QuoteMessageCodec
                                                .createParser());
                                marketListener.setListener(this);
                                marketListener.connect();
                            }

                            priceView.setTextColor(StockFormatter.colorByChangeText(stockData.markUp()));
                            priceView.setText(StockFormatter.dashIfEmpty(stockData.newPrice()));
                            changeView.setTextColor(StockFormatter.colorByChangeText(stockData.rise()));
                            changeView.setText(StockFormatter.dashIfEmpty(stockData.rise()));
                            String markup = stockData.markUp();
                            changeRateTopView.setTextColor(StockFormatter.colorByChangeText(markup));
                            changeRateTopView.setText(StockFormatter.dashIfEmpty(markup));
                            // Change-rate strings longer than 9 characters drop to text size 12 so
                            // they fit the header; shorter ones get the layout's size back.
                            if(null != markup && markup.length()>9){
                                changeRateTopView.setTextSize(12);
                            }else{
                                changeRateTopView.setTextSize(TypedValue.COMPLEX_UNIT_PX, changeRateTopTextSize);
                            }
                            openPriceTv.setText(StockFormatter.dashIfEmpty(stockData.openPrice()));
                            highPriceView2.setText(StockFormatter.dashIfEmpty(stockData.highPrice()));
                            highPriceTv.setText(StockFormatter.dashIfEmpty(stockData.lastClosePriceStr()));
                            lowPriceView2.setText(StockFormatter.dashIfEmpty(stockData.lowPrice()));
                            amplitudeView.setText(StockFormatter.dashIfEmpty(stockData.markUp()));
                            amplitudeTv.setText(StockFormatter.dashIfEmpty(stockData.totalVol()));
                            // The code is recorded with StockListManager under type 1 after each
                            // quote.
                            StockListManager.addCode(innerCode, 1);

                            stopRefresh(stockData.openState());
                            showSuccessToast(true, requestId);

                            initQuoteImages();
                        }
                    }
                }
            } else if (requestId == 9 || requestId == 10
                    || requestId == 11
                    || requestId == 453
                    || requestId == 454
                    || requestId == 455
                    || requestId == 456
                    || requestId == 457
                    || requestId == 12 || requestId == 13
                    || requestId == 14) { // 时分
                StockFormatter.flagE = false;

                if (initRequest.getRequestID() == requestId) {
                    listData = StockImageParser.parseCachedEntity(requestId, text, innerCode,
                            timeType, requestMode);
                    if (listData != null
                            && checkStopRefresh(stockData.getHqVisable())) {
                        if (listData != null && listData.size() == 0) {
                            clearData();
                        } else {
                            setEntityData(listData);
                        }

                        showSuccessToast(true, requestId);
                    }

                }
            } else if (requestId == 33 || requestId == 141
                    || requestId == 158 || requestId == 193) {// 资讯
                // A null parse result repeats the request; an empty list shows the no-data view.
                List<NewsData> list = NewsResolver.parseNewsList(text);
                if (list == null) {
                    ActivityNavigator.openNewsListTitled(requestId, innerCode, 1, "", false);
                } else {
                    if (requestId == 193) {
                        contentContainer.setVisibility(View.VISIBLE);
                    }
                    contentContainer.removeAllViews();
                    if (list != null && list.size() > 0) {
                        newsList1.clear();
                        newsList1.addAll(list);
                        ListRowBuilder.fillStockRows((Activity) this, contentContainer, com.priroren.stock.R.layout.newsitem, newsList1, 16, itemClickListener);
                    } else {
                        noDataView = layoutInflater.inflate(com.priroren.stock.R.layout.no_data, null);
                        contentContainer.addView(noDataView);
                    }
                }
            } else if (requestId == 72 || requestId == 142
                    || requestId == 159) {
                // Notices replace the container contents; an empty or failed parse shows the
                // no-data view.
                List<NewsData> list = NewsResolver.parseNewsList(text);
                contentContainer.removeAllViews();
                if (list != null && list.size() > 0) {
                    newsList2.clear();
                    newsList2.addAll(list);

                    ListRowBuilder.fillStockRows((Activity) this, contentContainer, com.priroren.stock.R.layout.newsitem, newsList2, 17, itemClickListener);
                } else {
                    noDataView = layoutInflater.inflate(com.priroren.stock.R.layout.no_data, null);
                    contentContainer.addView(noDataView);
                }
            } else if (requestId == 103) {// 基金概况
                fundProfile = FinanceJsonParser
                        .parseFundProfiles(text);
                if (fundProfile != null) {
                    fundManagerText.setText(fundProfile.getBasicManager());
                    fundTrusteeText.setText(fundProfile.getTrustManager());
                    totalSharesText.setText(fundProfile.getTotalShares());
                    circulatingSharesText.setText(fundProfile.getcShares());
                    fundTypeText.setText(fundProfile.getType());
                    setupDateText.setText(fundProfile.getSetUpdate());
                    fundYearsText.setText(fundProfile.getYears());
                    fundLocationText.setText(fundProfile.getLocation());
                    listingDateText.setText(fundProfile.getListingdate());
                }
            } else if (requestId == 104) {// 基金投资组合
                // Keys "1" and "2" hold the two portfolio lists; each list's date comes from its
                // first row.
                fundPortfolioMap = FinanceJsonParser.parseFundPortfolio(text);
                if (fundPortfolioMap != null) {
                    showLoading(false);
                    List<FundPortfolioData> top = fundPortfolioMap.get("1");
                    if (top != null && top.size() > 0) {
                        portfolioDate1Text.setText(top.get(0).getDate());
                        ListRowBuilder.fillRowsByType(this, listLayout1, com.priroren.stock.R.layout.fundholderitem,
                                top, 34);
                    }
                    List<FundPortfolioData> bottom = fundPortfolioMap.get("2");
                    if (bottom != null && bottom.size() > 0) {
                        portfolioDate2Text.setText(bottom.get(0).getDate());
                        ListRowBuilder.fillRowsByType(this, bondholderListLayout, com.priroren.stock.R.layout.fundholderitem,
                                bottom, 34);
                    }
                }
            } else if (requestId == 105) {// 买卖五档、成交明细

                // Marks other than 5, 17, 18, 21 and 7 use the plain parser and ignore a response
                // whose hqvisible is 0; those five marks use the Gson parser and decide the panel
                // by level access.
                if(!"5".equals(stockMark)&&!"18".equals(stockMark)&&!"17".equals(stockMark)&&!"21".equals(stockMark)&&!"7".equals(stockMark)) {

                    DetailFiveData data = TradeResolver.parseDetailFiveData(text);

                    if (data == null || data.getHqvisible() == 0) {
                        return;
                    }
                    detailFiveData = data;

                    if(layoutMode==2){
                        if(this.fiveRadio.isChecked()) {
                            fiveListLayout.setVisibility(View.VISIBLE);
                            detailsListView.setVisibility(View.GONE);
                        }else{
                            fiveListLayout.setVisibility(View.GONE);
                            detailsListView.setVisibility(View.VISIBLE);

                        }
                    }else{
                        if(this.fiveRadio.isChecked()) {
                            fiveListLayout.setVisibility(View.VISIBLE);
                            detailsListView.setVisibility(View.GONE);
                        }else{
                            fiveListLayout.setVisibility(View.GONE);
                            detailsListView.setVisibility(View.VISIBLE);

                        }
                    }
                    ListRowBuilder.fillQuoteRows(this, fiveListLayout,
                            com.priroren.stock.R.layout.detailfiveitem, data.getFiveList(), 32,itemClickListener, getResources().getConfiguration().orientation, stockMark);
                } else {
                    DetailFiveData data = TradeResolver.parseDetailFiveDataWithGson(text);
                    if (data == null) {
                        return;
                    }
                    detailFiveData = data;
                    // US stocks without the paid level and domestic types without level 2 hide the
                    // order-book panel and turn trading data off; otherwise the panel shows,
                    // trading data is on and the chart redraws.
                    if ("7".equals(stockMark) && !data.hasUsVipLevel()) {

                        setBottomBarVisible(false);
                        buySellInfoView.setVisibility(View.GONE);
                        resetChart();
                        isNoTrade = false;
                        initQuoteImages();
                    }else if(StockMarketUtil.isDomesticType(stockMark) && !data.isCanviewLevel2()){

                        isEnabled = false;
                        isNoTrade = false;
                        buySellInfoView.setVisibility(View.GONE);
                        setBottomBarVisible(false);
                        arrowImage.setVisibility(View.GONE);
                        resetChart();
                        relayoutViews();
                        initQuoteImages();
                        stopRefresh("0");

                    } else {
                        if(!data.getFiveList().isEmpty() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            buySellInfoView.setVisibility(View.VISIBLE);
                        }
                        if (!data.getFiveList().isEmpty()) {
                            buySellInfoView.setData(data, buySellInfo, initRequest.getInnerCode(),initRequest.getStockMark());
                        }
                        isEnabled = true;
                        isTradeEnabled = true;
                        isNoTrade = true;
                        setBottomBarVisible(true);
                        resetChart();
                        initQuoteImages();
                        detailsListView.setVisibility(View.VISIBLE);
                    }
                    stopRefresh(data.getUpdate());
                }

                // The adapter is made once; later responses reuse it through setTrades.
                if (detailsAdapter == null) {
                    detailsAdapter = new QuoteDetailsActivity.TradeListAdapter(detailFiveData.getDetailsList());
                }

                // An empty first window shows a 400-pixel "no data" header; after a stock switch
                // the headers are swapped once and the new list given to the adapter. An empty
                // window also stops scroll loading.
                if (StringUtils.isEmpty(detailFiveData.getDetailsList())) {
                    if (listMode == 0) {
                        if(emptyHeaderView == null)
                            emptyHeaderView = new TextView(this);
                        emptyHeaderView.setText("暂无数据");
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 400);
                        emptyHeaderView.setLayoutParams(params);
                        emptyHeaderView.setGravity(Gravity.CENTER);
                        if(detailsListView2.getHeaderViewsCount()==0)
                            detailsListView2.addHeaderView(emptyHeaderView);

                        detailsListView2.setAdapter(detailsAdapter);
                        if(headerNeedsReset) {
                            if (detailsListView2 != null && headerView != null)
                                detailsListView2.removeHeaderView(headerView);
                            if(detailsListView2.getHeaderViewsCount()>=0)
                                detailsListView2.removeHeaderView(emptyHeaderView);
                            if(detailsListView2.getHeaderViewsCount()==0)
                                detailsListView2.addHeaderView(emptyHeaderView);
                            detailsAdapter.setTrades(detailFiveData.getDetailsList());
                            detailsAdapter.notifyDataSetChanged();
                            headerNeedsReset = false;
                        }
                    }

                    completeRefreshNoMore();
                } else {
                    // A non-empty window removes the placeholder, restores paging, adds the
                    // order-book header and shows the rows.
                    if(emptyHeaderView != null){
                        detailsListView2.removeHeaderView(emptyHeaderView);
                    }
                    finishRefresh();
                    addFiveHeader();
                    detailsAdapter.setTrades(detailFiveData.getDetailsList());
                    detailsListView2.setAdapter(detailsAdapter);
                    detailsAdapter.notifyDataSetChanged();
                }
            } else if (requestId == 138) {// 投资家
                List<StockGeniusData> list = GeniusDataResolver.parseStockGeniusList(text);
                contentContainer.removeAllViews();
                if (list != null && list.size() > 0) {
                    geniusList.clear();
                    geniusList.addAll(list);
                    ListRowBuilder.fillStockRows((Activity) this, contentContainer,
                            com.priroren.stock.R.layout.stockgeniusitem, geniusList, 35,itemClickListener);
                } else {
                    noDataView = layoutInflater.inflate(com.priroren.stock.R.layout.no_data, null);
                    contentContainer.addView(noDataView);
                }
            } else if (requestId == 150) {// 涨跌统计
                // One response fills all three rank lists; hqvisible 0 clears them, and the tab in
                // pageIndex is drawn only when the up list has rows.
                Map<String, List<StockDataContext>> map = StockJsonParser.parseUpDownRatio(text, stockMark);
                list1Data = map.get("upData");
                downStocks = map.get("downData");
                list3Data = map.get("ratioData");
                if (!parseHqVisible(text, stockMark)) {
                    list1Data = null;
                    downStocks = null;
                    list3Data = null;
                }
                contentContainer.removeAllViews();

                if (list1Data != null && list1Data.size() > 0) {
                    loadTabStocks(pageIndex);
                } else {
                    noDataView = layoutInflater.inflate(com.priroren.stock.R.layout.no_data, null);
                    contentContainer.addView(noDataView);
                }
            } else if (requestId == 153) {
                // An empty warrant list hides the title and filter rows and shows no-data; either
                // way the loading dialog closes.
                monthDataList = StockJsonParser.parseQuoteList(requestId, text);
                warrantLayout2.removeAllViews();
                warrantLayout1.setVisibility(View.VISIBLE);
                warrantLayout4.setVisibility(View.VISIBLE);
                if (monthDataList == null || monthDataList.size() == 0) {
                    noDataView = layoutInflater.inflate(com.priroren.stock.R.layout.no_data, null);
                    warrantLayout2.addView(noDataView);
                    warrantLayout3.setVisibility(View.GONE);
                    warrantLayout4.setVisibility(View.GONE);
                    showLoading(false);
                } else {
                    if (monthDataList != null && monthDataList.size() > 0) {
                        ListRowBuilder.fillStockRows((Activity) this, warrantLayout2, com.priroren.stock.R.layout.item_warrants, monthDataList, 38,itemClickListener);
                    }
                    showLoading(false);
                }
            } else if (requestId == 162) {// 权证

                briefWarrants = StockJsonParser.parseWarrantsBrief(requestId, text);
                contentContainer.removeAllViews();
                if (this.briefWarrants != null && this.briefWarrants.size() > 0) {
                    ListRowBuilder.fillStockRows((Activity) this, contentContainer, com.priroren.stock.R.layout.item_warrants_brief, briefWarrants, 40, (View.OnClickListener) null);
                }
            } else if (requestId == 176) {// 新三板公司简介

                companyBrief = FinanceJsonParser.parseCompanyBrief(text);
                if (companyBrief != null) {
                    fillCompanyBrief();
                }
            } else if (requestId == 160) {// 港股财务

                contentContainer.removeAllViews();
                if (financeHKView == null) {
                    financeHKView = new FinanceHKView(this);
                    financeHKView.setData(innerCode);
                }
                contentContainer.addView(financeHKView);
                financeHKView.handleResponse(requestId, text);
            } else if (requestId == 189) {
                keyValueList = FinanceJsonParser.parseKeyValueList(text);
                contentContainer.setVisibility(View.VISIBLE);
                contentContainer.removeAllViews();
                if (keyValueList != null && keyValueList.size() > 0) {
                    fillBondBrief();
                } else {
                    noDataView = layoutInflater.inflate(com.priroren.stock.R.layout.no_data, null);
                    contentContainer.addView(noDataView);
                }
            } else if (requestId == 190) {
                stockContextList = FinanceJsonParser.parseStockList(text);
                contentContainer.removeAllViews();
                if (stockContextList != null && stockContextList.size() > 0) {
                    ListRowBuilder.fillStockRows((Activity) this, contentContainer, com.priroren.stock.R.layout.stockitem1,
                            stockContextList, 2,itemClickListener);
                } else {
                    noDataView = layoutInflater.inflate(com.priroren.stock.R.layout.no_data, null);
                    contentContainer.addView(noDataView);
                }
            } else if (requestId == 194) {// 美股财务
                usFinancialList = FinanceJsonParser.parseUsFinancialList(text);
                contentContainer.removeAllViews();
                if (usFinancialList != null && usFinancialList.size() > 0) {
                    fillFinancialUs();
                } else {
                    noDataView = layoutInflater.inflate(com.priroren.stock.R.layout.no_data, null);
                    contentContainer.addView(noDataView);
                }
            } else if (requestId == 121) {
                // The topic list is drawn only while the comment tab is open; isHkMarket is set
                // either way, and in portrait with a quote loaded the loading dialog closes.
                if (autoRefresh) {
                    contentContainer.removeAllViews();
                    if (topicView == null) {
                        topicView = new StockTopicView(this);
                        topicView.setStockInfo(innerCode, stockCode, stockMark, stockName, 1);
                    }
                    contentContainer.addView(topicView);
                    topicView.onTopicLoaded(requestId, text);
                }
                isHkMarket = true;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && stockData != null) {
                    showLoading(false);
                }

            } else if (requestId == 402) {// 广告
                // The ad shows only when the quant guide is hidden and the market group is not 0.
                // Its height in dp is half the given image height, for example 300 becomes 150 dp.
                if (quantGuideLayout.getVisibility() != View.VISIBLE && StockMarketUtil.toMarketGroup(stockMark) != 0) {
                    ADLinkData adData = CommonResponseParser.fromJson2(text, ADLinkData.class);
                    if (adData != null && adData.dataList != null && adData.dataList.size() > 0) {
                        String imgUrl = adData.dataList.get(0).getDisplayContent();
                        if (!StringUtils.isEmpty(imgUrl)) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adBannerImage.getLayoutParams();
                            lp.height = ViewUtils.dpToPx(this,
                                    Integer.valueOf(adData.dataList.get(0).imgHeight).intValue() / 2);
                            adBannerImage.setLayoutParams(lp);
                            if (!stockMark.equals("10") && !stockMark.equals("11") && !stockMark.equals("14")
                                    && !stockMark.equals("16")
                                    && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                adBannerImage.setVisibility(View.VISIBLE);
                            }
                            StringUtils.loadImage(imgUrl, adBannerImage, 0, false);
                            adBannerImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    ADLinkData adLink = adData.dataList.get(0);
                                    // Domestic and US ads get a fixed banner id before the tap is
                                    // handled.
                                    if (StockMarketUtil.isDomesticType(stockMark) || StockMarketUtil.isUsStock(stockMark)) {
                                        adLink.setBannerID("50000");
                                    }
                                    ADLinkManager.handleAdClick(adLink, QuoteDetailsActivity.this);
                                }
                            });
                        }
                    }
                }
            } else if (requestId == 484) {// 量化引导
                quantGuide = CommonResponseParser.fromJson2(text, QuantStockGuide.class);
                if (quantGuide != null) {
                    // The guide hides when both its link and button texts are empty or the screen
                    // is landscape; otherwise it replaces the ad banner.
                    if (StringUtils.isEmpty(quantGuide.getLinkText()) && StringUtils.isEmpty(quantGuide.getBtnText())
                            || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        quantGuideLayout.setVisibility(View.GONE);
                    } else {
                        quantGuideLayout.setVisibility(View.VISIBLE);
                        quantLinkText.setText(quantGuide.getLinkText());
                        quantButtonText.setText(quantGuide.getBtnText());
                        adBannerImage.setVisibility(View.GONE);
                        quantGuideLayout.setTag(quantGuide);
                        quantGuideLayout.setOnClickListener(clickListener);
                        // 首次展示时给出提示
                        if (PrefsHelper.getInt2(this, "quant_quote_tip") == 0 && quantGuideLayout.getVisibility() == View.VISIBLE) {
                            if (guideLayout != null && guideLayout.getVisibility() == View.VISIBLE) {
                                return;
                            }
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                quantTipLayout.setVisibility(View.VISIBLE);
                                quantTipImage.setOnClickListener(clickListener);
                                PrefsHelper.putInt(this, "quant_quote_tip", 1);
                            }
                        }
                        // isBuy "1" turns the chart sign marks on and colors the button text red;
                        // any other value turns them off and uses a red button with white text.
                        if ("1".equals(quantGuide.getIsBuy())) {
                            if (timeImageView != null) {
                                timeImageView.setShowSignMarks(true);
                            }
                            quantButtonText.setTextColor(getResColor(com.priroren.stock.R.color.color_standard_red));
                        } else {
                            if (timeImageView != null) {
                                timeImageView.setShowSignMarks(false);
                            }
                            quantButtonText.setBackgroundResource(com.priroren.stock.R.drawable.shape_red_n);
                            quantButtonText.setTextColor(getResColor(com.priroren.stock.R.color.color_white));
                        }
                    }
                }
            }
            else if (requestId == 422) {
                contentContainer.removeAllViews();
                if (financeView == null) {
                    financeView = new FinanceView(this);
                    financeView.setData(innerCode);
                }
                contentContainer.addView(financeView);
                financeView.handleResponse(requestId, text);
            }else if(requestId == 447){
                contentContainer.removeAllViews();
                if (f10View == null) {
                    f10View = new F10View(this,0);
                    f10View.setData(innerCode);
                }
                f10View.setData(innerCode);
                contentContainer.addView(f10View);
                f10View.handleResponse(requestId, text);

            }
            else if (requestId == 477
                    || requestId ==480
                    || requestId ==481){//个股排行
                contentContainer.removeAllViews();
                if (rankingView == null) {
                    rankingView = new StockRankingView(this);
                }
                contentContainer.addView(rankingView);
                rankingView.handleResponse(requestId, text);
            }else if(requestId == 330
                    || requestId == 233
                    ||requestId == 227
                    ||requestId == 252
                    ||requestId == 234
                    ||requestId == 253
                    ||requestId == 255
                    ||requestId == 232
                    ||requestId == 446
            ){

                // Trade responses are passed to the quick-sale fragment only when it exists.
                if(buyQuickSaleFragment!=null){
                    buyQuickSaleFragment.handleResponse(requestId,text);
                }
            }else if(requestId == 459) {//融资融券
                // The text is decoded before parsing, and error_no 0 fills the financing panel.
                // canMargin and the whole data object become the tags that clickListener reads for
                // the two buttons, and the buy and sell labels feed the trade dialog.
                FinancingData data = CommonResponseParser.fromJson2(ResponseDecoder.decode(text),FinancingData.class);
                if(data != null && data.getError_no() == 0) {
                    this.financingHead1Tv.setVisibility(TextUtils.isEmpty(data.getHead1()) ? View.GONE : View.VISIBLE);
                    this.financingHead2Tv.setVisibility(!TextUtils.isEmpty(data.getHead2()) ? View.VISIBLE : View.GONE);
                    this.financingHead1Tv.setCompoundDrawablesWithIntrinsicBounds(data.getCanMargin().equals("1") ? com.priroren.stock.R.drawable.stock_icon_rongzi : com.priroren.stock.R.drawable.stock_icon_zuokong, 0, 0, 0);
                    this.financingHead1Tv.setText(data.getHead1());
                    this.financingHead2Tv.setText(data.getHead2());
                    bannerDescView.setText(data.getPageTitle());
                    this.financeRowLayout1.setVisibility(View.VISIBLE);
                    this.financeRowLayout2.setVisibility(View.VISIBLE);
                    this.financeTitle1View.setText(StringUtils.highlightText(data.getTitle1() + "   " + data.getValue1(), data.getValue1(), 0xff000000));
                    this.financeTitle2View.setText(StringUtils.highlightText(data.getTitle2() + "   " + data.getValue2(), data.getValue2(), 0xff000000));
                    this.financeTitle3View.setText(StringUtils.highlightText(data.getTitle3() + "   " + data.getValue3(), data.getValue3(), 0xff000000));
                    this.financeTitle4View.setText(StringUtils.highlightText(data.getTitle4() + "   " + data.getValue4(), data.getValue4(), 0xff000000));
                    this.expandBtn1Tv.setText(data.getButton1());
                    this.expandBtn2Tv.setText(data.getButton2());
                    this.expandBtn1Tv.setTag(data.getCanMargin());
                    this.expandBtn2Tv.setTag(data);
                    buyText2 = data.getBtnbuy();
                    sellText = data.getBtnsell();
                }

            }
            else if (requestId == 506
                    || requestId == 507
                    || requestId == 508) {// 横向股票列表
                try {

                    // Parse failures leave the list as it was.
                    HorizontalStockListData data = CommonResponseParser
                            .fromJson2(text, HorizontalStockListData.class);
                    updateHorizontalList(data);
                }catch (Exception e){}
            }else if(requestId == 602 || requestId == 603 || requestId == 604){  //指数涨跌、成交信息

                // Index data; the first response inflates the index stub.
                scrollbarData = CommonResponseParser.fromJson2(text,ScrollbarZSDataInfo.class);
                initZsInfoView();

            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    private ListView listView2;

    TextView prevCloseView2;

    public StockFastReplyView stockFastReplyView;

    TextView titleTextView;

    private LinearLayout contentLayout2;

    /**
     * 功能：显示量化引导页
     * 说明：只显示一次
     */
    private void showQuantGuide() {
        // Shows the guide overlay only once; the stored flag 1 stops later calls.
        int isClose = PrefsHelper.getInt2(this, "quant_rorate_guide");
        if (isClose == 1) {
            return;
        }
        if (guideLayout != null) {
            if (guideLayout.getVisibility() != View.VISIBLE) {
                guideLayout.setVisibility(View.VISIBLE);
                setImagebg(findViewById(R.id.fund6), R.drawable.market_trackmatte);
                PrefsHelper.putInt(this, "quant_rorate_guide", 1);
            }

        }
    }

    /**
     * 功能：根据图表高度调整详情布局高度
     * 说明：图表显示时更新容器高度
     */
    private void adjustDetailHeight() {
            // Only a visible container is resized to the chart's height; resetDetailHeight puts it
            // back to 462 pixels.
            if(chartContainer.getVisibility()==View.VISIBLE) {
                int chartHeight = StringUtils.getViewHeight(imageLayout);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) chartContainer.getLayoutParams();
                params.height = chartHeight;
                chartContainer.setLayoutParams(params);
            }
    }

    /**
     * 功能：恢复详情布局默认高度
     */
    private void resetDetailHeight(boolean moveList) {
            if(chartContainer.getVisibility()==View.VISIBLE) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) chartContainer.getLayoutParams();
                params.height = 462;
                chartContainer.setLayoutParams(params);
            }
    }

    public void updateScrollBackground(boolean plainWhite) {

        // true paints plain white; false colors by the sign of the change rate, but only in
        // portrait with a quote loaded, otherwise the color stays as it is.
        if (plainWhite) {
            pullRefreshScrollView.setBackgroundColor(getResColor(R.color.color_standard_white));
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (stockData != null)
                    pullRefreshScrollView.setBackgroundColor(StockFormatter.signedOrGrayColor(stockData.markUp()));
            }
        }
    }

    /**
     * 解析内容中的 hqvisible 字段
     * @return 是否显示
     * @throws JSONException
     */
    private boolean parseHqVisible(String content, String topicId) throws JSONException {
        // Missing or empty content counts as visible; only an explicit hqvisible of 0 returns
        // false, and invalid JSON throws to the caller.
        boolean isShow = true;
        if (!StringUtils.isEmpty(content)) {
            JSONObject jobj = new JSONObject(content);
            if (!jobj.isNull("hqvisible")) {
                int visareaVisiable = jobj.getInt("hqvisible");
                if (visareaVisiable == 0) {
                    isShow = false;
                }
            }
        }
        return isShow;
    }

    /**
     * 状态为"0"时停止刷新
     */
    private boolean checkStopRefresh(String tradeStatus) {
        // Only the exact state "0" stops refreshing and returns false; null or any other value
        // returns true.
        boolean doRefresh = true;
        if(tradeStatus != null && "0".equals(tradeStatus)){
            stopRefresh("0");
            doRefresh = false;
        }
        return doRefresh;
    }

    /**
     * 给listView添加盘口的表头
     */
    private void addFiveHeader() {
        // The header is inflated only while the list has none, with text size defaultType.
        if (listView2.getHeaderViewsCount() == 0) {
            headerView = LayoutInflater.from(this).inflate(R.layout.header_five_details, null);
            TextView sellNameTV = (TextView) headerView.findViewById(R.id.tradeName);
            TextView sellPriceTV = (TextView) headerView.findViewById(R.id.tradePrice);
            TextView sellVolTV = (TextView) headerView.findViewById(R.id.tradeVol);
            sellNameTV.setTextSize(defaultType);
            sellPriceTV.setTextSize(defaultType);
            sellVolTV.setTextSize(defaultType);
            listView2.addHeaderView(headerView);
        }
    }

    @Override
    protected void goBack() {
        // Back in landscape returns to portrait. In portrait it first closes the emoji panel, then
        // an open reply box, restoring the trading bar for non-domestic or connect stocks, and
        // only then leaves the screen.
        if (layoutMode == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if(stockFastReplyView.faceVisible){
                stockFastReplyView.hideFacePanel();
            } else if(stockFastReplyView.replyLayout.isShown()){
                stockFastReplyView.unbindTopic(stockFastReplyView.topicId);
                StringUtils.hideKeyboard(this, stockFastReplyView.replyEditText);
                stockFastReplyView.replyEditText.getText().clear();
                stockFastReplyView.replyEditText.setHint("");
                if(!StockMarketUtil.isDomesticType(stockMark)
                        || stockData != null && !StringUtils.isEmpty(stockData.hugangtong()) && stockData.hugangtong().equals("1")
                        || stockData != null && !StringUtils.isEmpty(stockData.shengangtong()) && stockData.shengangtong().equals("1")){
                    quoteBottomLayout.setVisibility(View.VISIBLE);
                }
            } else {
                super.goBack();
            }
        }

    }

    private void fillCompanyBrief() {
        // Rebuilds the company brief: header fields, then one section per financial group with one
        // key-value row per entry.
        contentLayout2.removeAllViews();
        View view = layoutInflater.inflate(R.layout.xsb_brief_layout, null);

        TextView companyNameTextView = (TextView) view.findViewById(R.id.companyName);
        TextView listingDateTextView = (TextView) view.findViewById(R.id.companyDate);
        TextView groupsTextView = (TextView) view.findViewById(R.id.companyGroup);
        TextView reportDateTextView = (TextView) view.findViewById(R.id.reportDate);
        LinearLayout financialListLayout = (LinearLayout) view.findViewById(R.id.financialListLayout);

        companyNameTextView.setText(companyBrief.getComabbr());
        listingDateTextView.setText(companyBrief.getListingdate());
        groupsTextView.setText(companyBrief.getGroups());
        reportDateTextView.setText(companyBrief.getReportdate());

        List<XsbCompanyBrief.Financial> financialList = companyBrief.getFinancialList();
        if (financialList != null && financialList.size() > 0) {
            for (int i = 0; i < financialList.size(); i++) {
                XsbCompanyBrief.Financial financial = financialList.get(i);
                View feeRateView = layoutInflater.inflate(R.layout.item_fee_rate_big, null);
                TextView typeTitleTextView = (TextView) feeRateView.findViewById(R.id.typeTitle);
                LinearLayout feeListLayout = (LinearLayout) feeRateView.findViewById(R.id.feeListLayout);

                typeTitleTextView.setText(financial.getTitle());
                List<XsbCompanyBrief.KeyValue> keyValueList = financial.getList();
                for (int j = 0; j < keyValueList.size(); j++) {
                    XsbCompanyBrief.KeyValue keyValue = keyValueList.get(j);
                    View feeRateTypeView = layoutInflater.inflate(R.layout.item_fee_rate_small, null);
                    TextView typeKeyTextView = (TextView) feeRateTypeView.findViewById(R.id.typeKey);
                    TextView typeValueTextView = (TextView) feeRateTypeView.findViewById(R.id.typeValue);

                    typeKeyTextView.setText(keyValue.getKey());
                    typeValueTextView.setText(keyValue.getValue());
                    feeListLayout.addView(feeRateTypeView);
                }
                financialListLayout.addView(feeRateView);
            }
        }
        contentLayout2.addView(view);
    }

    /**
     * 更新底部栏显示（横屏/竖屏与时间类型差异）
     * @param timeType 时间类型
     */
    private void updateBottomBar(int timeType) {
        // Time types 0, 18, 22 and 23 always hide the indicator bar; other types show it only in
        // landscape (layoutMode 2), so a week K-line in portrait keeps it hidden.
        if (timeType == 0 || timeType == 18
                || timeType == 22 || timeType == 23) {
            bottomBar.setVisibility(View.GONE);
        } else {
            if (layoutMode == 2) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    private void fillBondBrief() {
        // Draws a one-pixel divider, one row per key-value pair, then another divider.
        View view1 = new View(this);
        view1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view1.setBackgroundColor(getResColor(R.color.color_space_line));
        contentLayout2.addView(view1);

        for (int i = 0; i < keyValueList.size(); i++) {
            View view = layoutInflater.inflate(R.layout.item_bond_brief, null);
            TextView typeKeyTextView = (TextView) view.findViewById(R.id.typeKey);
            TextView typeValueTextView = (TextView) view.findViewById(R.id.typeValue);

            KeyValueData keyValueData = keyValueList.get(i);
            typeKeyTextView.setText(keyValueData.getKey());
            typeValueTextView.setText(keyValueData.getValue());
            contentLayout2.addView(view);
        }

        View view2 = new View(this);
        view2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view2.setBackgroundColor(getResColor(R.color.color_space_line));
        contentLayout2.addView(view2);

    }

    private void fillFinancialUs() {
        // Each section uses the same layout twice: once with the title part shown, then once per
        // value with the value part shown.
        for (int i = 0; i < usFinancialList.size(); i++) {
            View view = layoutInflater.inflate(R.layout.item_finacial_us, null);
            RelativeLayout financeTopLayout = (RelativeLayout) view.findViewById(R.id.financeTopLayout);
            TextView titleNameTextView = (TextView) view.findViewById(R.id.titleName);
            TextView datetimeTextView = (TextView) view.findViewById(R.id.datetime);

            FinacialUsData usData = usFinancialList.get(i);
            financeTopLayout.setVisibility(View.VISIBLE);
            titleNameTextView.setText(usData.getTitle());
            datetimeTextView.setText(usData.getDatetime());
            contentLayout2.addView(view);

            List<KeyValueData> valueList = usData.getValuesList();
            if (valueList != null && valueList.size() > 0) {
                for (int j = 0; j < valueList.size(); j++) {
                    View view1 = layoutInflater.inflate(R.layout.item_finacial_us, null);
                    RelativeLayout vauleLayout = (RelativeLayout) view1.findViewById(R.id.vauleLayout);
                    TextView keyTextView = (TextView) view1.findViewById(R.id.keyText);
                    TextView valueTextView = (TextView) view1.findViewById(R.id.valueText);

                    vauleLayout.setVisibility(View.VISIBLE);
                    KeyValueData keyValueData = valueList.get(j);
                    keyTextView.setText(keyValueData.getKey());
                    valueTextView.setText(keyValueData.getValue());
                    contentLayout2.addView(view1);
                }
            }
        }
    }

    /**
     * 用行情数据刷新顶部价格信息
     */
    @Override
    public void loadData() {

            try {

                setDetailVisibility(false, false);
                if (this.stockData != null) {
                    int timeType = this.initRequest.getTimeType();
                    // Time type 0 updates price, change, rate, high and volume only; other types
                    // also update open, previous close and low.
                    if (timeType == 0) {

                        priceView.setTextColor(StockFormatter.colorByChangeText(this.stockData.markUp()));
                        priceView.setText(StockFormatter.stripSign(this.stockData.newPrice()));
                        changeView.setTextColor(StockFormatter.colorByChangeText(this.stockData.rise()));
                        changeView.setText(StockFormatter.dashIfEmpty(this.stockData.rise()));
                        changeRateTopView.setTextColor(StockFormatter.colorByChangeText(this.stockData.markUp()));
                        changeRateTopView.setText(StockFormatter.dashIfEmpty(this.stockData.markUp()));
                        highPriceView2.setText(StockFormatter.stripSign(this.stockData.highPrice()));
                        amplitudeView.setText(StockFormatter.dashIfEmpty(this.stockData.markUp()));
                        amplitudeTv.setText(StockFormatter.dashIfEmpty(this.stockData.totalVol()));


                    } else {

                        priceView.setTextColor(StockFormatter.colorByChangeText(this.stockData.markUp()));
                        priceView.setText(StockFormatter.stripSign(this.stockData.newPrice()));
                        changeView.setTextColor(StockFormatter.colorByChangeText(this.stockData.rise()));
                        changeView.setText(StockFormatter.dashIfEmpty(this.stockData.rise()));
                        changeRateTopView.setTextColor(StockFormatter.colorByChangeText(this.stockData.markUp()));
                        changeRateTopView.setText(StockFormatter.dashIfEmpty(this.stockData.markUp()));
                        openPriceTv.setText(StockFormatter.stripSign(this.stockData.openPrice()));
                        highPriceView2.setText(StockFormatter.stripSign(this.stockData.highPrice()));
                        highPriceTv.setText(StockFormatter.stripSign(this.stockData.lastClosePriceStr()));
                        lowPriceView2.setText(StockFormatter.stripSign(this.stockData.lowPrice()));
                        amplitudeView.setText(StockFormatter.dashIfEmpty(this.stockData.markUp()));
                        amplitudeTv.setText(StockFormatter.dashIfEmpty(this.stockData.totalVol()));
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
    }

    /**
     * 用图表元素数据刷新顶部价格信息与明细浮层
     * @param ele 图表元素数据
     */
    @Override
    public void updateElementData(IElementData ele) {


        // Called for the chart element under the finger. Candle types compute change against the
        // element's previous close and time-share types against the quote's last close; prices are
        // scaled integers formatted with the quote's decimal point.
        if (ele != null) {

            try {
                int decimalPoint2 = this.stockData.getPoint();
                // Time types other than 0, 18, 22 and 23 are treated as candles.
                if (this.initRequest.getTimeType() != 0 && this.initRequest.getTimeType() != 18
                        && this.initRequest.getTimeType() != 22 && this.initRequest.getTimeType() != 23) {
                    long highPrice = ele.getHigh();
                    long closePrice = ele.getClose();
                    this.stockData.lastClosePrice();
                    long openPrice = ele.getOpen();
                    long lowPrice = ele.getLow();
                    long preClose = ele.getPreClose();
                    long vol = ele.getVol();
                    long turnOver = ele.getTurnover();
                    int closePriceRise = (int) (closePrice - preClose);
                    int openPriceRise = (int) (openPrice - preClose);
                    int maxPriceRise = (int) (highPrice - preClose);
                    int lowPriceRise = (int) (lowPrice - preClose);
                    String maxPriceFormat = StockFormatter.formatScaledDecimal(highPrice, decimalPoint2);
                    String closePriceFormat = StockFormatter.formatScaledDecimal(closePrice, decimalPoint2);
                    String openPriceFormat = StockFormatter.formatScaledDecimal(openPrice, decimalPoint2);
                    String minPriceFormat = StockFormatter.formatScaledDecimal(lowPrice, decimalPoint2);
                    String closePriceRiseFormat = StockFormatter.formatScaledDecimal(closePriceRise, decimalPoint2);
                    String dayClosePriceFormat = StockFormatter.formatScaledDecimal(preClose, decimalPoint2);
                    // Change rate is the close-vs-previous-close change times 100*1000 divided by
                    // preClose, a per-mille-scaled percentage. With preClose 1000 and close 1050
                    // it is 50*100000/1000 = 5000, which formatPermilleWithSign renders with a
                    // sign. A preClose of 0 gives 0.
                    String riseRangeFormat = StockFormatter.formatPermilleWithSign(preClose == 0 ? 0 : (closePrice - preClose) * 100L * 1000L / preClose, true);
                    // Non-overseas volumes are converted with roundingCarry before formatting;
                    // overseas volumes are shown as given.
                    if (!StockMarketUtil.isOverseasType(this.stockMark)) {
                        long vol0 = vol / 100L;
                        vol = StockFormatter.roundingCarry(vol / 10L) + vol0;
                    }
                    String totalVolFormat = StockFormatter.formatCompactCount(vol);
                    StockFormatter.formatCompactCount(turnOver);
                    this.priceView.setTextColor(StockFormatter.colorBySign(closePriceRise));
                    this.priceView.setText(StockFormatter.stripSign(closePriceFormat));
                    this.changeView.setTextColor(StockFormatter.colorBySign(closePriceRise));
                    this.changeView.setText(StockFormatter.dashIfEmpty(closePriceRiseFormat));
                    this.changeRateTopView.setTextColor(StockFormatter.colorBySign(closePriceRise));
                    this.changeRateTopView.setText(riseRangeFormat);
                    this.highPriceView2.setText(StockFormatter.stripSign(maxPriceFormat));
                    this.openPriceTv.setText(StockFormatter.stripSign(openPriceFormat));
                    this.highPriceTv.setText(StockFormatter.stripSign(dayClosePriceFormat));
                    this.lowPriceView2.setText(StockFormatter.stripSign(minPriceFormat));
                    this.amplitudeView.setText(riseRangeFormat);
                    this.amplitudeTv.setText(StockFormatter.dashIfEmpty(totalVolFormat));
                    // layoutMode 1 fills the floating detail panel with the candle's open, high,
                    // change rate, previous close, low and volume.
                    if (this.layoutMode == 1) {
                        setDetailVisibility(true, true);
                        this.priceLabel.setText("今开");
                        this.highPriceLabel.setText("最高");
                        this.changeRateLabel.setText("涨跌幅");
                        this.prevCloseView.setText("昨收");
                        this.lowPriceLabel.setText("最低");
                        this.marketValueText.setText("成交量");

                        // Minute K-lines show the time with seconds, other candles the short form.
                        if (isSpecialRequestId()) {
                            this.buyText.setText(StringUtils.formatTimeWithSeconds(ele.getTimestamp()));
                        } else {
                            this.buyText.setText(StringUtils.formatTimeShort(ele.getTimestamp()));
                        }
                        this.openPriceView.setTextColor(StockFormatter.colorBySign(openPriceRise));
                        this.openPriceView.setText(StockFormatter.stripSign(openPriceFormat));
                        this.highPriceView.setTextColor(StockFormatter.colorBySign(maxPriceRise));
                        this.highPriceView.setText(StockFormatter.dashIfEmpty("" + maxPriceFormat));
                        this.changeRateView.setTextColor(StockFormatter.colorByChangeText(riseRangeFormat));
                        this.changeRateView.setText(StockFormatter.dashIfEmpty(riseRangeFormat));
                        this.prevCloseView2.setText(StockFormatter.stripSign(dayClosePriceFormat));
                        this.lowPriceView.setTextColor(StockFormatter.colorBySign(lowPriceRise));
                        this.lowPriceView.setText(StockFormatter.stripSign(minPriceFormat));
                        this.floatValueText.setText(StockFormatter.dashIfEmpty(totalVolFormat));
                        this.floatValueText.setTextColor(getResources().getColor(R.color.color_standard_black));
                    }

                } else {
                    long closePrice = ele.getClose();
                    long dayClosePriceLong = this.stockData.lastClosePrice();
                    long vol = ele.getVol();
                    int closePriceInt = (int) (closePrice - dayClosePriceLong);
                    long turnOver = ele.getTurnover();
                    String closePriceFormat = StockFormatter.formatScaledDecimal(closePrice, decimalPoint2);
                    String closePriceRise = StockFormatter.formatScaledDecimal(closePriceInt, decimalPoint2);
                    // This branch uses the same per-mille scaling as the candle branch. A last
                    // close of 0 gives 0 here as well.
                    String riseRangeFormat = StockFormatter.formatPermilleWithSign(dayClosePriceLong == 0 ? 0 : (closePrice - dayClosePriceLong) * 100L * 1000L / dayClosePriceLong,
                            true);
                    if (!StockMarketUtil.isOverseasType(this.stockMark)) {
                        long vol0 = vol / 100L;
                        vol = StockFormatter.roundingCarry(vol / 10L) + vol0;
                    }
                    String totalVolFormat = StockFormatter.formatCompactCount(vol);
                    StockFormatter.formatCompactCount(turnOver);
                    this.priceView.setTextColor(StockFormatter.colorBySign(closePriceInt));
                    this.priceView.setText(StockFormatter.stripSign(closePriceFormat));
                    this.changeView.setTextColor(StockFormatter.colorBySign(closePriceInt));
                    this.changeView.setText(StockFormatter.dashIfEmpty(closePriceRise));
                    this.changeRateTopView.setTextColor(StockFormatter.colorBySign(closePriceInt));
                    this.changeRateTopView.setText(riseRangeFormat);
                    this.amplitudeView.setText(riseRangeFormat);
                    this.amplitudeTv.setText(StockFormatter.dashIfEmpty(totalVolFormat));
                    // In layoutMode 1 the time-share panel shows price, average and change rate
                    // only.
                    if (this.layoutMode == 1) {
                        setDetailVisibility(true, false);
                        this.priceLabel.setText("价格");
                        this.highPriceLabel.setText("均价");
                        this.changeRateLabel.setText("涨跌幅");
                        long avgPriceLong = ele.getAverage();
                        // The average is adjusted with roundingCarry except for fund, HK and
                        // convertible types.
                        if (!StockMarketUtil.isFundHkOrConvertibleType(this.stockMark)) {
                            long avgPrice0 = avgPriceLong / 10L;
                            avgPriceLong = StockFormatter.roundingCarry(avgPriceLong) + avgPrice0;
                        }
                        String avgPrice = StockFormatter.formatScaledDecimal(avgPriceLong, decimalPoint2);
                        this.buyText.setText(StringUtils.formatTimeWithSeconds(ele.getTimestamp()));
                        this.openPriceView.setText(StockFormatter.stripSign(closePriceFormat));
                        setColoredText(this.highPriceView, StockFormatter.dashIfEmpty(avgPrice), closePriceInt);
                        this.changeRateView.setText(StockFormatter.dashIfEmpty(riseRangeFormat));
                        this.openPriceView.setTextColor(StockFormatter.colorBySign(closePriceInt));
                        this.changeRateView.setTextColor(StockFormatter.colorBySign(closePriceInt));
                    }
                }


            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void setColoredText(TextView view, String priceStr, int n) {
        // Marks 3, 4, 6 and 8 show "--" instead of the value; other marks show it colored by the
        // sign of n.
        if ("3".equals(this.stockMark) || "4".equals(this.stockMark) || "6".equals(this.stockMark) || "8".equals(this.stockMark)) {
            view.setText("--");
        } else {
            view.setText(priceStr);
            view.setTextColor(StockFormatter.colorBySign(n));
        }
    }

    /**
     * 判断是否特殊请求ID
     */
    public boolean isSpecialRequestId() {
        // True for ids 453 to 457, the minute K-line ids in columnIdTable.
        int requestId = this.initRequest.getRequestID();
        return requestId == 453 || requestId == 454 || requestId == 455 || requestId == 456 || requestId == 457;
    }

    /**
     * 隐藏明细浮层
     */
    @Override
    public void bindData() {
            this.setDetailVisibility(false, false);
    }

    private void setDetailVisibility(boolean isVisibility, boolean isShowBottom) {
        // Showing works only in portrait, and the panel is positioned only when not already
        // visible; hiding works in any orientation. The second flag controls the lower row.
        if (firstListLayout != null) {
            if(isVisibility) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if(isShowBottom){
                        bottomLayout2.setVisibility(View.VISIBLE);
                    }else{
                        bottomLayout2.setVisibility(View.GONE);
                    }
                    if (firstListLayout.getVisibility()  != View.VISIBLE) {
                        this.positionFloatingLayout();
                    }
                }
            }else{
                firstListLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 浮动层定位：将明细浮层定位到图表上方
     */
    private void positionFloatingLayout() {
        // floatingTop is the chart's y minus the panel height, offsetTop and contentWidth, plus
        // the scroll offset; with y 600, height 100, offsetTop 50, contentWidth 40 and scroll 30
        // it is 440.
        int[] chartXY = new int[2];
        imageLayout.getLocationOnScreen(chartXY);
        int x = chartXY[0];
        int y = chartXY[1];

        floatingHeight = StringUtils.getViewHeight(firstListLayout);
        floatingTop = y - floatingHeight - offsetTop - contentWidth + offsetExtra;
        StringUtils.setTopMargin(firstListLayout, floatingTop);
        firstListLayout.setVisibility(View.VISIBLE);
    }

    private String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    /**
     * Selects what onDialogClick does: 0 opens the deposit page, 1 account opening, 2 clears the
     * application's initialized flag.
     */
    private int dialogAction;

    @Override
    public void onDialogClick() {
        switch (dialogAction) {
            case 0:
                if (detailFiveData.getDepositeurl() != null) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    requestContext.setUrl(detailFiveData.getDepositeurl());
                    requestContext.setTitle("入金");
                    moveNextActivity(WebActivity.class, requestContext);
                }
                break;
            case 1:
                if (!UserManager.checkLoginTo(this, 1)) {
                    ForeignTradeHelper.openForeignAccount(this);
                }
                break;
            case 2:
            	MyApplication.getInstance().setInitialized(false);
                break;
            default:
                break;
        }
    }

    private void openAlertStock() {
        // Does nothing until a quote is loaded; the alert screen receives the unsigned price,
        // change and rate.
        if (stockData != null) {
            ActivityRequestContext requestContext = ActivityRequestContextFactory.createStockRequest(-1,
                    innerCode, stockCode, stockName, stockMark);
            requestContext.setNewPrice(StockFormatter.stripSign(stockData.newPrice()));
            requestContext.setUpdown(StockFormatter.dashIfEmpty(stockData.rise()));
            requestContext.setUpdownRate(StockFormatter.dashIfEmpty(stockData.markUp()));
            moveNextActivity(AlertStockActivity.class, requestContext);
        }
    }

    private void scrollToTop() {
        // Scrolls to the top on the next loop, then posts 10003 so the capture sees the top of the
        // page.
        Handler handler2 = new Handler();
        handler2.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
                messageHandler2.sendEmptyMessage(10003);
            }
        });
    }

	RelativeLayout stockHeadLayout;

	/**
	 * Endpoint used by uploadShareImage.
	 */
	private String shareUploadUrl = "https://share.example/photo/sharestock.ashx";

	// 截取行情页面并拼接成分享图片，通过 messageHandler2 发出
	private void captureShareImage() {
		// Captures the scroll view, crops it to the info, quote and chart sections plus 64 dp,
		// stacks the title bar above, adds a mark for HK and US stocks, compresses the result and
		// sends it as message 10001; each intermediate bitmap is recycled once used.
		Bitmap bitmap = ScreenshotUtil.captureView(scrollView);
		if (bitmap == null) {
			ToastTool.showToast("截图分享失败");
		} else {
			DeviceInfo.dpToPx(25.0F, this);
			int shareHeight = infoLayout.getHeight() + quoteInfoLayout.getHeight() + this.periodKlineLayout.getHeight()
					+ DeviceInfo.dpToPx(20.0F, this) + DeviceInfo.dpToPx(44.0F, this);
			// The crop never exceeds the capture: a 1500-pixel target on a 1200-pixel capture uses
			// 1200.
			int cropHeight = shareHeight > bitmap.getHeight() ? bitmap.getHeight() : shareHeight;
			Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, DeviceInfo.screenWidth, cropHeight);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			Bitmap bitmap2 = ScreenshotUtil.captureView(stockHeadLayout);
			if (bitmap2 == null) {
				ToastTool.showToast("截图分享失败");
			} else {
				Bitmap bitmap3 = ScreenshotUtil.mergeVertical(bitmap2, bitmap1);
				if (bitmap2 != null && !bitmap2.isRecycled()) {
					bitmap2.recycle();
				}
				if (bitmap1 != null && !bitmap1.isRecycled()) {
					bitmap1.recycle();
				}
				Bitmap bitmap4 = ScreenshotUtil.addShareMark(bitmap3,
						StockMarketUtil.isHkMarket(stockMark) || stockMark.equals("7") || "8".equals(stockMark));
				if (bitmap3 != null && !bitmap3.isRecycled()) {
					bitmap3.recycle();
				}
				Bitmap bitmap5 = ScreenshotUtil.compressBitmap(bitmap4, 200);
				Message message = new Message();
				message.obj = bitmap5;
				message.what = 10001;
				messageHandler2.sendMessage(message);
			}
		}
	}

	private void uploadShareImage(String path) {
		// Uploads on a new thread with the user token and innerCode, passing messageHandler2 to
		// the uploader.
		showDialog(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				MultipartUploader.uploadFileWithInnerCode(new File(path), QuoteDetailsActivity.this.shareUploadUrl,
						UserManager.getToken(), QuoteDetailsActivity.this.innerCode,
						QuoteDetailsActivity.this.messageHandler2);
			}
		}).start();
	}

	private void refreshTitleBar() {
		// Runs after layout: once the price section's top reaches y 0 the title shows price
		// instead of name, and animations run only when the shown part changes.
		scrollView.post(new Runnable() {
			public void run() {
				int[] location = new int[2];
				contentTopLayout.getLocationOnScreen(location);
				if (location[1] <= 0) {
					if (!titlePriceLayout.isShown()) {
						AnimUtil.startViewAnimation(QuoteDetailsActivity.this, titleStockLayout,
								R.anim.bottom_out);
						AnimUtil.startViewAnimation(QuoteDetailsActivity.this, titlePriceLayout,
								R.anim.bottom_in);
					}

					titleStockLayout.setVisibility(View.GONE);
					titlePriceLayout.setVisibility(View.VISIBLE);
				} else {
					if (!titleStockLayout.isShown()) {
						AnimUtil.startViewAnimation(QuoteDetailsActivity.this, titleStockLayout,
								R.anim.top_in);
						AnimUtil.startViewAnimation(QuoteDetailsActivity.this, titlePriceLayout,
								R.anim.top_out);
					}

					titleStockLayout.setVisibility(View.VISIBLE);
					titlePriceLayout.setVisibility(View.GONE);
				}

				contentTopLayout.postInvalidate();
				titleStockLayout.postInvalidate();
				titlePriceLayout.postInvalidate();
			}
		});
	}

	@Override
	public void showUpdateToast(boolean success, int type) {
		// Shows the update result in the title for one second, then restores the name.
		StringBuffer buffer = new StringBuffer();
		buffer.append("个股");
		if (success) {
			buffer.append("行情更新成功");
		} else {
			buffer.append("行情更新失败");
		}
		titleStockInfo.setTextColor(Color.parseColor("#CCFFFFFF"));
		titleStockInfo.setText(buffer.toString());
		titleStockLayout.setVisibility(View.GONE);
		titleStockInfo.setVisibility(View.VISIBLE);
		titleStockInfo.postDelayed(new Runnable() {
			@Override
			public void run() {
				titleStockLayout.setVisibility(View.VISIBLE);
				titleStockInfo.setVisibility(View.GONE);
			}
		}, 1000L);
	}

	// 排序标签在 null、"0"、"1" 之间循环切换
	private void onSortHeaderClick(View view) {
		// Only the third column header sorts. A tag on the fourth header resets this one, then
		// taps cycle: null asks for sort 15 with ranking 1 and the rise icon, "0" for sort 15 with
		// ranking 0 and the fall icon, "1" for sort 6 and the plain sign.
		if (view.getId() == R.id.itemTitle3Layout) {
			if (itemTitle4Layout.getTag() != null) {
				view.setTag(null);
			}
			itemTitle4Layout.setTag(null);
			if (view.getTag() == null) {
				riseImage.setVisibility(View.VISIBLE);
				riseImage.setImageResource(R.drawable.rise_img);
				fallImage.setVisibility(View.INVISIBLE);
				pageOffset3 = 15;
				pageOffset4 = 1;
				requestStockRanking();
				view.setTag("0");
			} else if (view.getTag() == "0") {
				riseImage.setVisibility(View.VISIBLE);
				riseImage.setImageResource(R.drawable.fall_img);
				fallImage.setVisibility(View.INVISIBLE);
				pageOffset3 = 15;
				pageOffset4 = 0;
				requestStockRanking();
				view.setTag("1");
			} else if (view.getTag() == "1") {
				riseImage.setVisibility(View.GONE);
				fallImage.setVisibility(View.VISIBLE);
				pageOffset3 = 6;
				pageOffset4 = 0;
				requestStockRanking();
				view.setTag(null);
			}
		}
	}

	public void loadTabStocks(int tabType) {

		// Draws one list: tab 1 up with row type 2, tab 2 down with 3, tab 3 ratio with 4, or 39
		// for marks 6 and 8; other values draw nothing.
		if (list1Data != null && tabType == 1) {
			ListRowBuilder.fillStockRows((Activity) this, contentContainer,
					R.layout.stockitem1, list1Data, 2, itemClickListener);
		}
		if (downStocks != null && tabType == 2) {
			ListRowBuilder.fillStockRows((Activity) this, contentContainer,
					R.layout.stockitem1, downStocks, 3, itemClickListener);
		}

		if (list3Data != null && tabType == 3) {
			int rowType = 4;
			if ("6".equals(stockMark) || "8".equals(stockMark)) {
				rowType = 39;
			}
			ListRowBuilder.fillStockRows((Activity) this, contentContainer,
					R.layout.stockitem1, list3Data, rowType, itemClickListener);
		}

	}

	private void adjustTitleTextSize() {

		// The large font setting sets the title to size 14.
		if (isBigFont()) {
			titleStockNameView.setTextSize(14.0f);
		}
	}

	public void showFastReply(String sendStockName) {
		// Binds the reply box to the topic and focuses it; the keyboard opens on the next loop and
		// the send bar background changes after 1.5 seconds.
		fastReplyView.bindTopic(sendStockName);
		fastReplyView.replyEditText.requestFocus();
		messageHandler2.post(new Runnable() {

			@Override
			public void run() {
				StringUtils.showKeyboard(
						QuoteDetailsActivity.this,
						fastReplyView.replyEditText);
			}
		});
		fastReplyView.sendLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				fastReplyView.sendLayout
						.setBackgroundResource(R.drawable.stocktopicbg);
			}
		}, 1500);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Rows of the trade detail list: time, unsigned price and volume colored red for B and green
	 * for S. A row whose day volume is not among the last recorded values flashes in the buy or
	 * sell color.
	 */
	private class TradeListAdapter extends BaseAdapter {

		List<TradePositionData> trades;
		ItemHolder holder = null;
		LayoutInflater inflater;

		/**
		 * Day volumes already shown, capped at 45 entries; the very first value is only recorded,
		 * never flashed.
		 */
		List<String> recentVolumes = new ArrayList<String>();

		public TradeListAdapter(List<TradePositionData> trades) {
			this.trades = trades;
			getLayoutInflater();
			inflater = LayoutInflater.from(QuoteDetailsActivity.this);
		}

		public void setTrades(List<TradePositionData> trades) {
			this.trades = trades;
		}

		public int getCount() {
			return trades == null ? 0 : trades.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View view, ViewGroup arg2) {

			if (view == null) {

				holder = new ItemHolder();
				view = inflater.inflate(R.layout.detailfiveitem, null);

				holder.rowLayout = (RelativeLayout) view
						.findViewById(R.id.tradeRlayout);

				holder.nameView = (TextView) view.findViewById(R.id.tradeName);
				holder.priceText = (TextView) view
						.findViewById(R.id.tradePrice);
				holder.changeText = (TextView) view.findViewById(R.id.tradeVol);

				view.setTag(holder);

			} else {

				holder = (ItemHolder) view.getTag();
			}

			if (!StringUtils.isEmpty(trades)) {
				TradePositionData trade = trades.get(position);
				if (trade != null) {
					holder.priceText.setTextSize(defaultType);
					holder.changeText.setTextSize(defaultType);
					holder.nameView.setTextSize(defaultType);
					holder.nameView.setText(trade.getTime());
					holder.priceText.setText(trade.getPrice().replace("+", "")
							.replace("-", ""));
					holder.changeText.setText(trade.getVol());

					int flashColor = 0;
					// 判断是买入还是卖出
					if ("B".equals(trade.getBs())) {
						holder.changeText
								.setTextColor(getResColor(R.color.color_main_red));
						flashColor = 0x33FF4C51;
						// 闪一下买入的颜色
					} else if ("S".equals(trade.getBs())) {
						holder.changeText
								.setTextColor(getResColor(R.color.color_profit_green_bg));
						flashColor = 0x3322BB71;
						// 闪一下卖出的颜色
					}  else {
						holder.changeText
								.setTextColor(getResColor(R.color.color_first_text));
					}

					if (!StringUtils.isEmpty(trade.getDayvolume())) {
						if (recentVolumes.size() > 0) {
							boolean isnew = false;
							for (int i = 0; i < recentVolumes.size(); i++) {
								if (recentVolumes.get(i).equals(
										trade.getDayvolume()))
									isnew = true;
							}

							if (!isnew) {
								Animation anim1 = AnimationUtils
										.loadAnimation(
												QuoteDetailsActivity.this,
												R.anim.stock_alpha_scoket);
								anim1.setAnimationListener(new BackgroundColorListener(
										holder.rowLayout, flashColor));
								holder.priceText.startAnimation(anim1);
								// At 45 entries the oldest is removed before the new one is added,
								// so the list never grows past 45.
								if (recentVolumes.size() == 45) {
									recentVolumes.remove(0);
								}
								recentVolumes.add(trade.getDayvolume());
							}
						} else {
							recentVolumes.add(trade.getDayvolume());
						}
					}
				}
			}

			return view;
		}
	}

	/**
	 * Names in the horizontal stock list; the current innerCode is blue and a tap switches the
	 * screen to that stock.
	 */
	class StockListAdapter extends BaseAdapter {

		List<HorizontalStockListData.ListBean> stockList = new ArrayList<>();
		TitleHolder holder = null;
		LayoutInflater inflater;

		public StockListAdapter(List<HorizontalStockListData.ListBean> stockList) {
			this.stockList = stockList;
			getLayoutInflater();
			inflater = LayoutInflater.from(QuoteDetailsActivity.this);
		}

		@Override
		public int getCount() {
			return stockList == null ? 0 : stockList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {
			if (view == null) {
				holder = new TitleHolder();
				view = inflater.inflate(R.layout.quote_details_stock_list_item, null);
				holder.textView = (TextView) view.findViewById(R.id.stock_name);
				view.setTag(holder);
			} else {
				holder = (TitleHolder) view.getTag();
			}
			HorizontalStockListData.ListBean bean = this.stockList.get(position);
			if (innerCode.equals(bean.getInnercode())) {
				holder.textView.setTextColor(getResColor(R.color.color_standard_blue));
			} else {
				holder.textView.setTextColor(getResColor(R.color.color_first_text));
			}
			holder.textView.setText(bean.getStockname());
			holder.textView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View clickedView) {
					VdsAgent.onClick(this, clickedView);
					onStockItemSelected(bean);
				}
			});
			return view;
		}
	}

	/**
	 * 设置行情图事件并刷新箭头显示状态
	 */
	private void initQuoteImages() {
		// Sets this activity as the chart listener and shows the expand arrow only for time types
		// 0, 18 and 22 when the stock is a mainland type, trading data is allowed, or half-screen
		// mode is on.
		timeImageView.setNorsaTraEvent(this);

		waterLineView.setNorsaTraEvent(this);

		if ((StockMarketUtil.isCnType(stockMark) || isNoTrade || isHalfScreen)
				&& (timeType == 0 || timeType == 18 || timeType == 22)) {

			arrowImage.setVisibility(View.VISIBLE);

			if (IndicatorConfig.animationEnabled)
				arrowImage.setImageResource(R.drawable.market_quote_expand);
			else
				arrowImage.setImageResource(R.drawable.market_quote_close);

			playNorsaTraAnimation();

		} else {
			arrowImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 切换展开状态
	 */
	private void toggleNorsaTraExpand() {

		// Flips the global expand flag and its icon, then relays out and redraws.
		if (IndicatorConfig.animationEnabled) {
			IndicatorConfig.animationEnabled = false;
			arrowImage.setImageResource(R.drawable.market_quote_close);
		} else {
			IndicatorConfig.animationEnabled = true;
			arrowImage.setImageResource(R.drawable.market_quote_expand);
		}

		relayoutViews();
		resetChart();
	}

	/**
	 * 更新箭头显示的位置。
	 *
	 * @param marginDp
	 *            边距
	 */
	private void setNorsaTraMargin(float marginDp) {

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) arrowImage
				.getLayoutParams();

		// Landscape passes 40 dp and portrait 20 dp.
		layoutParams.setMargins(0, DeviceInfo.dpToPx(marginDp, this), 0, 0);

		arrowImage.setLayoutParams(layoutParams);
	}

	/**
	 * 首次进入时播放一次行情图切换动画。
	 */
	private void playNorsaTraAnimation() {

		// Plays once: a stored flag of 0 animates both chart views to changeImage 10 over 500 ms
		// after a 500 ms delay, then stores 1.
		int animationFlag = PrefsHelper.getInt2(this,
				"market_image_animation");

		if (animationFlag == 0) {
			AnimatorSet mAnimatorSet = new AnimatorSet();
			ObjectAnimator a1 = ObjectAnimator.ofInt(timeImageView,
					"changeImage", 10);
			ObjectAnimator a2 = ObjectAnimator.ofInt(waterLineView,
					"changeImage", 10);

			mAnimatorSet.setDuration(500).setStartDelay(500);
			mAnimatorSet.play(a1).with(a2);
			mAnimatorSet.start();

			PrefsHelper.putInt(this, "market_image_animation", 1);
		}
	}

	private void forwardToTradeFragment(String price) {

		// Empty prices are ignored. The price is forwarded only while the trade fragment is
		// attached.
		if (TextUtils.isEmpty(price)) {
			return;
		}

		if (tradeFragment != null && tradeFragment.isAdded()) // 设置交易界面的价格
		{
			tradeFragment.onPriceUpdated(price);
		}
	}

	private void registerPasswordReceiver(boolean shouldRegister) {
		// Registered in onCreate and unregistered in onDestroy; the pair must stay matched.
		if (shouldRegister) {
			IntentFilter filter = new IntentFilter("com.niuguwang.action.password");
			registerReceiver(pwdReceiver, filter);
		} else {
			unregisterReceiver(pwdReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the socket, stops the executor, updates the marquee and resets the shared
		// horizontal list so the next screen does not reuse it.
		super.onDestroy();

		registerPasswordReceiver(false);

		if (marketListener != null) {
			marketListener.close();
		}

		if (executorService != null) {
			executorService.shutdownNow();
			executorService = null;
		}
		if (zsInfoView!=null){
			zsInfoView.updateMarquee();
		}

		QuoteDetailsStockSourceList.mHorizontalStockListData = new HorizontalStockListData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in portrait removes an open trade fragment first; with a real-trade quick-sale
		// fragment it removes the buy panel and returns false. Landscape back goes to the base
		// handler.
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
					&& tradeFragment != null && tradeFragment.isAdded() && fragmentShown) {
				getSupportFragmentManager().beginTransaction()
						.remove(tradeFragment).commit();
				return true;
			}
			if (sellQuickSaleFragment != null&&sellQuickSaleFragment.isRealTrade()) {
				if(buyQuickSaleFragment != null&&buyQuickSaleFragment.isAdded()) {
					getSupportFragmentManager().beginTransaction().remove(buyQuickSaleFragment).commit();
					sellQuickSaleFragment = null;
					fragmentShown = false;
					return false;
				}
			} else {
				super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoadEnd() {

		// Chart load finished: the expand flag is cleared and the chart redrawn.
		IndicatorConfig.animationEnabled = false;
		arrowImage.setImageResource(R.drawable.market_quote_close);

		relayoutViews();
		resetChart();
	}

	@Override
	public void onLoadStart(int timeType) {

		// Negative time types use index 0.
		if(timeType <0)  timeType =0;

		TabColorHelper.setTabTextColor(this, timeType, indicatorTextIds);
	}

	@Override
	public void onSelectionClear() {
	
	}

	@Override
	public void onScrollStart() {
	}

	@Override
	public void onScrollEnd() {

	}

	private void showStockActionDialog() {
		// Returns when UserManager.checkLogin returns false. HK and US quotes pass isDlp to the
		// dialog, whose three callbacks open buy, sell, or a separate quote activity started in a
		// new task with the current quote.
		if(!UserManager.checkLogin(QuoteDetailsActivity.this))return;
		boolean isELUSTrade = false;
		if((StockMarketUtil.isHkMarket(stockMark)||StockMarketUtil.isUsStock(stockMark))&&stockData != null) {
			isELUSTrade = stockData.isDlp();
		}
		DialogHelper.showTradeTypeDialog(buyText2,sellText,isELUSTrade,new DialogHelper.DialogClickListener() {
			@Override
			public void onDialogClick() {
				openBuySellFragment(0); // 买入
			}
		}, new DialogHelper.DialogClickListener() {
			@Override
			public void onDialogClick() {
				openBuySellFragment(1); // 卖出
			}
		}, new DialogHelper.DialogClickListener() {
			@Override
			public void onDialogClick() {
				RequestContext context = new RequestContext();
				context.setInnerCode(stockData.innerCode());
				context.setStockCode(stockData.stockCode());
				context.setStockName(stockData.stockName());
				context.setStockMark(stockData.stockMarkt());
				context.setTimeType(stockData.imageType());
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("initRequest",context);
				intent.putExtras(bundle);
				intent.setClass(QuoteDetailsActivity.this, QuoteDetailStockActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MyApplication.getInstance().startActivity(intent);
			}
		});
	}

	/**
	 * Parses one pushed message off the UI thread, waits delayMillis, then applies it on the UI
	 * thread.
	 */
	class DelayedFetchTask implements Runnable {
		private final int delayMillis;
		private final String requestKey;

		public DelayedFetchTask(String requestKey, int delayMillis) {
			this.requestKey = requestKey;
			this.delayMillis = delayMillis;

		}

		@Override
		public void run() {
			try {
				PositionNode node = QuoteMessageCodec.parse(requestKey);
				Thread.sleep(delayMillis);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (node != null) {
							// 104 / 103: realtime quote data for the page
							if (node.getLevel() == 104
									|| node.getLevel() == 103) {
								// In portrait the title price updates when the price bar is shown;
								// otherwise the top info view takes the quote.
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								if (titlePriceLayout.getVisibility() == View.VISIBLE) {
									StockTextAnimator.setNumberTextWithFade(
											titlePrice,
											StockFormatter.stripSign(node
													.getNewPrice()));
									StockTextAnimator.setTextWithFade(
											titleUpDown,
											StockFormatter.dashIfEmpty(node
													.getUpdown()));
									StockTextAnimator.updateTextFade(
											titleUpDownRate,
											StockFormatter.dashIfEmpty(node
													.getUpdownRate()));
								} else {
									topInfoView
											.updateRealtimeQuote(node);	
								}

								if (buySellInfoView.getVisibility() == View.VISIBLE) {
									buySellInfoView
											.updateBuySellQueue(node);
								}
								if (node.getDetailsList() != null
										&& node.getDetailsList().size() > 0) {
									if (detailFiveData != null
											&& !StringUtils
													.isEmpty(detailFiveData
															.getDetailsList())
											&& detailFiveData.getDetailsList()
													.size() > 0) {
										// Pushed trades are merged only in the first window
										// (maxVisibleCount 19) with the list visible: each is
										// added at the top and the last row removed, so a 20-row
										// list with 2 pushes stays at 20 with the newest two
										// first.
										if (detailsListView2.getVisibility() == View.VISIBLE	
												&& detailsAdapter != null
												&& maxVisibleCount == 19) {
											for (TradePositionData item : node
													.getDetailsList()) {
												detailFiveData.getDetailsList()
														.add(0, item);
												detailFiveData.getDetailsList()
														.remove(detailFiveData
																.getDetailsList()
																.size() - 1);
											}
											detailsAdapter
													.notifyDataSetChanged();
										}
									}
								
								}
							}else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
								// Landscape header updates are skipped while the chart draws an
								// index line.
								if(!timeImageView.isDrawIndexLine()){
								priceView
								.setTextColor(StockFormatter
										.colorByChangeText(node
												.getUpdown()));
						changeView
								.setTextColor(StockFormatter
										.colorByChangeText(node
												.getUpdown()));
						changeRateTopView
								.setTextColor(StockFormatter
										.colorByChangeText(node
												.getUpdownRate()));

						StockTextAnimator.setNumberTextWithFade(
								priceView, StockFormatter.stripSign(node
										.getNewPrice()));
						StockTextAnimator.setTextWithFade(changeView,
								StockFormatter.dashIfEmpty(node
										.getUpdown()));
						StockTextAnimator.updateTextFade(changeRateTopView,
								StockFormatter.dashIfEmpty(node
										.getUpdownRate()));
						// 可用 今日盈亏
						StockTextAnimator.updateTextFadeSmooth(highPriceView2,
								StockFormatter.stripSign(node.getHighestPrice()));
						StockTextAnimator.updateTextFadeInterp(lowPriceView2,
								StockFormatter.stripSign(node.getLowestPrice()));
						StockTextAnimator.updateTextFadeAlt(amplitudeView,
								node.getUpdownRate());
						
								if (detailFiveData != null
										&& !StringUtils
												.isEmpty(detailFiveData
														.getDetailsList())
										&& detailFiveData.getDetailsList()
												.size() > 0) {
									if (detailsListView2.getVisibility() == View.VISIBLE	
											&& detailsListView2.isShown()
											&& detailsAdapter != null
											&& maxVisibleCount == 19) {
										if(node.getDetailsList()!=null&&node.getDetailsList().size()>0){
										for (TradePositionData item : node
												.getDetailsList()) {
											detailFiveData.getDetailsList()
													.add(0, item);
											detailFiveData.getDetailsList()
													.remove(detailFiveData
															.getDetailsList()
															.size() - 1);
										}
										detailsAdapter
												.notifyDataSetChanged();
									}
								}
								
								}
							}
							}
							} else if (node.getLevel() == 2
									&& isSubscribed) {
								// Level 2 with a pending switch sends the new subscription.
								isSubscribed = false;
								sendQuoteRequest();
							} else if (node.getLevel() == -1) {
								// Level -1 pauses the socket until onResume resumes it.
								isSubscribed = false;
								if (marketListener != null) {
									marketListener.pause();
								}
							}
						}
					}
				});
			} catch (InterruptedException e) {
			}
		}

	}

}
