/*
 * Builds one request when the screen is created, and again whenever refreshData is called, then
 * shows the answer as a key/value list. refreshData chooses the request ID from the stock's market
 * and queues the request with addRequestToRequestCache. updateViewData, given a request ID and the
 * response text, rebuilds the rows list in place. RowAdapter reads that same list, and the empty
 * view is shown when the list ends up empty.
 */
package com.priroren.stock.quotes;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FinanceF10TableData;
import com.priroren.stock.data.entity.FinanceInfoData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股详情-公司简介 全部内容: every row (item and text) of a HK or US company's brief, asked for with
 * "more" set, on the same endpoints as the quote page's company section.
 */
public class CompanyIntroductionDetailsActivity extends SystemBasicSubActivity {

    /**
     * Owned by the activity and read directly by RowAdapter; it is cleared and refilled in place,
     * so the adapter never keeps a copy of its own.
     */
    private final List<FinanceF10TableData> rows = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyView;
    private RowAdapter adapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_company_introduction_details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is the stock name from the launching request followed by the section name, so
        // a name "ABC" gives "ABC-公司简介".
        titleNameView.setText(String.format("%s-%s", initRequest.getStockName(), "公司简介"));
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.tv_empty_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RowAdapter();
        recyclerView.setAdapter(adapter);
        // The layout manager, adapter and empty view are set up before the first request, because
        // updateViewData uses adapter and emptyView.
        refreshData();
    }

    @Override
    protected void refreshData() {
        String stockMarket = initRequest.getStockMark();
        ActivityRequestContext context = new ActivityRequestContext();
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("code", initRequest.getInnerCode()));
        // more and type are sent as 1 whatever the market; only the request ID changes.
        params.add(new KeyValueData("more", 1));
        params.add(new KeyValueData("type", 1));
        // Market "21" is tested before the HK and US checks, so it gets 626 whatever those would
        // say; a market that matches none of the three sets no request ID.
        if ("21".equals(stockMarket)) {
            context.setRequestID(626);
        } else if (StockMarketUtil.isHkStock(stockMarket)) {
            context.setRequestID(513);
        } else if (StockMarketUtil.isUsStock(stockMarket)) {
            context.setRequestID(514);
        }
        context.setKeyValueDatas(params);
        addRequestToRequestCache(context);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        // Responses to any other request ID return here, after the super call has seen them.
        if (requestID != 513 && requestID != 514 && requestID != 626) {
            return;
        }
        // Cleared before parsing, so an unreadable or empty response shows the empty view instead
        // of keeping the old rows.
        rows.clear();
        FinanceInfoData infoData = FinanceJsonParser.parseFinanceInfo(result);
        // A missing info object, brief or list each leave rows empty.
        if (infoData != null && infoData.getCombrief() != null && infoData.getCombrief().getList() != null) {
            rows.addAll(infoData.getCombrief().getList());
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * An inner class, so it reads the activity's rows list directly and has no data of its own.
     */
    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_company_introduction_details, parent, false);
            // An anonymous holder is enough, since binding looks up the two TextViews on every
            // call.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FinanceF10TableData row = rows.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_key)).setText(row.getKey());
            ((TextView) holder.itemView.findViewById(R.id.tv_value)).setText(row.getVal());
        }
    }
}
