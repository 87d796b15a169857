/*
 * Builds a cash-fund home screen that requests fund data and shows the balance, profit lines, a
 * pending-purchase row, bottom tips and a date-sorted line chart, then sends button taps to
 * withdraw, charge, schedule, record and web pages. initData reads the page index and type once
 * during onCreate, and onResume and pull-down refresh send the fund-data request only for page
 * type 1001. The reply comes back through updateViewData, which either shows the empty-state
 * container or passes the response to showFundInfo. showFundInfo stores the fund code, investment
 * flag, link and balance in fields that onClick reads later, and fills fundData, which both the
 * schedule button and the tips dialog pass on. The tips list built in initData waits in
 * mPendingTipList until the first response, so the dialog shows at most once per activity
 * instance.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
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
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundShowTipsData;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.FundTransactionResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.FundLineNewChart;
import com.priroren.stock.ui.component.FundShowTipsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Cash fund home page: shows balance, profits, chart and transfer actions.
 */
public class FundCashHomeActivity extends SystemBasicScrollActivity implements View.OnClickListener {
    
    // Preference key marking that the red packet tips were already shown
    private static final String RED_PACKET_KEY = "fund_red_packets_show";
    /**
     * Tags the fund-data request; updateViewData ignores every reply whose action differs from
     * this value.
     */
    private static final int REQUEST_ID_FUND_DATA = 295;
    
    // ==================== Layout ====================
    private LayoutInflater mInflater;
    private View mContentView;
    private RelativeLayout mTitleLayout;
    private RelativeLayout mTitleBackBtn;
    private RelativeLayout mTitleShareBtn;
    private TextView mTitleNameView;
    private TextView mTitleRightView;
    private ImageView mTitleImg;
    private View mTopDivider;
    private TextView mTitleView;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;
    
    // ==================== Fund display ====================
    private View mHeaderTitleContainer;
    private TextView mFundTitleView;
    private TextView mFundValueView;
    private TextView mProfitYesterdayView;
    private TextView mProfitSumView;
    private LinearLayout mChartContainer;
    private TextView mSevenProfitView;
    private TextView mWanProfitView;
    
    // ==================== Bottom buttons ====================
    private TextView mChargeView;
    private TextView mWithdrawView;
    private TextView mScheduleView;
    private View mWayValueContainer;
    private TextView mWayValueView;
    
    // ==================== Tabs ====================
    private TextView mTab1View;
    private TextView mTab2View;
    private TextView mTab3View;
    
    // ==================== Empty state ====================
    private View mNoFoundContainer;
    private TextView mNoFoundText;
    private View mBottomLayout;
    private TextView mBottomTipsView;
    
    // ==================== Business data ====================
    private List<FundChartData> mTimeData;
    /**
     * Null until the first response; withdraw and charge pass it as the stock code of the next
     * screen.
     */
    private String mFundCode;
    /**
     * Compared with "1" in the schedule branch of onClick.
     */
    private String mIsInvestment;
    String mTip_img;
    String mXjb_Link;
    /**
     * Set only in initData and cleared by showFundInfo just before the dialog opens, so a later
     * refresh cannot show the tips again.
     */
    private List<FundTableData> mPendingTipList;
    /**
     * Balance text exactly as received; it is shown, it decides whether withdraw is clickable, and
     * it is passed on to the withdraw screen.
     */
    private String mTotalMarketValue;
    /**
     * True when the application's initStep equals 4; it selects whether withdraw opens directly or
     * first shows a prompt dialog.
     */
    private boolean mIsSpecialType;
    /**
     * Read from initRequest in initData; an index of 1 suppresses the tips dialog.
     */
    private int mPageIndex = 0;
    /**
     * Only type 1001 sets the title texts and sends the fund-data request.
     */
    private int mPageType;
    /**
     * Created empty in initData and filled in place on each response, so the dialog listener and
     * onClick always see the latest values through the same object.
     */
    FundRealCompoundData fundData;
    
