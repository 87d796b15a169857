/*
 * Shows another user's simulated portfolio of foreign stocks, built from one position response and
 * driven by tabs. On create it queues two requests that carry the id from initRequest: request 262
 * for positions and request 264 for the chart type held in requestType. When updateViewData parses
 * a 262 response, showPositionData stores it in positionResponse and fills the header statistics,
 * the rating, the asset-ratio arc chart, the tab list and the record list. The two BaseAdapters
 * read the shared fields currentList, warehouseRecords, selectedTab and positionResponse on every
 * getView, so those fields must be updated before notifyDataSetChanged. Clicks go through one
 * onClick, which switches tabs locally or re-requests chart data for one of four type buttons.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSimpleImageActivity;
import com.priroren.stock.data.entity.ForeignChartData;
import com.priroren.stock.data.entity.ForeignCompoundData;
import com.priroren.stock.data.entity.ForeignOtherPositionResponse;
import com.priroren.stock.data.entity.ForeignTradeRecord;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.ForeignAnalysisArcChart;
import com.priroren.stock.ui.component.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the base activity's hooks setLayout, initView, refreshData, updateViewData,
 * pullDownRefresh and showData, and uses its initRequest, scrollView, request cache, getResColor
 * and moveNextActivity. The activity is the click listener for the title bar, the four type
 * buttons and the two tabs, and onClick tells them apart by view id.
 */
public class ForeignPortfolioActivity1 extends SystemBasicSimpleImageActivity implements OnClickListener {
    private TextView btnRightText;
    private TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;
    private TextView fourthButton;

    private View firstLine;
    private View secondLine;
    private View thirdLine;
    private View fourthLine;

    private NoScrollListView recordListView;

    private RecordAdapter recordAdapter;
    /**
     * Backs RecordAdapter. showPositionData replaces the whole list with the response's warehouse
     * items and never leaves it null or empty: an absent or empty list becomes one blank
     * ForeignTradeRecord, so the record block with its header row is always drawn.
     */
    private List<ForeignTradeRecord> warehouseRecords;

    private TextView leftTabButton;
    private TextView rightTabButton;
    private View leftTabLine;
    private View rightTabLine;

    private View emptyLayout;
    private TextView emptyText;
    private NoScrollListView tabListView;
    private TabAdapter tabAdapter;
    /**
     * Backs TabAdapter. It is assigned the stock list or the clear-stock list returned by
     * positionResponse, depending on selectedTab. A null from the getter is replaced by a new
     * empty list, so the adapter's size and get calls have a list to work on.
     */
    private List<ForeignCompoundData> currentList;
    /**
     * 1 means the left (current trades) tab and 2 the right (history) tab. TabAdapter reads it
     * inside every getView to choose labels and visible cells, and the detail button maps it to
     * the type 0 or 1 passed to openForeignPositionDetails.
     */
    private int selectedTab;
    /**
     * Ranges over 1 to 4, one value per header button, and starts at 4 in initAdapters.
     * requestChartData sends it as the request type, and updateRequestTabs highlights the matching
     * button.
     */
    private int requestType;
    /**
     * Created in initView and shared by both adapters to inflate their rows.
     */
    private LayoutInflater inflater;

    private LinearLayout chartContainer;
    private RelativeLayout chartTitleContainer;
    private RelativeLayout titleBackButton;
    private RelativeLayout titleShareButton;
    private TextView titleText;
    private ImageView backIcon;
    private ImageView shareIcon;

    /**
     * The last parsed 262 response, null until one arrives. Tab clicks check it before switching
     * lists. RecordAdapter reads getLogDay without a check, because the record list has no rows
     * until showPositionData has stored this field first.
     */
    private ForeignOtherPositionResponse positionResponse;
    /**
     * Kept from the last response so tab clicks can decide whether the chart and its title may be
     * shown again without rebuilding the chart.
     */
    private List<ForeignChartData> assetsRatios;

    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImageUrl;
    private int shareType;
    private RelativeLayout headerView;
    // 评分与排名
    private RatingBar ratingBar;
    private TextView rankBeforeText;
    private TextView rankEndText;
    private TextView rankSurpassText;
    // 统计信息2
    private TextView totalYieldText;
    private TextView winRatioText;
    // 统计信息3
    private TextView yesterdayYieldText;
    private TextView maxLossText;
    // 统计信息4
    private TextView avgHoldDayText;
    private TextView monthAvgDealText;
    private TextView monthAvgYieldText;
    // 创建时间
    private TextView createTimeText;

    /**
     * One buffer reused by TabAdapter.getView to build the bracketed stock code of each row. It is
     * emptied before each use, so the text of one row never carries over into the next.
     */
    private StringBuffer stockCodeBuffer = new StringBuffer();

