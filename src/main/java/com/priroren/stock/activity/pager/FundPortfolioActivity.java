/*
 * Shows another user's simulated fund portfolio: a summary header, an asset-allocation arc chart,
 * the holdings grouped by fund type, the latest trade records and a performance figure for one of
 * four periods. onCreate binds the views, sets up the two lists, then queues two requests keyed by
 * initRequest's id: request 222 for the portfolio and request 225 for the selected period.
 * updateViewData routes each result by that code. A 222 result goes through bindPosition, which
 * fills the header and chart and swaps in the stockItems and tradeRecords lists that the inner
 * adapters read; a 225 result restyles the selected period tab. Pulling down repeats both
 * requests, and a period button stores its number in selectedTab and requests again.
 */
package com.priroren.stock.activity.pager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSimpleImageActivity;
import com.priroren.stock.data.entity.FundChartData;
import com.priroren.stock.data.entity.FundDrawDataResponse;
import com.priroren.stock.data.entity.FundOtherPositionResponse;
import com.priroren.stock.data.entity.FundTradeRecord;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.ShareTypeEnum;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.FundArcChart;
import com.priroren.stock.ui.component.NoScrollListView;
import com.priroren.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the title buttons, the four period buttons and the bottom container. List rows
 * get their own listeners inside the adapters, so they never reach onClick here.
 */