    /**
     * Only the outer layout is set here; the page content is inflated separately in initViews and
     * added to scrollView.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_cash_home);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initData, because initData writes to the title views and
        // mWanProfitView, which would still be null otherwise.
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so a change to initStep while the page was hidden takes
        // effect on return.
        mIsSpecialType = 4 == ((MyApplication) getApplication()).initStep;
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Other page types send nothing, so their views keep the layout defaults.
        if (mPageType == 1001) {
            // Request the fund data
            ArrayList<KeyValueData> queryVale = new ArrayList<>();
            ActivityRequestContext reqCtx = new ActivityRequestContext();
            reqCtx.setRequestID(REQUEST_ID_FUND_DATA);
            reqCtx.setId("getfunddata");
            // The request carries no key-value parameters; it is identified only by its id and
            // request ID.
            reqCtx.setKeyValueDatas(queryVale);
            // Queued on the base class; the answer returns through updateViewData with action
            // REQUEST_ID_FUND_DATA.
            addRequestToRequestCache(reqCtx);
        }
    }

    /**
     * Inflates the content and binds all views and click listeners.
     */
    private void initViews() {
        mInflater = LayoutInflater.from(this);
        
        // ==================== Content layout ====================
        mContentView = mInflater.inflate(R.layout.fund_cash_home_content, null);
        // The content is attached before the lookups below, which lets findViewById reach any view
        // it holds.
        scrollView.addView(mContentView);
        
        // ==================== Title bar ====================
        mLeftIcon = findViewById(R.id.iv_left);
        mRightIcon = findViewById(R.id.iv_right);
        mTitleImg = findViewById(R.id.titleImg);
        mTopDivider = findViewById(R.id.fund_top_divider);
        mTitleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
        mTitleBackBtn = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
        mTitleNameView = (TextView) findViewById(R.id.tv_titleName);
        mTitleRightView = (TextView) findViewById(R.id.tv_titleRight);
        mTitleShareBtn = findViewById(R.id.fund_titleShareBtn);
        
        // ==================== Empty state ====================
        mNoFoundContainer = findViewById(R.id.no_found_container);
        mNoFoundText = findViewById(R.id.tv_no_found);
        
        // ==================== Fund display ====================
        mFundTitleView = findViewById(R.id.tv_fund_title);
        mFundValueView = findViewById(R.id.tv_fund_value);
        mProfitSumView = findViewById(R.id.tv_profit_sum);
        mProfitYesterdayView = findViewById(R.id.tv_profit_yesterday);
        mWayValueContainer = findViewById(R.id.way_value_container);
        mWayValueView = findViewById(R.id.tv_way_value);
        mChartContainer = findViewById(R.id.chart_container);
        
        // ==================== Other containers ====================
        mHeaderTitleContainer = findViewById(R.id.header_title_container);
        mBottomLayout = findViewById(R.id.bottomLayout);
        mSevenProfitView = findViewById(R.id.tv_chart_title_left);
        mWanProfitView = findViewById(R.id.tv_chart_title_right);
        
        // ==================== Bottom buttons ====================
        mWithdrawView = findViewById(R.id.withdraw);
        mChargeView = findViewById(R.id.charge);
        mScheduleView = findViewById(R.id.schedule);
        mBottomTipsView = findViewById(R.id.tv_bottom_tips);
        
        // ==================== Tabs ====================
        mTitleView = findViewById(R.id.tv_title);
        mTab1View = findViewById(R.id.tv_tab1);
        mTab2View = findViewById(R.id.tv_tab2);
        mTab3View = findViewById(R.id.tv_tab3);
        
        // ==================== Click listeners ====================
        mTitleBackBtn.setOnClickListener(this);
        // Every listener set here routes to onClick, which dispatches on the view id.
        mTitleShareBtn.setOnClickListener(this);
        mHeaderTitleContainer.setOnClickListener(this);
        mWithdrawView.setOnClickListener(this);
        mChargeView.setOnClickListener(this);
        mScheduleView.setOnClickListener(this);
        mWayValueContainer.setOnClickListener(this);
    }

