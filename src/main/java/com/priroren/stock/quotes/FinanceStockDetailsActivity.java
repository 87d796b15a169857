/*
 * Shows one financial statement of a Hong Kong or US stock as two scroll-linked lists, one report
 * date at a time. onCreate reads the type, code and market from the request, picks the period tab
 * titles by market, builds the views and sends the first request through refreshData.
 * updateViewData parses the reply, builds the period tabs once and shows the first report date.
 * Picking a tab sets subtype, resets currentIndex and requests again. The arrows or a horizontal
 * swipe run animateSlide, which calls showPrevious or showNext when the animation starts.
 */
package com.priroren.stock.quotes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FinanceReportDetail;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.ViewUtils;
import com.priroren.stock.ui.component.RecyclerParentsLinearLayout;
import com.teldavan.library.util.QuoteFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 港股 和 美股 绘制样式相同
 */
public class FinanceStockDetailsActivity extends SystemBasicSubActivity implements View.OnClickListener {
    /**
     * Sent as the type parameter and used as an index into tabNames. initFromRequest overwrites it
     * from the request, so the request value must be 0 to 2.
     */
    private int type = 1;//0利润表   1资产负债表 2现金流量表
    /**
     * Sent as the subtype parameter. It starts at 0 and only tab selection changes it, by mapping
     * the tab position through tabList.
     */
    private int subtype = 0;
    private TextView stockNameView;

    public static final String[] tabNames = {"利润表", "资产负债表", "现金流量表"};//美股名称和H股的tab名称都相同
    /**
     * initTabs indexes this array with each value it is given, so every value in tabList must be a
     * valid index here.
     */
    private String[] tabTitles;//周期 tab 名称

    private TextView usFinanceTitleView, usFinanceView, usFinanceTypeTitleView, usFinanceTypeView;
    private TextView hkLeftView, hkRightView;
    private RecyclerView rightRecyclerView;
    private FinanceStockDetailAdapter rightAdapter, leftAdapter;

    /**
     * Index into reportDates of the date on screen. It is reset to 0 on each parsed response with
     * data and on each tab change.
     */
    private int currentIndex = 0;

    private TextView timeTitle;
    private ImageButton beforeButton, afterButton;
    /**
     * Stays null until a response carries a non-empty list, which is why the swipe listener checks
     * it first.
     */
    private List<FinanceReportDetail.ReportDate> reportDates;
    private String outerCode, stockMark;
    private View emptyLayout;
    private TextView footerRemarks;
    private TextView headerRemarks;
    /**
     * A swipe clears this and onAnimationEnd sets it again, so one swipe moves at most one date.
     * Arrow clicks don't check it.
     */
    private boolean canSwitch = true;
    /**
     * Set once tabs exist, so later replies, such as those after a tab change, keep the tabs and
     * their selection.
     */
    private boolean tabsAdded = false;
    /**
     * Holds the last non-null tablist from a reply and maps a tab position to the subtype it
     * requests.
     */
    private List<Integer> tabList;
    private TabLayout tabLayout;

    @Override

    protected void setLayout() {
        setContentView(R.layout.activity_finance_stock_detail_hk_us);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the market checks below and before initViews, because both read
        // stockMark.
        initFromRequest();//获取 type、stockcode、stockmark
        if (StockMarketUtil.isUsStock(stockMark)) {
            //美股
            tabTitles = getResources().getStringArray(R.array.us_finance_tab);
        } else {
            //港股
            tabTitles = getResources().getStringArray(R.array.hk_finance_tab);
        }

        initViews();
        refreshData();
    }

