/*
 * Shows one strategy's detail screen: a banner and title, day, month and year return figures, an
 * expandable description, a subscribe button, a period-switchable line chart, and lists of current
 * and historical positions. onCreate inflates the detail layout into the scroll view, binds and
 * prepares the views, then refreshData queues request 563 for the detail and 564 for the chart.
 * Each response comes back through updateViewData, which fills the views according to its request
 * ID. Clicks all pass through one onClick switch: period tabs change period and re-request the
 * chart, the subscribe button may show an account reminder or queue request 557 or 558, the sort
 * row re-sorts the history, and share starts a handler-driven chain of scroll, screenshot, file
 * write and background upload. strategyId, period, hisSortMode, isSubscribed and strategyData are
 * shared state read by the request builders and click paths.
 */
package com.priroren.stock.activity.pager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.HKUSStrategyChartData;
import com.priroren.stock.data.entity.HKUSStrategyData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.OpenAccountData;
import com.priroren.stock.data.entity.ShareInfoData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ChartHelper;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.MultipartUploader;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.ViewUtils;
import com.teldavan.library.widgets.ExpandableLayouts;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.ObservableScrollView;
import com.priroren.stock.ui.component.OnScrollChangedListener;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 港美股策略
 */
public class HKUSStrategyActivity extends SystemBasicScrollActivity implements View.OnClickListener {
    //顶部
    FrameLayout toolbarLayout;
    RelativeLayout titleLayout;

    FrameLayout topBgLayout;
    ImageView topImg;
    TextView summaryTxt;
    TextView analyzeTypeTxt;


    //收益
    RelativeLayout newbieLayout;
    RelativeLayout sellingTitleLayout;
    LinearLayout periodLayout;
    TextView dayEarningsTxt;
    TextView monthEarningsTxt;
    TextView yearEarningsTxt;

    ImageView dayUpDownImg;
    ImageView monthUpDownImg;
    ImageView yearUpDownImg;

    //策略说明
    LinearLayout strategyLayout;
    ExpandableLayouts expandableLayout;
    TextView strategyNameTxt;
    TextView strategyTimeTxt;
    ImageView strategyImg;
    LinearLayout strategyImgClickLayout;
    TextView descriptionTxt;
    TextView createrInfoTxt;

    //订阅
    Button subscribedBtn;
    LinearLayout subscribeServeLayout;
    LinearLayout posListLayout; //持仓列表layout
    /**
     * Copied from the latest detail response by setSubscribeState; requestSubscribe reads it to
     * send request 557 when false and 558 when true, so the same button switches the subscription
     * either way.
     */
    boolean isSubscribed;

    //走势图
    private RelativeLayout rtBtnLayout, klBtnLayout, weekKlBtnLayout, monthKlBtnLayout, rt5DayBtnLayout;//分时、日k、周k、月k、5日
    private View rtTvLine, klDayTvLine, klWeekTvLine, klMonthTvLine, rt5DayTvLine;
    /**
     * The three ID arrays are parallel: index i in tabBtnIds, tabLineIds and tabTxtIds belongs to
     * the same tab, and selectPeriodTab walks them together, so a new tab needs an entry at the
     * same index in all three.
     */
    private static int[] tabBtnIds = new int[]{R.id.rtBtn, R.id.klBtn, R.id.weekKlBtn,
            R.id.monthKlBtn, R.id.rt5DayBtn};

    private static int[] tabLineIds = new int[]{R.id.rtTvLine, R.id.klDayTvLine, R.id.klWeekTvLine,
            R.id.klMonthTvLine, R.id.rt5DayTvLine};

    private static int[] tabTxtIds = new int[]{R.id.rtTv, R.id.klDayTv, R.id.klWeekTv,
            R.id.klMonthTv, R.id.rt5DayTv};

    /**
     * Index of the selected period tab, 0 to 4; only selectPeriodTab writes it.
     */
    public int currentTab;
    RelativeLayout noDataLayout;
    LineChart chart;

    RecyclerView nowPosRecycler;
    RecyclerView hisPosRecycler;
    PosListAdapter nowAdapter;
    PosListAdapter hisAdapter;
    RelativeLayout noDataNowListLayout;
    RelativeLayout noDataHisListLayout;
    RelativeLayout hisListTimeRankLayout;
    TextView profitLossTimeTxt;

    int hisSortMode = 0;//持仓历史明细排序方式，0：日期 1：盈亏
    RelativeLayout detailView;//可滚动区域
    /**
     * Request 557 and 558 responses are parsed into this field too, because they are read with the
     * same type.
     */
    HKUSStrategyChartData chartData;//走势图数据
    HKUSStrategyData strategyData;//策略详情数据
    /**
     * Stays 0 until initViews reads it from initRequest; every request sends it and setBanner
     * chooses the banner from it.
     */
    int strategyId = 0;
    /**
     * Changed only in onClick, just before requestChartData sends the new value.
     */
    int period = 2;// 2：分时 4：5日 5：周k 6：日k 7：月k