    /**
     * Reads the page request, sets up the title and shows the one-time tips.
     */
    private void initData() {
        // Created here so that onClick and the dialog can pass it before any response has arrived.
        fundData = new FundRealCompoundData();
        
        mIsSpecialType = 4 == ((MyApplication) getApplication()).initStep;
        
        mPageIndex = initRequest.getIndex();
        mPageType = initRequest.getType();
        
        // Title depends on the page type
        if (mPageType == 1001) {
            // For this page type the right text is shown and the right icon hidden; other types
            // keep the layout defaults.
            mTitleNameView.setText("\u73b0\u91d1\u5b9d");
            mTitleRightView.setText("\u4ea4\u6613\u8bb0\u5f55");
            mTitleRightView.setVisibility(View.VISIBLE);
            mRightIcon.setVisibility(View.GONE);
            mWanProfitView.setVisibility(View.VISIBLE);
            mTopDivider.setBackgroundColor(getResColor(R.color.color_fund_white_line));
        }
        
        // Scroll to top
        pullRefreshScrollView.scrollTo(0, 0);
        
        // Show the tips dialog only once
        long lastShowTime = PrefsHelper.getLong2(this, RED_PACKET_KEY);
        // Tips are prepared only when the stored value is 0 and the page index isn't 1;
        // showRedPacketTips stores 1, so later visits skip this block.
        if (mPageIndex != 1 && lastShowTime == 0) {
            List<FundTableData> list = new ArrayList<>();
            list.add(new FundTableData("\u6536\u76ca\u7a33\u5b9a\u7701\u4e8b\u7701\u5fc3",
                    "\u5929\u5929\u8ba1\u606f \u7a33\u5b9a\u6536\u76ca"));
            list.add(new FundTableData("\u6bcf\u6708\u5230\u65f6\u5c31\u5b58\u5165",
                    "\u81ea\u52a8\u5b58\u5165 \u9632\u6b62\u6708\u5149"));
            list.add(new FundTableData("\u5de5\u8d44\u8d8a\u6512\u8d8a\u539a\u4e86",
                    "\u5b9a\u65f6\u5b58\u5165 \u6512\u94b1\u5229\u5668"));
            // mTip_img and fundData are assigned only in showFundInfo, so the tips wait there for
            // the first response.
            mPendingTipList = list;
        }
    }
    
    // ==================== Helpers ====================
    
    /**
     * Shows the tips dialog and marks it as shown.
     */
    private void showRedPacketTips(String tipImg, String title, String hintTitle, List<FundTableData> tipList) {
        // The caller passes mTip_img, which showFundInfo assigns just before calling, so the logo
        // comes from the current response.
        FundShowTipsData showTipsData = new FundShowTipsData();
        showTipsData.setLogoUrl(tipImg);
        showTipsData.setTitle(title);
        showTipsData.setTableList(tipList);
        showTipsData.setBtnSubmit(hintTitle);
        
        // The mark is written before the dialog opens, so the tips stay suppressed even if the
        // user cancels or leaves while it is open.
        PrefsHelper.putLong(this, RED_PACKET_KEY, 1);
        
        // onConfirm makes the same call as the schedule button, with fundData and 3; onCancel does
        // nothing.
        FundShowTipsDialog tipsDialog = new FundShowTipsDialog(this, showTipsData, new FundShowTipsDialog.ActionListener() {
            @Override
            public void onConfirm() {
                // fundData is filled only by showFundInfo, which runs before this dialog is shown.
                FundNavigator.openScheduleOperate(fundData, 3);
            }

            @Override
            public void onCancel() {
            }
        });
        // A Dialog instance is shown through VdsAgent.showDialog; any other instance uses its own
        // show().
        if (!(tipsDialog instanceof Dialog)) {
            tipsDialog.show();
            return;
        }
        VdsAgent.showDialog((Dialog) tipsDialog);
    }