    @Override
    protected void setLayout() {
        // Sets only the base frame. The portfolio content is inflated separately in initView and
        // added into the scroll view.
        setContentView(R.layout.foreign_portfolio);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. bindViews binds the views, and initAdapters then uses them
        // to set defaults and attach adapters. Only after that are the two requests queued, so
        // their responses find the lists and adapters in place.
        super.onCreate(savedInstanceState);
        bindViews();
        initAdapters();
        refreshData();// 刷新请求
        requestChartData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshData() {
        // Request 262 carries the id taken from initRequest. Its result comes back through
        // updateViewData, where case 262 parses it and passes it to showPositionData.
        ActivityRequestContext rc = new ActivityRequestContext();
        rc.setRequestID(262);
        rc.setId(initRequest.getId());
        addRequestToRequestCache(rc);
    }


    /**
     * 获取当前选中类型的tab数据
     */
    private void requestChartData() {
        ActivityRequestContext rc = new ActivityRequestContext();
        // Uses the same id as the position request plus the current requestType. onCreate,
        // pullDownRefresh and each of the four type buttons queue it again, always with the
        // requestType held at the moment of the call.
        rc.setRequestID(264);
        rc.setId(initRequest.getId());
        rc.setType(requestType);
        addRequestToRequestCache(rc);
    }

    @Override
    protected void initView() {
        // The header layout is inflated once and added into the base class content layout. The
        // views that bindViews looks up by id live inside it.
        imageType = 50;
        inflater = LayoutInflater.from(ForeignPortfolioActivity1.this);
        // With a null parent, the layout attributes on the XML root are not applied when
        // inflating. The view only gains layout params once it is added to the scroll view below.
        headerView = (RelativeLayout) inflater.inflate(R.layout.foreign_portfolio_content, null);
        scrollView.addView(headerView);
    }

    /**
     * Binds every view and wires click handlers. It must run before any method that reads these
     * fields, including initAdapters and showPositionData.
     */
    private void bindViews() {
        backIcon = (ImageView) findViewById(R.id.iv_left);
        // Replaces the image in the title bar's left icon with a back arrow drawable.
        backIcon.setImageResource(R.drawable.titlebar_black_lefterbackicon);
        shareIcon = (ImageView) findViewById(R.id.iv_right);
        titleBackButton = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
        titleText = (TextView) findViewById(R.id.tv_titleName);
        titleShareButton = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);
        chartContainer = (LinearLayout) findViewById(R.id.chart_container);
        chartTitleContainer = (RelativeLayout) findViewById(R.id.chart_title_container);

        ratingBar = (RatingBar) findViewById(R.id.rating_bar_indicator);
        rankBeforeText = (TextView) findViewById(R.id.tv_rank_surpass_before);
        rankSurpassText = (TextView) findViewById(R.id.tv_rank_surpass);
        rankEndText = (TextView) findViewById(R.id.tv_rank_surpass_end);
        totalYieldText = (TextView) findViewById(R.id.tv_header_right1);
        winRatioText = (TextView) findViewById(R.id.tv_header_right2);
        yesterdayYieldText = (TextView) findViewById(R.id.tv_header_tab1);
        maxLossText = (TextView) findViewById(R.id.tv_header_tab2);
        avgHoldDayText = (TextView) findViewById(R.id.tv_header_tab3);
        monthAvgDealText = (TextView) findViewById(R.id.tv_header_tab4);
        monthAvgYieldText = (TextView) findViewById(R.id.tv_title_num);
        createTimeText = (TextView) findViewById(R.id.tv_create_time);

        btnRightText = (TextView) findViewById(R.id.tv_total_assets);

        firstButton = (TextView) findViewById(R.id.btn_first);
        secondButton = (TextView) findViewById(R.id.btn_second);
        thirdButton = (TextView) findViewById(R.id.btn_third);
        fourthButton = (TextView) findViewById(R.id.btn_forth);

        firstLine = findViewById(R.id.btn_first_line);
        secondLine = findViewById(R.id.btn_second_line);
        thirdLine = findViewById(R.id.btn_third_line);
        fourthLine = findViewById(R.id.btn_forth_line);

        recordListView = (NoScrollListView) findViewById(R.id.recordList);

        // All four type buttons route to onClick, where each sets requestType to its own number
        // from 1 to 4, re-highlights and re-requests.
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        fourthButton.setOnClickListener(this);

        leftTabButton = (TextView) findViewById(R.id.btn_left);
        rightTabButton = (TextView) findViewById(R.id.btn_right);
        leftTabLine = findViewById(R.id.btn_left_line);
        rightTabLine = findViewById(R.id.btn_right_line);
        emptyLayout = findViewById(R.id.tab_emptyDataLayout);
        emptyText = (TextView) findViewById(R.id.tab_emptytext);
        tabListView = (NoScrollListView) findViewById(R.id.tabList);
        // Gives the tab list a white background, so the area behind the rows is white whatever the
        // parent layout's color is.
        tabListView.setBackgroundColor(getResources().getColor(R.color.color_white));

        leftTabButton.setOnClickListener(this);
        rightTabButton.setOnClickListener(this);
        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
    }