    private String shareUrl = "https://share.example/astock/createShareImage.ashx";

    @Override
    protected void setLayout() {
        setContentView(R.layout.strategy_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A translucent status bar lets the content draw beneath it, so the transparent title bar
        // sits over the banner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Order matters: the detail layout must be in the scroll view before bindViews looks up
        // its views, bindViews must fill the fields initViews uses, and initViews must set
        // strategyId and create both adapters before refreshData, because requests carry
        // strategyId and responses go to the adapters.
        addDetailView();
        bindViews();
        initViews();
        refreshData();
    }

    protected void addDetailView() {
        // Inflated without a parent and added as the scroll view's content; the view lookups in
        // bindViews depend on this.
        detailView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.strategy_details_layout, null);
        scrollView.addView(detailView);
        scrollView.setVerticalScrollBarEnabled(true);
    }

    @Override
    protected void refreshData() {
        // Both requests are queued at once, and each response reaches updateViewData on its own.
        requestStrategyDetail();
        requestChartData();
    }

    /**
     * 请求策略详情
     */
    private void requestStrategyDetail() {
        // Detail request 563 carries the strategy ID and the current user's ID.
        List<KeyValueData> keyValueList = new ArrayList();
        keyValueList.add(new KeyValueData("strategyId", strategyId));
        keyValueList.add(new KeyValueData("niuguId", UserManager.getUserId()));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(563);
        requestContext.setKeyValueDatas(keyValueList);
        this.addRequestToRequestCache(requestContext);
    }

    /**
     * 请求走势图数据
     */
    private void requestChartData() {
        List<KeyValueData> keyValueList = new ArrayList();
        keyValueList.add(new KeyValueData("strategyId", strategyId));
        keyValueList.add(new KeyValueData("niuguId", UserManager.getUserId()));
        // period selects the chart range, using the codes listed on the field.
        keyValueList.add(new KeyValueData("period", period));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(564);
        requestContext.setKeyValueDatas(keyValueList);
        this.addRequestToRequestCache(requestContext);
    }

