/*
 * Shows a stock's share-capital and shareholder page inside an inherited scroll view. initViews
 * inflates the content and finds its views. initFragments then hides the content, reads the stock
 * code, and places three ProfileShareholderFragment instances in their containers, and refreshData
 * sends request 590. These run in this order because initFragments uses the arrow view found by
 * initViews and sets the code the request needs. On a "success" reply, showData fills a
 * horizontally scrolling table from section 0 and a three-column table from section 1, adds a
 * trend chart, and hands the sections of type "3", "4" and "5" to the three fragments.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.ProfileItemData;
import com.priroren.stock.data.entity.ProfileUniteResponse;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.ProfileShareholderFragment;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.MHorizonScrollView;
import com.priroren.stock.ui.component.ProfileTrendLineChart;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股 > 股本股东 界面
 *
 * @ClassName: ProfileShareholderActivity
 */
public class ProfileShareholderActivity extends SystemBasicScrollActivity {

    /**
     * Set in initFragments, which must run before refreshData because requestShareholders sends it
     * as the "code" argument.
     */
    String innerCode;
    /**
     * Created in initViews and reused by fillHeaderTable and fillColumnTable for every row they
     * inflate.
     */
    LayoutInflater inflater;
    /**
     * Last response with status "success"; a failed refresh keeps it and the views it filled.
     */
    ProfileUniteResponse response;
    List<ProfileItemData> itemList;
    /**
     * Section 1's table rows with its title row inserted at index 0; each row needs at least three
     * strings.
     */
    List<String[]> tableRows;

    FrameLayout fragmentContainer1;
    ProfileShareholderFragment fragment1;
    FrameLayout fragmentContainer2;
    ProfileShareholderFragment fragment2;
    FrameLayout fragmentContainer3;
    ProfileShareholderFragment fragment3;

    TextView columnTitle1, columnTitle2, lineTips;
    TextView headerTab0, headerTab1, headerTab2, headerTab3;
    MHorizonScrollView horizonScrollView;
    LinearLayout hScrollContainer;
    LinearLayout riseDownContainer;
    LinearLayout lineChartContainer;

    ImageView scrollRightArrow; //图片