    private void initAdapters() {
        // Fixed screen title, which reads roughly "Their Hong Kong and US stock simulated
        // portfolio".
        titleText.setText("Ta的港美股模拟组合");

        // These defaults must be set before onCreate calls requestChartData, which reads
        // requestType. With requestType 4, updateRequestTabs marks the fourth button as active on
        // first display.
        selectedTab = 1;
        requestType = 4;
        updateRequestTabs(requestType);

        // Resets the scroll view to its top.
        scrollView.scrollTo(0, 0);

        // Starting with empty lists makes both adapters report zero rows until the first response
        // replaces them.
        currentList = new ArrayList<>();
        tabListView.setFocusableInTouchMode(false);
        tabAdapter = new TabAdapter();
        tabListView.setAdapter(tabAdapter);

        warehouseRecords = new ArrayList<>();
        // The list gets no system dividers. Record rows draw their own separator through
        // anchorLine, which RecordAdapter shows on every row except the first.
        recordListView.setDivider(null);
        recordListView.setFocusableInTouchMode(false);
        recordAdapter = new RecordAdapter();
        recordListView.setAdapter(recordAdapter);
    }

    @Override
    protected void updateViewData(int requestId, String result_caller) {
        // The base class handles the response first. Only request 262 is then parsed here.
        super.updateViewData(requestId, result_caller);
        switch (requestId) {
            /**
             * 持仓信息
             */
            case 262:
                // The load-more and refresh indicators are stopped before parsing. A response that
                // fails to parse still ends the spinner, and the screen keeps the data from the
                // previous response.
                endLoadMore();
                completeRefresh();
                ForeignOtherPositionResponse data = FundJsonResolver.parseForeignOtherPosition(result_caller);
                if (data != null) {
                    showPositionData(data);
                }
                break;
        }
    }

    /**
     * Rebuilds everything that depends on one position response: share fields, tab titles with
     * counts, the selected tab's list and empty state, the records, the chart, the header
     * statistics and the rating. It stores the response first, so later tab clicks and
     * RecordAdapter can read it.
     */
    private void showPositionData(ForeignOtherPositionResponse data) {
        this.positionResponse = data;
        // The share fields change only when title, content and url are all non-empty. Otherwise
        // the values from an earlier response stay in place.
        if (!StringUtils.isEmpty(data.getShareTitle()) && !StringUtils.isEmpty(data.getShareContent())
                && !StringUtils.isEmpty(data.getShareUrl())) {
            this.shareTitle = data.getShareTitle();
            this.shareContent = data.getShareContent();
            this.shareUrl = data.getShareUrl();
            this.shareType = -1;
            this.shareImageUrl = UserManager.isLoggedIn() ? UserManager.getUserId() : "";
        }

        // Re-applies the tab colors for the current selectedTab, so a refresh keeps the highlight
        // in step with the list that is shown.
        highlightTab(selectedTab);
        // 更新标题数量
        if (data.getStockListItem() != null) {
            // The count is the list size in full-width brackets. For example, three current items
            // give "当前交易（3）", and a null list shows 0.
            leftTabButton.setText("当前交易（" + data.getStockListItem().size() + "）");
        } else {
            leftTabButton.setText("当前交易（0）");
        }
        if (data.getClearStockList() != null) {
            rightTabButton.setText("历史交易（" + data.getClearStockList().size() + "）");
        } else {
            rightTabButton.setText("历史交易（0）");
        }
        // tabAdapter
        switch (selectedTab) {
            // Tab 1 shows the stock list and tab 2 the clear-stock list. A null list becomes
            // empty, and an empty list shows the empty layout with a message for that tab instead
            // of rows.
            case 1:
                currentList = data.getStockListItem();
                if (currentList == null) {
                    currentList = new ArrayList<>();
                }
                if (currentList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("暂无持仓记录");
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
                currentList = data.getClearStockList();
                if (currentList == null) {
                    currentList = new ArrayList<>();
                }
                if (currentList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("暂无历史交易记录");
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
        }
        // Called after currentList has been reassigned, because the adapter reads the field itself
        // and would otherwise keep drawing the old list.
        tabAdapter.notifyDataSetChanged();
        // recordAdapter
        warehouseRecords = data.getWarehouseItem();
        if (warehouseRecords == null) {
            warehouseRecords = new ArrayList<>();
        }
        // The blank placeholder has no name and no code, so RecordAdapter shows its no-found view.
        // Row 0 still draws the record header with the log day.
        if (warehouseRecords.size() == 0) {
            warehouseRecords.add(new ForeignTradeRecord());
        }
        recordAdapter.notifyDataSetChanged();
        // 资产比例图
        assetsRatios = data.getAssetsRatios();
        if (assetsRatios != null) {
            // Extra height is counted only for ratio items beyond four.
            int padding = 0;
            if (assetsRatios.size() > 4) {
                padding = assetsRatios.size() - 4;
            }
            // 设置图表高度
            chartContainer.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    (int) (DeviceInfo.displayMetrics.density * 160 + DeviceInfo.displayMetrics.density * 30 * padding)));
            // A new chart is built on every response with a ratio list, even an empty one.
            // Removing the old children first keeps refreshes from stacking several charts in the
            // container.
            ForeignAnalysisArcChart arcChart = new ForeignAnalysisArcChart(ForeignPortfolioActivity1.this, assetsRatios, true);
            chartContainer.removeAllViews();
            chartContainer.addView(arcChart);
        }
        // The chart and its title show only when the ratio list is non-null and non-empty and the
        // current tab is selected. Switching to the history tab hides them.
        if (assetsRatios != null && assetsRatios.size() != 0 && selectedTab == 1) {
            chartContainer.setVisibility(View.VISIBLE);
            chartTitleContainer.setVisibility(View.VISIBLE);
        } else {
            chartContainer.setVisibility(View.GONE);
            chartTitleContainer.setVisibility(View.GONE);
        }
        // 设置头部统计数据
        totalYieldText.setText(StockFormatter.sizeSpanFirstMatch(StockFormatter.stripPlusSign(data.getTotalYield()), "%", 14));
        totalYieldText.setTextColor(StockFormatter.colorByPercentString(data.getTotalYield()));
        winRatioText.setText(StockFormatter.sizeSpanFirstMatch(data.getWinRatio(), "%", 14));
        // Yesterday's yield and max loss use the same pattern without the size span: the text
        // comes from stripPlusSign, and the color comes from the raw value.
        yesterdayYieldText.setText(StockFormatter.stripPlusSign(data.getYesterdayYield()));
        yesterdayYieldText.setTextColor(StockFormatter.colorByPercentString(data.getYesterdayYield()));
        maxLossText.setText(StockFormatter.stripPlusSign(data.getMaxLoss()));
        maxLossText.setTextColor(StockFormatter.colorByPercentString(data.getMaxLoss()));
        // Trailing unit characters are removed so only the number is shown. For example, "12天"
        // becomes "12" and "3次" becomes "3". Empty values leave whatever text the view already
        // had.
        if (!StringUtils.isEmpty(data.getAvgHoldDay())) {
            avgHoldDayText.setText(data.getAvgHoldDay().replace("天", ""));
        }
        if (!StringUtils.isEmpty(data.getMonthAvgDeal())) {
            monthAvgDealText.setText(data.getMonthAvgDeal().replace("次", ""));
        }
        monthAvgYieldText.setText(StockFormatter.sizeSpanFirstMatch(StockFormatter.stripPlusSign(data.getMonthAvgYield()), "%", 14));
        monthAvgYieldText.setTextColor(StockFormatter.colorByPercentString(data.getMonthAvgYield()));

        // The total ratio is wrapped in full-width brackets. A value of "80%" shows as "（仓位80%）".
        btnRightText.setText("（仓位" + data.getTotalRatio() + "）");

        // The rating bar takes a maximum of 5 with half steps, and the response's float star value
        // is shown on that scale.
        ratingBar.setMax(5);
        ratingBar.setStepSize(0.5f);
        ratingBar.setRating(data.getFloatRatingStar());
        // The three rank texts combine into one phrase. For example, a rank ratio of "85%" reads
        // "超过 85% 的投资组合", meaning "beats 85% of portfolios". When the ratio is empty, the earlier
        // texts stay.
        if (!StringUtils.isEmpty(data.getRankRatio())) {
            rankBeforeText.setText("超过");
            rankSurpassText.setText(data.getRankRatio());
            rankEndText.setText("的投资组合");
        }
    }

