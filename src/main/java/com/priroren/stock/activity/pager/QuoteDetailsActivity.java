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
import com.priroren.stock.ui.component.ExpandableLayout;
import com.priroren.stock.ui.component.F10View;
import com.priroren.stock.ui.component.FinanceHKView;
import com.priroren.stock.ui.component.FinanceView;
import com.priroren.stock.ui.component.PullToRefreshListView;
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

public class QuoteDetailsActivity extends SystemBasicImageActivity implements PositionListener,
        TradeFragment.TradeFragmentListener, ChartEventListener {
    /**
     * The six time-range arrays below are parallel: the same index picks a button, its underline
     * and its label. They run real-time, day K, week K, month K, five-day, minute. Add or reorder
     * entries in all three together, or a tab will highlight the wrong underline or text.
     */
    private static int[] timeBtnIds = new int[]{R.id.rtBtn, R.id.klBtn, R.id.weekKlBtn, R.id.monthKlBtn,
            R.id.rt5DayBtn, R.id.minuteKlBtn};
    private static int[] timeLineIds = new int[]{R.id.rtTvLine, R.id.klDayTvLine, R.id.klWeekTvLine,
            R.id.klMonthTvLine, R.id.rt5DayTvLine, R.id.klMinuteTvLine};
    private static int[] timeTextIds = new int[]{R.id.rtTv, R.id.klDayTv, R.id.klWeekTv, R.id.klMonthTv,
            R.id.rt5DayTv, R.id.klMinuteTv};
    /**
     * Four indicator labels are matched by position, so their order must match any index that is
     * used to select one.
     */
    private static int[] indicatorTextIds = new int[]{R.id.volText, R.id.macdText, R.id.kdjText, R.id.rsiText};
    /**
     * The three adjustment options are, by position: none, before and after.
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
    TextView priceView;
    TextView changeView;
    TextView changeRateTopView;
    TextView openPriceView;
    TextView highPriceLabel;
    TextView highPriceView;
    TextView changeRateLabel;
    TextView changeRateView;
    TextView amplitudeText;
    TextView prevCloseView;
    TextView lowPriceLabel;
    int floatingTop;
    int floatingHeight;
    int contentWidth;
    int offsetTop;
    int offsetExtra;
    boolean headerNeedsReset;
    LinearLayout chartContainer;
    TextView delistTv;
    int currentTabIndex;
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
    public StockFastReplyView fastReplyView;
    TextView emptyHeaderView;
    public HKUSQuickSaleFragment buyQuickSaleFragment;
    public HKUSQuickSaleFragment sellQuickSaleFragment;
    QuoteDetailsTopInfoView topInfoView;
    QuoteDetailsBuySellInfoView buySellInfoView;
    QuantStockGuide quantGuide;
    ListView listView;
    StockListAdapter adapter;
    RelativeLayout bottomTabLayout;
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
    private String[] tabTitles;
    private int lastRequestId;
    private LinearLayout quoteInfoLayout;
    private LinearLayout bottomBar;
    private RelativeLayout contentTopLayout;
    private LinearLayout fiveListLayout;
    private RelativeLayout expandButton;
    private ExpandableLayout expandableLayout;
    private TextView financingHead1Tv;
    private TextView financingHead2Tv;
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
    private List<NewsData> newsList1 = new ArrayList<>();
    private List<NewsData> newsList2 = new ArrayList<>();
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
    private FundProfilesData fundProfile;
    /**
     * 基金持股
     */
    private Map<String, List<FundPortfolioData>> fundPortfolioMap = new HashMap<>();
    private LinearLayout listLayout1;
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
     * stockData and listData are typed only as the shared entity interface. The concrete class
     * depends on which response filled them.
     */
    private IEntityData stockData;
    private IEntityData listData;
    private DetailFiveData detailFiveData;
    /**
     * These lists start out empty rather than null, so they can be iterated and sized before the
     * first data load.
     */
    private List<StockDataContext> list1Data = new ArrayList<>();
    private List<StockDataContext> downStocks = new ArrayList<>();
    private List<StockDataContext> list3Data = new ArrayList<>();
    private List<StockDataContext> monthDataList = new ArrayList<>();
    private LinearLayout detailLayout6;
    private int[] tabTargetIds;
    private int[] tabLineIds;

    private LinearLayout optionLayout;
    /**
     * -1 means no request type has been chosen yet. Any real value must be zero or greater to be
     * told apart from this state.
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
     * Paging starts at 1 for the first page, while the other offsets start at 0.
     */
    private int pageMode = 1;
    private int firstFilterIndex = 0;
    private int pageOffset2 = 0;
    private int pageOffset3 = 0;
    private int pageOffset4 = 0;

    private List<WarrantsBrief> briefWarrants;

    private View headerView = null;
    private TextView spaceTv;
    private RadioGroup detailRadioGroup;
    private RadioButton fiveRadio;
    private RadioButton detailsRadio;
    private TradeListAdapter detailsAdapter;
    private int listMode = 0;
    /**
     * This caps how many rows are shown when the list is not expanded.
     */
    private int maxVisibleCount = 19;
    private ListView detailsListView2;
    /**
     * The label order here differs from timeBtnIds: five-day is second here but fifth there. An
     * index from one array cannot be used on the other without a mapping.
     */
    private final String[] timeTabTitles = {"分时", "五日", "日K", "周K", "月K", "分钟"};
    /**
     * Every tab-title set below puts the comment tab at index 0. The tabs after it vary with the
     * kind of security shown, so the same index can point to different content depending on which
     * set is active.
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
     */
    private final String[] klPeriodLabels = {"1分", "5分", "15分", "30分", "60分"};
    private final String[] minutePeriodLabels = {"1", "5", "10"};
    /**
     * -1 marks that nothing has been selected yet, so the first real selection always counts as a
     * change.
     */
    private int lastSelectedIndex = -1;
    private XsbCompanyBrief xsbCompanyBrief;
    private LayoutInflater layoutInflater;
    private View tabContentView;
    private List<KeyValueData> keyValueList;
    private List<StockDataContext> stockContextList;
    private List<FinacialUsData> finacialUsList;
    private String selectedCode;
    private StockTopicView stockTopicView;
    private FinanceView financeView;
    private TradeFragment tradeFragment;
    private View tradeView;
    private F10View f10View;
    private FinanceHKView financeHKView;
    private StockRankingView stockRankingView;
    private TextView rankingTitleText;
    private QuoteSocketClient quoteSocketClient;
    private int pageIndex = 1;
    private boolean autoRefresh = true;
    private boolean fragmentShown = false;
    private String marketRegion = "";
    private int searchIndex = 0;
    BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();
    private boolean isHkMarket = false;
    /**
     * -1 means no K-line type has been picked. It is kept separate from klRequestType, which
     * starts at 5.
     */
    private int klTypeIndex = -1;
    private int klRequestType = 5;
    private int minDecimalDigits = 3;
    private int currentFragmentIndex = 0;
    private FragmentManager fragmentManager;
    /**
     * This starts as an empty placeholder fragment, so the first switch always has a non-null
     * fragment to hide or replace.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Fragments are kept in this list in tab order, and currentFragmentIndex indexes into it.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private RelativeLayout floatingLayout;
    private LinearLayout floatingLeftLayout;
    private LinearLayout floatingRightLayout;
    private String sellText = "卖出", buyText2 = "买入";
    private ImageView floatingImage;
    private View dividerView1;
    private View dividerView2;
    private QuoteZSInfoView zsInfoView;
    private ScrollbarZSDataInfo zsDataInfo;
    private TextView zsInfoText;
    private ImageView zsInfoImage;
    private RelativeLayout zsInfoLayout;
    private PrefsHelper prefsHelper;
    private boolean isSubscribed = false;
    private int zsInfoIndex;

    /**
     * This holder caches a row's title view so it is found once rather than on every bind.
     */
    public class TitleHolder {
        TextView textView;
    }

}