    private void initViews() {

        //美股部分
        usFinanceTitleView = (TextView) findViewById(R.id.tvUSFinanceTitle);
        usFinanceTitleView = (TextView) findViewById(R.id.tvUSFinanceTitle);
        usFinanceView = (TextView) findViewById(R.id.tvUSFinance);

        usFinanceTypeTitleView = (TextView) findViewById(R.id.tvUSFinanceTypeTitle);
        usFinanceTypeView = (TextView) findViewById(R.id.tvUSFinanceType);

        //根据市场确定显示
        View usSubTitleView = findViewById(R.id.usSubTitle);
        // The US summary row above the lists is made visible only for US stocks.
        if (StockMarketUtil.isUsStock(stockMark)) {
            usSubTitleView.setVisibility(View.VISIBLE);
        }


        //初始化上面两个美股区和中间的滑动区域
        initRecyclerViews();

        ((CheckBox) findViewById(R.id.samePercentCheck)).setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (rightAdapter != null) {
                    rightAdapter.setSamePercentVisible(isChecked);
                }
            }
        });

        stockNameView = ((TextView) findViewById(R.id.stockName));//stock name   本次request里面的

        TextView stockSymbolView = (TextView) findViewById(R.id.stockSymbol);
        // Example: a code X on the HK market is shown as "X.HK". Other markets show the inner
        // code.
        if (StockMarketUtil.isHkMarket(initRequest.getStockMark())) {
            stockSymbolView.setText(String.format("%s.%s", initRequest.getStockCode(), "HK"));
        } else if (StockMarketUtil.isUsStock(initRequest.getStockMark())) {
            stockSymbolView.setText(String.format("%s.%s", initRequest.getStockCode(), "US"));
        } else {
            stockSymbolView.setText(initRequest.getInnerCode());
        }

        //中间数据区域左右箭头  日期选择
        timeTitle = (TextView) findViewById(R.id.timeTitle);
        beforeButton = (ImageButton) findViewById(R.id.beforeButton);
        beforeButton.setOnClickListener(this);
        afterButton = (ImageButton) findViewById(R.id.afterButton);
        afterButton.setOnClickListener(this);

    }

    /**
     * Both lists are built with the same adapter class: the right one with mode 1 and the left one
     * with mode 0. The scroll link keeps their rows aligned vertically.
     */
    private void initRecyclerViews() {
        rightRecyclerView = (RecyclerView) findViewById(R.id.rightRecyclerView);
        RecyclerView leftRecyclerView = (RecyclerView) findViewById(R.id.leftRecyclerView);
        //需要外层嵌套LinearLayout 不然效果会有问题
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        rightRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        leftRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        List<FinanceReportDetail.ReportDate.ReportDateDetail> rightList = new ArrayList<>();
        rightAdapter = new FinanceStockDetailAdapter(rightList, 1);//右侧内容
        // Both adapters are built from the same list instance. updateViewData later gives both the
        // same data through setData.
        leftAdapter = new FinanceStockDetailAdapter(rightList, 0);//左侧内容

        // This footer carries the remarks and, for HK, a separate row that fillFooter fills from
        // the last item of each date.
        View leftFooter = LayoutInflater.from(this).inflate(R.layout.activity_finance_stock_detail_footer, leftRecyclerView, false);//底部备注和加注
        footerRemarks = (TextView) leftFooter.findViewById(R.id.remarks);
        LinearLayout hkFooterHeader = (LinearLayout) leftFooter.findViewById(R.id.hkFooterHeader);
        if (StockMarketUtil.isHkMarket(stockMark)) {
            hkFooterHeader.setVisibility(View.VISIBLE);
        }
        hkLeftView = (TextView) leftFooter.findViewById(R.id.hkLeft);
        hkRightView = (TextView) leftFooter.findViewById(R.id.hkRight);
        leftFooter.setBackgroundResource(R.color.C18);
        leftAdapter.addFooterView(leftFooter);

        View rightFooter = LayoutInflater.from(this).inflate(R.layout.activity_finance_stock_detail_footer, leftRecyclerView, false);//底部备注和加注
        headerRemarks = (TextView) rightFooter.findViewById(R.id.remarks);
        // The right footer carries the same remarks in transparent text, and updateViewData gives
        // it the left footer's line count, so both footers get the same height.
        headerRemarks.setTextColor(getResColor(R.color.transparent));
        rightAdapter.addFooterView(rightFooter);
        LinearLayout hkFooterHeader2 = (LinearLayout) rightFooter.findViewById(R.id.hkFooterHeader);
        if (StockMarketUtil.isHkMarket(stockMark)) {
            hkFooterHeader2.setVisibility(View.VISIBLE);
        }

        rightRecyclerView.setAdapter(rightAdapter);
        leftRecyclerView.setAdapter(leftAdapter);
        // Scrolling either list vertically scrolls the other by the same amount.
        linkScroll(rightRecyclerView, leftRecyclerView);


        ((RecyclerParentsLinearLayout) findViewById(R.id.recyclerParent)).setOnScrollHorizontalListener(new RecyclerParentsLinearLayout.OnScrollHorizontalListener() {
            @Override
            public void onHorizontalScroll(float offsetX, boolean right) {
                // Before any report data arrives, there is nothing to switch to.
                if (reportDates == null) return;
                // A swipe with right set moves to the next date (direction 0), unless the last
                // date is showing. The other way moves back (direction 1), unless the first is
                // showing. Example: with 3 dates and currentIndex 2, a right swipe does nothing.
                if (right && (currentIndex != reportDates.size() - 1) && canSwitch) {
                    canSwitch = false;
                    animateSlide(rightRecyclerView, 0);
                } else if (!right && (currentIndex != 0) && canSwitch) {
                    canSwitch = false;
                    animateSlide(rightRecyclerView, 1);
                }

            }
        });

        emptyLayout = findViewById(R.id.emptyLayout);
    }

    /**
     * Steps back one date and redraws the right list with the same trimming as updateViewData. It
     * does nothing on the first date.
     */
    private void showPrevious() {
        if (currentIndex - 1 >= 0) {
            currentIndex--;
            FinanceReportDetail.ReportDate reportDate = reportDates.get(currentIndex);
            timeTitle.setText(reportDate.getTitle());
            List<FinanceReportDetail.ReportDate.ReportDateDetail> data;
            data = reportDate.getList();
            if (StockMarketUtil.isUsStock(stockMark)) {
                fillSummary(data);
                // Example: a US date with 10 items puts items 0 and 1 in the summary row and lists
                // items 2 to 9. With 2 or fewer items, the list is left whole.
                if (data.size() > 2) {
                    //美股 只显示超过2项的
                    data = data.subList(2, data.size());
                }

            }
            if (StockMarketUtil.isHkMarket(stockMark)) {//港股处理
                // Example: an HK date with 6 items shows item 5 in the footer and lists items 0 to
                // 4. A single item is listed as is.
                if (data.size() > 1) {
                    fillFooter(data.get(data.size() - 1));
                    data = data.subList(0, data.size() - 1);
                }
            }
            // Only the right list receives the new date's values.
            rightAdapter.updateData(data);
            updateArrows();
        }
    }

    /**
     * Steps forward one date with the same trimming as showPrevious. It does nothing on the last
     * date.
     */
    private void showNext() {
        if (reportDates.size() > currentIndex + 1) {
            currentIndex++;
            FinanceReportDetail.ReportDate reportDate = reportDates.get(currentIndex);
            timeTitle.setText(reportDate.getTitle());
            List<FinanceReportDetail.ReportDate.ReportDateDetail> data = reportDate.getList();
            if (StockMarketUtil.isUsStock(stockMark)) {
                fillSummary(data);
                if (data.size() > 2) {
                    //美股 只显示超过2项的
                    data = data.subList(2, data.size());
                }

            }
            if (StockMarketUtil.isHkMarket(stockMark)) {//港股处理
                if (data.size() > 1) {
                    fillFooter(data.get(data.size() - 1));
                    data = data.subList(0, data.size() - 1);
                }
            }
            rightAdapter.updateData(data);
            updateArrows();
        }
    }

    /**
     * On the first date the back arrow is hidden, and on the last the forward arrow is hidden.
     * INVISIBLE keeps their space. A single date falls into the first branch, so the check below
     * switches both arrows to GONE.
     */
    private void updateArrows() {
        if (currentIndex == 0) {
            beforeButton.setVisibility(View.INVISIBLE);
            afterButton.setVisibility(View.VISIBLE);
        } else if (reportDates.size() - 1 == currentIndex) {
            afterButton.setVisibility(View.INVISIBLE);
            beforeButton.setVisibility(View.VISIBLE);
        } else {
            beforeButton.setVisibility(View.VISIBLE);
            afterButton.setVisibility(View.VISIBLE);
        }
        //只有一期时隐藏箭头
        if (reportDates.size() == 1) {
            beforeButton.setVisibility(View.GONE);
            afterButton.setVisibility(View.GONE);
        }
    }

    /**
     * 联动滚动
     */
    private void linkScroll(RecyclerView rightList, RecyclerView leftList) {
        // Only a scroll that this list is performing itself (state not idle) is forwarded. This
        // keeps the other list's mirrored scrollBy from being sent back.
        rightList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    leftList.scrollBy(dx, dy);
                }
            }
        });

        leftList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rightList.scrollBy(dx, dy);
                }
            }
        });
    }


    /**
     * type is used at once as an index into tabNames, so the request must carry 0, 1 or 2.
     */
    private void initFromRequest() {
        //a. 市场，代码      具体到某一个股每一个市场的code是分开的
        //b. type 0利润表    1资产负债表    2现金流量表
        outerCode = initRequest.getInnerCode();//本次的code
        stockMark = initRequest.getStockMark();//本次的market
        type = initRequest.getType();

        //标题
        titleNameView.setText(tabNames[type]);
    }

    /**
     * Sends code, type and subtype. HK and US stocks add more=1 and a separate request ID each,
     * and the reply comes back to updateViewData under that ID. Other markets set no ID.
     */
    @Override
    protected void refreshData() {
        List<KeyValueData> paramList = new ArrayList<>();
        paramList.add(new KeyValueData("code", outerCode));
        paramList.add(new KeyValueData("type", type));
        paramList.add(new KeyValueData("subtype", subtype));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        //港股市场
        if (StockMarketUtil.isHkStock(stockMark)) {
            paramList.add(new KeyValueData("more", 1));
            requestContext.setRequestID(499);
        } else if (StockMarketUtil.isUsStock(stockMark)) {//美股市场
            paramList.add(new KeyValueData("more", 1));
            requestContext.setRequestID(500);
        }

        requestContext.setKeyValueDatas(paramList);
        // The base class runs the request. Its reply arrives in updateViewData.
        addRequestToRequestCache(requestContext);
    }

    /**
     * 根据 tabList 中的下标生成周期 tab
     *
     * @param datas
     */
    private void initTabs(List<Integer> datas) {
        // With no indexes given, the existing tabs are left untouched.
        if (datas == null || datas.size() == 0) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // Example: tabList [0, 2] gives two tabs, titled tabTitles[0] and tabTitles[2].
            list.add(tabTitles[(datas.get(i)).intValue()]);
        }
        tabLayout = (TabLayout) findViewById(R.id.tab_title);
        // Clears any earlier tabs so that titles are not added twice.
        if (tabLayout.getTabCount() > 0)
            tabLayout.removeAllTabs();
        for (String string : list) {
            TabLayout.Tab tab = tabLayout.newTab()
                    .setText(string);
            tabLayout.addTab(tab);
        }
        // A listener is added on each call. Since callers build tabs only while tabsAdded is
        // false, this runs once.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentIndex = 0;
                //tab 位置对应 tabList 中的 subtype，未返回 tabList 时位置即 subtype
                int position = tabLayout.getSelectedTabPosition();
                // Example: with tabList [0, 2], choosing the second tab requests subtype 2. With
                // no tabList, tab 1 requests subtype 1.
                subtype = (tabList != null && position < tabList.size()) ? tabList.get(position) : position;
                // The request is sent 300 ms after the tab is chosen.
                tabLayout.postDelayed(FinanceStockDetailsActivity.this::refreshData, 300L);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Spreads the tabs across the screen width according to their count.
        ViewUtils.fitTabsToScreen(tabLayout, list.size(), 42);
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        // HK and US replies share one layout and one handling path.
        if (requestId == 499 || requestId == 500) {//港股，美股
            FinanceReportDetail data = CommonResponseParser.fromJson2(result, FinanceReportDetail.class);
            if (data == null) {
                emptyLayout.setVisibility(View.VISIBLE);
                // Tabs are built even when the response cannot be parsed, so the user can still
                // switch periods; like for a good response, they are built only once.
                if (!tabsAdded) {
                    loadAllTabs();
                    tabsAdded = true;
                }
                return;
            }

            // A reply without tablist keeps the mapping from an earlier reply.
            if (data.getTablist() != null) {
                tabList = data.getTablist();//存储周期对应ID   以便更新的时候对应
            }


            // Tabs come from tabList when it has entries. Otherwise every title in tabTitles gets
            // a tab.
            if (tabList != null && tabList.size() > 0) {
                if (!tabsAdded) {
                    initTabs(tabList);
                    tabsAdded = true;
                }
            } else {
                if (!tabsAdded) {
                    loadAllTabs();
                    tabsAdded = true;
                }
            }


            stockNameView.setText(data.getStockname());//标题栏名称   本次request里面的
            // The text size is limited so that a long name fits the title width.
            stockNameView.setTextSize(QuoteFormatUtil.textWidthLimit(data.getStockname(), 16));
            footerRemarks.setText(data.getRemarks());
            headerRemarks.setText(data.getRemarks());
            // Read once the new text has been laid out, so the count matches it.
            footerRemarks.post(() -> headerRemarks.setLines(footerRemarks.getLineCount()));
            // With no report dates, the empty view is shown but the names and remarks above stay
            // updated. reportDates keeps its earlier value.
            if (data.getList() == null || data.getList().size() <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                if (emptyLayout.getVisibility() == View.VISIBLE) {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
            reportDates = data.getList();//存储报表数据
            // A new reply always starts at the first date.
            currentIndex = 0;

            updateArrows();
            //第一份日期和内容
            FinanceReportDetail.ReportDate reportDate = reportDates.get(0);
            List<FinanceReportDetail.ReportDate.ReportDateDetail> reportDateDetailList = reportDate.getList();
            timeTitle.setText(reportDate.getTitle());//日期
            updateArrows();
            // Same trimming as in showPrevious and showNext: US uses the first two items for the
            // summary row, and HK moves the last item to the footer.
            if (StockMarketUtil.isUsStock(stockMark)) {
                fillSummary(reportDateDetailList);
                if (reportDateDetailList.size() > 2) {
                    //美股 只显示超过2项的
                    reportDateDetailList = reportDateDetailList.subList(2, reportDateDetailList.size());
                }
            }
            if (StockMarketUtil.isHkMarket(stockMark)) {//港股处理
                if (reportDateDetailList.size() > 1) {
                    fillFooter(reportDateDetailList.get(reportDateDetailList.size() - 1));
                    //最后一项为加注
                    reportDateDetailList = reportDateDetailList.subList(0, reportDateDetailList.size() - 1);
                }
            }

            // Both lists get the first date's rows, so the two columns line up row by row.
            rightAdapter.setData(reportDateDetailList);//第一组数据
            leftAdapter.setData(reportDateDetailList);
        }
    }

    /**
     * Puts the name and value of an HK date's last item into the footer row of the left list.
     */
    private void fillFooter(FinanceReportDetail.ReportDate.ReportDateDetail last) {
        hkLeftView.setText(last.getName());
        hkRightView.setText(last.getVal());
    }

    //美股
    private void fillSummary(List<FinanceReportDetail.ReportDate.ReportDateDetail> reportDateDetailList) {
        // Needs more than two items. With two or fewer, the summary row keeps its previous text
        // and the caller lists every item.
        if (reportDateDetailList == null || reportDateDetailList.size() <= 2)
            return;

        usFinanceTitleView.setText(reportDateDetailList.get(0).getName());
        usFinanceView.setText(reportDateDetailList.get(0).getVal());

        usFinanceTypeTitleView.setText(reportDateDetailList.get(1).getName());
        usFinanceTypeView.setText(reportDateDetailList.get(1).getVal());
    }

    /**
     * Used when the reply has no tab list: it builds one tab per title, with indexes 0 to
     * tabTitles.length - 1.
     */
    private void loadAllTabs() {
        List<Integer> data = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            data.add(i);
        }
        initTabs(data);
    }

    // 动画视图移动
    private void animateSlide(final RecyclerView v, final int direction) {
        // The slide distance is the list's own width. Example: a list 1080 px wide moves out 1080
        // px and back to 0.
        int width = v.getWidth();
        ObjectAnimator anim;
        if (direction == 1) {
            // Direction 1 (back) slides right and back. Direction 0 (forward) slides left and
            // back.
            anim = ObjectAnimator.ofFloat(v, "translationX", 0.0F, width, 0.0F);
        } else {
            anim = ObjectAnimator.ofFloat(v, "translationX", 0.0F, -width, 0.0F);
        }

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (direction == 1) {
                    // The date is switched as the slide starts, so the new values move back in
                    // during the animation.
                    showPrevious();
                } else {
                    showNext();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Lets the next swipe start a slide again.
                canSwitch = true;
            }
        });
        anim.setDuration(500);
        anim.start();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The back arrow slides and steps back; the forward arrow slides and steps forward.
        if (view.getId() == R.id.beforeButton) {
            animateSlide(rightRecyclerView, 1);
        } else if (view.getId() == R.id.afterButton) {
            animateSlide(rightRecyclerView, 0);
        }
    }
}