public class FundPortfolioActivity extends SystemBasicSimpleImageActivity implements
        View.OnClickListener {
    private TextView btnThird;
    private TextView btnForth;
    private View firstBtnLine;
    private View secondBtnLine;
    private View thirdBtnLine;
    private View forthBtnLine;
    private NoScrollListView recordList;
    /**
     * Backing list for RecordAdapter. The adapter reads it through this field on every call, so
     * bindPosition can assign a new list and then only needs notifyDataSetChanged.
     */
    private List<FundTradeRecord> tradeRecords;
    private RecordAdapter recordAdapter;
    private NoScrollListView tabList;
    /**
     * Backing list for StockAdapter2, read through the field in the same way. bindPosition
     * replaces it with the response's list, after markShowTime has flagged the first row of each
     * group.
     */
    private List<FundCompoundData> stockItems;
    private StockAdapter2 stockAdapter;
    private LayoutInflater inflater;
    /**
     * Selected period, 1 to 4. It picks the tab that highlightTab styles and is also sent as the
     * type of request 225, so both uses must keep the same numbering.
     */
    private int selectedTab;
    private LinearLayout chartContainer;
    private View chartContainerLine;
    private RoundImageView avatar;
    private TextView userName;
    private TextView userTags;
    private TextView userDesc;

    private RelativeLayout titleLayout;
    private RelativeLayout titleBackBtn;
    private RelativeLayout titleShareBtn;
    private View topDivider;
    private TextView titleName;
    private TextView titleRight;
    private ImageView titleImage;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private View bottomContainer;
    /**
     * Stays null until markShowTime copies the first holding's fID into it; the bottom container
     * click passes it on.
     */
    private String fundId;
    private FundOtherPositionResponse positionResponse;
    private FundDrawDataResponse drawData;
    /**
     * Allocation entries shared by the arc chart and StockAdapter2, which looks up each fund
     * type's color and ratio here by type name.
     */
    private List<FundChartData> chartData;
    /**
     * The share fields are written only when the response has a title, content and url together;
     * otherwise they keep their earlier values.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImageUrl;
    private int shareType;
    private RelativeLayout contentLayout;
    private TextView threeMonthAvgProfit;
    private TextView monthAvgProfit;
    private TextView rankSurpass;
    private TextView monthIncrease;
    private TextView monthIncreaseTitle;
    private TextView annualYield;
    private TextView maxDrawdown;
    private TextView beatMarket;
    private TextView firstBtn;
    private TextView secondBtn;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_portfolio);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews binds every view field and registers click listeners. It
        // must run before initAdapters and bindPosition, which dereference those fields.
        bindViews();
        initAdapters();

        refreshData();

        // Issued after refreshData so the trend request uses selectedTab, which
        // initAdapters has already set to 1.
        requestChartData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void refreshData() {
        // The portfolio request carries one "aid" pair with initRequest's id. updateViewData
        // recognises its result by the same request ID, 222.
        List<KeyValueData> kvList = new ArrayList<KeyValueData>();
        KeyValueData kvData = new KeyValueData("aid", initRequest.getId());
        kvList.add(kvData);
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(222);
        context.setKeyValueDatas(kvList);
        addRequestToRequestCache(context);
    }

    /**
     * 请求当前选中区间的走势数据
     */
    private void requestChartData() {
        // Unlike the portfolio request, the period request sends initRequest's id as the inner
        // code rather than as a key-value pair.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(225);
        context.setInnerCode(initRequest.getId());
        // The request carries selectedTab as its type, so the values 1 to 4 must stay in step with
        // highlightTab and the button handlers in onClick.
        context.setType(selectedTab);
        addRequestToRequestCache(context);
    }

    @Override
    protected void initView() {
        // Kept in a field because both adapters inflate their row layouts with this inflater.
        inflater = LayoutInflater.from(this);
        // Inflated with a null parent, so layout params on the root of fund_portfolio_content are
        // not applied until scrollView.addView.
        contentLayout = (RelativeLayout) inflater.inflate(R.layout.fund_portfolio_content, null);
        scrollView.addView(contentLayout);
    }

    /**
     * Every view found here is later used without a null check, so each id must exist in the
     * inflated layouts. The four period buttons, the two title buttons and the bottom container
     * all send clicks to this activity's onClick.
     */
    private void bindViews() {
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        titleImage = (ImageView) findViewById(R.id.titleImg);
        topDivider = findViewById(R.id.fund_top_divider);

        titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
        titleBackBtn = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        titleRight = (TextView) findViewById(R.id.tv_titleRight);
        titleShareBtn = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);
        bottomContainer = findViewById(R.id.bottom_container);

        annualYield = (TextView) findViewById(R.id.iv_more_tab1);
        maxDrawdown = (TextView) findViewById(R.id.iv_more_tab2);
        beatMarket = (TextView) findViewById(R.id.iv_more_tab3);

        chartContainer = (LinearLayout) findViewById(R.id.chart_container);
        chartContainerLine = findViewById(R.id.chart_container_line);
        threeMonthAvgProfit = (TextView) findViewById(R.id.tv_3month_avg_profit);
        monthAvgProfit = (TextView) findViewById(R.id.tv_month_avg_profit);
        rankSurpass = (TextView) findViewById(R.id.tv_rank_surpass);
        monthIncrease = (TextView) findViewById(R.id.tv_month_increase);
        monthIncreaseTitle = (TextView) findViewById(R.id.tv_month_increase_title);

        avatar = (RoundImageView) findViewById(R.id.iv_user_avatar);
        userName = (TextView) findViewById(R.id.iv_user_name);
        userTags = (TextView) findViewById(R.id.iv_user_tags);
        userDesc = (TextView) findViewById(R.id.iv_user_desc);

        firstBtn = (TextView) findViewById(R.id.btn_first);
        secondBtn = (TextView) findViewById(R.id.btn_second);
        btnThird = (TextView) findViewById(R.id.btn_third);
        btnForth = (TextView) findViewById(R.id.btn_forth);
        firstBtnLine = findViewById(R.id.btn_first_line);
        secondBtnLine = findViewById(R.id.btn_second_line);
        thirdBtnLine = findViewById(R.id.btn_third_line);
        forthBtnLine = findViewById(R.id.btn_forth_line);
        recordList = (NoScrollListView) findViewById(R.id.recordList);
        firstBtn.setOnClickListener(this);
        secondBtn.setOnClickListener(this);
        btnThird.setOnClickListener(this);
        btnForth.setOnClickListener(this);
        tabList = (NoScrollListView) findViewById(R.id.tabList);

        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        bottomContainer.setOnClickListener(this);
    }

    private void initAdapters() {
        // Styles the title bar once. Nothing later in this class changes these colors or icons.
        titleLayout.setBackgroundResource(R.drawable.fund_home_title_bg);
        titleName.setTextColor(getResColor(R.color.color_white));
        leftIcon.setImageResource(R.drawable.icon_arrow_left);
        topDivider.setBackgroundColor(getResColor(R.color.color_fund_white_line));
        userTags.setVisibility(View.GONE);
        if (DeviceInfo.screenWidth < 720) {

        }
        // Starts on the first period, so the first requestChartData asks for type 1. highlightTab
        // is not called here; the tab styling first appears when a 225 result parses.
        selectedTab = 1;
        scrollView.scrollTo(0, 0);
        // 列表展开显示
        tabList.setDivider(null);
        // Both lists start empty, so each adapter reports zero rows until bindPosition supplies
        // data.
        stockItems = new ArrayList<FundCompoundData>();
        tabList.setFocusableInTouchMode(false);
        stockAdapter = new StockAdapter2();
        tabList.setAdapter(stockAdapter);

        tradeRecords = new ArrayList<FundTradeRecord>();
        recordList.setDivider(null);
        recordList.setFocusableInTouchMode(false);
        recordAdapter = new RecordAdapter();
        recordList.setAdapter(recordAdapter);
    }

    @Override
    protected void updateViewData(int requestCode, String result) {
        super.updateViewData(requestCode, result);

        // In both branches closeDialog and completeRefresh run before parsing, so they run even
        // when the parser returns null. A null response then leaves the screen as it was.
        if (requestCode == 222) {
            closeDialog(0);
            completeRefresh();
            FundOtherPositionResponse response = FundJsonResolver.parseFundOtherPosition(result);
            if (response != null) {
                bindPosition(response);
            }
        } else if (requestCode == 225) {
            closeDialog(0);
            completeRefresh();
            FundDrawDataResponse response = FundJsonResolver.parseFundDrawData(result);
            if (response != null) {
                // drawData is stored, but the only visible effect of this branch is restyling the
                // current tab through refreshTabs.
                drawData = response;
                refreshTabs();
            }
        }
    }

    /**
     * Fills the screen from one portfolio response and keeps it in positionResponse. It calls
     * notifyDataSetChanged on both adapters, so it needs initAdapters to have run.
     */
    private void bindPosition(FundOtherPositionResponse response) {
        this.positionResponse = response;
        // Falls back to a fixed default title when the response has none.
        if (!StringUtils.isEmpty(response.getTitle())) {
            titleName.setText(response.getTitle());
        } else {
            titleName.setText("Ta的基金模拟组合");
        }
        if (!StringUtils.isEmpty(response.getShareTitle())
                && !StringUtils.isEmpty(response.getShareContent())
                && !StringUtils.isEmpty(response.getShareUrl())) {
            shareTitle = response.getShareTitle();
            shareContent = response.getShareContent();
            shareUrl = response.getShareUrl();
            shareType = ShareTypeEnum.FUND_POSITION_22.getValue();
            shareImageUrl = UserManager.isLoggedIn() ? UserManager.getUserId() : "";
        }
        // An empty holdings list gets one placeholder item, so the list still shows a row. Only a
        // non-empty list goes through markShowTime, so only real holdings ever set fundId.
        stockItems = response.getStockListItem();
        if (stockItems.size() == 0) {
            stockItems.add(new FundCompoundData("暂无持仓记录"));
        } else {
            stockItems = markShowTime(stockItems);
        }

        if (!StringUtils.isEmpty(fundId)) {
            bottomContainer.setVisibility(View.GONE);
        } else {
            bottomContainer.setVisibility(View.GONE);
        }
        stockAdapter.notifyDataSetChanged();

        tradeRecords = response.getWarehouseItem();
        // An empty trade list gets one default-constructed record. Position 0 always shows the
        // recent-adjustment header, so that header still appears.
        if (tradeRecords.size() == 0) {
            tradeRecords.add(new FundTradeRecord());
        }
        recordAdapter.notifyDataSetChanged();

        chartData = response.getAssetsRatios();

        // Height is 200dp plus 32dp for each entry past the fourth. Example: 6 entries give size
        // 2, so 200 + 2 × 32 = 264dp, which is 792 px at density 3. Four or fewer entries stay at
        // 200dp. A null list leaves the earlier chart and height as they were.
        if (chartData != null) {
            int size = 0;
            if (chartData.size() > 4) {
                size = chartData.size() - 4;
            }
            chartContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (200 * DeviceInfo.displayMetrics.density
                            + size * (32 * DeviceInfo.displayMetrics.density))));
            // The chart gets the same chartData list the holdings adapter reads, so both show the
            // same types and colors.
            FundArcChart chart = new FundArcChart(this, chartData, response.getLastAssets(), true);
            // Any earlier chart is removed first, so each refresh that carries chart data shows
            // exactly one chart view.
            chartContainer.removeAllViews();
            chartContainer.addView(chart);
        }

        // Falls back to the user_male drawable when the logo url gives no image.
        StringUtils.loadImage(response.getLogoPhotoUrl(), avatar, R.drawable.user_male);

        // Each of the three summary figures uses one response string for both its spanned text and
        // its color.
        annualYield.setText(StockFormatter.sizeSpanFirstMatch(response.getAnnualYield(), "%", 12));
        annualYield.setTextColor(StockFormatter.colorByPercentString(response.getAnnualYield()));
        maxDrawdown.setText(StockFormatter.sizeSpanFirstMatch(response.getMaxDrawdown(), "%", 12));
        maxDrawdown
                .setTextColor(StockFormatter.colorByPercentString(response.getMaxDrawdown()));
        beatMarket.setText(StockFormatter.sizeSpanFirstMatch(response.getBeatMarket(), "%", 12));
        beatMarket.setTextColor(StockFormatter.colorByPercentString(response.getBeatMarket()));

        userName.setText(response.getUserName());
        if (!StringUtils.isEmpty(response.getAdvice())) {
            userDesc.setVisibility(View.VISIBLE);
            userDesc.setText(response.getAdvice());
        } else {
            userDesc.setVisibility(View.VISIBLE);
            userDesc.setText("暂无投资建议");
        }
        // The three-month figure is spanned around its first "%", while the monthly average below
        // is set as plain text.
        threeMonthAvgProfit.setText(StockFormatter.sizeSpanFirstMatch(response.getMonthThreeYield(),
                "%", 12));
        monthAvgProfit.setText(response.getMonthAvgYield());
        // When the rank ratio is empty, the rank text is left unchanged.
        if (!StringUtils.isEmpty(response.getRankRatio())) {
            rankSurpass.setText("超过" + response.getRankRatio());
        }
    }

    /**
     * Only restyles the tab stored in selectedTab; drawData is not read here.
     */
    private void refreshTabs() {
        highlightTab(selectedTab);
    }

    @Override
    protected void pullDownRefresh() {
        // Sends both requests again. The period request keeps the selected tab instead of
        // resetting to 1.
        refreshData();
        requestChartData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The instrumentation call runs first, then the click is dispatched on the view id.
        int id = v.getId();
        if (id == R.id.fund_titleBackBtn) {
            finish();
        } else if (id == R.id.fund_titleShareBtn) {
            // 分享按钮当前不做处理
        } else if (id == R.id.btn_first) {
            // Each period button stores its number, restyles at once and then requests that
            // period. The tab therefore changes before the result arrives, and the result restyles
            // it again with the same value.
            selectedTab = 1;
            highlightTab(selectedTab);
            requestChartData();

        } else if (id == R.id.btn_second) {
            selectedTab = 2;
            highlightTab(selectedTab);
            requestChartData();

        } else if (id == R.id.btn_third) {
            selectedTab = 3;
            highlightTab(selectedTab);
            requestChartData();
        } else if (id == R.id.btn_forth) {
            selectedTab = 4;
            highlightTab(selectedTab);
            requestChartData();

        } else if (id == R.id.bottom_container) {
            // Opens FundFollowBuyActivity with fundId, which is still null if no holding has been
            // marked yet.
            ActivityRequestContext context = new ActivityRequestContext();
            context.setId(fundId);
            moveNextActivity(FundFollowBuyActivity.class, context);
        }

    }

    /**
     * 切换选中区间的标签样式
     * 
     * @param selectedTab
     */
    private void highlightTab(int selectedTab) {
        // Only the values 1 to 4 match a case; any other value leaves the tabs and label
        // unchanged. Each case gives the chosen button the quote color on its text and underline,
        // greys the other three, and sets the label for 1 month, 3 months, 1 year or since
        // inception.
        switch (selectedTab) {
            case 1:
                monthIncreaseTitle.setText("近1月涨幅");
                firstBtnLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                firstBtn.setTextColor(getResColor(R.color.color_fund_quote_txt));

                secondBtnLine.setBackgroundColor(getResColor(R.color.transparent));
                secondBtn.setTextColor(getResColor(R.color.color_second_text));
                thirdBtnLine.setBackgroundColor(getResColor(R.color.transparent));
                btnThird.setTextColor(getResColor(R.color.color_second_text));
                forthBtnLine.setBackgroundColor(getResColor(R.color.transparent));
                btnForth.setTextColor(getResColor(R.color.color_second_text));
                break;

            case 2:
                monthIncreaseTitle.setText("近3月涨幅");
                firstBtnLine.setBackgroundColor(getResColor(R.color.transparent));
                firstBtn.setTextColor(getResColor(R.color.color_second_text));
                secondBtnLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                secondBtn.setTextColor(getResColor(R.color.color_fund_quote_txt));
                thirdBtnLine.setBackgroundColor(getResColor(R.color.transparent));
                btnThird.setTextColor(getResColor(R.color.color_second_text));
                forthBtnLine.setBackgroundColor(getResColor(R.color.transparent));
                btnForth.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 3:
                monthIncreaseTitle.setText("近1年涨幅");

                firstBtnLine.setBackgroundColor(getResColor(R.color.transparent));
                firstBtn.setTextColor(getResColor(R.color.color_second_text));
                secondBtnLine.setBackgroundColor(getResColor(R.color.transparent));
                secondBtn.setTextColor(getResColor(R.color.color_second_text));
                thirdBtnLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                btnThird.setTextColor(getResColor(R.color.color_fund_quote_txt));
                forthBtnLine.setBackgroundColor(getResColor(R.color.transparent));
                btnForth.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 4:
                monthIncreaseTitle.setText("成立来涨幅");
                firstBtnLine.setBackgroundColor(getResColor(R.color.transparent));
                firstBtn.setTextColor(getResColor(R.color.color_second_text));
                secondBtnLine.setBackgroundColor(getResColor(R.color.transparent));
                secondBtn.setTextColor(getResColor(R.color.color_second_text));
                thirdBtnLine.setBackgroundColor(getResColor(R.color.transparent));
                btnThird.setTextColor(getResColor(R.color.color_second_text));
                forthBtnLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                btnForth.setTextColor(getResColor(R.color.color_fund_quote_txt));
                break;
        }
    }

    @Override
    protected void showData(IEntityData entity) {
        // The text and the color both come from entity.markUp(); the label above it is set
        // separately by highlightTab.
        monthIncrease.setText(StockFormatter.dashIfEmpty(entity.markUp()));
        monthIncrease.setTextColor(StockFormatter.colorByChangeText(entity.markUp()));
    }

    /**
     * 给列表中cell记录好信息
     * 
     * @param stockItems
     * @return
     */
    private List<FundCompoundData> markShowTime(List<FundCompoundData> stockItems) {
        // An empty list is returned untouched and fundId keeps its value. Otherwise fundId is
        // taken from the first item as a side effect.
        if (stockItems.size() >= 1) {
            fundId = stockItems.get(0).getfID();
            // If the first item has no fund type, preFundType stays empty, so the first typed item
            // starts a new group.
            String preFundType = "";
            if (!StringUtils.isEmpty(stockItems.get(0).getFundType())) {
                preFundType = stockItems.get(0).getFundType();
            }
            // Example with types A, A, B, A: preFundType starts as A, so indexes 0 and 1 match and
            // get false. Index 2 switches to B and gets true, and index 3 switches back to A and
            // gets true. Items with an empty fund type are skipped and keep their flag.
            for (int i = 0; i < stockItems.size(); i++) {
                if (!StringUtils.isEmpty(stockItems.get(i).getFundType())) {
                    if (preFundType.equals(stockItems.get(i).getFundType())) {
                        stockItems.get(i).setShowTime(false);
                    } else {
                        preFundType = stockItems.get(i).getFundType();
                        stockItems.get(i).setShowTime(true);
                    }
                }
            }
            // Needed because the loop marks index 0 false whenever it has a fund type, since
            // preFundType was seeded from it. With A, A, B, A the result becomes true, false,
            // true, true.
            stockItems.get(0).setShowTime(true);
        }
        return stockItems;
    }

    /**
     * Returns the allocation entry whose typeName equals date. If none matches, it returns a new
     * empty FundChartData rather than null. A null chartData or date also yields the empty entry.
     */
    private FundChartData findChartData(String date, List<FundChartData> chartData) {
        FundChartData data = new FundChartData();
        if (chartData == null || date == null) {
            return data;
        }
        for (FundChartData chart : chartData) {
            if (date.equals(chart.getTypeName())) {
                data = chart;
                break;
            }
        }
        return data;
    }

    /**
     * Caches the views of one holding row, so findViewById runs only when a row is first inflated.
     */
    class StockViewHolder {

        View dataContainer;
        View stockLayout;
        View detailsBtn;
        View buyBtn;
        View anchorBlank;

        View numLayout;
        TextView positionNum;
        View positionNumTips;
        TextView positionNumTags;

        TextView title;
        TextView titleTips;
        TextView leftValue1;
        TextView leftValue2;
        TextView rightValue1;
        TextView rightValue2;

        TextView leftTitle1;
        TextView leftTitle2;
        TextView rightTitle1;
        TextView rightTitle2;

        TextView noFound;
    }

    class StockAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows for a null list, so a cleared list draws nothing instead of
            // failing.
            return stockItems == null ? 0 : stockItems.size();
        }

        @Override
        public Object getItem(int position) {
            return stockItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A convertView arriving here still holds the holder and the values
            // of the row it last showed, so each field below is set on every bind.
            StockViewHolder holder = null;
            if (convertView == null) {
                holder = new StockViewHolder();
                convertView = inflater.inflate(R.layout.item_fund_portfolio_tab, null);
                holder.dataContainer = convertView.findViewById(R.id.data_container);
                holder.stockLayout = convertView.findViewById(R.id.stockLayout);
                holder.detailsBtn = convertView.findViewById(R.id.detailsBtn);
                holder.buyBtn = convertView.findViewById(R.id.buyBtn);
                holder.anchorBlank = convertView.findViewById(R.id.anchor_blank);

                holder.numLayout = convertView.findViewById(R.id.numTextLayout);
                holder.positionNum = (TextView) convertView.findViewById(R.id.positionTitleNum);
                holder.positionNumTips = convertView
                        .findViewById(R.id.positionTitleNumTips);
                holder.positionNumTags = (TextView) convertView
                        .findViewById(R.id.positionTitleNumTags);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.titleTips = (TextView) convertView.findViewById(R.id.tv_title_tips);
                holder.leftValue1 = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.leftValue2 = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.rightValue1 = (TextView) convertView.findViewById(R.id.tv_right1);
                holder.rightValue2 = (TextView) convertView.findViewById(R.id.tv_right2);
                holder.leftTitle1 = (TextView) convertView.findViewById(R.id.tv_left_title1);
                holder.leftTitle2 = (TextView) convertView.findViewById(R.id.tv_left_title2);
                holder.rightTitle1 = (TextView) convertView.findViewById(R.id.tv_right_title1);
                holder.rightTitle2 = (TextView) convertView.findViewById(R.id.tv_right_title2);
                holder.noFound = (TextView) convertView.findViewById(R.id.tv_no_found);
                convertView.setTag(holder);
            } else {
                holder = (StockViewHolder) convertView.getTag();
            }

            // Names shorter than 10 characters, or empty ones, use 17sp for the title and its
            // tips; longer names use 15sp. Example: a 12-character name drops to 15sp.
            if (StringUtils.isEmpty(stockItems.get(position).getStockName())
                    || stockItems.get(position).getStockName().length() < 10) {
                holder.title.setTextSize(17.0f);
                holder.titleTips.setTextSize(17.0f);
            } else {
                holder.title.setTextSize(15.0f);
                holder.titleTips.setTextSize(15.0f);
            }
            if (position == 0) {
                holder.anchorBlank.setVisibility(View.GONE);
            } else {
                holder.anchorBlank.setVisibility(View.GONE);
            }
            // The no-records text appears only when both the stock name and the stock code are
            // empty.
            if (StringUtils.isEmpty(stockItems.get(position).getStockName())
                    && StringUtils.isEmpty(stockItems.get(position).getStockCode())) {
                holder.noFound.setVisibility(View.VISIBLE);
            } else {
                holder.noFound.setVisibility(View.GONE);
            }
            // Only the rows markShowTime flagged show the group header: the type name plus the
            // color and formatted ratio found for it in chartData. A type with no chart entry gets
            // an empty FundChartData.
            if (!stockItems.get(position).isShowTime()) {
                holder.numLayout.setVisibility(View.GONE);
            } else {
                holder.numLayout.setVisibility(View.VISIBLE);
                String colorValue = findChartData(stockItems.get(position).getFundType(),
                        chartData).getColorValue();
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // chart color values must be color strings such as #RRGGBB.
                if (!StringUtils.isEmpty(colorValue)) {
                    holder.positionNumTips.setBackgroundColor(Color.parseColor(colorValue));
                }
                holder.positionNum.setText(stockItems.get(position).getFundType());
                holder.positionNumTags.setText(findChartData(stockItems.get(position).getFundType(), chartData).getFormatRatio());
            }
            holder.title.setText(stockItems.get(position).getStockName());
            holder.titleTips.setText(stockItems.get(position).getMarketTotalPrice());
            holder.noFound.setText("暂无持仓记录");
            holder.leftValue1.setText(stockItems.get(position).getStockCode());

            holder.rightValue1.setText(stockItems.get(position).getFloatIncome());
            // The income color is set only when the income text is present.
            if (!StringUtils.isEmpty(stockItems.get(position).getFloatIncome())) {
                holder.rightValue1.setTextColor(StockFormatter.colorByPercentString(stockItems
                        .get(position).getFloatIncome()));
            }

            // A new listener is set on every bind so it captures this row's position. It passes
            // the holding's market, mapped by StockMarketUtil.toMarketId, plus its inner code,
            // code and name to ActivityNavigator.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ActivityNavigator.moveToStockOrFundPlain(
                            StockMarketUtil.toMarketId(stockItems.get(position).getMarket()),
                            stockItems.get(position).getInnerCode(),
                            stockItems.get(position).getStockCode(),
                            stockItems.get(position).getStockName(),
                            stockItems.get(position).getMarket());
                }
            });

            return convertView;
        }

    }

    /**
     * Caches the views of one trade-record row, as StockViewHolder does for holdings.
     */
    class RecordViewHolder {

        View dataContainer;
        View numLayout;
        View stockLayout;
        View anchorBlank;
        View anchorBlankLine;
        View anchorLine;
        TextView positionNum;
        TextView positionNumTags;

        TextView title;

        TextView titleTips;
        TextView titleLeft;
        TextView titleRight;
        TextView leftValue1;
        TextView rightValue1;
        TextView leftTitle1;

        View noFound;
    }

    // 记录里面的适配器
    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows for a null list, like the holdings adapter.
            return tradeRecords == null ? 0 : tradeRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return tradeRecords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RecordViewHolder holder = null;
            if (convertView == null) {
                holder = new RecordViewHolder();
                convertView = inflater.inflate(R.layout.item_fund_portfolio_record, null);
                holder.dataContainer = convertView.findViewById(R.id.data_container);
                holder.noFound = convertView.findViewById(R.id.tv_no_found);
                holder.stockLayout = convertView.findViewById(R.id.stockLayout);
                holder.anchorBlank = convertView.findViewById(R.id.anchor_blank);
                holder.anchorBlankLine = convertView.findViewById(R.id.anchor_blank_line);
                holder.anchorLine = convertView.findViewById(R.id.anchor_line);
                holder.numLayout = convertView.findViewById(R.id.numTextLayout);
                holder.positionNum = (TextView) convertView.findViewById(R.id.positionTitleNum);
                holder.positionNumTags = (TextView) convertView
                        .findViewById(R.id.positionTitleNumTags);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);

                holder.titleTips = (TextView) convertView.findViewById(R.id.tv_title_tips);
                holder.titleLeft = (TextView) convertView.findViewById(R.id.tv_title_left);
                holder.titleRight = (TextView) convertView.findViewById(R.id.tv_title_right);
                holder.leftValue1 = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.rightValue1 = (TextView) convertView.findViewById(R.id.tv_right1);
                holder.leftTitle1 = (TextView) convertView.findViewById(R.id.tv_left_title1);
                convertView.setTag(holder);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }

            if (position < tradeRecords.size()) {
                // Row 0 is the section header: it shows the "recent adjustment" title with its
                // date and hides the connecting line. All later rows hide the header and show the
                // line instead.
                if (position == 0) {
                    holder.numLayout.setVisibility(View.VISIBLE);
                    holder.anchorBlank.setVisibility(View.VISIBLE);
                    holder.anchorBlankLine.setVisibility(View.VISIBLE);
                    holder.anchorLine.setVisibility(View.GONE);
                    holder.positionNum.setText("最近调仓");
                    if (!StringUtils.isEmpty(tradeRecords.get(position).getDelegateTime())) {
                        // The regex removes whitespace followed by three colon-separated digit
                        // groups, then slashes become dashes. Example: "1/2/3 4:5:6" becomes
                        // "(1-2-3)". An empty delegate time leaves the tag text unchanged.
                        holder.positionNumTags.setText("("
                                + tradeRecords.get(position).getDelegateTime()
                                        .replaceAll("\\s+\\d+\\:\\d+\\:\\d+", "").replace("/", "-")
                                + ")");
                    }
                } else {
                    holder.numLayout.setVisibility(View.GONE);
                    holder.anchorBlank.setVisibility(View.GONE);
                    holder.anchorBlankLine.setVisibility(View.GONE);
                    holder.anchorLine.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isEmpty(tradeRecords.get(position).getStockName())
                        && StringUtils.isEmpty(tradeRecords.get(position).getStockCode())) {
                    holder.noFound.setVisibility(View.VISIBLE);
                } else {
                    holder.noFound.setVisibility(View.GONE);
                }

                // Same length rule as the holdings rows: under 10 characters or empty uses 17sp,
                // otherwise 15sp, here for the title and the right-hand title.
                if (StringUtils.isEmpty(tradeRecords.get(position).getStockName())
                        || tradeRecords.get(position).getStockName().length() < 10) {
                    holder.title.setTextSize(17.0f);
                    holder.titleRight.setTextSize(17.0f);
                } else {
                    holder.title.setTextSize(15.0f);
                    holder.titleRight.setTextSize(15.0f);
                }
                holder.title.setText(tradeRecords.get(position).getStockName());
                holder.titleTips.setText(tradeRecords.get(position).getTypeTextShow());
                // The record type picks the labels. Purchase and subscription show the total
                // price. Redemption shows shares sold and conversion shows shares converted, each
                // with its own tips color. A dividend only sets the color, and any other type
                // falls back to the purchase layout.
                if ("申购".equals(tradeRecords.get(position).getTypeText())
                        || "认购".equals(tradeRecords.get(position).getTypeText())) {
                    holder.leftTitle1
                            .setText(tradeRecords.get(position).getTypeTextShow() + "金额");
                    holder.titleRight.setText(tradeRecords.get(position).getDelegateTotalPrice());
                    holder.titleTips.setBackgroundColor(
                            getResColor(R.color.color_fund_f23030));
                } else if ("赎回".equals(tradeRecords.get(position).getTypeText())) {
                    holder.leftTitle1.setText("卖出份额");
                    holder.titleRight.setText(tradeRecords.get(position).getDelegateAmount());
                    holder.titleTips.setBackgroundColor(
                            getResColor(R.color.color_fund_5c8ae6));
                } else if ("超级转换".equals(tradeRecords.get(position).getTypeText())
                        || "转换".equals(tradeRecords.get(position).getTypeText())) {
                    holder.leftTitle1.setText("转换份额");
                    holder.titleRight.setText(tradeRecords.get(position).getDelegateAmount());
                    holder.titleTips.setBackgroundColor(
                            getResColor(R.color.fund_operate_yellow));
                } else if ("分红".equals(tradeRecords.get(position).getTypeText())) {
                    holder.titleTips.setBackgroundColor(
                            getResColor(R.color.color_fund_f23030));
                } else {
                    holder.leftTitle1
                            .setText(tradeRecords.get(position).getTypeTextShow() + "金额");
                    holder.titleRight.setText(tradeRecords.get(position).getDelegateTotalPrice());
                    holder.titleTips.setBackgroundColor(
                            getResColor(R.color.color_fund_f23030));
                }
                holder.leftValue1.setText(tradeRecords.get(position).getStockCode());
                holder.rightValue1.setText(tradeRecords.get(position).getStateName());
                // Only the accepted and pending states set a text color here.
                if ("已受理".equals(tradeRecords.get(position).getStateName())) {
                    holder.rightValue1.setTextColor(
                            getResColor(R.color.color_first_text));
                } else if ("待成交".equals(tradeRecords.get(position).getStateName())) {
                    holder.rightValue1.setTextColor(
                            getResColor(R.color.fund_operate_blue));
                }
                // Tapping the header opens the adjustment list for initRequest's id and fid with 0
                // as the last argument.
                holder.numLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        FundNavigator.openAdjustList(initRequest.getId(), initRequest.getFid(), 0);
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        ActivityRequestContext context = new ActivityRequestContext();
                        // The delegate ID is the default. Only a confirmed record switches to its
                        // history ID, with type 3. Pending gives 2, accepted gives 1, cancelled
                        // gives 0, and any other state also gives 1.
                        context.setId(tradeRecords.get(position).getDelegateID());
                        int type;
                        if ("确认成功".equals(tradeRecords.get(position).getStateName())) {
                            context.setId(tradeRecords.get(position).getHistoryID());
                            type = 3;
                        } else if ("待成交".equals(tradeRecords.get(position).getStateName())) {
                            type = 2;
                        } else if ("已受理".equals(tradeRecords.get(position).getStateName())) {
                            type = 1;
                        } else if ("已撤单".equals(tradeRecords.get(position).getStateName())) {
                            type = 0;
                        } else {
                            type = 1;
                        }
                        // Only the exact string "1" sets curPage 1; anything else, null included,
                        // sets 0. Both branches pass the same type and open the same detail
                        // activity.
                        if ("1".equals(tradeRecords.get(position).getIsCancel())) {
                            context.setType(type);
                            context.setCurPage(1);// 能撤单

                            moveNextActivity(FundTradeDetailActivity.class, context);
                        } else {
                            context.setType(type);
                            context.setCurPage(0);// 不能撤单
                            moveNextActivity(FundTradeDetailActivity.class, context);
                        }
                    }
                });
            }

            return convertView;
        }

    }
}
