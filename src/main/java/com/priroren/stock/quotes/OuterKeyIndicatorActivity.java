/*
 * Shows one HK or US stock's key financial indicators as a tabbed screen: a header with tabs, a
 * line chart, a unit line and column titles sits above a list of report rows. refreshData sends
 * one request that carries the stock's inner code. updateViewData parses the reply, and
 * bindIndicator stores it in latestKeyIndicator, builds the tabs once, and fills the list and
 * chart for selectedTab. A tab switch updates selectedTab and the unit text, then rebinds the list
 * and chart from the stored bean. Which three series are read depends on whether the market check
 * treats the stock as HK or US.
 */
package com.priroren.stock.quotes;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.OuterProfileIndicator;
import com.priroren.stock.data.helper.ChartHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.ViewUtils;
import com.priroren.stock.ui.component.ProfileTabTitleView;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in fields: selectedTab picks one of three series, firstLoad limits tab setup
 * to the first parsed response, and latestKeyIndicator holds the newest bean for the tab listener
 * to read.
 */
public class OuterKeyIndicatorActivity extends SystemBasicRecyclerActivity {
    private View                       loadingLayout;
    private ProfileTabTitleView           tabTitleView;
    private LineChart           profileChart;
    private TextView            tipsView;
    private TextView            columnOneView;
    private TextView            columnTwoView;
    private TextView            columnThreeView;
    private KeyIndicatorAdapter indicatorAdapter;
    private View                headerView;
    private ArrayList<String> tabTitles;
    private View                      emptyLayout;
    /**
     * Tab index from 0 to 2, starting at 0. refreshData does not reset it, so a pull-down refresh
     * redraws the series that is already selected.
     */
    private int              selectedTab = 0;
    /**
     * Cleared at the end of the first setupTabs run. After that, later responses leave the tabs,
     * the header title and the tab listener as they are.
     */
    private boolean          firstLoad   = true;
    private String           innerCode;
    private String           stockMark;
    private String           stockCode;
    private View              noDataLayout;
    /**
     * Replaced by every response that parses, even when its keyindicator is null; while it is
     * null, tab taps do nothing.
     */
    private OuterProfileIndicator.KeyIndicatorBean latestKeyIndicator;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_outer_key_indicator);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first: it inflates headerView, which initData adds to the list
        // adapter and whose child views the response handlers write to.
        initViews();
        initData();
    }

    private void initViews() {
        titleNameView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) titleNameView.getLayoutParams();
        // Gives the title a fixed width of 250dp. The cast needs the title's parent to be a
        // LinearLayout; any other parent throws ClassCastException here.
        layoutParams.width = ViewUtils.dpToPx(this, 250.0F);
        loadingLayout = findViewById(R.id.loadingLayout);
        // Inflated without a parent because it is later handed to the list adapter as a header
        // view rather than attached to this layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.outer_profile_key_indicator_header, null);
        tabTitleView = headerView.findViewById(R.id.pptTabView);
        profileChart = headerView.findViewById(R.id.profileLineChart);
        tipsView = headerView.findViewById(R.id.tvProfileLineTips);
        columnOneView = headerView.findViewById(R.id.title_column_one);
        columnTwoView = headerView.findViewById(R.id.title_column_two);
        columnThreeView = headerView.findViewById(R.id.title_column_Three);
        // Default headings. showUnitAndTitle later replaces column two with the series title and
        // its currency.
        columnOneView.setText("财报名称");
        columnTwoView.setText("净利润");
        columnThreeView.setText("同比增长");
        noDataLayout = headerView.findViewById(R.id.no_data_layout);
        emptyLayout = findViewById(R.id.emptyLayout);
    }

    private void initData() {
        innerCode = initRequest.getInnerCode();
        stockMark = initRequest.getStockMark();
        stockCode = initRequest.getStockCode();
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(false);
        final DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider));
        mRecyclerView.addItemDecoration(divider);
        // The inner adapter holds the report rows; LRecyclerViewAdapter wraps it so headerView can
        // sit above them.
        indicatorAdapter = new KeyIndicatorAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(indicatorAdapter);
        setRcyclerItemClicklistener(true);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(-1);
        mRecyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        // Load-more is off, which matches the empty pullUpRefresh; only a pull-down reloads.
        mRecyclerView.setLoadMoreEnabled(false);
        // The header is attached before the first request, so a response always finds its tabs and
        // chart in the list.
        mLRecyclerViewAdapter.addHeaderView(headerView);
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Every request sends code (the inner code) and type 0. HK and US stocks also add more=1
        // and differ only in request id: 513 for HK and 514 for US. These are the two ids that
        // updateViewData handles.
        ActivityRequestContext context = new ActivityRequestContext();
        final List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("code", innerCode));
        list.add(new KeyValueData("type", 0));
        if (StockMarketUtil.isHkStock(stockMark)) {
            list.add(new KeyValueData("more", 1));
            context.setRequestID(513);
        } else if (StockMarketUtil.isUsStock(stockMark)) {
            list.add(new KeyValueData("more", 1));
            context.setRequestID(514);
        }
        context.setKeyValueDatas(list);
        addRequestToRequestCache(context);
    }

    @Override
    protected void pullDownRefresh() {
        // Sends the same request again. Because setupTabs only runs while firstLoad is true, the
        // reply refreshes the rows and chart but not the tabs.
        this.refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void itemClick(int position) {

    }


    @Override
    protected void updateViewData(int requestId, String result) {
        // setEnd runs for every request id; refreshComplete runs only for the two ids that
        // refreshData sends.
        super.updateViewData(requestId, result);
        setEnd();
        switch (requestId) {
            case 513:
            case 514:
                refreshComplete();
                final OuterProfileIndicator indicator = CommonResponseParser.fromJson2(result, OuterProfileIndicator.class);
                // An unparsable or empty body shows the empty layout and hides the loading layout.
                if (indicator == null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                } else {
                    bindIndicator(indicator);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The order matters. emptyLayout is hidden first so that checks in bindKeyIndicators can show
     * it again. latestKeyIndicator is set before setupTabs so the tab listener sees this bean.
     * Loading is hidden last, even when binding returns early.
     */
    private void bindIndicator(OuterProfileIndicator indicator) {
        emptyLayout.setVisibility(View.GONE);
        latestKeyIndicator = indicator.keyindicator;
        setupTabs(indicator);
        bindKeyIndicators(indicator.keyindicator);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Puts the series chosen by selectedTab into both the adapter and the chart, once every series
     * for the market is present. If one is missing, it returns with the empty layout shown and
     * leaves the previous rows and chart in place. For HK the tabs map to netMargin,
     * perShareDiviend and businessValue; for US they map to netincaftxord, epsbasic and sales. For
     * example, a US stock with selectedTab 1 shows epsbasic.list. A stock of neither type passes
     * the checks, matches no branch and shows nothing.
     */
    private void bindKeyIndicators(final OuterProfileIndicator.KeyIndicatorBean keyIndicator) {
        if (keyIndicator == null) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            if (isPrimaryType()) {
                if (isPrimaryDataMissing(keyIndicator)) {
                    return;
                }
            } else if (isSecondaryType() && isSecondaryDataMissing(keyIndicator)) {
                return;
            }
            switch (selectedTab) {
                case 0:
                    if (StockMarketUtil.isHkMarket(stockMark)) {
                        if (keyIndicator.netMargin != null && keyIndicator.netMargin.list != null) {
                            indicatorAdapter.setDataList(keyIndicator.netMargin.list);
                            ChartHelper.showProfileChart(this, profileChart, keyIndicator.netMargin.list, noDataLayout);
                        }
                    } else if (StockMarketUtil.isUsStock(stockMark)) {
                        if (keyIndicator.netincaftxord != null && keyIndicator.netincaftxord.list != null) {
                            indicatorAdapter.setDataList(keyIndicator.netincaftxord.list);
                            ChartHelper.showProfileChart(this, profileChart, keyIndicator.netincaftxord.list, noDataLayout);
                        }
                    }
                    break;
                case 1:
                    if (StockMarketUtil.isHkMarket(stockMark)) {
                        if (keyIndicator.perShareDiviend != null && keyIndicator.perShareDiviend.list != null) {
                            indicatorAdapter.setDataList(keyIndicator.perShareDiviend.list);
                            ChartHelper.showProfileChart(this, profileChart, keyIndicator.perShareDiviend.list, noDataLayout);
                        }
                    } else if (StockMarketUtil.isUsStock(stockMark)) {
                        if (keyIndicator.epsbasic != null && keyIndicator.epsbasic.list != null) {
                            indicatorAdapter.setDataList(keyIndicator.epsbasic.list);
                            ChartHelper.showProfileChart(this, profileChart, keyIndicator.epsbasic.list, noDataLayout);
                        }
                    }
                    break;
                case 2:
                    if (StockMarketUtil.isHkMarket(stockMark)) {
                        if (keyIndicator.businessValue != null && keyIndicator.businessValue.list != null) {
                            indicatorAdapter.setDataList(keyIndicator.businessValue.list);
                            ChartHelper.showProfileChart(this, profileChart, keyIndicator.businessValue.list, noDataLayout);
                        }
                    } else if (StockMarketUtil.isUsStock(stockMark)) {
                        if (keyIndicator.sales != null && keyIndicator.sales.list != null) {
                            indicatorAdapter.setDataList(keyIndicator.sales.list);
                            ChartHelper.showProfileChart(this, profileChart, keyIndicator.sales.list, noDataLayout);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * netincaftxord, epsbasic and sales must be present; a missing bean, which setupTabs allows
     * for, or a null list counts as missing data.
     */
    private boolean isSecondaryDataMissing(OuterProfileIndicator.KeyIndicatorBean keyIndicator) {
        if (keyIndicator.netincaftxord == null || keyIndicator.netincaftxord.list == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            return true;
        }
        if (keyIndicator.epsbasic == null || keyIndicator.epsbasic.list == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            return true;
        }
        if (keyIndicator.sales == null || keyIndicator.sales.list == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Same rule as isSecondaryDataMissing, applied to netMargin, perShareDiviend and
     * businessValue. It stops at the first missing series, which also shows the empty layout.
     */
    private boolean isPrimaryDataMissing(OuterProfileIndicator.KeyIndicatorBean keyIndicator) {
        if (keyIndicator.netMargin == null || keyIndicator.netMargin.list == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            return true;
        }
        if (keyIndicator.perShareDiviend == null || keyIndicator.perShareDiviend.list == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            return true;
        }
        if (keyIndicator.businessValue == null || keyIndicator.businessValue.list == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Does its work only while firstLoad is true. Tab titles come from the series that are
     * present, in a fixed order, so a missing bean gives fewer tabs. The first unit line and
     * column heading come from the tab 0 series, which matches the index 0 passed to setTabs.
     */
    private void setupTabs(OuterProfileIndicator indicator) {
        if (firstLoad) {
            if (tabTitles == null) {
                tabTitles = new ArrayList<>();
            } else {
                tabTitles.clear();
            }
            // The listener below reads the latest bean from latestKeyIndicator, so every tab switch
            // rebinds data from the most recent response.
            final OuterProfileIndicator.KeyIndicatorBean keyIndicator = indicator.keyindicator;
            if (keyIndicator != null) {
                // The header title is the stock name followed by a fixed suffix, e.g. a stockname
                // of X gives "X-关键指标".
                titleNameView.setText(String.format("%s-关键指标", keyIndicator.stockname));
                if (isPrimaryType()) {
                    if (keyIndicator.netMargin != null)
                        tabTitles.add(keyIndicator.netMargin.title);
                    if (keyIndicator.perShareDiviend != null)
                        tabTitles.add(keyIndicator.perShareDiviend.title);
                    if (keyIndicator.businessValue != null)
                        tabTitles.add(keyIndicator.businessValue.title);
                } else if (isSecondaryType()) {
                    if (keyIndicator.netincaftxord != null)
                        tabTitles.add(keyIndicator.netincaftxord.title);
                    if (keyIndicator.epsbasic != null)
                        tabTitles.add(keyIndicator.epsbasic.title);
                    if (keyIndicator.sales != null)
                        tabTitles.add(keyIndicator.sales.title);
                }
            }
            if (isPrimaryType()) {
                if (keyIndicator != null && keyIndicator.netMargin != null) {
                    showUnitAndTitle(keyIndicator.netMargin.currency, keyIndicator.netMargin.title);
                }
            } else if (isSecondaryType()) {
                if (keyIndicator != null && keyIndicator.netincaftxord != null) {
                    showUnitAndTitle(keyIndicator.netincaftxord.currency, keyIndicator.netincaftxord.title);
                }
            }
            // Tab 0 is selected at the start, which matches the initial selectedTab. The listener
            // maps positions 0 to 2 onto the same series order that bindKeyIndicators uses.
            tabTitleView.setTabs(tabTitles, 0, new ProfileTabTitleView.OnSelectListener() {
                @Override
                public void onSelect(int position) {
                    final OuterProfileIndicator.KeyIndicatorBean keyIndicator = latestKeyIndicator;
                    if (keyIndicator != null) {
                        // Set before bindKeyIndicators runs, since that method reads selectedTab
                        // to choose the series.
                        selectedTab = position;
                        if (position == 0) {
                            if (isPrimaryType() && keyIndicator.netMargin != null) {
                                showUnitAndTitle(keyIndicator.netMargin.currency, keyIndicator.netMargin.title);
                            } else if (isSecondaryType() && keyIndicator.netincaftxord != null) {
                                showUnitAndTitle(keyIndicator.netincaftxord.currency, keyIndicator.netincaftxord.title);
                            }
                        } else if (position == 1) {
                            if (isPrimaryType() && keyIndicator.perShareDiviend != null) {
                                showUnitAndTitle(keyIndicator.perShareDiviend.currency, keyIndicator.perShareDiviend.title);
                            } else if (isSecondaryType() && keyIndicator.epsbasic != null) {
                                showUnitAndTitle(keyIndicator.epsbasic.currency, keyIndicator.epsbasic.title);
                            }
                        } else if (position == 2) {
                            if (isPrimaryType() && keyIndicator.businessValue != null) {
                                tipsView.setText(keyIndicator.businessValue.currency);
                                showUnitAndTitle(keyIndicator.businessValue.currency, keyIndicator.businessValue.title);
                            } else if (isSecondaryType() && keyIndicator.sales != null) {
                                showUnitAndTitle(keyIndicator.sales.currency, keyIndicator.sales.title);
                            }
                        }
                        bindKeyIndicators(keyIndicator);
                    }
                }
            });
            firstLoad = false;
        }
    }

    /**
     * Writes the unit line and the column-two heading from one series. With a title of 净利润 and a
     * currency of HKD, the unit line reads "单位:HKD" and column two reads "净利润(HKD)".
     * StockFormatter.pickSizeByLength chooses the heading's text size from that string, using the
     * numbers passed in.
     */
    private void showUnitAndTitle(final String currency, final String title) {
        tipsView.setText(String.format("单位:%s", currency));

        final String colTwoText = String.format("%s(%s)", title, currency);
        columnTwoView.setTextSize(StockFormatter.pickSizeByLength(colTwoText, 11, 14, 3));
        columnTwoView.setText(colTwoText);
    }

    /**
     * The HK market check decides which three series are read and shown. refreshData picks the
     * request id with isHkStock instead.
     */
    private boolean isPrimaryType() {
        return StockMarketUtil.isHkMarket(stockMark);
    }

    private boolean isSecondaryType() {
        return StockMarketUtil.isUsStock(stockMark);
    }

    /**
     * Holds the row's background layout and its three text cells, found once per inflated row.
     */
    class KeyIndicatorViewHolder extends RecyclerView.ViewHolder {

        final View     rootView;
        TextView tab0Text;
        TextView tab1Text;
        TextView tab2Text;
        View itemLayout;

        public KeyIndicatorViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            itemLayout = itemView.findViewById(R.id.itemLayout);
            tab0Text = itemView.findViewById(R.id.tv_tab0);
            tab1Text = itemView.findViewById(R.id.tv_tab1);
            tab2Text = itemView.findViewById(R.id.tv_tab2);
        }
    }

    /**
     * Rows come from whichever series list bindKeyIndicators last set. mContext is assigned so
     * onCreateViewHolder can inflate rows.
     */
    private class KeyIndicatorAdapter extends RecyclerListBaseAdapter<OuterProfileIndicator.KeyIndicatorBean.KeyIndicatorListBean.ListBean> {

        public KeyIndicatorAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new KeyIndicatorViewHolder(LayoutInflater.from(mContext).inflate(R.layout.profile_column_three_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OuterProfileIndicator.KeyIndicatorBean.KeyIndicatorListBean.ListBean content = mDataList.get(position);
            KeyIndicatorViewHolder indicatorViewHolder = (KeyIndicatorViewHolder) holder;
            // Stripes rows by index: position 0 is white, 1 is C18, 2 is white, and so on.
            if (position % 2 != 0) {
                indicatorViewHolder.itemLayout.setBackgroundColor(getResColor(R.color.C18));
            } else {
                indicatorViewHolder.itemLayout.setBackgroundColor(getResColor(R.color.white));
            }
            // The three cells fill the header columns in order: date, value, then the tb growth
            // figure.
            indicatorViewHolder.tab0Text.setText(content.date);
            indicatorViewHolder.tab1Text.setText(content.value);
            indicatorViewHolder.tab2Text.setText(content.tb);
        }

    }

}
