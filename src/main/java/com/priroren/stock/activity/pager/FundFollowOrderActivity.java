/*
 * Shows the order detail after a follow-buy purchase: the funds bought for the plan and amount
 * handed over in the launch context, each row marked 确认中. Every resume sends a getgroupbyamount
 * request with the plan id and amount, and updateViewData either swaps the returned list into the
 * adapter or shows the no-data view. The back and share title buttons both close the screen, and
 * tapping a row only reports the click to the analytics SDK.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundFollowResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金跟投订单详情界面
 *
 */
public class FundFollowOrderActivity extends SystemBasicListActivity implements View.OnClickListener {

    private View titleBackButton;

    private View titleShareButton;

    private TextView titleNameView;

    private TextView rightTextView;

    private ImageView rightIcon;

    private View tabContainer;

    private View noDataContainer;

    private List<FundRealCompoundData> orderList;

    private LayoutInflater inflater;

    private OrderAdapter adapter;
    /**
     * Both come from initRequest, which FundFollowBuyActivity fills with setId and setMoneyValue
     * before starting this screen. They are sent unchanged with each request.
     */
    private String requestId;
    private String moneyValue;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_clear_record);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so returning to this screen reloads the order list.
        refreshData();
    }

    @Override
    protected void refreshData() {
        requestOrderDetail();
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * All parameters use the key "item", so order carries meaning: plan id, then the amount text
     * typed on the buy screen.
     */
    private void requestOrderDetail() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("item", requestId));
        params.add(new KeyValueData("item", moneyValue));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(326);
        requestContext.setId("getgroupbyamount");
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    private void initViews() {
        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleNameView = (TextView) findViewById(R.id.tv_titleName);
        rightTextView = (TextView) findViewById(R.id.tv_titleRight);
        rightIcon = (ImageView) findViewById(R.id.iv_right);

        inflater = LayoutInflater.from(this);

        tabContainer = findViewById(R.id.tab_container);
        noDataContainer = findViewById(R.id.no_found_container);

        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
    }

    private void initData() {
        titleNameView.setText("订单详情");
        rightTextView.setText("完成");
        rightTextView.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
        // The share button is made visible, but onClick treats it like back and closes the screen.
        titleShareButton.setVisibility(View.VISIBLE);

        requestId = initRequest.getId();
        moneyValue= initRequest.getMoneyValue();
        // The tab bar from the shared fund_clear_record layout is hidden on this screen.
        tabContainer.setVisibility(View.GONE);

        orderList = new ArrayList<>();
        adapter = new OrderAdapter();
        refreshListView.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void updateViewData(int requestID, String result) {

        // Only getgroupbyamount replies are handled. The action is read from the text because
        // request ID 326 is also used by the buy screen's requests.
        if ("getgroupbyamount".equals(FundActionParser.parseAction(result))) {
            FundFollowResponse followResponse = FundJsonResolver.parseFundFollow(result);
            // A reply that fails to parse still stops refreshing, so the pull-to-refresh indicator
            // does not stay active.
            if (followResponse == null) {
                stopRefreshing();
                return;
            }
            if (followResponse.getList() != null && followResponse.getList().size() > 0) {
                showOrderList(followResponse);
            } else {
                // An empty reply clears the list and hides it behind the no-data view.
                orderList.clear();
                refreshListView.setVisibility(View.GONE);
                noDataContainer.setVisibility(View.VISIBLE);
                stopRefreshing();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list, rebinds and scrolls back to the first row, so a refreshed list always
     * starts at the top.
     */
    private void showOrderList(FundFollowResponse followResponse) {
        refreshListView.setVisibility(View.VISIBLE);
        noDataContainer.setVisibility(View.GONE);
        orderList=followResponse.getList();
        adapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
        stopRefreshing();
    }

    @Override
    protected void onItemClick2(int position) {

    }

    /**
     * Reads orderList on every call, so assigning a new list and notifying the adapter is enough
     * to rebind.
     */
    class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderList == null ? 0 : orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OrderItemHolder viewHolder;
            if (convertView == null) {
                viewHolder = new OrderItemHolder();
                convertView = inflater.inflate(R.layout.item_fund_follow_order, null);

                viewHolder.dataContainer = convertView.findViewById(R.id.data_container);
                viewHolder.anchorBlank = convertView.findViewById(R.id.anchor_blank);
                viewHolder.numTextLayout = convertView.findViewById(R.id.numTextLayout);
                viewHolder.positionTitleNum = (TextView) convertView.findViewById(R.id.positionTitleNum);
                viewHolder.positionTitleNumTips = convertView.findViewById(R.id.positionTitleNumTips);
                viewHolder.positionTitleNumTags = (TextView) convertView.findViewById(R.id.positionTitleNumTags);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.leftText1 = (TextView) convertView.findViewById(R.id.tv_left1);
                viewHolder.rightText1 = (TextView) convertView.findViewById(R.id.tv_right1);
                viewHolder.rightText2 = (TextView) convertView.findViewById(R.id.tv_right2);
                viewHolder.noFoundText = (TextView) convertView.findViewById(R.id.tv_no_found);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (OrderItemHolder) convertView.getTag();
            }

            // Uses the same size rule as the buy list: codes of 9 or more characters get 15sp, and
            // shorter ones get 17sp.
            if (orderList.get(position).getStockcode().length() >= 9) {
                viewHolder.titleView.setTextSize(15);
            } else {
                viewHolder.titleView.setTextSize(17);
            }

            viewHolder.titleView.setText(orderList.get(position).getStockname());
            viewHolder.leftText1.setText(orderList.get(position).getStockcode());
            viewHolder.rightText1.setText(orderList.get(position).getPosvalue() + "元");
            // Every row shows 确认中 whatever the item holds, and the view is made visible again on
            // each bind.
            viewHolder.rightText2.setText("确认中");
            viewHolder.rightText2.setVisibility(View.VISIBLE);

            // The listener only reports the click to VdsAgent, so tapping a row opens nothing.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches row subviews in the view tag. getView writes titleView, leftText1, rightText1 and
     * rightText2.
     */
    class OrderItemHolder {

        View dataContainer;

        View anchorBlank;

        View numTextLayout;

        TextView positionTitleNum;

        View positionTitleNumTips;

        TextView positionTitleNumTags;

        TextView titleView;

        TextView leftText1;

        TextView rightText1;

        TextView rightText2;

        TextView noFoundText;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Back and share both finish this screen. The buy screen already finished itself before
        // starting this one, so it is not what reappears.
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;

            case R.id.fund_titleShareBtn:
                finish();
                break;
        }
    }
}
