/*
 * Shows a stock's company profile page in one scroll view. It sends a request with ID 589 carrying
 * the stock's inner code, and each reply fills three sections. The response list is split by type:
 * type "1" becomes a two-column key/value list, type "3" drives the tabs, the three-column table
 * and the pie chart of the second section, and type "2" becomes a four-column table in the third
 * section. The type blocks and the selected tab index are kept in fields, so a tab change can
 * redraw only the second section through showPieChart. initViews must run before any reply,
 * because showProfile fills the views it looks up.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.ProfileItemData;
import com.priroren.stock.data.entity.ProfileUniteResponse;
import com.priroren.stock.data.helper.ChartHelper;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.CircleImageView;
import com.priroren.stock.ui.component.ProfileTabTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司资料
 */
public class ProfileCompanyActivity extends SystemBasicScrollActivity{
    /**
     * Shared inflater for every row and legend item that the fill methods and showPieChart add. It
     * is set in initViews, so those methods must not run before it.
     */
    LayoutInflater inflater;
    /**
     * Stock code read from the launch request in initTitle. It is sent as the "code" parameter of
     * every profile request, and onCreate sets it before refreshData.
     */
    String innerCode;

    /**
     * Row containers of the three sections. A fill call clears its container only when given a
     * non-empty list, so a refresh replaces rows instead of appending them.
     */
    LinearLayout listContainer1;
    LinearLayout listContainer2;
    LinearLayout listContainer3;

    PieChart pieChart;
    LinearLayout pieLegend;
    ProfileTabTitleView tabTitleView;
    LinearLayout pieContainer;
    TextView pieTitleView;

    /**
     * Section headers in screen order: the first shows type "1"'s name, the second type "3"'s and
     * the third type "2"'s.
     */
    TextView columnTitle1;
    TextView columnTitle2;
    TextView columnTitle3;

    /**
     * Blocks picked by type from the last reply with a non-empty list. dataType3 is read again on
     * every tab change, so it must stay the block whose tabs are shown.
     */
    ProfileItemData dataType1;
    ProfileItemData dataType2;
    ProfileItemData dataType3;

    /**
     * Outer views of the three sections, hidden when the matching type block is null.
     */
    View firstContainer,secondContainer,thirdContainer;

    /**
     * Index into dataType3's infolist of the tab whose table and chart are shown.
     */
    int selectedIndex;