    @Override
    protected void pullDownRefresh() {
        // Both requests are queued again. The chart request keeps the currently chosen type
        // button, because requestType is not reset here.
        refreshData();
        requestChartData();
    }

    // 市场标签背景色
    private void setTagBackground(String mMarketType, TextView titleTipsText) {
        int rid;
        if (mMarketType != null) {
            if ("7".equals(mMarketType)) {
                rid = 0xFF3A78F4;
            } else if ("5".equals(mMarketType) || "17".equals(mMarketType) || "18".equals(mMarketType) || "21".equals(mMarketType)) {
                rid = 0xFF9B7EE6;
            } else {
                rid = 0xFFf23030;
            }
        } else {
            rid = 0xFFf23030;
        }
        titleTipsText.setBackgroundColor(rid);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.fund_titleBackBtn) {
            finish();
        } else if (id == R.id.fund_titleShareBtn) {

        } else if (id == R.id.btn_left) {
            // The left tab brings back the chart that the last response built, but only when that
            // response had ratio items. The chart itself is not rebuilt.
            selectedTab = 1;
            highlightTab(selectedTab);
            if (assetsRatios != null && assetsRatios.size() > 0) {
                chartContainer.setVisibility(View.VISIBLE);
                chartTitleContainer.setVisibility(View.VISIBLE);
            }
            // Before the first response, positionResponse is null and only the highlight changes,
            // so the list keeps its empty initial contents.
            if (positionResponse != null) {
                currentList = positionResponse.getStockListItem();
                if (currentList == null) {
                    currentList = new ArrayList<>();
                }
                if (currentList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("暂无持仓记录");
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                tabAdapter.notifyDataSetChanged();
            }
        } else if (id == R.id.btn_right) {
            // The history tab always hides the chart and its title, whatever the ratio data.
            selectedTab = 2;
            highlightTab(selectedTab);
            chartContainer.setVisibility(View.GONE);
            chartTitleContainer.setVisibility(View.GONE);
            if (positionResponse != null) {
                currentList = positionResponse.getClearStockList();
                if (currentList == null) {
                    currentList = new ArrayList<>();
                }
                if (currentList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("暂无历史记录");
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                tabAdapter.notifyDataSetChanged();
            }
        } else if (id == R.id.btn_first) {
            // Each type button changes requestType before re-highlighting and requesting, because
            // both updateRequestTabs and requestChartData read the new value.
            requestType = 1;
            updateRequestTabs(requestType);
            requestChartData();
        } else if (id == R.id.btn_second) {
            requestType = 2;
            updateRequestTabs(requestType);
            requestChartData();
        } else if (id == R.id.btn_third) {
            requestType = 3;
            updateRequestTabs(requestType);
            requestChartData();
        } else if (id == R.id.btn_forth) {
            requestType = 4;
            updateRequestTabs(requestType);
            requestChartData();
        }
    }

    /**
     * Accepts 1 (left tab active) or 2 (right tab active). In each case it swaps the accent color
     * and the secondary text color between the two tabs. Any other value leaves the colors
     * unchanged.
     */
    private void highlightTab(int type) {
        switch (type) {
            case 1:
                leftTabLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                leftTabButton.setTextColor(getResColor(R.color.color_fund_f23030));
                rightTabLine.setBackgroundColor(getResColor(R.color.transparent));
                rightTabButton.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 2:
                leftTabLine.setBackgroundColor(getResColor(R.color.transparent));
                leftTabButton.setTextColor(getResColor(R.color.color_second_text));
                rightTabLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                rightTabButton.setTextColor(getResColor(R.color.color_fund_f23030));
                break;
        }
    }

    /**
     * For values 1 to 4, exactly one button and its underline get the accent color, and the other
     * three get a transparent line and secondary text. Any other value leaves all four unchanged.
     */
    private void updateRequestTabs(int requestID) {
        switch (requestID) {
            case 1:
                firstLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                firstButton.setTextColor(getResColor(R.color.color_fund_f23030));
                secondLine.setBackgroundColor(getResColor(R.color.transparent));
                secondButton.setTextColor(getResColor(R.color.color_second_text));
                thirdLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdButton.setTextColor(getResColor(R.color.color_second_text));
                fourthLine.setBackgroundColor(getResColor(R.color.transparent));
                fourthButton.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 2:
                firstLine.setBackgroundColor(getResColor(R.color.transparent));
                firstButton.setTextColor(getResColor(R.color.color_second_text));
                secondLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                secondButton.setTextColor(getResColor(R.color.color_fund_f23030));
                thirdLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdButton.setTextColor(getResColor(R.color.color_second_text));
                fourthLine.setBackgroundColor(getResColor(R.color.transparent));
                fourthButton.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 3:
                firstLine.setBackgroundColor(getResColor(R.color.transparent));
                firstButton.setTextColor(getResColor(R.color.color_second_text));
                secondLine.setBackgroundColor(getResColor(R.color.transparent));
                secondButton.setTextColor(getResColor(R.color.color_second_text));
                thirdLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                thirdButton.setTextColor(getResColor(R.color.color_fund_f23030));
                fourthLine.setBackgroundColor(getResColor(R.color.transparent));
                fourthButton.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 4:
                firstLine.setBackgroundColor(getResColor(R.color.transparent));
                firstButton.setTextColor(getResColor(R.color.color_second_text));
                secondLine.setBackgroundColor(getResColor(R.color.transparent));
                secondButton.setTextColor(getResColor(R.color.color_second_text));
                thirdLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdButton.setTextColor(getResColor(R.color.color_second_text));
                fourthLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                fourthButton.setTextColor(getResColor(R.color.color_fund_f23030));
                break;
        }
    }

    @Override
    protected void showData(IEntityData mData) {
        // The base class passes an entity here. Its dateTime is shown as the creation time, and a
        // null entity leaves the text as it was.
        if (mData != null) {
            createTimeText.setText(mData.dateTime());
        }
    }



    /**
     * Draws warehouseRecords as position-change rows. Row 0 also shows a header that opens
     * ForeignAdjustPositionActivity, and a tap on any row opens the stock or fund page for that
     * record.
     */
    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return warehouseRecords == null ? 0 : warehouseRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return warehouseRecords.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, since rows have no id of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RecordViewHolder holder = null;
            // Views are inflated once per recycled row and cached in a holder stored as the view's
            // tag. Later calls reuse the cached lookups.
            if (convertView == null) {
                holder = new RecordViewHolder();
                convertView = inflater.inflate(R.layout.item_foreign_portfolio_record, null);
                holder.dataContainer = convertView.findViewById(R.id.data_container);
                holder.noFoundView = convertView.findViewById(R.id.tv_no_found);
                holder.stockLayout = convertView.findViewById(R.id.stockLayout);
                holder.anchorBlank = convertView.findViewById(R.id.anchor_blank);
                holder.anchorBlankLine = convertView.findViewById(R.id.anchor_blank_line);
                holder.anchorLine = convertView.findViewById(R.id.anchor_line);
                holder.numTextLayout = convertView.findViewById(R.id.numTextLayout);
                holder.positionTitleNum = (TextView) convertView.findViewById(R.id.positionTitleNum);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.titleTipsText = (TextView) convertView.findViewById(R.id.tv_title_tips);
                holder.titlePlusText = (TextView) convertView.findViewById(R.id.tv_title_plus);
                holder.left1 = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.left2 = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.right1 = (TextView) convertView.findViewById(R.id.tv_right1);
                holder.right2 = (TextView) convertView.findViewById(R.id.tv_right2);

                convertView.setTag(holder);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }

            if (position < warehouseRecords.size()) {
                // Only the first row shows the header block and its blank spacer, and every other
                // row shows a separator line instead. Because rows are recycled, both branches set
                // all four visibilities, so no row inherits the other state.
                if (position == 0) {
                    holder.numTextLayout.setVisibility(View.VISIBLE);
                    holder.anchorBlank.setVisibility(View.VISIBLE);
                    holder.anchorBlankLine.setVisibility(View.VISIBLE);
                    holder.anchorLine.setVisibility(View.GONE);
                    // When the log day is non-empty, the header reads "调仓记录（<logDay>）"
                    // ("position-change records") and the label part is colored by
                    // colorSpanIfContains.
                    if (!StringUtils.isEmpty(positionResponse.getLogDay())) {
                        String title = "调仓记录（" + positionResponse.getLogDay() + "）";
                        holder.positionTitleNum.setText(StockFormatter.colorSpanIfContains(title, "调仓记录", R.color.color_first_text));
                    }
                } else {
                    holder.numTextLayout.setVisibility(View.GONE);
                    holder.anchorBlank.setVisibility(View.GONE);
                    holder.anchorBlankLine.setVisibility(View.GONE);
                    holder.anchorLine.setVisibility(View.VISIBLE);
                }
                // Both name and code empty is exactly the placeholder that showPositionData
                // inserts for an empty list. Such a row shows the no-found view instead of record
                // data.
                if (StringUtils.isEmpty(warehouseRecords.get(position).getStockName()) && StringUtils
                        .isEmpty(warehouseRecords.get(position).getStockCode())) {
                    holder.noFoundView.setVisibility(View.VISIBLE);
                } else {
                    holder.noFoundView.setVisibility(View.GONE);
                }
                StockMarketUtil.setText(warehouseRecords.get(position).getStockName(), holder.titleText);
                holder.titleTipsText.setText(warehouseRecords.get(position).getMarket());
                setTagBackground(warehouseRecords.get(position).getDetailedMarket(), holder.titleTipsText);
                holder.titlePlusText.setText(warehouseRecords.get(position).getStockCode());
                holder.left1.setText(warehouseRecords.get(position).getUnitPrice());
                holder.left2.setText(warehouseRecords.get(position).getRatio());
                holder.right1.setText(warehouseRecords.get(position).getTypeText());
                // A record type of "2" gets one fixed text color, and every other type, null
                // included, gets the other.
                if ("2".equals(warehouseRecords.get(position).getType())) {
                    holder.right1.setTextColor(0xFF22BB7E);
                } else {
                    holder.right1.setTextColor(0xFFFF4C51);
                }

                holder.right2.setText(warehouseRecords.get(position).getTimeText());

                // Set on every row, but it only takes effect on row 0, where the header layout is
                // visible. It passes the same initRequest id to the next activity.
                holder.numTextLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) { // 调仓记录
                        VdsAgent.onClick(this, v);
                        ActivityRequestContext ac = new ActivityRequestContext();
                        ac.setId(initRequest.getId());
                        moveNextActivity(ForeignAdjustPositionActivity.class, ac);
                    }
                });

                // The listener keeps the position, not the record, and reads warehouseRecords when
                // tapped. A tap therefore uses whatever list the field holds at that moment.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) { // 进入明细
                        VdsAgent.onClick(this, v);
                        ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(warehouseRecords.get(position).getDetailedMarket()),
                                warehouseRecords.get(position).getInnerCode(),
                                warehouseRecords.get(position).getStockCode(),
                                warehouseRecords.get(position).getStockName(),
                                warehouseRecords.get(position).getDetailedMarket());
                    }
                });

            }


            return convertView;

        }
    }

    /**
     * Draws currentList as position cards. Their labels, visible cells and buttons depend on
     * selectedTab, which is read anew on every getView call.
     */
    class TabAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards against a null list, so the count is zero before any data exists.
            return currentList == null ? 0 : currentList.size();
        }

        @Override
        public Object getItem(int position) {
            return currentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TabViewHolder holder;
            if (convertView == null) {
                holder = new TabViewHolder();
                convertView = inflater.inflate(R.layout.item_foreign_portfolio_tab, null);
                holder.dataContainer = convertView.findViewById(R.id.data_container);
                holder.stockLayout = convertView.findViewById(R.id.stockLayout);
                holder.btnLeftView = convertView.findViewById(R.id.btn_left);
                holder.btnRightView = convertView.findViewById(R.id.btn_right);
                holder.btnLeftText = (TextView) convertView.findViewById(R.id.tv_btn_left);
                holder.anchorBlank = convertView.findViewById(R.id.anchor_blank);
                holder.numTextLayout = convertView.findViewById(R.id.numTextLayout);
                holder.positionTitleNum = (TextView) convertView.findViewById(R.id.positionTitleNum);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.titleTipsText = (TextView) convertView.findViewById(R.id.tv_title_tips);
                holder.titlePlusText = (TextView) convertView.findViewById(R.id.tv_title_plus);
                holder.ratioLeftText = (TextView) convertView.findViewById(R.id.tv_ratio_left);

                holder.leftBottomContainer = convertView.findViewById(R.id.left_bottom_container);
                holder.leftBottomTitle1 = (TextView) convertView.findViewById(R.id.tv_left_bottom_title1);
                holder.leftBottom1 = (TextView) convertView.findViewById(R.id.tv_left_bottom1);
                holder.left1 = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.left2 = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.left3 = (TextView) convertView.findViewById(R.id.tv_left3);
                holder.right1 = (TextView) convertView.findViewById(R.id.tv_right1);
                holder.right2 = (TextView) convertView.findViewById(R.id.tv_right2);
                holder.right3 = (TextView) convertView.findViewById(R.id.tv_right3);

                holder.leftTitle1 = (TextView) convertView.findViewById(R.id.tv_left_title1);
                holder.leftTitle2 = (TextView) convertView.findViewById(R.id.tv_left_title2);
                holder.leftTitle3 = (TextView) convertView.findViewById(R.id.tv_left_title3);
                holder.rightTitle1 = (TextView) convertView.findViewById(R.id.tv_right_title1);
                holder.rightTitle2 = (TextView) convertView.findViewById(R.id.tv_right_title2);
                holder.rightTitle3 = (TextView) convertView.findViewById(R.id.tv_right_title3);
                convertView.setTag(holder);
            } else {
                holder = (TabViewHolder) convertView.getTag();
            }

            // The spacer above a card is hidden for the first card and shown for the rest, so
            // spacing only separates cards from each other.
            if (position == 0) {
                holder.anchorBlank.setVisibility(View.GONE);
            } else {
                holder.anchorBlank.setVisibility(View.VISIBLE);
            }
            StockMarketUtil.setText(currentList.get(position).getStockName(), holder.titleText);
            holder.titleTipsText.setText(currentList.get(position).getMarket());
            setTagBackground(currentList.get(position).getDetailedMarket(), holder.titleTipsText);
            stockCodeBuffer.delete(0, stockCodeBuffer.length());
            // For a code "X1", the buffer ends up as "(X1)".
            stockCodeBuffer.append("(").append(currentList.get(position).getStockCode()).append(")");
            holder.titlePlusText.setText(stockCodeBuffer.toString());
            // An empty value clears the profit text.
            if (!StringUtils.isEmpty(currentList.get(position).getProfit())) {
                holder.ratioLeftText.setText(
                        (StockFormatter.stripPlusSign(currentList.get(position).getProfit())));
                holder.ratioLeftText
                        .setTextColor(StockFormatter
                                .colorByPercentString(currentList.get(position).getProfit()));
            } else {
                holder.ratioLeftText.setText("");
            }

            // Current tab: the bottom container is shown and the third cell pair is hidden. The
            // labels are yield, position share, current price and cost, and the first-trade time
            // with its label goes in the bottom container.
            if (selectedTab == 1) {
                holder.leftBottomContainer.setVisibility(View.VISIBLE);
                holder.leftTitle3.setVisibility(View.GONE);
                holder.left3.setVisibility(View.GONE);
                holder.rightTitle3.setVisibility(View.GONE);
                holder.right3.setVisibility(View.GONE);

                holder.leftTitle1.setText("收益");
                // The plus sign is removed from the shown text, but the color is chosen by
                // colorByChangeText from the original string.
                holder.left1.setText(currentList.get(position).getProfitPercent().replace("+", ""));
                holder.left1.setTextColor(
                        StockFormatter.colorByChangeText(currentList.get(position).getProfitPercent()));
                holder.rightTitle1.setText("仓位");
                holder.right1.setText(currentList.get(position).getPercent());

                holder.leftTitle2.setText("现价");
                holder.left2.setText(StockFormatter.stripSign(currentList.get(position).getNowUnitPrice()));
                holder.left2.setTextColor(
                        StockFormatter.colorByChangeText(currentList.get(position).getNowUnitPrice()));
                holder.rightTitle2.setText("成本");
                holder.right2.setText(currentList.get(position).getAvgBuyPrice());

                holder.leftBottom1.setText(currentList.get(position).getFirstTradingTime());
                holder.leftBottomTitle1.setText(currentList.get(position).getTimeName());

                // Only current holdings show the right-hand button, and the left button is labeled
                // "明细" (details).
                holder.btnRightView.setVisibility(View.VISIBLE);
                holder.btnLeftText.setText("明细");
            } else {
                // History tab: the bottom container is hidden, and all three cell pairs are shown
                // again, since a recycled row may come from the current tab with the third pair
                // hidden. The labels are yield, buy, open, held days, sell and clear.
                holder.leftBottomContainer.setVisibility(View.GONE);
                holder.leftTitle2.setVisibility(View.VISIBLE);
                holder.left2.setVisibility(View.VISIBLE);
                holder.leftTitle3.setVisibility(View.VISIBLE);
                holder.left3.setVisibility(View.VISIBLE);

                holder.rightTitle2.setVisibility(View.VISIBLE);
                holder.right2.setVisibility(View.VISIBLE);
                holder.rightTitle3.setVisibility(View.VISIBLE);
                holder.right3.setVisibility(View.VISIBLE);

                holder.leftTitle1.setText("收益");
                holder.leftTitle2.setText("买入");
                holder.leftTitle3.setText("开仓");
                holder.rightTitle1.setText("持股");
                holder.rightTitle2.setText("卖出");
                holder.rightTitle3.setText("清仓");

                holder.btnRightView.setVisibility(View.GONE);
                holder.btnLeftText.setText("交易明细");

                holder.left1.setText(StockFormatter.stripPlusSign(currentList.get(position).getFloatYield()));
                // The yield color is set only when the value is non-empty.
                if (!StringUtils.isEmpty(currentList.get(position).getFloatYield())) {
                    holder.left1.setTextColor(StockFormatter.colorByPercentString(currentList.get(position)
                            .getFloatYield()));
                }
                holder.left2.setText(currentList.get(position).getAvgBuyPrice());
                holder.left3.setText(currentList.get(position).getFirstTradingTime());
                // In the held-days value, the "天" (day) unit is drawn in the secondary text color.
                holder.right1.setText(StockFormatter.colorSpanIfContains(currentList.get(position).getPosDay(),
                        "天", R.color.color_second_text));
                holder.right2.setText(currentList.get(position).getAvgSellPrice());
                holder.right3.setText(currentList.get(position).getLastTradingTime());
            }



            // The card opens the stock or fund page. The item is read from currentList at tap
            // time, using the captured position.
            holder.stockLayout.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) { // 进入明细
                    VdsAgent.onClick(this, v);
                    ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(currentList.get(position).getDetailedMarket()),
                            currentList.get(position).getInnerCode(),
                            currentList.get(position).getStockCode(),
                            currentList.get(position).getStockName(),
                            currentList.get(position).getDetailedMarket());
                }
            });

            holder.btnLeftView.setOnClickListener(new OnClickListener() { //明细
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The static positionMode is set to 1 before the details page opens. The type
                    // argument is 0 on the current tab and 1 on the history tab.
                    ForeignTradeHelper.positionMode = 1;
                    int type = selectedTab == 1 ? 0 : 1;
                    ActivityNavigator.openForeignPositionDetails(currentList.get(position).getListID(), type);
                }
            });

            holder.btnRightView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // positionMode is set even when the buy flow does not start. startForeignBuy
                    // runs only when UserManager.checkLoginTo returns false, and it receives the
                    // row's name, code, inner code and detailed market.
                    ForeignTradeHelper.positionMode = 1;
                    if (!UserManager.checkLoginTo(ForeignPortfolioActivity1.this, 1)) {
                        ForeignTradeHelper.startForeignBuy(ForeignPortfolioActivity1.this, 0,
                                currentList.get(position).getStockName(),
                                currentList.get(position).getStockCode(),
                                currentList.get(position).getInnerCode(),
                                currentList.get(position).getDetailedMarket());
                    }
                }
            });


            return convertView;
        }
    }

    /**
     * Caches the views of one tab card. It is filled once when the row is inflated and read back
     * from the view's tag on reuse.
     */
    class TabViewHolder {
        View dataContainer;
        View anchorBlank;
        View stockLayout;
        // 左侧
        View btnLeftView;
        TextView btnLeftText;
        // 右侧
        View btnRightView;
        View leftBottomContainer;

        View numTextLayout;
        TextView positionTitleNum;
        // 头部
        TextView titleText;
        TextView titleTipsText;
        TextView titlePlusText;
        TextView ratioLeftText;
        // 中间 左侧
        TextView left1;
        TextView left2;
        TextView left3;
        // 左侧 底部
        TextView leftBottom1;
        TextView leftBottomTitle1;
        // 中间 右侧
        TextView right1;
        TextView right2;
        TextView right3;

        //中间 左侧说明
        TextView leftTitle1;
        TextView leftTitle2;
        TextView leftTitle3;
        //中间 右侧说明
        TextView rightTitle1;
        TextView rightTitle2;
        TextView rightTitle3;
    }

    /**
     * Caches the views of one record row in the same way, so rebinding a recycled row needs no
     * findViewById calls.
     */
    class RecordViewHolder {
        View numTextLayout;
        TextView positionTitleNum;
        View anchorLine;
        View anchorBlank;
        View anchorBlankLine;
        // 标题
        TextView titleText;
        TextView titleTipsText;
        TextView titlePlusText;
        // 右侧
        TextView right1;
        TextView right2;
        // 左侧
        TextView left1;
        TextView left2;

        View dataContainer;
        View noFoundView;
        View stockLayout;

    }

}