    @Override
    protected void setLayout() {
        setContentView(R.layout.finacial_scroll_base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initFragments();
        refreshData();
    }

    @Override
    protected void refreshData() {
        requestShareholders();
    }

    /**
     * 请求股东
     */
    private void requestShareholders() {
        List<KeyValueData> httpArg = new ArrayList<>();
        httpArg.add(new KeyValueData("code", innerCode));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(590);
        requestContext.setKeyValueDatas(httpArg);

        addRequestToRequestCache(requestContext);
    }

    private void initViews() {

        inflater = LayoutInflater.from(this);
        // The content is inflated without a parent and added to the inherited scroll view; every
        // findViewById below finds views inside it.
        scrollView.addView(inflater.inflate(R.layout.profile_shareholder_content, null));

        headerTab0 = (TextView) findViewById(R.id.tv_tab0);
        headerTab1 = (TextView) findViewById(R.id.tv_tab1);
        headerTab2 = (TextView) findViewById(R.id.tv_tab2);
        headerTab3 = (TextView) findViewById(R.id.tv_tab3);

        columnTitle1 = (TextView) findViewById(R.id.tv_column_title1);
        columnTitle2 = (TextView) findViewById(R.id.tv_column_title2);
        lineTips = (TextView) findViewById(R.id.tvProfileLineTips);

        horizonScrollView = (MHorizonScrollView) findViewById(R.id.horizonLayout);
        hScrollContainer = (LinearLayout) findViewById(R.id.hScrollView);
        riseDownContainer = (LinearLayout) findViewById(R.id.list_risedown_container);
        lineChartContainer = (LinearLayout) findViewById(R.id.profileLineLayout);

        scrollRightArrow = (ImageView) findViewById(R.id.scrollRight);
    }

    private void initFragments() {

        // The content stays hidden until showData gets a list with at least two sections.
        scrollView.setVisibility(View.GONE);
        scrollRightArrow.setVisibility(View.GONE);
        titleNameView.setText(initRequest.getStockName() + "-股本股东");
        innerCode = initRequest.getInnerCode();

        fragmentContainer1 = (FrameLayout) findViewById(R.id.fragment_container1);
        // The fragments built with 1, 2 and 3 later receive the sections of type "3", "4" and "5"
        // respectively in showData.
        fragment1 = ProfileShareholderFragment.newInstance(1);

        fragmentContainer2 = (FrameLayout) findViewById(R.id.fragment_container2);
        fragment2 = ProfileShareholderFragment.newInstance(2);

        fragmentContainer3 = (FrameLayout) findViewById(R.id.fragment_container3);
        fragment3 = ProfileShareholderFragment.newInstance(3);

        // Each fragment replaces whatever is in its own container. commitAllowingStateLoss lets
        // the commit go ahead even after the activity's state has been saved, and each transaction
        // is added to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container1, fragment1).addToBackStack(null).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container2, fragment2).addToBackStack(null).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container3, fragment3).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    protected void updateViewData(int requestId, String resultStr) {
        super.updateViewData(requestId, resultStr);

        // Called for every response before the ID check; only request 590 also runs
        // completeRefresh, which ends a pull-down refresh.
        endLoadMore();

        if (requestId == 590) {
            endLoadMore();
            completeRefresh();
            // A null result or a status other than "success" leaves the screen as it was, hidden
            // on first load.
            ProfileUniteResponse response = CommonResponseParser.fromJson2(resultStr, ProfileUniteResponse.class);
            if (response != null && "success".equals(response.getStatus())) {
                this.response = response;
                showData(this.response);
            }
        }
    }

    private void showData(ProfileUniteResponse response) {
        if (response != null && !StringUtils.isEmpty(response.getList()) && response.getList().size() > 1) {
            scrollView.setVisibility(View.VISIBLE);

            // Indexes 0 and 1 are read, so the list must hold at least two sections.
            columnTitle1.setText(response.getList().get(0).getName());
            columnTitle2.setText(response.getList().get(1).getName());

            // Section 0's items feed the horizontal table; item 0 supplies the titles and each
            // later item becomes one column.
            itemList = response.getList().get(0).getList();

            tableRows = response.getList().get(1).getTablelist();
            // Mutates the list held by the response, so fillColumnTable sees the title as row 0
            // and styles it as a header.
            tableRows.add(0, response.getList().get(1).getTabletitle()); //添加

            fillHeaderTable(itemList);
            fillColumnTable(tableRows);

            List lineList = response.getList().get(1).getChartlist();
            // With no chart data, the previous chart and unit text stay as they were.
            if (!StringUtils.isEmpty(lineList)) {
                ProfileTrendLineChart lineChart = new ProfileTrendLineChart(this, 1);
                lineChart.setData(lineList, false);
                lineTips.setText(response.getList().get(1).getChartunit());
                // The chart replaces the one that an earlier refresh added.
                lineChartContainer.removeAllViews();
                lineChartContainer.addView(lineChart);
            }


            // getDataFromType selects a section by its type string from the whole list,
            // independent of its position.
            fragment1.bindProfile(response.getDataFromType("3", response.getList()));
            fragment2.bindProfile(response.getDataFromType("4", response.getList()));
            fragment3.bindProfile(response.getDataFromType("5", response.getList()));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void fillHeaderTable(List<ProfileItemData> headerList) {
        if (!StringUtils.isEmpty(headerList)) {
            // 如果左右滑动的列表只有3个，则隐藏右边滑动按钮
            if (headerList.size() <= 3) {
                // size counts the title item too: 3 items are the titles plus 2 columns and hide
                // the arrow, while 5 items are titles plus 4 columns and show it.
                scrollRightArrow.setVisibility(View.GONE);
            } else {
                scrollRightArrow.setVisibility(View.VISIBLE);
            }

            // Returning false lets the scroll view still handle the touch; on finger lift
            // notifyScrollStop tells the view that scrolling may end.
            horizonScrollView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    horizonScrollView.notifyScrollStop();
                }
                return false;
            });

            // Set again on every fill, replacing the previous listener; onScrollEnd leaves the
            // arrow's visibility as it is.
            horizonScrollView.setOnScrollStopListener(new MHorizonScrollView.OnScrollStopListener() {
                @Override
                public void onScrollStart() {
                    //滑动开始,隐藏按钮
                    scrollRightArrow.setVisibility(View.GONE);
                }

                @Override
                public void onScrollLeft() {
                    //左滑时显示右边按钮
                    scrollRightArrow.setVisibility(View.VISIBLE);
                }

                @Override
                public void onScrollRight() {
                    //右滑时依然显示右边按钮,直到完全滑到最右
                    scrollRightArrow.setVisibility(View.VISIBLE);
                }

                @Override
                public void onScrollEnd() {
                }
            });
            // Item 0's row supplies the four fixed header titles; every row needs at least four
            // strings.
            String[] titles = headerList.get(0).getRow();
            headerTab0.setText(titles[0]);
            headerTab1.setText(titles[1]);
            headerTab2.setText(titles[2]);
            headerTab3.setText(titles[3]);

            // Cleared first so a refresh replaces the columns instead of adding duplicates.
            hScrollContainer.removeAllViews();

            String[] values;
            View headerItem = null;
            // Starts at 1 because item 0 holds the titles; for example 5 items give 4 columns.
            for (int i = 1; i < headerList.size(); i++) {
                values = headerList.get(i).getRow();
                // Inflated without a parent, so the item's root layout params are dropped and the
                // container's defaults apply.
                headerItem = inflater.inflate(R.layout.profile_shareholder_header_item, null);
                TextView divider = new TextView(this);
                divider.setWidth(DeviceInfo.dpToPx(10.0F, this));

                TextView tv0 = (TextView) headerItem.findViewById(R.id.tv_tab0);
                TextView tv1 = (TextView) headerItem.findViewById(R.id.tv_tab1);
                TextView tv2 = (TextView) headerItem.findViewById(R.id.tv_tab2);
                TextView tv3 = (TextView) headerItem.findViewById(R.id.tv_tab3);

                tv0.setText(values[0]);
                tv1.setText(values[1]);
                tv2.setText(values[2]);
                tv3.setText(values[3]);

                hScrollContainer.addView(headerItem);
            }
        }
    }

