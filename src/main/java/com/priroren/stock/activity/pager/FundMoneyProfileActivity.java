/*
 * Shows a fund account's balance, profit figures and value chart in one of two modes, chosen by
 * the type in initRequest: type 1001 or any other type. onCreate binds the views and sets the
 * titles and labels for the mode. Each onResume or pull-down refresh queues request 295 for type
 * 1001, or request 242 for other types. updateViewData sends the 242 reply to showProfileData and
 * the 295 reply to showTransactionData. Both fill the same value and profit views and rebuild the
 * chart. onClick handles taps on the title bar and on the withdraw and charge views, opening the
 * bind flow or the next screen.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FundChartData;
import com.priroren.stock.data.entity.FundMoneyProfileResponse;
import com.priroren.stock.data.entity.FundTransactionResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.FundLineChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FundMoneyProfileActivity extends SystemBasicScrollActivity implements View.OnClickListener {
    private RelativeLayout titleLayout, titleBackButton, titleShareButton;
    private TextView titleNameView, titleRightView;
    private ImageView leftImageView, rightImageView, titleImageView;
    private View topDivider;

    private View noFoundContainer;
    private TextView noFoundTextView;

    private LayoutInflater inflater;
    private View contentView;

    private TextView updateTimeView, fundTitleRightView, fundTitleView, fundValueView;
    private TextView totalProfitTitleView, totalProfitView, yesterdayProfitTitleView, yesterdayProfitView;
    private View totalProfitButton, yesterdayProfitButton;
    private View wayValueContainer;
    private TextView wayValueView;

    private LinearLayout chartContainer;
    private TextView chartTitleRightView, withdrawView, chargeView, bottomTipsView;

    /**
     * Market value from the last type-1001 reply, kept as text. It decides whether the withdraw
     * view can be tapped, and onClick passes it on to FundWithdrawActivity.
     */
    private String marketValue;

    /**
     * True only when the application's initStep equals 4. It is read in applyModeUi and read again
     * on every onResume, so onClick sees the value from the latest resume.
     */
    private boolean isBoundUser;

    /**
     * Set from initRequest in applyModeUi. The value 1001 selects the request-295 mode and any
     * other value selects the request-242 mode, both for the title texts and in refreshData.
     */
    private int fundType;

    private View bottomLayout;

    /**
     * Chart points from the latest reply of either kind. Their date strings are rewritten in place
     * to a short month-day form before display.
     */
    private List<FundChartData> chartData;

    /**
     * The chart view now in chartContainer. It is kept so the next reply can remove exactly that
     * view before adding its own.
     */
    private FundLineChart lastChartView;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_money_profile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before applyModeUi, which sets text and colours on the views that
        // initViews binds. applyModeUi also sets fundType before onResume first calls refreshData.
        initViews();
        applyModeUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication app = (MyApplication) getApplication();
        // onResume runs after onCreate, so fundType is already set when refreshData picks which
        // request to queue.
        isBoundUser = 4 == app.initStep;
        refreshData();
    }

    @Override
    protected void refreshData() {
        // The type-1001 request sends an empty parameter list. Its id "getfunddata" is what
        // updateViewData expects as the parsed action of the reply.
        if (fundType == 1001) {
            // 现金宝
            List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(295);
            requestContext.setId("getfunddata");
            requestContext.setKeyValueDatas(keyValueDatas);
            addRequestToRequestCache(requestContext);
        } else {// 货币基金
            List<KeyValueData> pList = new ArrayList<KeyValueData>();
            // initRequest.getId() is sent as aid, together with FundNavigator.portfolioFid as fid.
            pList.add(new KeyValueData("aid", initRequest.getId()));
            pList.add(new KeyValueData("fid", FundNavigator.portfolioFid));

            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(242);
            requestContext.setKeyValueDatas(pList);
            addRequestToRequestCache(requestContext);
        }
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        // findViewById searches the activity's view tree, so views inside the inflated content are
        // found only after it is added to scrollView on the next line.
        contentView = inflater.inflate(R.layout.fund_money_profile_content, null);
        scrollView.addView(contentView);

        //title
        leftImageView = (ImageView) findViewById(R.id.iv_left);
        rightImageView = (ImageView) findViewById(R.id.iv_right);
        titleImageView = (ImageView) findViewById(R.id.titleImg);
        topDivider = findViewById(R.id.fund_top_divider);
        titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
        titleBackButton = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
        titleNameView = (TextView) findViewById(R.id.tv_titleName);
        titleRightView = (TextView) findViewById(R.id.tv_titleRight);
        titleShareButton = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);

        noFoundContainer = findViewById(R.id.no_found_container);
        noFoundTextView = (TextView) findViewById(R.id.tv_no_found);

        updateTimeView = (TextView) findViewById(R.id.tv_update_time);
        fundTitleRightView = (TextView) findViewById(R.id.tv_fund_title_right);
        fundTitleView = (TextView) findViewById(R.id.tv_fund_title);
        fundValueView = (TextView) findViewById(R.id.tv_fund_value);

        totalProfitTitleView = (TextView) findViewById(R.id.tv_profit_sum_title);
        totalProfitView = (TextView) findViewById(R.id.tv_profit_sum);
        yesterdayProfitTitleView = (TextView) findViewById(R.id.tv_profit_yesterday_title);
        yesterdayProfitView = (TextView) findViewById(R.id.tv_profit_yesterday);
        totalProfitButton = findViewById(R.id.btn_profit_sum);
        yesterdayProfitButton = findViewById(R.id.btn_profit_yesterday);
        wayValueContainer = findViewById(R.id.way_value_container);
        wayValueView = (TextView) findViewById(R.id.tv_way_value);

        chartContainer = (LinearLayout) findViewById(R.id.chart_container);
        bottomLayout = findViewById(R.id.bottomLayout);
        chartTitleRightView = (TextView) findViewById(R.id.tv_chart_title_right);
        withdrawView = (TextView) findViewById(R.id.withdraw);
        chargeView = (TextView) findViewById(R.id.charge);
        bottomTipsView = (TextView) findViewById(R.id.tv_bottom_tips);

        // All six listeners point at this activity, and onClick tells them apart by view id.
        totalProfitButton.setOnClickListener(this);
        yesterdayProfitButton.setOnClickListener(this);
        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
        withdrawView.setOnClickListener(this);
        chargeView.setOnClickListener(this);

    }

    /**
     * Both branches give the title bar the same blue background, white title and arrow icons. The
     * other-type branch hides bottomLayout, while in type 1001 it stays and showTransactionData
     * makes it visible.
     */
    private void applyModeUi() {
        MyApplication app = (MyApplication) getApplication();
        isBoundUser = 4 == app.initStep;
        fundType = initRequest.getType();
        if (fundType == 1001) {
            titleNameView.setText("现金宝");
            titleRightView.setText("交易记录");
            titleRightView.setTextColor(getResColor(R.color.color_white));
            titleRightView.setVisibility(View.VISIBLE);
            rightImageView.setVisibility(View.GONE);

            // Only type 1001 shows this text beside the fund title; showTransactionData fills it
            // with the update day.
            fundTitleRightView.setVisibility(View.VISIBLE);
            //标题
            fundTitleView.setTextSize(12);
            fundTitleView.setText("总资产");//现金宝的总资产

            chartTitleRightView.setVisibility(View.GONE);

            totalProfitTitleView.setText("累计收益");
            yesterdayProfitTitleView.setText("昨日收益");
            titleLayout.setBackgroundColor(getResColor(com.priroren.stock.R.color.fund_home_header_blue_bg));
            titleNameView.setTextColor(getResColor(R.color.color_white));
            titleImageView.setImageResource(R.drawable.icon_fund_title_revise);
            leftImageView.setImageResource(R.drawable.icon_arrow_left);
            topDivider.setBackgroundColor(getResColor(R.color.color_fund_white_line));
        } else {//货币基金
            titleNameView.setText("货币基金");
            fundTitleRightView.setVisibility(View.GONE);
            fundTitleView.setText("货基市值"); //货币基金的基金市值

            chartTitleRightView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            titleLayout.setBackgroundColor(getResColor(com.priroren.stock.R.color.fund_home_header_blue_bg));
            titleNameView.setTextColor(getResColor(R.color.color_white));
            titleImageView.setImageResource(R.drawable.icon_fund_title_revise);
            leftImageView.setImageResource(R.drawable.icon_arrow_left);
            rightImageView.setVisibility(View.GONE);
            topDivider.setBackgroundColor(getResColor(R.color.color_fund_white_line));
        }
        // Returns the pull-refresh scroll view to the top once the mode's texts and visibility are
        // applied.
        pullRefreshScrollView.scrollTo(0, 0);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);

        if (requestID == 242) {
            // Both replies stop the load-more and refresh indicators before parsing, so the
            // indicators stop even when the parser returns null.
            endLoadMore();
            completeRefresh();
            FundMoneyProfileResponse moneyProfileResponse = FundJsonResolver
                .parseFundMoneyProfile(result);
            if (moneyProfileResponse != null) {
                // A code of -1 shows the message as a toast, but the views are still filled from
                // the same response.
                if (moneyProfileResponse.getCode() == -1) {
                    ToastTool.showToast(moneyProfileResponse.getMessage());
                }
                showProfileData(moneyProfileResponse);
            }
        } else if (requestID == 295) {
            endLoadMore();
            completeRefresh();
            // The reply is handled only when its parsed action is "getfunddata", the id set in
            // refreshData; other actions are ignored.
            String action = FundActionParser.parseAction(result);
            if ("getfunddata".equals(action)) {
                FundTransactionResponse transactionResponse = FundJsonResolver.parseFundTransaction(result);
                if (transactionResponse != null) {
                    // A result of -1 replaces the scroll view with the not-found view showing the
                    // server message. Result 1 and every other value bring the scroll view back
                    // and show the data in the same way.
                    if (transactionResponse.getResult() == -1) {
                        noFoundTextView.setText(transactionResponse.getMessage());
                        noFoundContainer.setVisibility(View.VISIBLE);
                        pullRefreshScrollView.setVisibility(View.GONE);
                    } else if (transactionResponse.getResult() == 1) {
                        noFoundContainer.setVisibility(View.GONE);
                        pullRefreshScrollView.setVisibility(View.VISIBLE);
                        showTransactionData(transactionResponse);
                    } else {
                        noFoundContainer.setVisibility(View.GONE);
                        pullRefreshScrollView.setVisibility(View.VISIBLE);
                        showTransactionData(transactionResponse);
                    }
                }
            }
        }
    }

    /**
     * Fills the figures for the request-242 mode and rebuilds the chart from the reply's time
     * data. When that list is null, the chart from an earlier reply stays in place.
     */
    private void showProfileData(FundMoneyProfileResponse moneyProfileResponse) {
        updateTimeView.setText(moneyProfileResponse.getTime());
        fundValueView.setText(moneyProfileResponse.getLastAssets());
        totalProfitView.setText(moneyProfileResponse.getTotalProfit());
        yesterdayProfitView.setText(moneyProfileResponse.getYesterdayProfit());
        chartData = moneyProfileResponse.getTimeData();
        // Sorts on the full date, then trims each date to month and day, for example "2019/03/05 10:00:00"
        // becomes "03-05". Entries with an empty date or value are left as they are.
        if (chartData != null) {
            // A plain string sort on the full date keeps dates from different years in order. An
            // entry with a null date will throw here.
            Collections.sort(chartData, new Comparator<FundChartData>() {

                @Override
                public int compare(FundChartData lhs, FundChartData rhs) {
                    return lhs.getDate().compareTo(rhs.getDate());
                }
            });
            for (FundChartData md : chartData) {
                if (!StringUtils.isEmpty(md.getDate()) && !StringUtils.isEmpty(md.getValue())) {
                    md.setDate(md.getDate().replaceAll("\\s+\\d+:\\d+:\\d+", "").replaceAll("\\d{4}/", "").replace("/", "-"));
                }
            }
        }
        if (chartData != null) {
            // Width -1 is MATCH_PARENT. The height is 185 dp converted to pixels, for example 370
            // px at density 2.0 (185 × 2.0, cast to int).
            chartContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (185 * DeviceInfo.displayMetrics.density)));
            FundLineChart chartView = new FundLineChart(this);
            chartView.setViewData(moneyProfileResponse.getTimeData());
            // Each refresh replaces the chart view added by the previous refresh.
            if (lastChartView != null) {
                chartContainer.removeView(lastChartView);
            }
            lastChartView = chartView;
            chartContainer.addView(chartView);
        }
    }

    /**
     * Fills the figures for the type-1001 mode, shows bottomLayout and stores the market value
     * that the withdraw view depends on.
     */
    private void showTransactionData(FundTransactionResponse transactionResponse) {

        bottomLayout.setVisibility(View.VISIBLE);
        marketValue = transactionResponse.getTotalfundmarketvalue_mode1();
        fundValueView.setText(marketValue);
        totalProfitView.setText(transactionResponse.getAddincome());
        yesterdayProfitView.setText(transactionResponse.getYestincome());
        fundTitleRightView.setText("更新日期：" + transactionResponse.getDay());

        chartData = transactionResponse.getTimeData();

        // Shows the reply's own tip when it is non-empty and the fixed tip otherwise; the tip view
        // is made visible in both cases.
        if (StringUtils.isEmpty(transactionResponse.getAdvisetips())) {
            bottomTipsView.setVisibility(View.VISIBLE);
            bottomTipsView.setText("温馨提示：购买现金宝即购买天弘现金管家D货币基金");
        } else {
            bottomTipsView.setVisibility(View.VISIBLE);
            bottomTipsView.setText(transactionResponse.getAdvisetips());
        }
        // The pending-buy row is hidden when the amount is empty, "0" or "0.00". For example,
        // "12.50" shows the row with that amount.
        if (StringUtils.isEmpty(transactionResponse.getOnpassage()) || "0".equals(transactionResponse.getOnpassage())
            || "0.00".equals(transactionResponse.getOnpassage())) {
            wayValueContainer.setVisibility(View.GONE);
        } else {
            wayValueView.setText("买入待确认：" + transactionResponse.getOnpassage());
            wayValueContainer.setVisibility(View.VISIBLE);
        }
        //资产为0或者为空则提取按钮不可点击
        if (StringUtils.isEmpty(marketValue) || "0.00".equals(marketValue) || "0".equals(marketValue)) {
            withdrawView.setTextColor(getResColor(R.color.color_gray_text));
            // setOnClickListener in initViews made the view clickable. Clearing it here stops
            // withdraw taps reaching onClick until a later reply sets it clickable again.
            withdrawView.setClickable(false);
        } else {
            withdrawView.setTextColor(getResColor(R.color.color_banner_blue));
            withdrawView.setClickable(true);
        }

        // Unlike showProfileData, the dates are trimmed before the sort, so the sort below
        // compares the trimmed month-day strings such as "03-05".
        if (chartData != null) {
            for (FundChartData md : chartData) {
                if (!StringUtils.isEmpty(md.getDate()) && !StringUtils.isEmpty(md.getValue())) {
                    md.setDate(md.getDate().replaceAll("\\s+\\d+:\\d+:\\d+", "").replaceAll("\\d{4}/", "").replace("/", "-"));
                }

            }
        }
        if (chartData != null) {
            Collections.sort(chartData, new Comparator<FundChartData>() {

                @Override
                public int compare(FundChartData lhs, FundChartData rhs) {
                    return lhs.getDate().compareTo(rhs.getDate());
                }
            });
            // Same 185 dp height as the request-242 chart, and the chart that lastChartView holds
            // is swapped in the same way.
            chartContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (185 * DeviceInfo.displayMetrics.density)));
            FundLineChart chartView = new FundLineChart(this);
            chartView.setViewData(transactionResponse.getTimeData());
            if (lastChartView != null) {
                chartContainer.removeView(lastChartView);
            }
            lastChartView = chartView;
            chartContainer.addView(chartView);
        }
    }

    @Override
    protected void pullDownRefresh() {
        // A pull-down queues the same request that onResume does for the current mode.
        refreshData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the tap to the GrowingIO agent before the click is handled.
        VdsAgent.onClick(this, v);
        // This context serves the withdraw and charge branches; the dialog callback builds its own
        // context when it runs.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        switch (v.getId()) {
            case R.id.btn_profit_sum:

                break;

            case R.id.btn_profit_yesterday:

                break;

            case R.id.fund_titleBackBtn://返回
                finish();
                break;

            case R.id.fund_titleShareBtn:
                if (isBoundUser) {
                    FundNavigator.openCashRecord();
                } else {
                    FundNavigator.openCashRecord();
                }
                break;
            case R.id.withdraw://提取
                //判断是否进入绑定流程
                if (isBoundUser) {
                    // When moveFundBindStep returns true, nothing more happens here. Otherwise the
                    // withdraw screen opens with type 0 and the stored market value.
                    if (!moveFundBindStep()) {
                        requestContext.setType(0);
                        requestContext.setMoneyValue(marketValue);
                        moveNextActivity(FundWithdrawActivity.class, requestContext);
                    }
                } else {
                    // Users who are not bound see a dialog first. Its button runs the same bind
                    // check and withdraw step as the bound branch.
                    DialogHelper.showSingleDialogWithListener(
                        "绑定银行卡，红包将在三个工作日发放至您的现金宝账户中", "提示", R.color.fund_operate_blue, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onDialogClick() {
                                if (!moveFundBindStep()) { //进入绑定流程
                                    ActivityRequestContext requestContext = new ActivityRequestContext();
                                    requestContext.setType(0);
                                    requestContext.setMoneyValue(marketValue);
                                    moveNextActivity(FundWithdrawActivity.class, requestContext);
                                }
                            }
                        });
                }

                break;

            case R.id.charge://充值
                //判断是否进入绑定流程
                if (moveFundBindStep()) {
                    return;
                } else {
                    requestContext.setType(0);
                    moveNextActivity(FundChargeActivity.class, requestContext);
                }

                break;

            default:
                break;
        }
    }
}