    @Override
    protected void pullDownRefresh() {
        // Reissues the same request; its reply goes through updateViewData exactly like the first
        // load.
        refreshData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.finacial_scroll_base);
    }


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are looked up before the request is sent, since updateViewData fills them.
        initViews();
        initTitle();
        refreshData();
    }


    private void initViews() {
        inflater = LayoutInflater.from(this);
        // The content layout is added to the base scroll view, and only after this can the
        // findViewById calls below reach its views.
        scrollView.addView(LayoutInflater.from(this).inflate(R.layout.profile_company_content,null));

        columnTitle1 = (TextView) findViewById(R.id.tv_column_title1);
        listContainer1 = (LinearLayout) findViewById(R.id.list_container1);
        columnTitle2 = (TextView)findViewById(R.id.tv_column_title2);
        listContainer2 = (LinearLayout) findViewById(R.id.list_container2);
        columnTitle3 = (TextView)findViewById(R.id.tv_column_title3);
        listContainer3 = (LinearLayout) findViewById(R.id.list_container3);

        tabTitleView = (ProfileTabTitleView)findViewById(R.id.pptTabView);
        pieContainer  = (LinearLayout)findViewById(R.id.pieContainer);
        pieTitleView  = (TextView)findViewById(R.id.tvPieTitle);
        pieChart      = (PieChart) findViewById(R.id.pie_chart);
        pieLegend     = (LinearLayout) findViewById(R.id.pie_legend);

        firstContainer = findViewById(R.id.first_container);
        secondContainer = findViewById(R.id.second_container);
        thirdContainer = findViewById(R.id.third_container);

        // Applied once before any data arrives; showPieChart applies it again after each clear.
        ChartHelper.initPieEmptyStyle(pieChart);
    }

    private void initTitle() {
        // The page stays hidden until showProfile gets a reply with a non-empty list, so a failed
        // or empty first reply leaves it hidden.
        scrollView.setVisibility(View.GONE);
        innerCode = initRequest.getInnerCode();
        titleNameView.setText(initRequest.getStockName() + "-公司资料");
    }


    @Override
    protected void refreshData() {
        requestProfile();
    }


    private void requestProfile() {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("code", innerCode));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        // ID 589 pairs this request with its reply, because updateViewData only handles replies
        // carrying this ID.
        requestContext.setRequestID(589);
        requestContext.setKeyValueDatas(list);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        // Both loading indicators are stopped for every reply, before the ID check, so a reply for
        // another request or one that fails to parse still ends the refresh.
        endLoadMore();
        completeRefresh();
        if (requestId == 589) {
            // A null parse result leaves the page exactly as it was.
            ProfileUniteResponse response = CommonResponseParser.fromJson2(result, ProfileUniteResponse.class);
            if (response != null) {
                showProfile(response);
            }
        }
    }


    private void showProfile(ProfileUniteResponse response) {
        // An empty list returns here, leaving every section and its old rows untouched.
        if (!StringUtils.isEmpty(response.getList())){
            scrollView.setVisibility(View.VISIBLE);
            // A null block for a type hides its section further down, but that type's column title
            // keeps its previous text.
            dataType1 = response.getDataFromType("1",response.getList());
            dataType3 = response.getDataFromType("3",response.getList());
            dataType2 = response.getDataFromType("2",response.getList());
            if (dataType1 != null) {
                columnTitle1.setText(dataType1.getName());
            }
            if (dataType3 != null) {
                columnTitle2.setText(dataType3.getName());
            }
            if (dataType2 != null) {
                columnTitle3.setText(dataType2.getName());
            }

            //显示tab
            if (dataType3 != null) {
                if (!StringUtils.isEmpty(dataType3.getInfolist())) {
                    List<String> tabsList = new ArrayList<>();
                    for (ProfileItemData itemData : dataType3.getInfolist()) {
                        tabsList.add(itemData.getTitle());
                    }
                    selectedIndex = 0;
                    // The listener only stores the index and redraws the second section; the first
                    // and third sections are not rebuilt on a tab change.
                    tabTitleView.setTabs(tabsList, 0, new ProfileTabTitleView.OnSelectListener() {
                        @Override
                        public void onSelect(int tabIndex) {
                            selectedIndex = tabIndex;
                            showPieChart();
                        }
                    });
                }
            }

            //填充第一模块
            if (dataType1 != null) {
                firstContainer.setVisibility(View.VISIBLE);
                // An empty type "1" list keeps the container's earlier rows, because fillColumnTwo
                // returns before clearing.
                fillColumnTwo(dataType1.getList(),listContainer1);
            } else {
                firstContainer.setVisibility(View.GONE);
            }

            //显示饼图
            showPieChart();

            //填充第三模块
            if (dataType2 != null) {
                thirdContainer.setVisibility(View.VISIBLE);
                fillColumnFour(dataType2.getList(),listContainer3);
            } else {
                thirdContainer.setVisibility(View.GONE);
            }

        }
    }




    /*-----------------------------显示饼图------------------------------*/
    private void showPieChart() {

        //如果没有tab,就隐藏饼图
        if (dataType3 == null) {
            // Without a type "3" block the whole second section, tabs included, is hidden.
            secondContainer.setVisibility(View.GONE);
            return;
        }

        //如果没有数据，隐藏饼图
        if (StringUtils.isEmpty(dataType3.getInfolist())) {
            secondContainer.setVisibility(View.GONE);
            return;
        }

        secondContainer.setVisibility(View.VISIBLE);

        // selectedIndex is set by the tab listener and goes back to 0 with each response's tabs,
        // so it stays below the infolist size of the current response.
        List<String[]> tableList = new ArrayList<>();
        // The title row is inserted at index 0 after the body rows are copied, so fillOperateTable
        // styles it as the header. For example, two body rows give a three-row table with the
        // title first.
        tableList.addAll(dataType3.getInfolist().get(selectedIndex).getTablelist());
        tableList.add(0,dataType3.getInfolist().get(selectedIndex).getTabletitle());

        fillOperateTable(tableList,listContainer2);

        //清空上次数据
        pieChart.clear();
        // Old legend rows are removed so that switching tabs does not stack legends. The chart is
        // cleared and restyled before the new data is set.
        pieLegend.removeAllViews();
        ChartHelper.initPieEmptyStyle(pieChart);

        pieContainer.setVisibility(View.VISIBLE);
        
        //设置标题
        pieTitleView.setText(dataType3.getInfolist().get(selectedIndex).getTitle());

        // The chart and legend take their colour from this array by chart row index, cycling
        // through the four colours when the chartlist holds more entries.
        int[] colors = new int[4];
        colors[0] = Color.parseColor("#3f92d6");
        colors[1] = Color.parseColor("#f9c854");
        colors[2] = Color.parseColor("#ab9ce5");
        colors[3] = Color.parseColor("#e9b5dd");

        ArrayList<Integer> colorList = new ArrayList<>();
        ArrayList<PieEntry> entries = new ArrayList<>();
        List<String[]> chartList = new ArrayList<>();
        chartList.addAll(dataType3.getInfolist().get(selectedIndex).getChartlist());
        for (int i = 0;i < chartList.size();i ++){
            String[] chartItem = chartList.get(i);
            // The second field is the ratio text with its percent sign removed, so "12.5%" gives
            // 12.5f. Text that is still not a number after that throws NumberFormatException.
            float value = Float.parseFloat(chartItem[1].replace("%",""));

            PieEntry pieEntry = new PieEntry(value);
            entries.add(pieEntry);
            // With four colours, entry i = 4 uses colors[0]. The legend row below uses the same
            // expression, so each slice and its legend row share a colour.
            colorList.add(colors[i % colors.length]);

            View pieItemView = inflater.inflate(R.layout.profile_home_pie_item,null);
            CircleImageView colorImg = (CircleImageView) pieItemView.findViewById(R.id.iv_legend_icon);
            TextView nameView = (TextView)pieItemView.findViewById(R.id.tv_legend_name);
            TextView ratioView = (TextView)pieItemView.findViewById(R.id.tv_legend_ratio);

            colorImg.setImageDrawable(new ColorDrawable(colors[i % colors.length]));
            nameView.setText(chartItem[0]);
            // The legend shows the ratio text as received, percent sign included, because slice
            // values are not drawn on the chart.
            ratioView.setText(chartItem[1]);
            pieLegend.addView(pieItemView);
        }


        PieDataSet set = new PieDataSet(entries, "");
        // Slices get a 3-unit gap and are pushed out 10 units when selected. The next call lets
        // the library drop the gap when a slice is too small for it.
        set.setSliceSpace(3f);
        set.setSelectionShift(10f);
        set.setAutomaticallyDisableSliceSpacing(true);
        //设置自定义颜色
        set.setColors(colorList);
        set.setDrawValues(false);
        //设置饼图
        PieData data = new PieData(set);
        //设置访问数据
        pieChart.setData(data);
        //设置坐标不突出
        pieChart.highlightValues((Highlight[]) null);
        //刷新饼图
        pieChart.invalidate();

    }



    /**
     * 填充两列列表
     * @param list
     * @param listContainer
     */
    private void fillColumnTwo(List<ProfileItemData> list,LinearLayout listContainer){
        // A null or empty list returns before clearing, so the container keeps its earlier rows.
        if (!StringUtils.isEmpty(list)) {
            //清空上次数据
            listContainer.removeAllViews();

            for (int i = 0;i < list.size();i ++) {
                ProfileItemData data =   list.get(i);
                View columnItemView = inflater.inflate(R.layout.profile_column_two_item,null);
                View itemLayout   = columnItemView.findViewById(R.id.itemLayout);
                TextView keyView      = (TextView)columnItemView.findViewById(R.id.tv_key);
                TextView valueView    = (TextView)columnItemView.findViewById(R.id.tv_value);

                // Rows alternate backgrounds: even indexes, starting with row 0, get C18 and odd
                // ones get white.
                if (i % 2 == 0) {
                    itemLayout.setBackgroundColor(getResColor(R.color.C18));
                } else {
                    itemLayout.setBackgroundColor(getResColor(R.color.white));
                }

                keyView.setText(data.getName());
                valueView.setText(data.getVal());
                listContainer.addView(columnItemView);
            }

        }
    }


    /**
     * 填充三列表格，第一行为表头
     * @param list
     * @param listContainer
     */
    private void fillOperateTable(List<String[]> list,LinearLayout listContainer){
        // Each row must hold at least three strings, or reading row[2] throws. Row 0 gets the C4
        // header text colour and all later rows get C1.
        if (!StringUtils.isEmpty(list)) {
            //清空上次数据
            listContainer.removeAllViews();

            for (int i = 0;i < list.size();i ++) {
                String[] row =   list.get(i);
                View columnItemView = inflater.inflate(R.layout.profile_company_operate_item,null);
                View itemLayout   = columnItemView.findViewById(R.id.itemLayout);

                TextView numValue0      = (TextView)columnItemView.findViewById(R.id.tv_tab0);
                TextView numValue1      = (TextView)columnItemView.findViewById(R.id.tv_tab1);
                TextView numValue2      = (TextView)columnItemView.findViewById(R.id.tv_tab2);

                if (i % 2 == 0) {
                    itemLayout.setBackgroundColor(getResColor(R.color.C18));
                } else {
                    itemLayout.setBackgroundColor(getResColor(R.color.white));
                }

                if (i == 0) {
                    numValue0.setTextColor(getResColor(R.color.C4));
                    numValue1.setTextColor(getResColor(R.color.C4));
                    numValue2.setTextColor(getResColor(R.color.C4));
                } else {
                    numValue0.setTextColor(getResColor(R.color.C1));
                    numValue1.setTextColor(getResColor(R.color.C1));
                    numValue2.setTextColor(getResColor(R.color.C1));
                }

                numValue0.setText(row[0]);
                numValue1.setText(row[1]);
                numValue2.setText(row[2]);

                listContainer.addView(columnItemView);
            }
        }
    }


    /**
     * 填充四列列表，第一行为表头
     * @param list
     * @param listContainer
     */
    private void fillColumnFour(List<ProfileItemData> list,LinearLayout listContainer){
        // Each item's getRow() must hold at least four strings. The first item, not a separate
        // title, gets the header colour, so whatever comes first in the type "2" list is styled as
        // the header.
        if (!StringUtils.isEmpty(list)) {
            //清空上次数据
            listContainer.removeAllViews();

            for (int i = 0;i < list.size();i ++) {
                ProfileItemData data =   list.get(i);
                View columnItemView = inflater.inflate(R.layout.profile_column_four_item,null);
                View itemLayout   = columnItemView.findViewById(R.id.itemLayout);
                TextView numValue0      = (TextView)columnItemView.findViewById(R.id.tv_tab0);
                TextView numValue1      = (TextView)columnItemView.findViewById(R.id.tv_tab1);
                TextView numValue2      = (TextView)columnItemView.findViewById(R.id.tv_tab2);
                TextView numValue3      = (TextView)columnItemView.findViewById(R.id.tv_tab3);

                if (i % 2 == 0) {
                    itemLayout.setBackgroundColor(getResColor(R.color.C18));
                } else {
                    itemLayout.setBackgroundColor(getResColor(R.color.white));
                }

                if (i == 0) {
                    numValue0.setTextColor(getResColor(R.color.C4));
                    numValue1.setTextColor(getResColor(R.color.C4));
                    numValue2.setTextColor(getResColor(R.color.C4));
                    numValue3.setTextColor(getResColor(R.color.C4));
                } else {
                    numValue0.setTextColor(getResColor(R.color.C1));
                    numValue1.setTextColor(getResColor(R.color.C1));
                    numValue2.setTextColor(getResColor(R.color.C1));
                    numValue3.setTextColor(getResColor(R.color.C1));
                }

                numValue0.setText(data.getRow()[0]);
                numValue1.setText(data.getRow()[1]);
                numValue2.setText(data.getRow()[2]);
                numValue3.setText(data.getRow()[3]);

                listContainer.addView(columnItemView);
            }
        }
    }


    }