    private void requestSubscribe() {
        List<KeyValueData> keyValueList = new ArrayList();
        // strategyId is sent as a string here, while the other two requests send it as an int.
        keyValueList.add(new KeyValueData("strategyId", strategyId + ""));
        keyValueList.add(new KeyValueData("niuguId", UserManager.getUserId()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        if (!isSubscribed) {//订阅
            requestContext.setRequestID(557);
        } else {//取消订阅
            requestContext.setRequestID(558);
        }
        requestContext.setKeyValueDatas(keyValueList);
        this.addRequestToRequestCache(requestContext);
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        completeRefresh();
        endRefresh();

        if (requestID == 563) {//策略详情
            strategyData = CommonResponseParser.fromJson2(result,
                    HKUSStrategyData.class);
            // Without a data block, every detail view keeps its current contents; a null title or
            // return block only skips that section.
            if (strategyData != null && strategyData.getData() != null) {
                if (strategyData.getData().getTitleInfo() != null) {
                    setTitleInfo(strategyData.getData().getTitleInfo());
                }
                if (strategyData.getData().getSummaryReturnRate() != null) {
                    setSummaryReturn(strategyData.getData().getSummaryReturnRate());
                }
                //订阅状态
                setSubscribeState(strategyData.getData());
                // 持仓数据
                if (strategyData.getData().getCurrPosList() != null && strategyData.getData().getCurrPosList().size() > 0) {
                    //隐藏NoDataView
                    noDataNowListLayout.setVisibility(View.GONE);
                    // For a non-empty list the placeholder is hidden and the positions are copied
                    // into the adapter.
                    nowAdapter.setPositions(strategyData.getData().getCurrPosList());
                    nowAdapter.notifyDataSetChanged();
                } else {
                    // A null or empty list shows the placeholder and empties the adapter, so rows
                    // from an earlier response don't remain on screen.
                    noDataNowListLayout.setVisibility(View.VISIBLE);
                    nowAdapter.setPositions(new ArrayList<HKUSStrategyData.DataBean.PosListBean>());
                    nowAdapter.notifyDataSetChanged();
                }
                // 历史持仓数据
                if (strategyData.getData().getHistoryPosList() != null && strategyData.getData().getHistoryPosList().size() > 0) {
                    //隐藏NoDataView
                    noDataHisListLayout.setVisibility(View.GONE);
                    // History is sorted with the current hisSortMode, so a refresh keeps the order
                    // the user chose, and the header colors are set again to match it.
                    hisAdapter.setSortedPositions(strategyData.getData().getHistoryPosList(), hisSortMode);
                    hisAdapter.notifyDataSetChanged();
                    setProfitColor(profitLossTimeTxt, hisSortMode);
                } else {
                    noDataHisListLayout.setVisibility(View.VISIBLE);
                    hisAdapter.setPositions(new ArrayList<HKUSStrategyData.DataBean.PosListBean>());
                    hisAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestID == 564) {//走势图
            chartData = CommonResponseParser.fromJson2(result,
                    HKUSStrategyChartData.class);
            // When the response has no lines, the chart is left untouched and keeps showing what
            // it drew before.
            if (chartData != null && chartData.getData() != null && chartData.getData().getLines() != null && chartData.getData().getLines().size() > 0) {
                ChartHelper.showStrategyLine(chart, chartData.getData().getLines(), noDataLayout);
            }
        } else if (requestID == 557 || requestID == 558) {//订阅、取消订阅
            // Only info and code are read from a subscribe or unsubscribe answer: info is toasted
            // whenever present, and code 0 reloads the detail and chart so the button and lists
            // reflect the new state.
            chartData = CommonResponseParser.fromJson2(result,
                    HKUSStrategyChartData.class);
            if (chartData != null && chartData.getInfo() != null) {
                ToastTool.showToast(chartData.getInfo());
                if (chartData.getCode() == 0) {//成功
                    refreshData();
                }
            }
        }
    }

    private void bindViews() {
        toolbarLayout = (FrameLayout) findViewById(R.id.toolbarLayout);
        titleLayout = (RelativeLayout) findViewById(R.id.main_title_layout);

        // Both bars get the title color, and alpha 0 below then makes them fully transparent at
        // the top of the page; mutate() gives each view its own drawable, so the alpha change does
        // not reach other users of the same color resource.
        toolbarLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
        titleLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
        mainTitleLine.setVisibility(View.GONE);

        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);

        toolbarLayout.getBackground().mutate().setAlpha(0);
        titleBackBtn.getBackground().mutate().setAlpha(0);
        titleLayout.getBackground().mutate().setAlpha(0);

        // The share button loses its background here; captureScreen hides it briefly while the
        // screen is captured.
        titleShareBtn = (RelativeLayout) findViewById(R.id.titleShareBtn);
        titleShareBtn.setBackgroundResource(0);
        titleShareBtn.setOnClickListener(this);

        titleShareImg = (ImageView) findViewById(R.id.titleShareImg);
        titleShareImg.setImageResource(R.drawable.titlebar_white_shareicon);

        //顶部
        topBgLayout = $(R.id.topBckgroudFlayout);
        topImg = $(R.id.top_img);
        summaryTxt = $(R.id.summaryTxt);
        analyzeTypeTxt = $(R.id.analyzeTypeTxt);

        //收益
        newbieLayout = $(R.id.newbie_rlayout);
        periodLayout = $(R.id.periodLayout);
        sellingTitleLayout = $(R.id.rl_selling_title);
        dayEarningsTxt = $(R.id.dayEarnings);
        monthEarningsTxt = $(R.id.monthEarnings);
        yearEarningsTxt = $(R.id.yearEarnings);

        dayUpDownImg = $(R.id.dayEarningsUpDowImg);
        monthUpDownImg = $(R.id.monthEarningsUpDowImg);
        yearUpDownImg = $(R.id.yearEarningsUpDowImg);

        //策略说明
        strategyLayout = $(R.id.strategy_llayout);
        expandableLayout = $(R.id.expandableFinancing);
        strategyNameTxt = $(R.id.strategy_name);
        strategyTimeTxt = $(R.id.strategy_time);
        strategyImg = $(R.id.strategy_img);
        strategyImgClickLayout = $(R.id.strategyImagClickLlayout);
        descriptionTxt = $(R.id.strategy_description);
        createrInfoTxt = $(R.id.strategy_createrInfo);

        //订阅
        subscribedBtn = $(R.id.subscribedBtn);
        subscribeServeLayout = $(R.id.subscription_serve_show_llayout);
        posListLayout = $(R.id.posListLlayout);

        //走势图
        chart = (LineChart) findViewById(R.id.chart_info);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_ralayout);
        rtBtnLayout = (RelativeLayout) findViewById(R.id.rtBtn);
        klBtnLayout = (RelativeLayout) findViewById(R.id.klBtn);
        weekKlBtnLayout = (RelativeLayout) findViewById(R.id.weekKlBtn);
        monthKlBtnLayout = (RelativeLayout) findViewById(R.id.monthKlBtn);
        rt5DayBtnLayout = (RelativeLayout) findViewById(R.id.rt5DayBtn);

        rtTvLine = $(R.id.rtTvLine);
        rt5DayTvLine = $(R.id.rt5DayTvLine);
        klDayTvLine = $(R.id.klDayTvLine);
        klWeekTvLine = $(R.id.klWeekTvLine);
        klMonthTvLine = $(R.id.klMonthTvLine);

        nowPosRecycler = (RecyclerView) findViewById(R.id.strategyNoewList);
        hisPosRecycler = (RecyclerView) findViewById(R.id.strategyHistoryList);
        noDataNowListLayout = (RelativeLayout) findViewById(R.id.no_data_now_list_ralayout);
        noDataHisListLayout = (RelativeLayout) findViewById(R.id.no_data_his_list_ralayout);
        profitLossTimeTxt = (TextView) findViewById(R.id.profit_loss_time);
        hisListTimeRankLayout = (RelativeLayout) findViewById(R.id.hisListTimePriceRankRalayout);
    }

    private void initViews() {
        // strategyId must be set before setBanner, which chooses the banner from it.
        if (initRequest != null) {
            strategyId = initRequest.getType();
        }

        setBanner();

        titleNameView.setTextColor(getResources().getColor(R.color.C9));
        titleStockTypeTxt.setTextColor(Color.parseColor("#7fffffff"));
        // Each scroll change passes the new y offset to onScrollUpdateTitle, which fades in the
        // title bar.
        scrollView.setScrollViewListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                onScrollUpdateTitle(y);
            }
        });

