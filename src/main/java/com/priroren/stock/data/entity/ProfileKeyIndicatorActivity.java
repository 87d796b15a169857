/*
 * Shows a stock's key indicators: a header with three tabs, a period menu and a trend line chart,
 * above a three-column table in a recycler list. onCreate finds the header views, wires the
 * adapter, tabs and menu, then asks for data once. A tab choice sets kpitype and a menu choice
 * (through popHandler) sets rtype; both then call getPageData, which queues request 587 with code,
 * kpitype and rtype. updateViewData parses the reply, and only a "success" status reaches
 * setViewInfo, which fills the table and chart and makes the header visible.
 */
package com.priroren.stock.data.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.ProfileTabTitleView;
import com.priroren.stock.ui.component.ProfileTrendLineChart;
import com.priroren.stock.ui.component.DropDownPopup;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 关键指标
 */
public class ProfileKeyIndicatorActivity extends SystemBasicRecyclerActivity {

    /**
     * Header inflated in initView and added in front of the list rows, so the tabs and chart
     * scroll with the table.
     */
    View header;
    private TextView tv_menu_right;

    ProfileTabTitleView pptTabView;
    ProfileTrendLineChart profileLineChart;
    private TextView tvProfileLineTips;

    ListAdapter listAdapter;
    View chartLayout, no_data_layout;
    /**
     * Menu labels, indexed by currentFundTimeIndex; popHandler pairs index 0 with rtype 3 and
     * index 1 with rtype 4.
     */
    private String[] fundTimeArray = {"按单季度", "按年季度"};
    /**
     * Passed to DropDownPopup as the current choice and updated by popHandler together with the
     * label text.
     */
    private int currentFundTimeIndex = 0;
    /**
     * Arrow icons for tv_menu_right: the up one is set just before the popup opens, and popHandler
     * puts the down one back on every message it gets.
     */
    private Drawable drawableUp;
    private Drawable drawableDown;
    //接口返回的数据集合
    ProfileUniteResponse response;
    /**
     * Inner code of the stock from initRequest, sent as the "code" parameter of every request.
     */
    String code;
    //pptTabView 顺序码
    int kpitype = 1;
    //时间返回方式（3：单季度，4：年季度）
    int rtype = 3;

    @Override
    protected void setLayout() {
        setContentView(R.layout.profile_recycler_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, since initData reads the header views it finds; refreshData
        // comes last so the adapter and header are in place when the reply is shown.
        initView();
        initData();
        //进来先请求一次数据
        refreshData();

    }

    private void initView() {

        titleNameView.setVisibility(View.VISIBLE);

        // Inflated with no parent because initData hands it to the LRecyclerViewAdapter as a
        // header view.
        header = LayoutInflater.from(this).inflate(R.layout.profile_key_indicator_header, null);
        pptTabView = (ProfileTabTitleView) header.findViewById(R.id.pptTabView);
        profileLineChart = (ProfileTrendLineChart) header.findViewById(R.id.profileLineChart);
        tvProfileLineTips = (TextView) header.findViewById(R.id.tvProfileLineTips);
        tv_menu_right = (TextView) header.findViewById(R.id.tv_menu_right);

        chartLayout = header.findViewById(R.id.chartLayout);
        no_data_layout = header.findViewById(R.id.no_data_layout);
    }

    @SuppressLint("NewApi")
    private void initData() {
        titleNameView.setText(initRequest.getStockName() + "-关键指标");
        code = initRequest.getInnerCode();

        drawableDown = getResources().getDrawable(R.drawable.xiala_jiaobiao_down);
        drawableUp = getResources().getDrawable(R.drawable.xiala_jiaobiao_up);

        // setCompoundDrawables draws a drawable only within its bounds, so each icon gets its
        // minimum width and height first.
        if (drawableDown != null) {
            drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
        }
        if (drawableUp != null) {
            drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
        }
        // Starts on the first menu label with the down arrow, matching the initial rtype of 3.
        tv_menu_right.setCompoundDrawables(null, null, drawableDown, null);
        tv_menu_right.setText(fundTimeArray[currentFundTimeIndex]);

        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(false);
        // The list adapter is wrapped in LRecyclerViewAdapter so the header can be placed in front
        // of its rows; load more is switched off below, and pullUpRefresh does nothing.
        listAdapter = new ListAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(listAdapter);
        setRcyclerItemClicklistener(true);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(-1);
        mRecyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        mRecyclerView.setLoadMoreEnabled(false);
        mLRecyclerViewAdapter.addHeaderView(header);

        // Tabs 0, 1 and 2 map to kpitype 1, 2 and 3, and every selection refetches at once with
        // the current rtype; for example tab 2 under "按年季度" sends kpitype 3 and rtype 4. Any other
        // index keeps the old kpitype but still refetches.
        pptTabView.setTabs(Arrays.asList(new String[]{"每股收益", "营业收入", "净利润"}), 0, new ProfileTabTitleView.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                if (index == 0) {
                    kpitype = 1;
                } else if (index == 1) {
                    kpitype = 2;
                } else if (index == 2) {
                    kpitype = 3;
                }
                getPageData();
            }
        });

