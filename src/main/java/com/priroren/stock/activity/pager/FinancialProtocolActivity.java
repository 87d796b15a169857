/*
 * Lists the agreements behind a financial product, either join agreements (type 1) or transfer
 * agreements (type 2), under a header showing the total amount. Each resume or pull sends request
 * 196, with the request type and fields chosen by type. The reply is parsed, and showProtocols
 * fills the header and list or shows the empty panel. ProtocolAdapter labels the rows according to
 * type, and tapping a row opens the agreement page in WebActivity.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FinancialProtocol;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财-借款协议
 */
public class FinancialProtocolActivity extends SystemBasicListActivity {

    private List<FinancialProtocol> protocolList;
    private ProtocolAdapter adapter;
    /**
     * Defaults to 1 but is overwritten from initRequest in initData before the first request is
     * sent.
     */
    private int type = 1;
    private LayoutInflater inflater;

    View headerView;
    private TextView headerSumView;
    private TextView headerTitleView;

    private View emptyContainer;
    private TextView emptyTextView;

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_product_protocol);
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, including the first show after
        // onCreate.
        refreshData();
    }

    @Override
    protected void refreshData() {
        requestProtocols();
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {

    }

    private void requestProtocols() {
        ActivityRequestContext mRequest = new ActivityRequestContext();
        // Join agreements need only the product id; transfer agreements also send the pay type.
        // Any other type value sends the context with none of these set.
        if (type == 1) { // 加入协议
            mRequest.setRequestID(196);
            mRequest.setType(40);
            mRequest.setId(initRequest.getId());
        } else if (type == 2) { // 转让协议
            mRequest.setRequestID(196);
            mRequest.setType(41);
            mRequest.setId(initRequest.getId());
            mRequest.setPayType(initRequest.getPayType());
        }
        addRequestToRequestCache(mRequest);
    }

    private void initViews() {
        titleRefreshBtn.setVisibility(View.GONE);
        inflater = LayoutInflater.from(this);
        headerView = findViewById(R.id.header_protocol);
        headerTitleView = (TextView) headerView.findViewById(R.id.tv_header_title);
        headerSumView = (TextView) headerView.findViewById(R.id.tv_header_sum);

        emptyContainer = findViewById(R.id.no_found_container);
        emptyTextView = (TextView) findViewById(R.id.tv_found_container);
    }

    private void initData() {

        titleNameView.setText(initRequest.getTitle());
        // type must be read before requestProtocols runs from onResume, because it chooses both
        // the header label and the request fields.
        type = initRequest.getType();

        protocolList = new ArrayList<FinancialProtocol>();
        if (type == 1) {
            headerTitleView.setText("加入总金额");
        } else if (type == 2) {
            headerTitleView.setText("转让总金额");
        }
        headerView.setVisibility(View.VISIBLE);

        // Removes the list's default divider between agreement rows.
        listView.setDivider(null);
        adapter = new ProtocolAdapter();
        refreshListView.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void updateViewData(int requestcode, String result) {
        // Unlike the product page, this override does not call super.updateViewData and handles
        // only request 196.
        if (requestcode == 196) {
            stopLoadMore();
            TradeLCBasicData res = FinancialResponseParser.parseProtocolInfo(result);
            if (TradeLcResultChecker.checkLcResult(res, this, null)) {
                // Both agreement actions render the same way; any other action hides the list and
                // shows the empty panel with the matching message.
                if (res.getAction().equals("getallserviceagreement")) {
                    showProtocols(res);
                } else if (res.getAction().equals("getallcreditagreement")) {
                    showProtocols(res);
                } else {
                    refreshListView.setVisibility(View.GONE);
                    emptyTextView.setText("债权匹配中");
                    emptyContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void showProtocols(TradeLCBasicData res) {
        headerView.setVisibility(View.VISIBLE);
        String sum = res.getProtocolSum();
        // Every "+" is stripped for display while the "-" is kept. Example: "+1000.00" shows
        // "1000.00" in red, and "-50" shows "-50" in green.
        headerSumView.setText(sum.replace("+", ""));
        if (sum.startsWith("+")) {
            headerSumView.setTextColor(getResColor(R.color.color_financial_txt_red));
        } else if (sum.startsWith("-")) {
            headerSumView.setTextColor(getResColor(R.color.color_profit_green_bg));
        } else {
            headerSumView.setTextColor(getResColor(R.color.color_financial_txt_red));
        }

        protocolList = res.getProtocolList();
        // The adapter is notified only when rows exist; otherwise the list is hidden, so any stale
        // rows stay out of sight.
        if (protocolList != null && protocolList.size() > 0) {
            refreshListView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            stopRefreshing();
            adapter.notifyDataSetChanged();
        } else {
            // The empty branch stops the load-more state, not the pull-to-refresh one.
            stopLoadMore();
            refreshListView.setVisibility(View.GONE);
            emptyTextView.setText("债权匹配中");
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    class ProtocolAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 when the reply carried no list, so a null list never reaches getView.
            return protocolList == null ? 0 : protocolList.size();
        }

        @Override
        public Object getItem(int position) {
            return protocolList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ProtocolViewHolder holder;
            if (convertView == null) {
                holder = new ProtocolViewHolder();
                convertView = inflater.inflate(R.layout.item_protocol, null);
                holder.titleContainer = convertView.findViewById(R.id.title_container);
                holder.value1 = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.value2 = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.label1 = (TextView) convertView.findViewById(R.id.tv_left_title1);
                holder.label2 = (TextView) convertView.findViewById(R.id.tv_left_title2);
                convertView.setTag(holder);
            } else {
                holder = (ProtocolViewHolder) convertView.getTag();
            }
            // Only the first row shows the title block, which acts as a column header for the rows
            // below it.
            if (position == 0) {
                holder.titleContainer.setVisibility(View.VISIBLE);
            } else {
                holder.titleContainer.setVisibility(View.GONE);
            }
            // Labels are set on every bind because recycled rows may come from either type; type 1
            // shows time and amount, type 2 shows borrower name and amount.
            if (type == 1) {
                holder.label1.setText("加入时间");
                holder.label2.setText("加入金额");
                holder.value1.setText(protocolList.get(position).getAddtime());
                holder.value2.setText(protocolList.get(position).getAmount());
            } else if (type == 2) {
                holder.label1.setText("借  款  人：");
                holder.label2.setText("借款金额：");
                holder.value1.setText(protocolList.get(position).getRealname());
                holder.value2.setText(protocolList.get(position).getAmount());
            }

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ActivityRequestContext mRequestContext = new ActivityRequestContext();
                    if (type == 1) {
                        // Both types use the page title with "列表" removed. The row's url is passed
                        // without any emptiness check, so every tap opens WebActivity.
                        mRequestContext.setTitle(initRequest.getTitle().replace("列表", ""));
                    } else if (type == 2) {
                        mRequestContext.setTitle(initRequest.getTitle().replace("列表", ""));
                    }
                    mRequestContext.setUrl(protocolList.get(position).getUrl());
                    moveNextActivity(WebActivity.class, mRequestContext);
                }
            });
            return convertView;
        }

    }

    /**
     * Holds the row's views in the view tag so recycled rows skip findViewById.
     */
    class ProtocolViewHolder {
        TextView value1;
        TextView value2;
        TextView label1;
        TextView label2;
        View titleContainer;
    }

    @Override
    protected void onItemClick2(int position) {

    }
}