        ChartHelper.initLineChart(chart);

        rtBtnLayout.setOnClickListener(this);
        klBtnLayout.setOnClickListener(this);
        weekKlBtnLayout.setOnClickListener(this);
        monthKlBtnLayout.setOnClickListener(this);
        rt5DayBtnLayout.setOnClickListener(this);
        // The chart opens on tab 0, which matches period's starting value 2.
        selectPeriodTab(HKUSStrategyActivity.this, 0, tabBtnIds, tabTxtIds, tabLineIds);

        nowAdapter = new PosListAdapter();
        nowPosRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the lists move with the outer scroll view instead of
        // scrolling separately.
        nowPosRecycler.setNestedScrollingEnabled(false);
        nowPosRecycler.setAdapter(nowAdapter);

        hisAdapter = new PosListAdapter();
        hisPosRecycler.setLayoutManager(new LinearLayoutManager(this));
        hisPosRecycler.setNestedScrollingEnabled(false);
        hisPosRecycler.setAdapter(hisAdapter);

        subscribedBtn.setOnClickListener(this);
        hisListTimeRankLayout.setOnClickListener(this);
    }

    /**
     * 设置标题栏信息
     */
    private void setTitleInfo(HKUSStrategyData.DataBean.TitleInfoBean titleInfo) {
        // The trimmed title is framed with slashes and spaces for the title bar; strategyNameTxt
        // below gets the plain title.
        titleNameView.setText("///    " + titleInfo.getTitle().trim() + "    ///");
        titleNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleStockTypeTxt.setText(titleInfo.getSubTitle());
        titleStockTypeTxt.setPadding(0, 5, 0, 0);

        summaryTxt.setText(titleInfo.getSummary());

        //策略说明
        expandableLayout.setOnExpansionUpdateListener(new ExpandableLayouts.OnExpansionUpdateListener() {
            // The arrow turns with the expansion fraction: 0 degrees collapsed, 180 fully open, 90
            // halfway at a fraction of 0.5.
            @Override
            public void onExpansionUpdate(float expansionFraction) {
                //展开时旋转箭头
                strategyImg.setRotation(180 * expansionFraction);
            }
        });

        // These listeners are set again on every detail response; a tap on the strategy block
        // toggles the description in onClick.
        strategyLayout.setOnClickListener(this);
        strategyNameTxt.setText(titleInfo.getTitle());
        // The effect date appears in parentheses after the strategy name.
        strategyTimeTxt.setText("(" + titleInfo.getEffectDate() + ")");

        descriptionTxt.setText(titleInfo.getDescription());
        createrInfoTxt.setText(titleInfo.getCreaterInfo());

        strategyImgClickLayout.setOnClickListener(this);
    }

    /**
     * 设置订阅状态
     */
    private void setSubscribeState(HKUSStrategyData.DataBean strategyData) {
        // Subscribed users see the position lists; other users see the subscription service block
        // instead, with the lists hidden.
        isSubscribed = strategyData.isIsSubscribed();
        if (isSubscribed) {
            subscribeServeLayout.setVisibility(View.GONE);
            posListLayout.setVisibility(View.VISIBLE);
            subscribedBtn.setText("已订阅");
            subscribedBtn.setBackgroundColor(Color.parseColor("#97bef6"));
        } else {
            subscribeServeLayout.setVisibility(View.VISIBLE);
            posListLayout.setVisibility(View.GONE);
            subscribedBtn.setText("订阅");
            subscribedBtn.setBackgroundColor(getResColor(R.color.C13));
        }
    }


    /**
     * 设置收益
     */
    private void setSummaryReturn(HKUSStrategyData.DataBean.SummaryReturnRateBean summaryReturnRate) {
        // Each figure gets a text size from StockFormatter based on its own text, then
        // setPercentText makes its percent sign smaller.
        dayEarningsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.pickSizeByCharWidth(summaryReturnRate.getDayPercent(), 20, 28, 5));
        setPercentText(dayEarningsTxt, summaryReturnRate.getDayPercent());
        monthEarningsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.pickSizeByCharWidth(summaryReturnRate.getMonthPercent(), 20, 28, 5));
        setPercentText(monthEarningsTxt, summaryReturnRate.getMonthPercent());
        yearEarningsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.pickSizeByCharWidth(summaryReturnRate.getYearPercent(), 20, 28, 5));
        setPercentText(yearEarningsTxt, summaryReturnRate.getYearPercent());
        setUpDownIcon(dayUpDownImg, summaryReturnRate.getDayUpDown());
        setUpDownIcon(monthUpDownImg, summaryReturnRate.getMonthUpDown());
        setUpDownIcon(yearUpDownImg, summaryReturnRate.getYearUpDown());
    }

    private void setPercentText(TextView imgUpDownView, String text) {
        // indexOf must be above 0, so text with no % or with % at position 0 takes the plain path.
        // Example: "12.34%" has % at index 5, so only the range 5 to 6 gets the 14sp size.
        if (text.indexOf("%") > 0) {//有百分号
            int pos = text.indexOf("%");
            Spannable percentSpan = new SpannableString(text);
            percentSpan.setSpan(new AbsoluteSizeSpan(ViewUtils.spToPx(HKUSStrategyActivity.this, 14)), pos, pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            imgUpDownView.setText(percentSpan);
        } else {
            imgUpDownView.setText(text);
        }
    }

    private void setUpDownIcon(ImageView imgUpDownView, String value) {
        try {
            // The sign of the parsed value chooses the icon: 0 clears the image, positive shows
            // the red up arrow, negative shows the green arrow resource. Text that fails number
            // parsing is only logged, and the icon stays as it was.
            double upDown = Double.parseDouble(value);
            if (upDown == 0)
                imgUpDownView.setImageResource(0);
            else if (upDown >= 0)
                imgUpDownView.setImageResource(R.drawable.askstock_red_uparrow);
            else
                imgUpDownView.setImageResource(R.drawable.askstock_green_uparrow);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void onScrollUpdateTitle(final int scrollY) {
        // Posted to the scroll view, so the title update runs after the current scroll callback
        // returns.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // Up to 110 px the toolbar alpha follows the offset: y=55 gives
                // round(55/183.4*255)=76 and y=110 gives 153, so it never reaches full opacity in
                // this range.
                if (scrollY <= 110) {
                    int opacity = Math.round(Math.abs(scrollY) / 183.4f * 255);
                    setTitleBarAlpha(0, opacity);
                } else {
                    // Beyond 110 the bar is made fully opaque; on KitKat and later the alpha check
                    // skips repeat calls, while older versions apply it again on every scroll.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                            || titleLayout.getBackground().getAlpha() != 255) {
                        setTitleBarAlpha(1, 0);
                    }
                }
            }
        });

    }

    /**
     * 设置标题栏透明度
     */
    private void setTitleBarAlpha(int drawableId, int opacity) {
        // Mode 0 applies the given opacity to the toolbar only and keeps the inner title layout
        // transparent; any other mode makes both opaque and ignores opacity.
        if (drawableId == 0) {
            toolbarLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
            toolbarLayout.getBackground().mutate().setAlpha(opacity);
            titleLayout.getBackground().setAlpha(0);
            titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
            mainTitleLine.setVisibility(View.GONE);
        } else {
            toolbarLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
            toolbarLayout.getBackground().setAlpha(255);
            titleLayout.getBackground().setAlpha(255);
        }
    }

    /**
     * 设置banner
     */
    private void setBanner() {
        Drawable wn_bannerDrawable = null;
        // Only strategy IDs 4 to 7 have a banner; any other ID leaves the drawable null, which
        // removes the top background.
        switch (strategyId) {
            case 4:
                wn_bannerDrawable = getResources().getDrawable(R.drawable.tactics_sq_banner);
                break;
            case 5:
                wn_bannerDrawable = getResources().getDrawable(R.drawable.tactics_di_banner);
                break;
            case 6:
                wn_bannerDrawable = getResources().getDrawable(R.drawable.tactics_ds_banner);
                break;
            case 7:
                wn_bannerDrawable = getResources().getDrawable(R.drawable.tactics_ie_banner);
                break;
        }

        topBgLayout.setBackgroundDrawable(wn_bannerDrawable);
    }

    /**
     * 切换历史持仓排序方式
     */
    private void togglePeriod() {
        // Nothing happens until a non-empty history list has loaded.
        if (hisAdapter == null || strategyData == null || strategyData.getData() == null || strategyData.getData().getHistoryPosList() == null || strategyData.getData().getHistoryPosList().size() <= 0)
            return;

        // Switches between 0 (date) and 1 (profit or loss); the list is sorted again from
        // strategyData's list, not from the adapter's copy.
        if (hisSortMode == 0) {
            hisSortMode = 1;
        } else if (hisSortMode == 1) {
            hisSortMode = 0;
        }
        hisAdapter.setSortedPositions(strategyData.getData().getHistoryPosList(), hisSortMode);
        hisAdapter.notifyDataSetChanged();
        setProfitColor(profitLossTimeTxt, hisSortMode);
    }

    /**
     * 设置盈利和日期颜色
     */
    private void setProfitColor(final TextView txt, int sortMode) {
        // Colors the first two characters and characters 3 to 4 of the header text, swapping C1
        // and C4 between the two ranges by sort mode; the text needs at least 5 characters or
        // setSpan throws.
        Spannable sp = new SpannableString(txt.getText().toString());
        if (sortMode == 1) {
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C1)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C4)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (sortMode == 0) {
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C4)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C1)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        txt.setText(sp);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each period tab sets period, requests the chart, then marks itself selected: rtBtn index
        // 0 sends 2, klBtn index 1 sends 6, weekKlBtn index 2 sends 5, monthKlBtn index 3 sends 7,
        // rt5DayBtn index 4 sends 4.
        switch (v.getId()) {
            case R.id.rtBtn://分时
                period = 2;
                requestChartData();
                selectPeriodTab(HKUSStrategyActivity.this, 0, tabBtnIds, tabTxtIds, tabLineIds);
                break;
            case R.id.klBtn://日k
                period = 6;
                requestChartData();
                selectPeriodTab(HKUSStrategyActivity.this, 1, tabBtnIds, tabTxtIds, tabLineIds);
                break;
            case R.id.weekKlBtn://周k
                period = 5;
                requestChartData();
                selectPeriodTab(HKUSStrategyActivity.this, 2, tabBtnIds, tabTxtIds, tabLineIds);
                break;
            case R.id.monthKlBtn://月k
                period = 7;
                requestChartData();
                selectPeriodTab(HKUSStrategyActivity.this, 3, tabBtnIds, tabTxtIds, tabLineIds);
                break;
            case R.id.rt5DayBtn://5日
                period = 4;
                requestChartData();
                selectPeriodTab(HKUSStrategyActivity.this, 4, tabBtnIds, tabTxtIds, tabLineIds);
                break;
            case R.id.strategy_llayout:
                expandableLayout.toggle();
                break;
            case R.id.subscribedBtn://立即订阅
                onSubscribeClick();
                break;
            case R.id.hisListTimePriceRankRalayout://历史明细排序按钮
                togglePeriod();
                break;
            case R.id.titleShareBtn://分享
                onShareClick();
                break;
        }
    }

    /**
     * 订阅点击事件
     */
    private void onSubscribeClick() {
        // Returns early when UserManager.checkLogin reports true, or when the detail has not
        // loaded yet.
        if (UserManager.checkLogin(this) || strategyData == null) {
            return;
        }

        // If the application object holds no account data, the click does nothing.
        OpenAccountData openAccountData = MyApplication.getInstance().openAccountData;
        if (openAccountData == null)
            return;

        if (StringUtils.isEmpty(openAccountData.getWaipanAccountID()) || "0".equals(openAccountData.getWaipanAccountID())) {//返回0，表示未开户
            // The reminder dialog needs both the open-account URL and the strategy title; if
            // either is missing, the click is ignored.
            if (StringUtils.isEmpty(openAccountData.getWaipanOpenUrl()))
                return;
            if (strategyData == null || strategyData.getData() == null || strategyData.getData().getTitleInfo() == null)
                return;

            // dialogHandler is passed to the dialog; see its handling of what 0 and what 1.
            MessageDialog dialog = new MessageDialog(HKUSStrategyActivity.this, dialogHandler, true, strategyData.getData().getTitleInfo().getTitle() + "提醒您:", "实时调仓推送，持仓详情开户后立即可见哦",
                    "", "立即开户", "取消", true);
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((Dialog) dialog);
            }
        } else {//已开户
            // A user with an account goes straight to the subscribe or unsubscribe request.
            requestSubscribe();
        }
    }

    /**
     * Handles messages from the reminder dialog: what 0 starts the foreign-account flow, what 1
     * does nothing.
     */
    private Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {//开户
                ForeignTradeHelper.openForeignAccount(HKUSStrategyActivity.this);
            } else if (msg.what == 1) {//取消

            }
        }
    };

    private void uploadShareImage(final String path) {
        // The progress dialog opened here stays up until shareHandler receives 10001 or -1.
        showDialog(0);

        // The upload runs on a new thread so the file transfer stays off the main thread; its
        // result comes back through shareHandler, whose handleMessage runs on the main thread
        // where the handler was created.
        new Thread((new Runnable() {
            public void run() {
                MultipartUploader.uploadFileWithStrategy(new File(path),
                        HKUSStrategyActivity.this.shareUrl, UserManager.getToken(),
                        HKUSStrategyActivity.this.shareHandler, strategyId);
            }
        })).start();
    }

    private void onShareClick() {
        Handler handler = new Handler();
        handler.post(new Runnable() {

            public void run() {
                showDialog(0);
                // The page scrolls to the top first, and message 10003 delays the capture by 500
                // ms so the smooth scroll has time to finish.
                scrollView.scrollTo(0, 0);
                scrollView.smoothScrollTo(0, 0);
                HKUSStrategyActivity.this.shareHandler.sendEmptyMessageDelayed(10003, 500);
            }

        });
    }

    /**
     * Moves the share chain forward by message code: 10003 captures and saves the screen, 10002
     * hands the saved path to the upload, 10001 closes the progress dialog, -1 closes it and
     * reports the failed upload; any other code is ignored.
     */
    private android.os.Handler shareHandler = new android.os.Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            String str = null;
            switch (msg.what) {
                default:
                    return;
                case 10003:
                    shareScreenshot();
                    return;
                case 10002:
                    str = (String) msg.obj;
                    uploadShareImage(str);
                    return;
                case 10001:
                    try {
                        HKUSStrategyActivity.this.closeDialog(0);
                        ShareInfoData shareInfoData = (ShareInfoData) msg.obj;
                        HKUSStrategyActivity.this.closeDialog(0);
                        return;
                    } catch (Exception localException) {
                        localException.printStackTrace();
                        return;
                    }
                case -1:
                    HKUSStrategyActivity.this.closeDialog(0);
                    ToastTool.showToast("上传图片失败");
                    return;
            }
        }
    };

    /**
     * 截屏
     */
    private void shareScreenshot() {
        // Without loaded detail there is nothing to share, so the progress dialog closes and the
        // chain stops.
        if (strategyData == null) {
            closeDialog(0);
            return;
        }

        Bitmap myBitmap;
        myBitmap = captureScreen(this);

        // Every share writes the same file at the root of external storage, replacing the previous
        // image.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ngw.png";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(savePath);
            // PNG is lossless, so the quality value 30 does not change the output.
            myBitmap.compress(Bitmap.CompressFormat.PNG, 30, fos);
            fos.close();

            // On success the path goes on as message 10002 after 300 ms; any failure while writing
            // closes the progress dialog and shows a toast instead.
            Message message = new Message();
            message.obj = savePath;
            message.what = 10002;
            shareHandler.sendMessageDelayed(message, 300);
        } catch (Exception e) {
            e.printStackTrace();
            closeDialog(0);
            ToastTool.showToast("保存图片失败");
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The back and share buttons are hidden so they stay out of the capture. Afterwards both
     * buttons are made visible again.
     */
    public Bitmap captureScreen(Activity context) {
        titleBackBtn.setVisibility(View.GONE);
        titleShareBtn.setVisibility(View.GONE);
        View cv = context.getWindow().getDecorView();
        // The drawing cache must be enabled before getDrawingCache can return the window's
        // rendered bitmap.
        cv.setDrawingCacheEnabled(true);
        Bitmap bmp = cv.getDrawingCache();
        titleBackBtn.setVisibility(View.VISIBLE);
        titleShareBtn.setVisibility(View.VISIBLE);
        return bmp;
    }


    @Override
    protected void onResume() {
        // Data reloads on every resume, including the first one, which comes right after
        // onCreate's own refreshData.
        super.onResume();
        refreshData();
    }

    /**
     * 切换周期标签的选中状态
     */
    public void selectPeriodTab(Activity context, int selectIndex, int[] tabBtnIds, int[] tabTxtIds, int[] tabLineIds) {
        // The selected tab records currentTab, shows its underline and gets C13 text; every other
        // tab hides its underline and gets a white background and C3 text. The selected tab's
        // background is not changed.
        for (int i = 0; i < tabBtnIds.length; i++) {
            if (selectIndex == i) {
                ((HKUSStrategyActivity) context).currentTab = selectIndex;
                context.findViewById(tabLineIds[i]).setVisibility(View.VISIBLE);
                ((TextView) context.findViewById(tabTxtIds[i]))
                        .setTextColor(context.getResources().getColor(R.color.C13));
            } else {
                context.findViewById(tabLineIds[i]).setVisibility(View.GONE);
                context.findViewById(tabBtnIds[i]).setBackgroundColor(
                        Color.WHITE);
                ((TextView) context.findViewById(tabTxtIds[i]))
                        .setTextColor(context.getResources().getColor(R.color.C3));
            }
        }
    }

    /**
     * Holds its own copy of the positions for one list; callers set the data and then call
     * notifyDataSetChanged themselves.
     */
    class PosListAdapter extends RecyclerView.Adapter {
        List<HKUSStrategyData.DataBean.PosListBean> posList = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * Copies the entries in, so later changes to the caller's list do not appear until the
         * data is set again.
         */
        public void setPositions(List<HKUSStrategyData.DataBean.PosListBean> data) {
            posList.clear();
            posList.addAll(data);
        }

        /**
         * sortPositions reorders the caller's list in place before the copy, so strategyData's
         * history list itself ends up in this order.
         */
        public void setSortedPositions(List<HKUSStrategyData.DataBean.PosListBean> data, int sortMode) {
            posList.clear();
            posList.addAll(sortPositions(data, sortMode));
        }

        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(HKUSStrategyActivity.this).inflate(R.layout.hkus_trategy_item, null));
        }

        public void bindItemViewHolder(BaseViewHolder holder, int position) {
            try {
                TextView nameTxt = (TextView) holder.getView(R.id.tv_position_sysmbol);
                // The name is limited to a width of 6 ems.
                nameTxt.setMaxEms(6);

                // The whole row comes from this one position; any exception while binding is only
                // logged, which can leave the row partly filled.
                final HKUSStrategyData.DataBean.PosListBean pos = posList.get(position);

                holder.setTextSize(R.id.tv_position_sysmbol, StockFormatter.textSizeFallback(pos.getName(), 16));
                holder.setText(R.id.tv_position_sysmbol, pos.getName());
                holder.setText(R.id.position_total_money, pos.getSymbol());
                holder.setTextColor(R.id.stock_current_price, StockFormatter.colorByChangeText(pos.getPrice()));
                holder.setText(R.id.stock_current_price, StockFormatter.stripSign(pos.getPrice()));
                holder.setText(R.id.stock_del_price, pos.getPosType());
                holder.setTextSize(R.id.stock_position_count, StockFormatter.pickSizeByLength(String.valueOf(pos.getVol()), 14, 16, 5));
                holder.setText(R.id.stock_position_count, String.valueOf(pos.getVol()));
                holder.setTextColor(R.id.position_profit, StockFormatter.colorByChangeText(pos.getIncome()));
                holder.setText(R.id.position_profit, StockFormatter.dashIfEmpty(pos.getIncome()));

                // A size of 0 from pickSizeByLength leaves the profit view at its current text
                // size.
                int profitPercentSize = StockFormatter.pickSizeByLength(pos.getIncome(), 14, 16, 5);
                if (profitPercentSize != 0)
                    holder.setTextSize(R.id.position_profit, StockFormatter.pickSizeByLength(pos.getIncome(), 14, 16, 5));

                // Cleared first, so a recycled row never keeps an old date when this position has
                // none or its date fails to parse.
                holder.setText(R.id.position_profit_percent, "");
                if (!StringUtils.isEmpty(pos.getTradeDate())) {
                    SimpleDateFormat fromFormat = new SimpleDateFormat(
                            "yyyyMMdd", Locale.CHINA);
                    SimpleDateFormat toFormat = new SimpleDateFormat(
                            "yyyy-MM-dd", Locale.CHINA);
                    // The trade date is converted from yyyyMMdd to yyyy-MM-dd. A parse failure
                    // leaves the date blank.
                    try {
                        holder.setText(R.id.position_profit_percent, toFormat.format(fromFormat.parse(pos.getTradeDate())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                LinearLayout itemLayout = (LinearLayout) holder.getView(R.id.position_item);
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // A tap opens the stock page for this position's market, inner code,
                        // symbol and name; StockMarketUtil turns the market number into a market
                        // ID.
                        ActivityNavigator.moveToStockOrFundPlain(
                                StockMarketUtil.toMarketId(String.valueOf(pos.getMarket())),
                                String.valueOf(pos.getInnercode()), pos.getSymbol(),
                                pos.getName(), String.valueOf(pos.getMarket()));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return posList.size();
        }

        public List<HKUSStrategyData.DataBean.PosListBean> sortPositions(List<HKUSStrategyData.DataBean.PosListBean> data, int sortMode) {//sortMode:0 日期排序, 1 盈利排序
            try {
                // Bubble sort run from the back: each pass carries the largest remaining value to
                // index i, so the result is in descending order, and a pass with no swap ends the
                // sort early. Example by income with values -3, empty and 12.5: empty counts as 0,
                // pass 0 gives 12.5, -3, 0, and pass 1 swaps the last two to give 12.5, 0, -3.
                for (int i = 0; i < data.size() - 1; i++) {
                    //标志位
                    boolean isSwap = false;
                    //从后往前扫描
                    for (int j = data.size() - 1; j > i; j--) {
                        String p1 = null;
                        String p2 = null;

                        // Date mode compares the cleaned trade dates as numbers, so yyyyMMdd
                        // values sort newest first.
                        if (sortMode == 0) {//日期排序
                            p1 = StockFormatter.stripSign(data.get(j).getTradeDate().replace("%", ""));
                            p2 = StockFormatter.stripSign(data.get(j - 1).getTradeDate().replace("%", ""));//前一个日期
                        } else if (sortMode == 1) {//盈亏
                            // An empty income counts as 0, which places that row between the gains
                            // and the losses.
                            if (StringUtils.isEmpty(data.get(j).getIncome())) {
                                p1 = "0";
                            } else {
                                p1 = StockFormatter.stripPlusSign(data.get(j).getIncome());
                            }

                            if (StringUtils.isEmpty(data.get(j - 1).getIncome())) {
                                p2 = "0";
                            } else {
                                p2 = StockFormatter.stripPlusSign(data.get(j - 1).getIncome());
                            }
                        }

                        //比较两个的大小
                        if (CourseActions.parseDoubleSafe(p1) > CourseActions.parseDoubleSafe(p2)) {
                            HKUSStrategyData.DataBean.PosListBean temp = data.get(j);
                            data.set(j, data.get(j - 1));
                            data.set(j - 1, temp);
                            isSwap = true;
                        }
                    }

                    //一轮扫描中没有发生交换，说明已经有序
                    if (!isSwap) {
                        break;
                    }

                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Returns the same list it was given, now reordered; a NumberFormatException stops the
            // sort and returns the list in its partly sorted order.
            return data;
        }
    }
}