        tv_menu_right.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The arrow flips up before the popup opens; popHandler restores it when a message
                // comes back.
                tv_menu_right.setCompoundDrawables(null, null, drawableUp, null);
                new DropDownPopup(1, ProfileKeyIndicatorActivity.this, tv_menu_right, popHandler, fundTimeArray, currentFundTimeIndex).showAsDropDown();
            }
        });

        // Hidden until setViewInfo gets a successful reply, so an empty header is not shown while
        // the first request is pending.
        header.setVisibility(View.GONE);
    }

    @SuppressLint("HandlerLeak")
    Handler popHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    currentFundTimeIndex = 0;
                    rtype = 3;
                    tv_menu_right.setText(fundTimeArray[msg.what]);

                    break;
                case 1:
                    currentFundTimeIndex = 1;
                    rtype = 4;
                    tv_menu_right.setText(fundTimeArray[msg.what]);

                    break;
                case 2:
                    currentFundTimeIndex = 2;
                    rtype = 3;
                    tv_menu_right.setText(fundTimeArray[msg.what]);
                    break;

                // -2 only restores the down arrow and returns early, so no request is made.
                case -2:
                    tv_menu_right.setCompoundDrawables(null, null, drawableDown, null);
                    return;
                default:
                    break;
            }
            tv_menu_right.setCompoundDrawables(null, null, drawableDown, null);
            getPageData();
        }

    };

    /**
     * Row taps do nothing on this screen.
     */
    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void refreshData() {

        getPageData();
    }

    /**
     * Builds the three key-value parameters and queues request 587 through the base class; the
     * reply comes back to updateViewData under the same ID. kpitype and rtype are read at call
     * time, so the latest tab and menu choices are the ones sent.
     */
    private void getPageData() {

        List<KeyValueData> requestDatalist = new ArrayList<KeyValueData>();
        requestDatalist.add(new KeyValueData("code", code));
        requestDatalist.add(new KeyValueData("kpitype", kpitype));
        requestDatalist.add(new KeyValueData("rtype", rtype));

        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(587);
        activityRequestContext.setKeyValueDatas(requestDatalist);
        addRequestToRequestCache(activityRequestContext);

    }

    @Override
    protected void pullDownRefresh() {

        refreshData();
    }

    /**
     * Left empty because load more is switched off in initData.
     */
    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);

        setEnd();

        // Local that shadows the field; the field is set only after the status check passes.
        ProfileUniteResponse response;
        switch (requestId) {
            case 587:
                setEnd();
                refreshComplete();
                response = CommonResponseParser.fromJson2(result, ProfileUniteResponse.class);
                if (response != null && "success".equals(response.getStatus())) {
                    this.response = response;
                    setViewInfo(response);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The first tablelist entry supplies the table: its title rows go in front of its list at
     * index 0, which onBindViewHolder styles as the heading, and an empty table gives an empty
     * list. The first chartlist entry becomes date/value pairs for the chart, with its currency as
     * the caption; with no chart data the chart hides and no_data_layout shows.
     */
    private void setViewInfo(ProfileUniteResponse response) {
        if (response != null) {
            header.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(response.getTablelist())
                    && !StringUtils.isEmpty(response.getTablelist().get(0).getList())) {
                dataList = response.getTablelist().get(0).getList();
                if (!StringUtils.isEmpty(dataList))
                    dataList.addAll(0, response.getTablelist().get(0).getTitlelist());
                listAdapter.setDataList(dataList);
            } else {
                listAdapter.setDataList(new ArrayList<ProfileItemData>());
            }

            if (!StringUtils.isEmpty(response.getChartlist())) {
                chartDatas = response.getChartlist().get(0);
                // Each chart point is a two-element array of date then value; an item with date D
                // and value V becomes {D, V}.
                List<String[]> datas = new ArrayList<String[]>();
                for (ProfileItemData singleItem : chartDatas.getList()) {
                    String[] item = new String[]{singleItem.getDate(), singleItem.getValue()};
                    datas.add(item);
                }
                tvProfileLineTips.setText(chartDatas.getCurrency());
                profileLineChart.setData(datas, false);
                profileLineChart.setVisibility(View.VISIBLE);
                no_data_layout.setVisibility(View.GONE);
            } else {
                // Only the chart and its caption give way, so the period menu in chartLayout stays.
                profileLineChart.setVisibility(View.GONE);
                tvProfileLineTips.setText("");
                no_data_layout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Rows now shown in the table, title rows included; set only in setViewInfo.
     */
    List<ProfileItemData> dataList;
    /**
     * First chart entry of the latest successful reply.
     */
    ProfileItemData chartDatas;

    /**
     * Holds one row's three text columns and the layout whose background marks the heading row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        final View rootView;
        View itemLayout;
        TextView tv_tab0, tv_tab1, tv_tab2;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            itemLayout = rootView.findViewById(R.id.itemLayout);
            tv_tab0 = (TextView) rootView.findViewById(R.id.tv_tab0);
            tv_tab1 = (TextView) rootView.findViewById(R.id.tv_tab1);
            tv_tab2 = (TextView) rootView.findViewById(R.id.tv_tab2);

        }
    }

    /**
     * Binds ProfileItemData rows to the three-column item layout; setViewInfo supplies the rows
     * through setDataList.
     */
    private class ListAdapter extends RecyclerListBaseAdapter<ProfileItemData> {


        public ListAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.profile_column_three_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final ProfileItemData item = mDataList.get(position);
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // Row 0 is the title row placed first in setViewInfo and gets the C18 background with
            // C4 text. The else branch resets every other row to white and C1, which is needed
            // because a recycled holder may still carry row 0's colours.
            if (position == 0) {
                itemHolder.itemLayout.setBackgroundColor(getResColor(R.color.C18));
                itemHolder.tv_tab0.setTextColor(getResColor(R.color.C4));
                itemHolder.tv_tab1.setTextColor(getResColor(R.color.C4));
                itemHolder.tv_tab2.setTextColor(getResColor(R.color.C4));
            } else {
                itemHolder.itemLayout.setBackgroundColor(getResColor(R.color.white));
                itemHolder.tv_tab0.setTextColor(getResColor(R.color.C1));
                itemHolder.tv_tab1.setTextColor(getResColor(R.color.C1));
                itemHolder.tv_tab2.setTextColor(getResColor(R.color.C1));
            }
            // Columns show date, value and rise from left to right.
            itemHolder.tv_tab0.setText(item.getDate());
            itemHolder.tv_tab1.setText(item.getValue());
            itemHolder.tv_tab2.setText(item.getRise());


        }

    }

}
