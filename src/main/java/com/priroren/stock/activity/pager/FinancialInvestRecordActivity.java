/*
 * Shows a paged list of investment records for the item whose id arrives in initRequest. Page 1
 * loads on every resume and further pages load on load-more. Each request carries pageIndex, and
 * updateViewData reads that same field to decide whether a reply replaces the list or is appended,
 * so pageIndex has to match the page in flight when its reply is handled. The adapter reads the
 * investList field on every call, so swapping the list reference and then calling
 * notifyDataSetChanged is enough to redraw the rows.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FinancialInvestData;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;

import java.util.ArrayList;
import java.util.List;

public class FinancialInvestRecordActivity extends SystemBasicListActivity {

    private LayoutInflater inflater;
    private List<FinancialInvestData> investList;
    private InvestRecordAdapter adapter;
    /**
     * 1-based page number: reset to 1 by refreshData, incremented by onLoadMore, and stepped back
     * when a later page fails the result check.
     */
    private int pageIndex = 1;
    View headerView;
    private View emptyView;

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_product_invest_record);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list restarts from page 1 instead of keeping
        // pages loaded earlier.
        refreshData();
    }

    @Override
    protected void refreshData() {
        pageIndex = 1;
        requestInvestRecords();
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        pageIndex++;
        requestInvestRecords();
    }

    /**
     * Queues request 197 (type 28) for the current page; the reply comes back through
     * updateViewData under the same request id.
     */
    private void requestInvestRecords() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(197);
        requestContext.setType(28);
        requestContext.setIndex(pageIndex);
        requestContext.setId(initRequest.getId());
        addRequestToRequestCache(requestContext);
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.header_invest_record, null);
        emptyView = findViewById(R.id.no_found_container);
    }

    private void setupList() {
        titleNameView.setText("投资记录");
        investList = new ArrayList<>();
        // The header is added before setAdapter, which older ListView versions require; it is made
        // visible again whenever a non-empty page arrives.
        listView.addHeaderView(headerView);
        listView.setDivider(null);
        adapter = new InvestRecordAdapter();
        refreshListView.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void updateViewData(int requestID, String bindJson) {
        if (requestID == 197) {
            TradeLCBasicData lcData = FinancialResponseParser.parseInvestList(bindJson);
            if (TradeLcResultChecker.checkLcResult(lcData, FinancialInvestRecordActivity.this, null)) {
                if (lcData.getAction().equals("getpayuserlist")) {
                    if (lcData.getInvestList() != null && lcData.getInvestList().size() > 0) {
                        headerView.setVisibility(View.VISIBLE);
                        // Page 1 replaces the list reference and re-enables load-more; any later
                        // page is appended to the rows already shown.
                        if (pageIndex == 1) {
                            refreshListView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            investList = lcData.getInvestList();
                            enableLoadMore();
                        } else {
                            investList.addAll(lcData.getInvestList());
                        }
                        showInvestList(lcData);
                    } else {
                        // An empty page 1 clears the list and swaps the list view for the empty
                        // view; an empty later page only stops load-more and leaves the loaded
                        // rows in place.
                        if (pageIndex == 1) {
                            investList.clear();
                            refreshListView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        stopLoadMore();
                    }
                }
            } else {
                // Stepping back lets the next load-more ask for the same page again: a failed page
                // 3 leaves pageIndex at 2, so the next onLoadMore requests 3 once more.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        }
    }

    private void showInvestList(TradeLCBasicData lcData) {
        stopRefreshing();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onItemClick2(int position) {
    }

    class ViewHolder {

        TextView phoneView;
        TextView addTimeView;
        TextView amountView;
    }

    class InvestRecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return investList == null ? 0 : investList.size();
        }

        @Override
        public Object getItem(int position) {
            return investList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled: the three TextViews are looked up once per inflated row and
            // kept in its tag, so a reused row only rebinds its text.
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_invest_record, null);
                vh.phoneView = (TextView) convertView.findViewById(R.id.tv_phone_number);
                vh.addTimeView = (TextView) convertView.findViewById(R.id.tv_add_time);
                vh.amountView = (TextView) convertView.findViewById(R.id.tv_money);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.phoneView.setText(investList.get(position).getPhoneNumber());
            vh.addTimeView.setText(investList.get(position).getAddTime());
            vh.amountView.setText(investList.get(position).getAmount());
            return convertView;
        }
    }
}
