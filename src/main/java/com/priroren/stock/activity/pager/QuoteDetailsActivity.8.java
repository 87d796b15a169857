package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.activity.basic.SystemBasicImageActivity;
import com.priroren.stock.codec.ResponseDecoder;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.BuySellInfoDetailViewData;
import com.priroren.stock.data.entity.DetailFiveData;
import com.priroren.stock.data.entity.FinacialUsData;
import com.priroren.stock.data.entity.FinancingData;
import com.priroren.stock.data.entity.FundPortfolioData;
import com.priroren.stock.data.entity.FundProfilesData;
import com.priroren.stock.data.entity.HorizontalStockListData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.NewsData;
import com.priroren.stock.data.entity.QuantStockGuide;
import com.priroren.stock.data.entity.ScrollbarZSDataInfo;
import com.priroren.stock.data.entity.StockGeniusData;
import com.priroren.stock.data.entity.WarrantsBrief;
import com.priroren.stock.data.entity.XsbCompanyBrief;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.data.resolver.impl.GeniusDataResolver;
import com.priroren.stock.data.resolver.impl.NewsResolver;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockImageParser;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.data.resolver.impl.TradeResolver;
import com.priroren.stock.fragment.TradeFragment;
import com.priroren.stock.fragment.trade.HKUSQuickSaleFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.chart.ChartEventListener;
import com.priroren.stock.position.PositionListener;
import com.priroren.stock.position.QuoteMessageCodec;
import com.priroren.stock.position.QuoteSocketClient;
import com.priroren.stock.quotes.QuotesDetailsFundTotalFragment;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtils;
import com.priroren.stock.ui.component.F10View;
import com.priroren.stock.ui.component.FinanceHKView;
import com.priroren.stock.ui.component.FinanceView;
import com.priroren.stock.ui.component.PullToRefreshListView;
import com.priroren.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.priroren.stock.ui.component.QuoteDetailsTopInfoView;
import com.priroren.stock.ui.component.StockRankingView;
import com.priroren.stock.ui.component.StockTopicView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 股票详情
 */
public class QuoteDetailsActivity extends SystemBasicImageActivity implements PositionListener, TradeFragment.TradeFragmentListener, ChartEventListener {