    @Override
    protected void updateViewData(int action, String result) {
        // The base class handles the reply first; this override then acts only on the fund-data
        // action.
        super.updateViewData(action, result);
        
        if (action == REQUEST_ID_FUND_DATA) {
            // Both refresh indicators stop before parsing, so they end even when the body cannot
            // be parsed or the bean is null.
            endLoadMore();
            completeRefresh();
            // The action is read from the reply body; only "getfunddata" is handled and any other
            // action is ignored.
            String localAction = FundActionParser.parseAction(result);
            if ("getfunddata".equals(localAction)) {
                // A null bean leaves the screen exactly as it was.
                FundTransactionResponse bean = CommonResponseParser.fromJson2(result, FundTransactionResponse.class);
                if (bean != null) {
                    // Only -1 switches to the empty state and hides the scroll view. Every other
                    // result code shows the fund info. A later non -1 result makes the scroll view
                    // visible again and hides mNoFoundContainer.
                    if (bean.getResult() == -1) {
                        // No data: show the empty state
                        mNoFoundText.setText(bean.getMessage());
                        // The server message is shown as the empty-state text.
                        mNoFoundContainer.setVisibility(View.VISIBLE);
                        pullRefreshScrollView.setVisibility(View.GONE);
                    } else if (bean.getResult() == 1) {
                        mNoFoundContainer.setVisibility(View.GONE);
                        pullRefreshScrollView.setVisibility(View.VISIBLE);
                        showFundInfo(bean);
                    } else {
                        mNoFoundContainer.setVisibility(View.GONE);
                        pullRefreshScrollView.setVisibility(View.VISIBLE);
                        showFundInfo(bean);
                    }
                }
            }
        }
    }