    private void fillColumnTable(List<String[]> lists) {
        if (!StringUtils.isEmpty(lists)) {
            // Cleared first so a refresh replaces the rows instead of appending them.
            riseDownContainer.removeAllViews();

            String[] values;
            View itemView;
            for (int i = 0; i < lists.size(); i++) {
                values = lists.get(i);
                itemView = inflater.inflate(R.layout.profile_column_three_item, null);
                View itemLayout = itemView.findViewById(R.id.itemLayout);
                TextView tv0 = (TextView) itemView.findViewById(R.id.tv_tab0);
                TextView tv1 = (TextView) itemView.findViewById(R.id.tv_tab1);
                TextView tv2 = (TextView) itemView.findViewById(R.id.tv_tab2);

                // Row 0 is the title row inserted in showData and gets C18 with C4 text; every
                // other row is white with C1 text, with no alternating colours.
                if (i == 0) {
                    itemLayout.setBackgroundColor(getResColor(R.color.C18));
                    tv0.setTextColor(getResColor(R.color.C4));
                    tv1.setTextColor(getResColor(R.color.C4));
                    tv2.setTextColor(getResColor(R.color.C4));
                } else {
                    itemLayout.setBackgroundColor(getResColor(R.color.white));
                    tv0.setTextColor(getResColor(R.color.C1));
                    tv1.setTextColor(getResColor(R.color.C1));
                    tv2.setTextColor(getResColor(R.color.C1));
                }

                // Each row needs at least three strings, or this throws
                // ArrayIndexOutOfBoundsException.
                tv0.setText(values[0]);
                tv1.setText(values[1]);
                tv2.setText(values[2]);

                riseDownContainer.addView(itemView);
            }

        }
    }

    @Override
    protected void pullDownRefresh() {
        // The pull-down indicator is ended by completeRefresh when the response to request 590
        // arrives.
        refreshData();
    }
}
