/*
 * Shows the main shareholders and share-capital changes of an HK or US stock in one sectioned
 * list. initViews sets up the title and list, then calls refreshData, which requests the code with
 * type 2. The reply arrives in updateViewData, which parses it and adds a holder section and an
 * expandable equity-change section to the section adapter. Each section is created only on the
 * first reply that has its data, so later replies, such as those from a pull-down refresh, do not
 * add it again.
 */
package com.priroren.stock.quotes;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.OuterMainHolderDetail;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.ViewUtils;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.priroren.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

//个股 股本股东详情   美股，港股
public class MainHolderDetialActivity extends SystemBasicRecyclerActivity {
    /**
     * Holds the sections. LRecyclerViewAdapter wraps it for the list.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    //主要股东
    private MainHolderSection mainHolderSection;

    //股本变动
    private ExpandableFinanceSection equityChangeSection;

    private View emptyLayout;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_main_holder_detial);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        String stockName = initRequest.getStockName();
        ((LinearLayout.LayoutParams) titleNameView.getLayoutParams()).width = ViewUtils.dpToPx(this, 250.0F);
        titleNameView.setText(String.format("%s-%s", stockName, "股本股东"));


        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(false);

        sectionAdapter = new SectionedRecyclerViewAdapter();
        // The list shows sections through this wrapper, so updateViewData notifies the wrapper
        // after adding sections.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(sectionAdapter);
        setRcyclerItemClicklistener(true);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(-1);
        mRecyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        // Loading more is off, which matches the empty pullUpRefresh.
        mRecyclerView.setLoadMoreEnabled(false);

        //分割线
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(MainHolderDetialActivity.this, DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        mRecyclerView.addItemDecoration(dividerDecoration);
        emptyLayout = findViewById(R.id.emptyLayout);
        // The first request is sent as soon as the list is ready.
        refreshData();
    }

    @Override
    protected void refreshData() {
        //main-holder
// 请求参数：
// outercode   市场代码，type = 2
        ActivityRequestContext requestContext = new ActivityRequestContext();
        List<KeyValueData> paramList = new ArrayList<>();
        paramList.add(new KeyValueData("code", initRequest.getInnerCode()));
        paramList.add(new KeyValueData("type", 2));     //股东持股

        final String stockMark = initRequest.getStockMark();
        // HK and US use separate request IDs, and updateViewData handles both the same way. Other
        // markets set no ID.
        if (StockMarketUtil.isHkStock(stockMark)) {
            paramList.add(new KeyValueData("more", 1));
            requestContext.setRequestID(513);//股本股东
        } else if (StockMarketUtil.isUsStock(stockMark)) {
            paramList.add(new KeyValueData("more", 1));
            requestContext.setRequestID(514);
        }
        requestContext.setKeyValueDatas(paramList);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void pullDownRefresh() {
        // Requests again. Sections that already exist are not rebuilt.
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        setEnd();
        switch (requestId) {
            case 513: //港股  股本股东(主要股东 股本变动)
            case 514:   //美股
                refreshComplete();
                //本次请求的数据
                OuterMainHolderDetail outerMainHolder = CommonResponseParser.fromJson2(result, OuterMainHolderDetail.class);
                if (outerMainHolder == null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    return;
                }
                OuterMainHolderDetail.MainholderBean mainholderBean = outerMainHolder.mainholder;


                if (mainholderBean != null) {
                    // Shown empty when either the holder list or the first equity-change table is
                    // missing or empty. The checks below hide the view again if some data exists.
                    if (mainholderBean.MainHolder == null || mainholderBean.MainHolder.size() == 0 ||
                            mainholderBean.EquityChange == null || mainholderBean.EquityChange.size() == 0 ||
                            mainholderBean.EquityChange.get(0) == null || mainholderBean.EquityChange.get(0).size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    //MainHolder
                    List<OuterMainHolderDetail.MainholderBean.MainHolderBean> tempHolderDetails = mainholderBean.MainHolder;
                    //-------------------------------主要股东---------------------------------
                    if (tempHolderDetails != null) {
                        //有主要股东  没有 股本变动也有数据
                        emptyLayout.setVisibility(View.GONE);
                        // Created and added only once. Later replies with holders don't replace
                        // this section's data.
                        if (mainHolderSection == null) {
                            mainHolderSection = new MainHolderSection(R.layout.item_main_holder_four_column, tempHolderDetails, sectionAdapter, initRequest.getStockMark());
                            sectionAdapter.addSection(mainHolderSection);
                        }
                    }
                    //-------------------------------股本变动---------------------------------
                    if (mainholderBean.EquityChange != null && mainholderBean.EquityChange.size() != 0 &&
                            mainholderBean.EquityChange.get(0) != null && mainholderBean.EquityChange.get(0).size() != 0) {
                        emptyLayout.setVisibility(View.GONE);
                        // Only the first element of EquityChange is used. It is a table whose rows
                        // are lists of strings.
                        List<List<String>> equityChangelists = mainholderBean.EquityChange.get(0);
                        if (equityChangeSection == null) {
                            equityChangeSection = new ExpandableFinanceSection(R.layout.item_quotes_info_three_column_expanded, equityChangelists);
                            equityChangeSection.setHeaderTitle("股本变动");
                            sectionAdapter.addSection(equityChangeSection);
                        }
                    }
                    // Refreshes the wrapped list so that newly added sections appear.
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                }
                break;

        }

    }

    @Override
    protected void itemClick(int position) {

    }
}