    RelativeLayout quoteHeaderLayout;
    boolean headerNeedsReset;
    LinearLayout delistLayout;
    TextView delistTv;
    int currentTabIndex;
    TextView tipTextView;
    TextView emptyHeaderView;
    public HKUSQuickSaleFragment buyQuickSaleFragment;
    public HKUSQuickSaleFragment sellQuickSaleFragment;
    QuoteDetailsTopInfoView topInfoView;
    QuoteDetailsBuySellInfoView buySellInfoView;
    QuantStockGuide quantGuide;
    public int selectedTab;
    View tabContentView;
    private ImageView arrowImage;
    private String[] tabTitles;
    private int lastRequestId;
    private LinearLayout fiveListLayout;
    private RelativeLayout expandButton;
    private TextView financingHead1Tv;
    private TextView financingHead2Tv;
    private TextView bannerDescView;
    private TextView priceView;
    private TextView changeView;
    private TextView changeRateTopView;
    private TextView openPriceTv;
    private TextView highPriceTv;
    private TextView highPriceView2;
    private TextView lowPriceView2;
    private TextView amplitudeView;
    private TextView amplitudeTv;
    private RelativeLayout stateTipLayout;
    private LinearLayout contentContainer;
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
    private FundProfilesData fundProfile;
    private LinearLayout listLayout1;
    private LinearLayout bondholderListLayout;
    private PullToRefreshListView detailsListView;
    private TextView financeTitle1View;
    private TextView financeTitle2View;
    private TextView financeTitle3View;
    private TextView financeTitle4View;
    private TextView expandBtn1Tv;
    private TextView expandBtn2Tv;
    private ImageView adBannerImage;
    private TextView listText9;
    private RelativeLayout quantGuideLayout;
    private TextView quantLinkText;
    private TextView quantButtonText;
    private RelativeLayout quantTipLayout;
    private ImageView quantTipImage;
    private IEntityData stockData;
    private IEntityData listData;
    private DetailFiveData detailFiveData;
    private LinearLayout warrantLayout1;
    private LinearLayout warrantLayout2;
    private LinearLayout warrantLayout3;
    private LinearLayout warrantLayout4;
    private List<WarrantsBrief> briefWarrants;
    private RadioButton fiveRadio;
    private QuoteDetailsActivity.TradeListAdapter detailsAdapter;
    private ListView detailsListView2;
    private LinearLayout financeRowLayout1;
    private LinearLayout financeRowLayout2;
    private ScrollbarZSDataInfo scrollbarData;
    private XsbCompanyBrief companyBrief;
    private LayoutInflater layoutInflater;
    private View noDataView;
    private List<KeyValueData> keyValueList;
    private List<StockDataContext> stockContextList;
    private List<FinacialUsData> usFinancialList;
    private StockTopicView topicView;
    private FinanceView financeView;
    private F10View f10View;
    private FinanceHKView financeHKView;
    private StockRankingView rankingView;
    private QuoteSocketClient marketListener;
    private List<StockDataContext> list1Data = new ArrayList<>(); //上涨个股
    private List<StockDataContext> downStocks = new ArrayList<>();//下跌个股
    private List<StockDataContext> list3Data = new ArrayList<>();
    private List<StockDataContext> monthDataList = new ArrayList<>();
    private List<NewsData> newsList1 = new ArrayList<>();
    private List<NewsData> newsList2 = new ArrayList<>();
    private List<StockGeniusData> geniusList = new ArrayList<>();
    private Map<String, List<FundPortfolioData>> fundPortfolioMap = new HashMap<>();
    private View headerView = null;
    private int listMode = 0;
    private final String[] etfDataTitle = {"评论", "新闻", "资金", "相关ETF", "资料"};
    private int pageIndex = 1;
    private boolean autoRefresh = true;
    private String marketRegion = "";
    BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();
    private boolean isHkMarket = false;
    private List<Fragment> fragmentList = new ArrayList<>();
    private String sellText = "卖出";
    private String buyText2 = "买入";

    public class ItemHolder {
        RelativeLayout rowLayout;
        TextView nameView;
        TextView priceText;
        TextView changeText;
    }

    public class TextHolder {
        TextView textView;
    }

