/*
 * Shows a list of recommended fund entries with a header tip, loaded again from the server each
 * time the screen resumes. Each refresh resets pageNo to 1 and queues a "getcombination" request.
 * updateViewData parses both that reply and the "authenticationopenaccount" reply into
 * recommendList, replacing it on page 1 and appending on later pages, and the adapter draws rows
 * from that field. A row's right button and the bottom container both send the authentication
 * request. Load-more is stopped as soon as it starts, and pageNo is only ever set to 1 or
 * decremented, so replies take the page-1 path.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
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
import com.priroren.stock.data.entity.FundRecommendResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金推荐列表
 */
public class FundRecommendListActivity extends SystemBasicListActivity implements View.OnClickListener {
    private View backButton;
    private View shareButton;
    private TextView titleView;
    private ImageView rightImage;
    private TextView rightTitleView;
    private View bottomContainer;
    /**
     * Inflated once and added as the list header; its tip text comes from each non-empty reply.
     */
    View headerView;
    private TextView headerTipsView;

    private int pageNo = 1;

    private LayoutInflater inflater;
    private FundRecommendListActivity.RecommendListAdapter adapter;
    /**
     * Replaced outright by the reply's list on page 1; the adapter reads this field on every call,
     * so the replacement is seen after notifyDataSetChanged.
     */
    private List<FundRecommendResponse.RecommendData> recommendList;
    private PullToRefreshListView listView4;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_recommend_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupList();
    }

    /**
     * Runs on the first resume after onCreate too, so onCreate sends no request itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void refreshData() {
        pageNo = 1;
        requestCombinationList();
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        stopLoadMore();
    }

    /**
     * Both request builders use request ID 294 with an empty parameter list, so updateViewData
     * tells their replies apart only by the action in the body.
     */
    protected void requestCombinationList() {
        List<KeyValueData> param = new ArrayList<KeyValueData>();
        ActivityRequestContext firstRequestContext = new ActivityRequestContext();
        firstRequestContext.setRequestID(294);
        firstRequestContext.setId("getcombination");
        firstRequestContext.setKeyValueDatas(param);
        addRequestToRequestCache(firstRequestContext);
    }

    protected void requestAuthentication() {
        List<KeyValueData> param = new ArrayList<KeyValueData>();
        ActivityRequestContext firstRequestContext = new ActivityRequestContext();
        firstRequestContext.setRequestID(294);
        firstRequestContext.setId("authenticationopenaccount");
        firstRequestContext.setKeyValueDatas(param);
        addRequestToRequestCache(firstRequestContext);
    }

    /**
     * The two actions are handled the same way; any other action steps pageNo back when it is
     * above 1.
     */
    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if ("authenticationopenaccount".equals(FundActionParser.parseAction(result))) {
            stopLoadMore();
            FundRecommendResponse recommendResponse = FundJsonResolver.parseFundRecommend(result);
            if (recommendResponse != null) {
                // A non-empty page 1 replaces the list and enables load-more; later pages append.
                if (recommendResponse.getDataList() != null && recommendResponse.getDataList().size() > 0) {
                    if (pageNo == 1) {
                        refreshListView.setVisibility(View.VISIBLE);
                        recommendList = recommendResponse.getDataList();
                        enableLoadMore();
                    } else {
                        recommendList.addAll(recommendResponse.getDataList());
                    }
                    showRecommendList(recommendResponse);
                } else {
                    // An empty page 1 clears the list and hides the list view; an empty later page
                    // keeps what is shown.
                    if (pageNo == 1) {
                        recommendList.clear();
                        refreshListView.setVisibility(View.GONE);
                    }
                    stopLoadMore();
                }
            }
        } else if ("getcombination".equals(FundActionParser.parseAction(result))) {
            stopLoadMore();
            FundRecommendResponse recommendResponse = FundJsonResolver.parseFundRecommend(result);
            if (recommendResponse != null) {
                if (recommendResponse.getDataList() != null && recommendResponse.getDataList().size() > 0) {
                    if (pageNo == 1) {
                        refreshListView.setVisibility(View.VISIBLE);
                        recommendList = recommendResponse.getDataList();
                        enableLoadMore();
                    } else {
                        recommendList.addAll(recommendResponse.getDataList());
                    }
                    showRecommendList(recommendResponse);
                } else {
                    if (pageNo == 1) {
                        recommendList.clear();
                        refreshListView.setVisibility(View.GONE);
                    }
                    stopLoadMore();
                }
            }
        } else {
            if (pageNo > 1) {
                pageNo--;
            }
        }
    }

    /**
     * The header is inflated without a parent, so its tip view is found inside the header, not the
     * activity.
     */
    private void initViews() {
        backButton = findViewById(R.id.fund_titleBackBtn);
        shareButton = findViewById(R.id.fund_titleShareBtn);
        titleView = (TextView) findViewById(R.id.tv_titleName);
        rightTitleView = (TextView) findViewById(R.id.tv_titleRight);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        bottomContainer = findViewById(R.id.bottom_container);
        inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.header_fund_recommend_list, null);
        headerTipsView = (TextView) headerView.findViewById(R.id.tv_header_tips);

        listView4 = (PullToRefreshListView) findViewById(R.id.dataListView);
        
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        bottomContainer.setOnClickListener(this);
    }

    /**
     * The header is added before setAdapter because ListView on older Android versions rejects
     * headers added after an adapter is set.
     */
    private void setupList() {
        titleView.setText("开户成功");
        rightTitleView.setText("跳过");
        rightTitleView.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);

        addHeaderView();
        recommendList = new ArrayList<FundRecommendResponse.RecommendData>();
        adapter = new FundRecommendListActivity.RecommendListAdapter();
        listView4.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    private void addHeaderView() {
        headerView.setVisibility(View.VISIBLE);
        listView.addHeaderView(headerView);
    }

    /**
     * Sets the header tip, stops the refresh indicator and redraws the rows.
     */
    private void showRecommendList(FundRecommendResponse recommendResponse) {
        headerTipsView.setText(recommendResponse.getTips());
        headerView.setVisibility(View.VISIBLE);
        stopRefreshing();
        adapter.notifyDataSetChanged();
    }

    /**
     * Caches a row's views in its tag so reused rows skip the lookups.
     */
    class RecommendItemHolder {
        View spaceLine;
        View rightButtonContainer;
        ImageView avatarView;
        TextView titleText;
        TextView rightButtonText;
        TextView tips1View;
        TextView tips2View;
        TextView tabTitle1View;
        TextView tabTitle2View;
        TextView tabTitle3View;
        TextView tab1View;
        TextView tab2View;
        TextView tab3View;
    }

    class RecommendListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return recommendList == null ? 0 : recommendList.size();
        }

        @Override
        public Object getItem(int position) {
            return recommendList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when given; the first row hides its separator line.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RecommendItemHolder holder;
            if (convertView == null) {
                holder = new RecommendItemHolder();
                convertView = inflater.inflate(R.layout.item_fund_recommend_list, null);
                holder.spaceLine = convertView.findViewById(R.id.space_line);
                holder.rightButtonContainer = convertView.findViewById(R.id.btn_right);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.rightButtonText = (TextView) convertView.findViewById(R.id.tv_btn_right);
                holder.tips1View = (TextView) convertView.findViewById(R.id.tv_tips1);
                holder.tips2View = (TextView) convertView.findViewById(R.id.tv_tips2);
                holder.tabTitle1View = (TextView) convertView.findViewById(R.id.tv_tab_title1);
                holder.tabTitle2View = (TextView) convertView.findViewById(R.id.tv_tab_title2);
                holder.tabTitle3View = (TextView) convertView.findViewById(R.id.tv_tab_title3);
                holder.tab1View = (TextView) convertView.findViewById(R.id.tv_tab1);
                holder.tab2View = (TextView) convertView.findViewById(R.id.tv_tab2);
                holder.tab3View = (TextView) convertView.findViewById(R.id.tv_tab3);

                convertView.setTag(holder);
            } else {
                holder = (RecommendItemHolder) convertView.getTag();
            }
            if (position == 0) {
                holder.spaceLine.setVisibility(View.GONE);
            } else {
                holder.spaceLine.setVisibility(View.VISIBLE);
            }
            // Loads the row image from getYieldUrl, with user_male as the fallback image.
            StringUtils.loadImage(recommendList.get(position).getYieldUrl(), holder.avatarView, R.drawable.user_male);

            holder.titleText.setText(recommendList.get(position).getName());

            // This color comes from the fixed text "15%", not from the row's data.
            holder.tab1View.setTextColor(StockFormatter.colorByChangeText("15%"));
            // Listeners are set on every bind, so a reused row never keeps an old one; the button
            // sends the authentication request with no row data.
            holder.rightButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    requestAuthentication();
                }
            });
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

    @Override
    protected void onItemClick2(int position) {
    }

    /**
     * Sets RESULT_CANCELED with an empty intent, closes the screen and then runs the base goBack.
     */
    @Override
    protected void goBack() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        super.goBack();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            // Opens the fund home for the current user id and closes this list.
            case R.id.fund_titleShareBtn:
                FundNavigator.openFundHome("基金实盘交易", UserManager.getUserId());
                finish();
                break;
            case R.id.bottom_container:
                requestAuthentication();
                break;

            default:
                break;
        }
    }
}
