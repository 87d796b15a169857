/*
 * Shows a stock's dividend table as a scrollable list. onCreate sets the title and builds a
 * DividendAdapter wrapped in an LRecyclerViewAdapter, then refreshData queues request 594 with the
 * stock's inner code. updateViewData parses the reply with Gson and a custom type adapter. On a
 * "success" status, updateList takes the first element of the response list as a
 * ProfileHomeItemArray and hands its string rows to the adapter. The adapter draws each row as
 * three text cells, with row 0 coloured as a header and alternating backgrounds. Pull-down refresh
 * repeats the same request, and load-more is switched off.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.ProfileHomeResponse;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 个股-分红送配
 */
public class ProfileDividendListActivity extends SystemBasicRecyclerActivity {

    /**
     * Last response whose status was "success"; a failed or unparsable refresh leaves it, and the
     * rows on screen, unchanged.
     */
    ProfileHomeResponse homeResponse;
    /**
     * Rows shown by the adapter; every row must hold at least three strings, and row 0 is drawn as
     * the header.
     */
    List<String[]> dataList;
    String innerCode;
    private DividendAdapter adapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.profile_recycler_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle();
        initViews();
        refreshData();
    }

    private void showTitle() {
        titleNameView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("NewApi")
    private void initViews() {

        titleNameView.setText(initRequest.getStockName() + "-分红送配");
        // Must be set here, before refreshData runs in onCreate, because requestDividends sends it
        // as the "code" argument.
        innerCode = initRequest.getInnerCode();

        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(false);

        adapter = new DividendAdapter(this);

        // The RecyclerView gets this wrapper, but new rows still go to the inner DividendAdapter
        // through setDataList.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        setRcyclerItemClicklistener(true);

        // 设置适配器
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // 设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Load-more is disabled, matching the empty pullUpRefresh; only pull-down refresh fetches
        // data again.
        mRecyclerView.setRefreshProgressStyle(-1);
        mRecyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        mRecyclerView.setLoadMoreEnabled(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void refreshData() {
        requestDividends();
    }

    private void requestDividends() {
        List<KeyValueData> httpArg = new ArrayList<>();
        httpArg.add(new KeyValueData("code", innerCode));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        // The same ID is checked in updateViewData, so both places must change together.
        requestContext.setRequestID(594);
        requestContext.setKeyValueDatas(httpArg);

        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void updateViewData(int requestId, String resultStr) {
        super.updateViewData(requestId, resultStr);
        // setEnd runs before the ID check, so the refresh indicator stops for every response,
        // including failed ones.
        setEnd();

        if (requestId == 594) {
            // The anonymous TypeToken subclass keeps the generic type for Gson, and
            // BaseModelAdapter builds the list elements that updateList later casts.
            Type type = new TypeToken<ProfileHomeResponse.ProfileHomeBaseType>() {
            }.getType();
            ProfileHomeResponse response = CommonResponseParser.fromJsonWithAdapter(resultStr, ProfileHomeResponse.class, type, new ProfileHomeResponse.BaseModelAdapter());
            if (response != null && "success".equals(response.getStatus())) {
                homeResponse = response;
                updateList();
            }
        }
    }

    private void updateList() {
        // With an empty or missing list the adapter keeps its previous rows; only the first list
        // element is used.
        if (!StringUtils.isEmpty(homeResponse.getList())) {
            // The first element must be a ProfileHomeItemArray, otherwise this cast throws
            // ClassCastException.
            ProfileHomeResponse.ProfileHomeItemArray itemArray = (ProfileHomeResponse.ProfileHomeItemArray) homeResponse.getList().get(0);
            dataList = itemArray.getList();
            adapter.setDataList(dataList);
        }
    }

    @Override
    protected void itemClick(int position) {

    }

    /**
     * Caches the row layout and its three text cells once per inflated view, so binding does not
     * look them up again.
     */
    class DividendViewHolder extends RecyclerView.ViewHolder {

        final View itemView;
        View itemLayout;
        TextView tab0Text, tab1Text, tab2Text;

        public DividendViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemLayout = itemView.findViewById(R.id.itemLayout);
            tab0Text = (TextView) itemView.findViewById(R.id.tv_tab0);
            tab1Text = (TextView) itemView.findViewById(R.id.tv_tab1);
            tab2Text = (TextView) itemView.findViewById(R.id.tv_tab2);
        }
    }

    private class DividendAdapter extends RecyclerListBaseAdapter {

        public DividendAdapter(Context context) {
            // mContext is inherited from RecyclerListBaseAdapter and is used by onCreateViewHolder
            // to inflate rows.
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so the RecyclerView's layout params apply while the
            // RecyclerView itself attaches the row.
            return new DividendViewHolder(LayoutInflater.from(mContext).inflate(R.layout.profile_column_three_item, parent, false));

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {

            // mDataList holds the String[] rows passed in through setDataList, hence the cast.
            String[] rowData = (String[]) (mDataList.get(pos));
            DividendViewHolder viewholder = (DividendViewHolder) holder;
            // Even positions get C18 and odd positions get white: positions 0, 2, 4 are C18 and 1,
            // 3 are white, so the header row is C18 too.
            if (pos % 2 == 0) {
                viewholder.itemLayout.setBackgroundColor(ProfileDividendListActivity.this.getResColor(R.color.C18));
            } else {
                viewholder.itemLayout.setBackgroundColor(ProfileDividendListActivity.this.getResColor(R.color.white));
            }

            // Both branches set all three colours because holders are reused; a holder that last
            // showed the C4 header must get C1 again when it is bound to a data row.
            if (pos == 0) {
                viewholder.tab0Text.setTextColor(ProfileDividendListActivity.this.getResColor(R.color.C4));
                viewholder.tab1Text.setTextColor(ProfileDividendListActivity.this.getResColor(R.color.C4));
                viewholder.tab2Text.setTextColor(ProfileDividendListActivity.this.getResColor(R.color.C4));
            } else {
                viewholder.tab0Text.setTextColor(ProfileDividendListActivity.this.getResColor(R.color.C1));
                viewholder.tab1Text.setTextColor(ProfileDividendListActivity.this.getResColor(R.color.C1));
                viewholder.tab2Text.setTextColor(ProfileDividendListActivity.this.getResColor(R.color.C1));
            }

            // A row with fewer than three entries throws ArrayIndexOutOfBoundsException here.
            viewholder.tab0Text.setText(rowData[0]);
            viewholder.tab1Text.setText(rowData[1]);
            viewholder.tab2Text.setText(rowData[2]);

        }

    }

}