    /**
     * Fills the page from the fund response.
     */
    private void showFundInfo(FundTransactionResponse bean) {
        // Seven-day annualized yield and profit per ten thousand shares
        mSevenProfitView.setText(
            StockFormatter.colorAndSizeSpan("\u4e03\u65e5\u5e74\u5316\u6536\u76ca\u7387 " + bean.getSevenprofit(), 
                bean.getSevenprofit(), 
                StockFormatter.changeColorRes(bean.getSevenprofit()), 15)
        );
        
        // Built the same way as the line above, but from the profit-per-wan value.
        mWanProfitView.setText(
            StockFormatter.colorAndSizeSpan("\u4e07\u4efd\u6536\u76ca " + bean.getProfitperwan(), 
                bean.getProfitperwan(), 
                StockFormatter.changeColorRes(bean.getProfitperwan()), 15)
        );
        
        // Keep the key fund info
        mIsInvestment = bean.getIsinvestment();
        // These fields are stored before the tips dialog can open, so its confirm action and later
        // clicks read the current response.
        mFundCode = bean.getFundcode();
        mBottomLayout.setVisibility(View.VISIBLE);
        
        // Only the inner code, fund code, name and market are copied; the same object is passed to
        // FundNavigator.
        fundData.setInnerCode(bean.getInnercode());
        fundData.setFundcode(bean.getFundcode());
        fundData.setFundname(bean.getFundname());
        fundData.setMarket(bean.getMarket());
        
        // mXjb_Link is opened by the header container tap and stays null until the first response.
        mTip_img = bean.getTipimg();
        mXjb_Link = bean.getXjblink();
        mTotalMarketValue = bean.getTotalfundmarketvalue_mode1();
        
        // The list is taken and cleared first, so the dialog is shown at most once even if another
        // response arrives while it is open.
        if (mPendingTipList != null) {
            List<FundTableData> tipList = mPendingTipList;
            mPendingTipList = null;
            showRedPacketTips(mTip_img, "\u5b9a\u6295\u7406\u8d22", "\u73b0\u5728\u5f00\u59cb\u6512\u5de5\u8d44", tipList);
        }
        
        mFundValueView.setText(mTotalMarketValue);
        // The label includes the day and the income; the income is also passed on its own, with a
        // color resource chosen from that same string.
        mProfitYesterdayView.setText(StockFormatter.colorSpanIfContains(
            "\u6628\u65e5\u6536\u76ca(" + bean.getDay() + ") " + bean.getYestincome(), 
            bean.getYestincome(), 
            StockFormatter.changeColorRes(bean.getYestincome()))
        );
        mProfitSumView.setText(StockFormatter.colorSpanIfContains("\u7d2f\u8ba1\u6536\u76ca " + bean.getAddincome(), 
            bean.getAddincome(), 
            StockFormatter.changeColorRes(bean.getAddincome())));
        
        // This references the bean's own list; the formatting and sorting below change it in
        // place.
        mTimeData = bean.getTimeData();
        
        // Bottom tips, with a default text when none is given
        if (!StringUtils.isEmpty(bean.getAdvisetips())) {
            // Both branches make the view visible; only the text differs, with a fixed text used
            // when advisetips is empty.
            mBottomTipsView.setVisibility(View.VISIBLE);
            mBottomTipsView.setText(bean.getAdvisetips());
        } else {
            mBottomTipsView.setVisibility(View.VISIBLE);
            mBottomTipsView.setText("\u6e29\u99a8\u63d0\u793a\uff1a\u8f6c\u5165\u73b0\u91d1\u5b9d\u5373\u8d2d\u4e70\u5929\u5f18\u73b0\u91d1\u7ba1\u5bb6D\u8d27\u5e01\u57fa\u91d1");
        }
        
        // Amount waiting for confirmation
        if (StringUtils.isEmpty(bean.getOnpassage()) || "0".equals(bean.getOnpassage()) || "0.00".equals(bean.getOnpassage())) {
            // Only an empty value or the exact strings "0" and "0.00" hide the row; any other text
            // is shown after a fixed prefix.
            mWayValueContainer.setVisibility(View.GONE);
        } else {
            mWayValueView.setText("\u4e70\u5165\u5f85\u786e\u8ba4\uff1a" + bean.getOnpassage() );
            mWayValueContainer.setVisibility(View.VISIBLE);
        }
        
        // Withdraw is only enabled with a non-zero balance
        if (StringUtils.isEmpty(mTotalMarketValue) || "0.00".equals(mTotalMarketValue) || "0".equals(mTotalMarketValue)) {
            // setClickable(false) stops clicks on withdraw from reaching onClick until a later
            // response reports a balance that is not zero.
            mWithdrawView.setTextColor(getResColor(R.color.color_gray_text));
            mWithdrawView.setClickable(false);
        } else {
            mWithdrawView.setTextColor(getResColor(R.color.color_first_text));
            mWithdrawView.setClickable(true);
        }
        
        // Strip time and year from the dates, e.g. "2020/01/02 00:00:00" -> "01-02"
        if (mTimeData != null) {
            for (FundChartData chartData : mTimeData) {
                // Entries with an empty date or value keep their raw date text but are still
                // included in the sort below.
                if (!StringUtils.isEmpty(chartData.getDate()) && !StringUtils.isEmpty(chartData.getValue())) {
                    String date = chartData.getDate();
                    // Order matters: the time is removed first, then a four-digit year with its
                    // slash, and then the remaining slashes become dashes.
                    date = date.replaceAll("\\s+\\d+:\\d+:\\d+", "");
                    date = date.replaceAll("\\d{4}/", "");
                    date = date.replace("/", "-");
                    chartData.setDate(date);
                }
            }
        }
        
        // Sort by date and show the chart
        if (mTimeData != null) {
            // Uses a raw Comparator with casts; Collections.sort reorders mTimeData in place, so
            // the chart receives the sorted list.
            Collections.sort(mTimeData, new Comparator() {
                @Override
                public int compare(Object object1, Object object2) {
                    FundChartData block1 = (FundChartData) object1;
                    FundChartData block2 = (FundChartData) object2;
                    return compareChartData(block1, block2);
                }

                // Worked cases: null against a non-null date gives -1, the reverse gives 1, and
                // two nulls give 0; non-null dates are compared as plain strings, character by
                // character.
                private int compareChartData(FundChartData block1, FundChartData block2) {
                    String date1 = block1.getDate();
                    String date2 = block2.getDate();
                    // Entries with a missing date sort first; the others are compared directly.
                    if (date1 == null || date2 == null) {
                        return date1 == null ? (date2 == null ? 0 : -1) : 1;
                    }
                    return date1.compareTo(date2);
                }
            });
            
            // Height is 185 dp in pixels: a density of 2.0 gives 370, and 2.625 gives 485.625,
            // which the cast truncates to 485.
            mChartContainer.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (185.0F * DeviceInfo.displayMetrics.density))
            );
            // A new chart is built for each response; when mTimeData is null this whole block is
            // skipped and the previous chart stays.
            FundLineNewChart mLineChart = new FundLineNewChart(this);
            mLineChart.setViewData(mTimeData, true);
            // The previous chart view is removed before the new one is added.
            mChartContainer.removeAllViews();
            mChartContainer.addView(mLineChart);
        }
    }

    @Override
    protected void pullDownRefresh() {
        // Pull-down sends the same request again; completeRefresh in updateViewData ends the
        // indicator when the reply arrives.
        refreshData();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The analytics hook runs first for every click, before the id dispatch.
        VdsAgent.onClick(this, view);
        // This request context is used only by the withdraw and charge branches.
        ActivityRequestContext reqCtx = new ActivityRequestContext();
        
        if (view.getId() == R.id.fund_titleBackBtn) {
            finish();
        } else if (view.getId() == R.id.fund_titleShareBtn) {
            if (mIsSpecialType) {
                FundNavigator.openCashRecord();
            } else {
                FundNavigator.openCashRecord();
            }
        } else if (view.getId() == R.id.withdraw) {
            if (mIsSpecialType) {
                // When moveFundBindStep returns true, the click ends here and the withdraw screen
                // is not opened.
                if (moveFundBindStep()) {
                    return;
                }
                // Withdraw receives type 0, the balance text and the fund code; charge below
                // receives no amount.
                reqCtx.setType(0);
                reqCtx.setMoneyValue(mTotalMarketValue);
                reqCtx.setStockCode(mFundCode);
                moveNextActivity(FundWithdrawActivity.class, reqCtx);
            } else {
                // Ask the user to bind a bank card before withdrawing
                DialogHelper.showSingleDialogWithListener(
                    "\u7ed1\u5b9a\u94f6\u884c\u5361\uff0c\u7ea2\u5305\u5c06\u5728\u4e09\u4e2a\u5de5\u4f5c\u65e5\u53d1\u653e\u81f3\u60a8\u7684\u73b0\u91d1\u5b9d\u8d26\u6237\u4e2d",
                    "\u63d0\u793a",
                    R.color.fund_operate_blue,
                    new DialogHelper.DialogClickListener() {
                        // This runs the same bind check and withdraw launch as the direct path,
                        // with its own request context, and it reads the fields when tapped, so a
                        // response that arrives while the dialog is open is used.
                        @Override
                        public void onDialogClick() {
                            if (moveFundBindStep()) {
                                return;
                            }
                            ActivityRequestContext reqCtx = new ActivityRequestContext();
                            reqCtx.setType(0);
                            reqCtx.setMoneyValue(mTotalMarketValue);
                            reqCtx.setStockCode(mFundCode);
                            moveNextActivity(FundWithdrawActivity.class, reqCtx);
                        }
                    }
                );
            }
        } else if (view.getId() == R.id.charge) {
            // The bind check comes first, as it does for withdraw.
            if (moveFundBindStep()) {
                return;
            }
            reqCtx.setType(0);
            reqCtx.setStockCode(mFundCode);
            moveNextActivity(FundChargeActivity.class, reqCtx);
        } else if (view.getId() == R.id.schedule) {
            // fundData carries the codes, name and market from the last response; before any
            // response it holds only what its constructor sets.
            if ("1".equals(mIsInvestment)) {
                FundNavigator.openScheduleOperate(fundData, 3);
            } else {
                FundNavigator.openScheduleOperate(fundData, 3);
            }
        } else if (view.getId() == R.id.header_title_container) {
            // The first argument is always an empty string; the link is null until a response has
            // arrived.
            FundNavigator.openWebPage("", mXjb_Link);
        } else if (view.getId() == R.id.way_value_container) {
            // This row is visible only when the pending amount isn't empty, "0" or "0.00".
            FundNavigator.openCashRecord();
        }
    }
}