    /**
     * Handles every network response for this screen and routes it by request id. Each branch
     * fills only its own part of the UI. Any exception is caught at the bottom and only logged, so
     * a failure part-way through leaves the views partly updated.
     */
    @Override
    @SuppressLint("InflateParams")
    protected void updateViewData(int requestId, String text) {
        // The refresh indicators are stopped before any parsing. That way they still end when the
        // response is empty or parsing throws.
        super.updateViewData(requestId, text);
        completeRefresh();
        endRefresh();

        try {
            // These ids all carry the main quote entity for the stock.
            if (requestId == 5 || requestId == 146 || requestId == 6 || requestId == 102 || requestId == 7) {
                // A quote response is applied only if it matches the initial request or the
                // current tab index. Responses for any other request are dropped.
                if (initRequest.getRequestID() == requestId || currentTabIndex == requestId) {
                    stockData = StockImageParser.parseDetailEntity(requestId, text, timeType, stockMark);
                    // A response to request 146 hides the state tip layout.
                    if (lastRequestId == 146) {
                        stateTipLayout.setVisibility(View.GONE);
                    }

                    if (stockData != null) {

                        stockMark = stockData.stockMarkt();
                        showQuantGuide();
                        // For an ETF in market "7", the tab titles switch to the ETF set. The
                        // identity check on the array means the tabs are rebuilt only once, not on
                        // every refresh.
                        if ("7".equals(stockMark) && stockData.isEtf() == 1 && tabTitles != etfDataTitle) {
                            tabTitles = etfDataTitle;

                            buildTabViews();
                        }
                        if (isHkMarket && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            showLoading(false);
                        }
                        // The title bar background colour follows the sign of the change rate.
                        quoteInfoTitleLayout.setBackgroundColor(StockFormatter.getTitleBackgroundColor(stockData.markUp()));
                        topInfoView.updateData(requestId, text, stockData);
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
                        // The title is set only when both name and code are present. Otherwise the
                        // previous title stays.
                        if (!StringUtils.isEmpty(stockData.stockName())
                                && !StringUtils.isEmpty(stockData.stockCode())) {
                            StockMarketUtil.setStockTitle(stockData.stockName() + "(" + stockData.stockCode() + ")", titleStockNameView);
                        }
                        // The open state text is shown in place of the code; a missing value shows
                        // as empty.
                        titleStockCodeView.setText(nullToEmpty(stockData.openStateText()));

                        if (checkStopRefresh(stockData.getHqVisable())) {

                            // An empty entity clears the chart data. Data is only pushed to the
                            // chart when tab 0 or tab 4 is selected.
                            if (stockData != null
                                    && stockData.size() == 0) {
                                clearData();
                            } else if (selectedTab == 0 || 4 == selectedTab) {
                                setEntityData(stockData);
                            }

                            titlePrice.setText(StockFormatter.formatPrice(stockData.newPrice()));
                            titleUpDown.setText(StockFormatter.formatValue(stockData.rise()));
                            titleUpDownRate.setText(StockFormatter.formatValue(stockData.markUp()));

                            leftTitleStockTypeTxt.setBackgroundResource(com.priroren.stock.R.drawable.quote_details_title_stock_type_txt_backgroud);
                            leftTitleStockTypeTxt.setVisibility(View.GONE);
                            titleStockTypeTxt.setBackgroundResource(com.priroren.stock.R.drawable.quote_details_title_stock_type_txt_backgroud);
                            // The 沪港通 flag is checked before the 深港通 flag, so a stock carrying
                            // both flags gets the 沪港通 label.
                            if (!StringUtils.isEmpty(stockData.hugangtong())
                                    && stockData.hugangtong().equals("1")) {// 沪港通
                                if ("5".equals(stockMark)) {
                                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                                    titleStockTypeTxt.setText("港股通");
                                } else if ("1".equals(stockMark)) {
                                    titleStockTypeTxt.setVisibility(View.VISIBLE);
                                    titleStockTypeTxt.setText("沪股通");
                                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                        // The bottom bar is shown only in portrait. In landscape
                                        // it keeps its current visibility.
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
                                // Marks 17 and 18 are Hong Kong derivatives. They get a "港" tag on
                                // the left and "衍" on the right.
                                if(stockMark.equals("17") || stockMark.equals("18")){
                                    leftTitleStockTypeTxt.setVisibility(View.VISIBLE);
                                    leftTitleStockTypeTxt.setText("港");
                                    titleStockTypeTxt.setText("衍");
                                }
                                // The market region is set only for Hong Kong and US marks. For
                                // other markets it keeps its previous value.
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
                                // For a US ETF, the tags read "美" on the left and "基" on the
                                // right.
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
                                // Unknown marks hide both type tags.
                                leftTitleStockTypeTxt.setVisibility(View.GONE);
                                titleStockTypeTxt.setVisibility(View.GONE);
                            }

                            // The level-2 warning is recorded only for markets where
                            // StockMarketUtil reports it applies.
                            if (StockMarketUtil.showsLevel2Warning(stockMark)) {
                                recordStockView(stockData.level2warning());
                            }

                            updateMyQuoteView();

                            // The financing area appears when the stock supports margin financing
                            // (and the area is still hidden) or short selling. A logged-in user
                            // with an open account gets live figures through request 459, handled
                            // further down. Everyone else sees the static promotion texts.
                            if ((expandButton.getVisibility() == View.GONE && stockData
                                    .isfinancial() == 1)
                                    || stockData.isshortsell() == 1) {
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    expandButton.setVisibility(View.VISIBLE);
                                }
                                if (UserManager.isLoggedIn()
                                        && MyApplication.getInstance().openAccountData.isWaipanOpen()) {
                                    ActivityNavigator.requestWithPrice(459, stockCode, StockFormatter.formatPrice(stockData.newPrice()));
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
                                    // The figure rows stay hidden until request 459 returns data.
                                    financeRowLayout1.setVisibility(View.GONE);
                                    financeRowLayout2.setVisibility(View.GONE);
                                    // The first button names the margin list when financing is
                                    // supported. It names the short-sell list only when short
                                    // selling alone is supported.
                                    if (stockData.isfinancial() == 1) {
                                        expandBtn1Tv.setText("全部可融资股票");
                                    } else if (stockData.isshortsell() == 1
                                            && stockData.isfinancial() != 1) {
                                        expandBtn1Tv.setText("全部可沽空股票");
                                    }
                                    expandBtn2Tv.setText("开通港美股账户");
                                    // The sell label reads "沽出" for short-sellable stocks and "卖出"
                                    // otherwise.
                                    listText9
                                            .setText(stockData.isshortsell() == 0 ? "卖出"
                                                    : "沽出");
                                }

                            }
                            if ((expandButton.getVisibility() == View.GONE && stockData
                                    .isfinancial() == 1)
                                    || stockData.isshortsell() == 1) {
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    expandButton.setVisibility(View.VISIBLE);
                                }
                                if (UserManager.isLoggedIn()
                                        && MyApplication.getInstance().openAccountData.isWaipanOpen()) {
                                    ActivityNavigator.requestWithPrice(459, stockCode, StockFormatter.formatPrice(stockData.newPrice()));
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
                                    // Stored here instead of being set on a view, so that the
                                    // trade buttons pick it up later. A response to request 459
                                    // overwrites it.
                                    sellText = stockData.isshortsell() == 0 ? "卖出"
                                            : "沽出";
                                }

                            }

                            // Replaces the fragment in slot 0 with the fund total fragment. This
                            // needs at least one fragment in the list; otherwise remove(0) throws
                            // and the rest of this update is skipped.
                            if (stockData.isShowDetail() == 1){
                                fragmentList.remove(0);
                                fragmentList.add(0,QuotesDetailsFundTotalFragment.newInstance(innerCode, stockCode, stockMark, stockData.isShowDetail()));
                            }

                            // 行情推送连接
                            if ((marketListener == null || (marketListener != null && !marketListener.isConnected()))
                                    && (StockMarketUtil.supportsPush(stockMark) || 1 == StockMarketUtil
                                    .getMarketType(stockMark))) {
                                marketListener = new QuoteSocketClient();
                                marketListener.configure("subquote.stockapp.example",
                                        8991, QuoteMessageCodec
                                                .create());
                                // Push updates arrive through this activity's PositionListener
                                // callbacks.
                                marketListener.setListener(this);
                                marketListener.connect();
                            }

                            priceView.setTextColor(StockFormatter.getTextColor(stockData.markUp()));
                            priceView.setText(StockFormatter.formatPrice(stockData.newPrice()));
                            changeView.setTextColor(StockFormatter.getTextColor(stockData.rise()));
                            changeView.setText(StockFormatter.formatValue(stockData.rise()));
                            String markup = stockData.markUp();
                            changeRateTopView.setTextColor(StockFormatter.getTextColor(markup));
                            changeRateTopView.setText(StockFormatter.formatValue(markup));
                            // Change-rate strings longer than 9 characters drop to text size 12 so
                            // they fit the header.
                            if(null != markup && markup.length()>9){
                                changeRateTopView.setTextSize(12);
                            }
                            openPriceTv.setText(StockFormatter.formatPrice(stockData.openPrice()));
                            highPriceView2.setText(StockFormatter.formatPrice(stockData.highPrice()));
                            // This field receives the previous close price.
                            highPriceTv.setText(StockFormatter.formatPrice(stockData.lastClosePriceStr()));
                            lowPriceView2.setText(StockFormatter.formatPrice(stockData.lowPrice()));
                            amplitudeView.setText(StockFormatter.formatValue(stockData.markUp()));
                            amplitudeTv.setText(StockFormatter.formatValue(stockData.totalVol()));
                            // Registers the inner code with the stock list manager under type 1.
                            StockListManager.addCode(innerCode, 1);

                            // Stops or continues auto refresh according to the market open state.
                            stopRefresh(stockData.openState());
                            showSuccessToast(true, requestId);

                            // Chart images are rebuilt last, after all header fields and flags
                            // above have been set.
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
                // The formatter flag is reset before time-share data is parsed.
                StockFormatter.flagE = false;

                // Time-share data is used only when it answers the current initial request.
                if (initRequest.getRequestID() == requestId) {
                    listData = StockImageParser.parseCachedEntity(requestId, text, innerCode,
                            timeType, requestMode);
                    // The visibility check reads the quote entity, so quote data must have arrived
                    // before time-share data. If it has not, the NullPointerException is caught
                    // below and the response is ignored.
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
                List<NewsData> list = NewsResolver.parseNewsList(text);
                // A null result (parse failure) opens the full news list screen instead of filling
                // rows inline. An empty list shows the no-data view.
                if (list == null) {
                    ActivityNavigator.openNewsListTitled(requestId, innerCode, 1, "", false);
                } else {
                    // Request 193 also makes the container visible, because that tab may have
                    // hidden it.
                    if (requestId == 193) {
                        contentContainer.setVisibility(View.VISIBLE);
                    }
                    contentContainer.removeAllViews();
                    if (list != null && list.size() > 0) {
                        newsList1.clear();
                        newsList1.addAll(list);
                        // The row type 16 selects the news row layout. Request 72 and its siblings
                        // use 17.
                        ListRowBuilder.fillStockRows((Activity) this, contentContainer, com.priroren.stock.R.layout.newsitem, newsList1, 16, newsClickListener);
                    } else {
                        noDataView = layoutInflater.inflate(com.priroren.stock.R.layout.no_data, null);
                        contentContainer.addView(noDataView);
                    }
                }
            } else if (requestId == 72 || requestId == 142
                    || requestId == 159) {
                List<NewsData> list = NewsResolver.parseNewsList(text);
                contentContainer.removeAllViews();
                if (list != null && list.size() > 0) {
                    newsList2.clear();
                    newsList2.addAll(list);

                    ListRowBuilder.fillStockRows((Activity) this, contentContainer, com.priroren.stock.R.layout.newsitem, newsList2, 17, newsClickListener);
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
                fundPortfolioMap = FinanceJsonParser.parseFundPortfolio(text);
                if (fundPortfolioMap != null) {
                    showLoading(false);
                    // The portfolio map uses key "1" for the upper list and "2" for the lower
                    // list. Each list's date is taken from its first item. A missing or empty list
                    // leaves that section unchanged.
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

                // Marks 5, 17, 18, 21 and 7 use the Gson parser and the level-based display below.
                // All other markets use the plain five-level parser.
                if(!"5".equals(stockMark)&&!"18".equals(stockMark)&&!"17".equals(stockMark)&&!"21".equals(stockMark)&&!"7".equals(stockMark)) {

                    DetailFiveData data = TradeResolver.parseDetailFiveData(text);

                    // A null result or hqvisible of 0 returns at once. The previous five-level
                    // data and list stay on screen.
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
                            com.priroren.stock.R.layout.detailfiveitem, data.getFiveList(), 32,newsClickListener, getResources().getConfiguration().orientation, stockMark);
                } else {
                    DetailFiveData data = TradeResolver.parseDetailFiveDataWithGson(text);
                    if (data == null) {
                        return;
                    }
                    detailFiveData = data;
                    // US stocks without a VIP quote level hide the buy/sell panel and the bottom
                    // bar. The chart is then redrawn without trade data.
                    if ("7".equals(stockMark) && !data.hasUsVipLevel()) {

                        setBottomBarVisible(false);
                        buySellInfoView.setVisibility(View.GONE);
                        resetChart();
                        isNoTrade = false;
                        initQuoteImages();
                    }else if(StockMarketUtil.supportsLevel2(stockMark) && !data.isCanviewLevel2()){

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
                        // The panel is shown only in portrait and only when there are quote
                        // levels. It is filled whenever levels exist, so rotating to portrait
                        // later can show it with data.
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
                    // Auto refresh follows the update flag sent with the data.
                    stopRefresh(data.getUpdate());
                }

                // The adapter is created once. Later responses swap its list through setData.
                if (detailsAdapter == null) {
                    detailsAdapter = new QuoteDetailsActivity.TradeListAdapter(detailFiveData.getDetailsList());
                }

                if (StringUtils.isEmptyList(detailFiveData.getDetailsList())) {
                    // With no trade details, a centred "暂无数据" header 400 px high stands in for the
                    // list. The header-count checks keep it from being added twice.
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
                        // After a reset request, headers are rebuilt: the five-level header is
                        // removed and the empty header is re-added. Then the flag is cleared so
                        // this runs once per reset.
                        if(headerNeedsReset) {
                            if (detailsListView2 != null && headerView != null)
                                detailsListView2.removeHeaderView(headerView);
                            if(detailsListView2.getHeaderViewsCount()>=0)
                                detailsListView2.removeHeaderView(emptyHeaderView);
                            if(detailsListView2.getHeaderViewsCount()==0)
                                detailsListView2.addHeaderView(emptyHeaderView);
                            detailsAdapter.setData(detailFiveData.getDetailsList());
                            detailsAdapter.notifyDataSetChanged();
                            headerNeedsReset = false;
                        }
                    }

                    // An empty list also disables loading more.
                    completeRefreshNoMore();
                } else {
                    // Non-empty details remove the empty header and put the five-level header back
                    // before the list is rebound.
                    if(emptyHeaderView != null){
                        detailsListView2.removeHeaderView(emptyHeaderView);
                    }
                    finishRefresh();
                    addFiveHeader();
                    detailsAdapter.setData(detailFiveData.getDetailsList());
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
                            com.priroren.stock.R.layout.stockgeniusitem, geniusList, 35,newsClickListener);
                } else {
                    noDataView = layoutInflater.inflate(com.priroren.stock.R.layout.no_data, null);
                    contentContainer.addView(noDataView);
                }
            } else if (requestId == 150) {// 涨跌统计
                // The parsed map uses keys "upData", "downData" and "ratioData".
                Map<String, List<StockDataContext>> map = StockJsonParser.parseUpDownRatio(text, stockMark);
                list1Data = map.get("upData");
                downStocks = map.get("downData");
                list3Data = map.get("ratioData");
                // When quotes are not visible, all three lists are nulled so the no-data view
                // shows.
                if (!parseHqVisible(text, stockMark)) {
                    list1Data = null;
                    downStocks = null;
                    list3Data = null;
                }
                contentContainer.removeAllViews();

                if (list1Data != null && list1Data.size() > 0) {
                    // The up list decides whether there is data. Rows load for the current page
                    // index.
                    loadTabStocks(pageIndex);
                } else {
                    noDataView = layoutInflater.inflate(com.priroren.stock.R.layout.no_data, null);
                    contentContainer.addView(noDataView);
                }
            } else if (requestId == 153) {
                monthDataList = StockJsonParser.parseQuoteList(requestId, text);
                // The warrant list is rebuilt from scratch. An empty result also hides the third
                // and fourth warrant sections.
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
                        ListRowBuilder.fillStockRows((Activity) this, warrantLayout2, com.priroren.stock.R.layout.item_warrants, monthDataList, 38,newsClickListener);
                    }
                    showLoading(false);
                }
            } else if (requestId == 162) {// 权证

                briefWarrants = StockJsonParser.parseWarrantsBrief(requestId, text);
                contentContainer.removeAllViews();
                if (this.briefWarrants != null && this.briefWarrants.size() > 0) {
                    // Brief warrant rows are given no click listener.
                    ListRowBuilder.fillStockRows((Activity) this, contentContainer, com.priroren.stock.R.layout.item_warrants_brief, briefWarrants, 40, (View.OnClickListener) null);
                }
            } else if (requestId == 176) {// 新三板公司简介

                companyBrief = FinanceJsonParser.parseCompanyBrief(text);
                if (companyBrief != null) {
                    fillCompanyBrief();
                }
            } else if (requestId == 160) {// 港股财务

                contentContainer.removeAllViews();
                // The Hong Kong finance view is created once per activity and reused across
                // responses. Only its data is refreshed.
                if (financeHKView == null) {
                    financeHKView = new FinanceHKView(this);
                    financeHKView.setData(innerCode);
                }
                contentContainer.addView(financeHKView);
                financeHKView.updateData(requestId, text);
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
                            stockContextList, 2,newsClickListener);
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
                // The topic view is refreshed only while auto refresh is on. The Hong Kong flag
                // and loading state are updated either way.
                if (autoRefresh) {
                    contentContainer.removeAllViews();
                    if (topicView == null) {
                        topicView = new StockTopicView(this);
                        topicView.setStockInfo(innerCode, stockCode, stockMark, stockName, 1);
                    }
                    contentContainer.addView(topicView);
                    topicView.updateData(requestId, text);
                }
                // This flag lets the quote branch above hide loading once the quote arrives in
                // portrait.
                isHkMarket = true;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && stockData != null) {
                    showLoading(false);
                }

            } else if (requestId == 402) {// 广告
                // The ad banner is skipped while the quant guide is visible and for markets of
                // type 0.
                if (quantGuideLayout.getVisibility() != View.VISIBLE && StockMarketUtil.getMarketType(stockMark) != 0) {
                    ADLinkData adData = CommonResponseParser.fromJson2(text, ADLinkData.class);
                    if (adData != null && adData.dataList != null && adData.dataList.size() > 0) {
                        String imgUrl = adData.dataList.get(0).getDisplayContent();
                        if (!StringUtils.isEmpty(imgUrl)) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adBannerImage.getLayoutParams();
                            // The image height from the server is halved and then converted from
                            // dp to pixels. For example, an imgHeight of 200 gives 100 dp. A
                            // non-numeric height throws and leaves the banner untouched.
                            lp.height = ViewUtils.dpToPx(this,
                                    Integer.valueOf(adData.dataList.get(0).imgHeight).intValue() / 2);
                            adBannerImage.setLayoutParams(lp);
                            // The banner is never shown for marks 10, 11, 14 and 16, or in
                            // landscape. The image is still loaded and the click handler still
                            // set.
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
                                    // Ad clicks from level-2 or push markets are reported with
                                    // banner id "50000".
                                    if (StockMarketUtil.supportsLevel2(stockMark) || StockMarketUtil.supportsPush(stockMark)) {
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
                    // Because && binds before ||, the guide is hidden either when both texts are
                    // empty or when the screen is locked to landscape.
                    if (StringUtils.isEmpty(quantGuide.getLinkText()) && StringUtils.isEmpty(quantGuide.getBtnText())
                            || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        quantGuideLayout.setVisibility(View.GONE);
                    } else {
                        quantGuideLayout.setVisibility(View.VISIBLE);
                        quantLinkText.setText(quantGuide.getLinkText());
                        quantButtonText.setText(quantGuide.getBtnText());
                        // The guide replaces the ad banner, which is why the banner branch above
                        // checks its visibility.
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
                        // An IsBuy of "1" marks buy state on the time chart and uses red text. Any
                        // other value uses white text on a red background.
                        if ("1".equals(quantGuide.getIsBuy())) {
                            if (timeImageView != null) {
                                timeImageView.setBuyState(true);
                            }
                            quantButtonText.setTextColor(getResColor(com.priroren.stock.R.color.color_standard_red));
                        } else {
                            if (timeImageView != null) {
                                timeImageView.setBuyState(false);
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
                financeView.updateData(requestId, text);
            }else if(requestId == 447){
                contentContainer.removeAllViews();
                if (f10View == null) {
                    f10View = new F10View(this,0);
                    f10View.setData(innerCode);
                }
                // setData runs on every response, so a reused view always holds the current inner
                // code.
                f10View.setData(innerCode);
                contentContainer.addView(f10View);
                f10View.updateData(requestId, text);

            }
            else if (requestId == 477
                    || requestId ==480
                    || requestId ==481){//个股排行
                contentContainer.removeAllViews();
                if (rankingView == null) {
                    rankingView = new StockRankingView(this);
                }
                contentContainer.addView(rankingView);
                rankingView.updateData(requestId, text);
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

                // Trade responses go only to the buy quick-sale fragment. If it does not exist,
                // they are dropped.
                if(buyQuickSaleFragment!=null){
                    buyQuickSaleFragment.updateData(requestId,text);
                }
            }else if(requestId == 459) {//融资融券
                // The body is decoded before JSON parsing. An error_no of 0 means success;
                // anything else leaves the static texts shown.
                FinancingData data = CommonResponseParser.fromJson2(ResponseDecoder.decode(text),FinancingData.class);
                if(data != null && data.getError_no() == 0) {
                    this.financingHead1Tv.setVisibility(TextUtils.isEmpty(data.getHead1()) ? View.GONE : View.VISIBLE);
                    this.financingHead2Tv.setVisibility(!TextUtils.isEmpty(data.getHead2()) ? View.VISIBLE : View.GONE);
                    // A canMargin of "1" shows the financing icon; any other value shows the
                    // short-selling icon.
                    this.financingHead1Tv.setCompoundDrawablesWithIntrinsicBounds(data.getCanMargin().equals("1") ? com.priroren.stock.R.drawable.stock_icon_rongzi : com.priroren.stock.R.drawable.stock_icon_zuokong, 0, 0, 0);
                    this.financingHead1Tv.setText(data.getHead1());
                    this.financingHead2Tv.setText(data.getHead2());
                    bannerDescView.setText(data.getPageTitle());
                    this.financeRowLayout1.setVisibility(View.VISIBLE);
                    this.financeRowLayout2.setVisibility(View.VISIBLE);
                    // Each row reads as title, three spaces, value, with the value highlighted in
                    // opaque black.
                    this.financeTitle1View.setText(StringUtils.highlightText(data.getTitle1() + "   " + data.getValue1(), data.getValue1(), 0xff000000));
                    this.financeTitle2View.setText(StringUtils.highlightText(data.getTitle2() + "   " + data.getValue2(), data.getValue2(), 0xff000000));
                    this.financeTitle3View.setText(StringUtils.highlightText(data.getTitle3() + "   " + data.getValue3(), data.getValue3(), 0xff000000));
                    this.financeTitle4View.setText(StringUtils.highlightText(data.getTitle4() + "   " + data.getValue4(), data.getValue4(), 0xff000000));
                    this.expandBtn1Tv.setText(data.getButton1());
                    this.expandBtn2Tv.setText(data.getButton2());
                    // The first button's tag keeps the margin flag and the second keeps the whole
                    // response, for use by the click handlers.
                    this.expandBtn1Tv.setTag(data.getCanMargin());
                    this.expandBtn2Tv.setTag(data);
                    // Buy and sell button labels come from the server and replace the defaults.
                    buyText2 = data.getBtnbuy();
                    sellText = data.getBtnsell();
                }

            }
            else if (requestId == 506
                    || requestId == 507
                    || requestId == 508) {// 横向股票列表
                // Failures in the horizontal list are swallowed here, so they are not even logged
                // by the outer catch.
                try {

                    HorizontalStockListData data = CommonResponseParser
                            .fromJson2(text, HorizontalStockListData.class);
                    updateHorizontalList(data);
                }catch (Exception e){}
            }else if(requestId == 602 || requestId == 603 || requestId == 604){  //指数涨跌、成交信息

                // Index scroll data is replaced on every response before the index info view is
                // rebuilt.
                scrollbarData = CommonResponseParser.fromJson2(text,ScrollbarZSDataInfo.class);
                initZsInfoView();

            }
        } catch (Exception e) {
            // Any failure in a branch is logged and the remaining steps of that branch are
            // skipped. The activity keeps running.
            ThrowableExtension.printStackTrace(e);
        }

    }
}
