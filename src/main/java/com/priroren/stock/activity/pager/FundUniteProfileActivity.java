/*
 * Shows one fund group's profile: a list header with total assets, yesterday's and accumulated
 * income and a profit line chart, followed by rows built from the group's delegate, position and
 * cleared-stock lists. The group is read from the launching intent, and its group id drives every
 * request and navigation. On each resume or pull-to-refresh a getgroupinfo request is built and
 * handed to the base class. Its reply comes back through updateViewData, which parses it, rebinds
 * the header, replaces all three lists and tells the adapter. The adapter maps each flat row
 * position onto those lists in the fixed order delegate, position, history.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundChartData;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundUniteHomeResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.FundLineProfitChart;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.TopViewPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also acts as the click listener for the title back and share buttons and the two bottom texts,
 * dispatching on view id in onClick.
 */
public class FundUniteProfileActivity extends SystemBasicListActivity implements View.OnClickListener {
    private RelativeLayout floatLayout;
    private TopViewPopup floatHelper;

    private LayoutInflater inflater;
    private FundUniteAdapter adapter;
    private RelativeLayout titleLayout;
    private RelativeLayout titleBackButton;
    private RelativeLayout titleShareButton;
    private TextView titleRight;

    private ImageView titleImage;

    private View bottomLayout;
    private View headerView;
    private TextView bottomLeftText;
    private TextView bottomRightText;
    private TextView titleName;
    private ImageView rightImage;


    private TextView sumAssetsText;
    private TextView yesterdayIncomeText;
    private TextView addIncomeText;
    private LinearLayout chartContainer;


    /**
     * These hold the holder for the row being bound right now. Each getView call overwrites the
     * matching field, with a new holder or the one tagged on a recycled view, before binding, so a
     * value only means something during one getView call.
     */
    DelegateViewHolder delegateViewHolder;
    PositionViewHolder positionViewHolder;
    HistoryViewHolder historyViewHolder;

    /**
     * Each successful response replaces all three lists, and any of them may come back null. All
     * size reads therefore go through the get...Count helpers, which count null as zero.
     */
    private List<FundRealCompoundData> delegateList;
    private List<FundRealCompoundData> positionList;
    private List<FundRealCompoundData> clearStockList;


    /**
     * Taken from the intent extra "serializable". It must be non-null before initData reads its
     * name, and every later request and navigation uses its group id.
     */
    private FundRealCompoundData fundGroup;
    private List<FundChartData> timeData;
    /**
     * Kept from the latest response and passed along when the position section header is tapped.
     */
    private String delegateTime;

    private boolean isInForeground = true;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_real_home);
    }

    /**
     * initViews must run before initData, because initData writes into the views and header that
     * initViews finds. No request is sent here; the first load comes from onResume, which runs
     * after onCreate.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the group data is fetched again each time the
        // activity comes back to the front.
        refreshData();
    }


    private void initViews() {
        rightImage = findViewById(R.id.iv_right);
        titleImage = findViewById(R.id.titleImg);
        titleLayout = findViewById(R.id.fund_title_layout);
        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleName = findViewById(R.id.tv_titleName);
        titleRight = findViewById(R.id.tv_titleRight);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        floatLayout = findViewById(R.id.floatLayout);
        bottomLayout = findViewById(R.id.bottomLayout);
        bottomLeftText = findViewById(R.id.tv_bottom_left);
        bottomRightText = findViewById(R.id.tv_bottom_right);

        inflater = LayoutInflater.from(this);

        // Inflated without a parent so it can be given to the list as a header. The chart
        // container and the three summary texts live inside it, not in the activity layout.
        headerView = inflater.inflate(R.layout.header_fund_unite_profile, null);
        chartContainer = (LinearLayout) headerView.findViewById(R.id.chart_container);
        sumAssetsText = (TextView) headerView.findViewById(R.id.tv_sum_assets);
        yesterdayIncomeText = (TextView) headerView.findViewById(R.id.tv_tab_value1);
        addIncomeText = (TextView) headerView.findViewById(R.id.tv_tab_value3);

        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
        bottomLeftText.setOnClickListener(this);
        bottomRightText.setOnClickListener(this);
    }

    private void initData() {
        fundGroup = (FundRealCompoundData) getIntent().getSerializableExtra("serializable");
        rightImage.setVisibility(View.GONE);
        titleRight.setText("详情");
        titleRight.setTextColor(getResColor(R.color.color_banner_blue));
        titleRight.setVisibility(View.VISIBLE);
        titleShareButton.setVisibility(View.VISIBLE);
        titleName.setText(fundGroup.getName());
        bottomLayout.setVisibility(View.VISIBLE);

        listView.setVerticalFadingEdgeEnabled(false);
        listView.setCacheColorHint(getResColor(R.color.transparent));
        listView.setDivider(null);
        titleImage.setVisibility(View.GONE);

        positionList = new ArrayList<>();
        delegateList = new ArrayList<>();
        clearStockList = new ArrayList<>();
        findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_fund_bg));
        headerView.setVisibility(View.VISIBLE);
        // The header is added before setAdapter. The list then wraps the adapter, so the positions
        // FundUniteAdapter receives count from its own first row, not from the header.
        listView.addHeaderView(headerView);
        adapter = new FundUniteAdapter();
        listView.setAdapter(adapter);
        // Returning false leaves every touch to the list's own scrolling and item handling.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //监听title浮动
        floatHelper = new TopViewPopup(FundUniteProfileActivity.this, titleLayout,
                floatLayout, 1);
    }

    @Override
    protected void onRefresh() {
        // Pull-to-refresh and onResume share one path: both resend the group info request.
        refreshData();
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onItemClick2(int pos) {
    }

    @Override
    protected void refreshData() {
        requestGroupInfo();
    }


    /**
     * Builds request 342 with id getgroupinfo and one parameter, item, carrying the group id, then
     * passes it to addRequestToRequestCache. The reply is handled in updateViewData.
     */
    private void requestGroupInfo() {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("item", fundGroup.getGroupid()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(342);
        requestContext.setId("getgroupinfo");
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    @Override
    public void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        // The action is read from the reply body, not from requestId, so getgroupinfo and
        // getgroupassets replies are parsed and bound the same way. Any other action is ignored,
        // and so is a reply the resolver returns as null.
        String action = FundActionParser.parseAction(result);
        if ("getgroupinfo".equals(action)
                || "getgroupassets".equals(action)) {
            FundUniteHomeResponse response = FundJsonResolver.parseFundUniteHome(result);
            if (response != null) {
                // Result 1 means success. Any other value shows the server message in a dialog and
                // leaves the header and lists as they were last bound.
                if (response.getResult() == 1) {
                    bindHomeData(response);
                    adapter.notifyDataSetChanged();
                } else {
                    MessageDialog messageDialog = new MessageDialog(this, 0, null, false, "",
                            response.getMessage());
                    if (!(messageDialog instanceof Dialog)) {
                        messageDialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) messageDialog);
                    }
                }
            }
        }
    }

    private void bindHomeData(FundUniteHomeResponse response) {
        timeData = response.getTimeData();
        delegateTime = response.getDeleagatetime();
        if (timeData != null)
        for (FundChartData data : timeData) {
            if (!StringUtils.isEmpty(data.getDate())
                    && !StringUtils.isEmpty(data.getValue())) {
                data.setDate(data.getDate()
                        .replaceAll("\\s+\\d+:\\d+:\\d+", "")
                        .replaceAll("\\d{4}/", "")
                        .replace("/", "-"));
            }
        }
        // A line needs at least two points. With fewer, the container keeps whatever chart it held
        // before. The list is reversed in place before drawing, so the chart gets the points in
        // the opposite order from the response.
        if (timeData != null && timeData.size() >= 2) {
            Collections.reverse(timeData);
            // The height is 185 dp converted to pixels. At density 2.0 that is 370 px, and the
            // product is truncated to an int.
            chartContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (185 * DeviceInfo.displayMetrics.density)));
            FundLineProfitChart chart = new FundLineProfitChart(this);
            chart.setViewData(timeData, true);
            // The old chart is removed first, so repeated refreshes leave exactly one chart in the
            // container.
            chartContainer.removeAllViews();
            chartContainer.addView(chart);

        }
        sumAssetsText.setText(response.getAssets());

        // The lists are swapped before the counts below are read. The adapter only sees the new
        // sizes once notifyDataSetChanged runs.
        delegateList = response.getDelegateList();
        positionList = response.getPositionList();
        clearStockList = response.getClearStockList();

        yesterdayIncomeText.setText(response.getYestincome());
        addIncomeText.setText(response.getAddincome());
        // With no rows at all (a list the response left null counts none), the position list
        // becomes one placeholder entry so the adapter still shows one position row.
        if (getPositionCount() + getClearStockCount() + getDelegateCount() == 0) {
            refreshListView.setVisibility(View.VISIBLE);
            positionList = new ArrayList<>();
            positionList.add(new FundRealCompoundData("暂无持仓记录"));
            stopLoadMore();
        } else {
            refreshListView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onStop() {
        super.onStop();
        isInForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData has created the helper.
        if (floatHelper != null) {
            floatHelper.dismiss();
        }
    }

    /**
     * Rows run as one block of delegate entries, then positions, then cleared entries, with no
     * separator rows counted. Each method maps a flat position back into its list by subtracting
     * the sizes of the lists before it.
     */
    class FundUniteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getDelegateCount()
                    + getPositionCount()
                    + getClearStockCount();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            // The position itself serves as the id, so ids shift whenever a list before it changes
            // size.
            return arg0;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 2 delegates, 3 positions and 1 cleared entry, getCount is 6. Positions
            // 0 and 1 are type 0, positions 2 to 4 are type 1, and position 5 is type 2. With no
            // delegates, delegateSize - 1 is -1, so the first branch never matches. This is how
            // the single placeholder position becomes type 1 at position 0.
            int delegateSize = getDelegateCount();
            int positionSize = getPositionCount();
            int historySize = getClearStockCount();
            // 0: delegate, 1: position, 2: history
            if (position <= delegateSize - 1) {
                return 0;
            } else if (position >= delegateSize && position <= delegateSize + positionSize - 1) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of cases handled in getView. The list only hands back a
            // convertView that was inflated for the same type, which is why the tag casts below
            // match.
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The type is computed once and used for inflating, for the holder lookup and for
            // binding, so all three steps agree for this row.
            int viewType = getItemViewType(position);
            if (convertView == null) {
                switch (viewType) {
                    case 0:
                        convertView = inflater.inflate(R.layout.item_fund_real_home_delegate, null);
                        delegateViewHolder = new DelegateViewHolder();
                        bindDelegateHolder(delegateViewHolder, convertView);
                        convertView.setTag(delegateViewHolder);
                        break;
                    case 1:
                        convertView = inflater.inflate(R.layout.item_fund_unite_home_position, null);
                        positionViewHolder = new PositionViewHolder();
                        bindPositionHolder(positionViewHolder, convertView);
                        convertView.setTag(positionViewHolder);
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.item_fund_real_home_history, null);
                        historyViewHolder = new HistoryViewHolder();
                        bindHistoryHolder(historyViewHolder, convertView);
                        convertView.setTag(historyViewHolder);
                        break;
                }
            } else {
                switch (viewType) {
                    case 0:
                        delegateViewHolder = (DelegateViewHolder) convertView.getTag();
                        break;
                    case 1:
                        positionViewHolder = (PositionViewHolder) convertView.getTag();
                        break;
                    case 2:
                        historyViewHolder = (HistoryViewHolder) convertView.getTag();
                        break;
                }
            }
            switch (viewType) {
                case 0:
                    bindDelegateItem(delegateViewHolder, position);
                    break;
                case 1:
                    bindPositionItem(positionViewHolder, position);
                    break;
                case 2:
                    bindHistoryItem(historyViewHolder, position);
                    break;
            }
            return convertView;
        }
    }

    /**
     * Only the title container is looked up here, since delegate rows bind nothing else.
     */
    private void bindDelegateHolder(DelegateViewHolder viewHolder, View convertView) {
        viewHolder.titleContainer = (LinearLayout) convertView.findViewById(R.id.title_container);
    }

    private void bindPositionHolder(PositionViewHolder viewHolder, View convertView) {
        viewHolder.noFoundText = (TextView) convertView.findViewById(R.id.tv_no_found);
        viewHolder.titleContainer = convertView.findViewById(R.id.title_container);
        viewHolder.detailsBtn = convertView.findViewById(R.id.detailsBtn);
        viewHolder.buyBtn = convertView.findViewById(R.id.buyBtn);
        viewHolder.sellBtn = convertView.findViewById(R.id.sellBtn);

        viewHolder.numTextLayout = convertView.findViewById(R.id.numTextLayout);
        viewHolder.positionTitleNum = (TextView) convertView.findViewById(R.id.positionTitleNum);//for header
        viewHolder.positionProfitSum = (TextView) convertView.findViewById(R.id.positionProfitSum);
        // Hidden at inflate time, but bindPositionItem makes it visible on every bind.
        viewHolder.positionProfitSum.setVisibility(View.GONE);
        viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
        viewHolder.titleTipsText = (TextView) convertView.findViewById(R.id.tv_title_tips);
        viewHolder.leftText1 = (TextView) convertView.findViewById(R.id.tv_left1);
        viewHolder.leftText2 = (TextView) convertView.findViewById(R.id.tv_left2);
        viewHolder.leftText3 = (TextView) convertView.findViewById(R.id.tv_left3);
        viewHolder.leftTitle1 = (TextView) convertView.findViewById(R.id.tv_left_title1);
        viewHolder.leftTitle2 = (TextView) convertView.findViewById(R.id.tv_left_title2);
        viewHolder.leftTitle3 = (TextView) convertView.findViewById(R.id.tv_left_title3);
        viewHolder.dataContainer = convertView.findViewById(R.id.data_container);
        viewHolder.guideContainer = convertView.findViewById(R.id.guide_container);
        viewHolder.actionContainer = convertView.findViewById(R.id.action_container);
    }

    private void bindHistoryHolder(HistoryViewHolder viewHolder, View convertView) {
        viewHolder.dataContainer = convertView.findViewById(R.id.data_container);
    }

    private void bindDelegateItem(DelegateViewHolder viewHolder, int position) {

    }

    private void bindPositionItem(PositionViewHolder viewHolder, int position) {
        // Turns the flat adapter index into an index into positionList. For example, with 2
        // delegates, position 2 maps to entry 0. The section header row shows only on that first
        // position row, when position equals the delegate count.
        int localPosition = position - getDelegateCount();
        FundRealCompoundData compoundData = positionList.get(localPosition);

        viewHolder.dataContainer.setVisibility(View.VISIBLE);
        if (position == getDelegateCount()) {
            viewHolder.numTextLayout.setVisibility(View.VISIBLE);
            viewHolder.positionTitleNum.setText("持仓基金");
        } else {
            viewHolder.numTextLayout.setVisibility(View.GONE);
        }
        viewHolder.positionProfitSum.setVisibility(View.VISIBLE);
        viewHolder.guideContainer.setVisibility(View.GONE);
        viewHolder.actionContainer.setVisibility(View.GONE);
        // The no-found text is shown only when the entry's data type is exactly nullDataType.
        // Every other entry hides it again, which matters because row views are recycled.
        if (!StringUtils.isEmpty(compoundData.getDataType())
                && "nullDataType".equals(compoundData.getDataType())) {
            viewHolder.noFoundText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.noFoundText.setVisibility(View.GONE);
        }
        // Names of 9 characters or more drop both title texts from size 17 to 15. For example, a
        // 12-character name uses 15 and an 8-character name uses 17.
        if (!StringUtils.isEmpty(compoundData.getName())
                && compoundData.getName().length() >= 9) {
            viewHolder.titleText.setTextSize(15.0F);
            viewHolder.titleTipsText.setTextSize(15.0F);
        } else {
            viewHolder.titleText.setTextSize(17.0F);
            viewHolder.titleTipsText.setTextSize(17.0F);
        }
        viewHolder.titleText.setText(compoundData.getName());
        viewHolder.titleTipsText.setVisibility(View.GONE);
        viewHolder.leftText1.setText(compoundData.getAssets());

        // Income strings get a plus sign from StockFormatter, and their color is chosen from the
        // same string.
        viewHolder.leftText2.setText(StockFormatter.addPlusSign(compoundData.getAddincome()));
        viewHolder.leftText2.setTextColor(StockFormatter.colorByPercentString(compoundData.getAddincome()));

        viewHolder.leftText3.setText(StockFormatter.addPlusSign(compoundData.getYestincome()));
        viewHolder.leftText3.setTextColor(StockFormatter.colorByPercentString(compoundData.getYestincome()));

        // Each bind tags the header view with this row's data and sets a fresh listener, so a
        // recycled view never keeps the previous row's listener.
        viewHolder.numTextLayout.setTag(compoundData);

        viewHolder.numTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                FundRealCompoundData compoundData = (FundRealCompoundData) v.getTag();
                // The arguments come from activity state: the initial request id, the group id,
                // and the delegate time from the latest response, with mode 1.
                FundNavigator.openAdjustListWithTime(initRequest.getId(), fundGroup.getGroupid(), delegateTime, 1);
            }
        });

    }

    private void bindHistoryItem(HistoryViewHolder viewHolder, int position) {

    }

    /**
     * These helpers count a null list as zero, so getCount, getItemViewType and the empty check in
     * bindHomeData never touch a null list.
     */
    private int getDelegateCount() {
        return delegateList != null ? delegateList.size() : 0;
    }

    private int getPositionCount() {
        return positionList != null ? positionList.size() : 0;
    }

    private int getClearStockCount() {
        return clearStockList != null ? clearStockList.size() : 0;
    }

    private class DelegateViewHolder {
        LinearLayout titleContainer;
    }

    /**
     * Filled once per inflated position row by bindPositionHolder, then reused whenever that row
     * view is recycled.
     */
    private class PositionViewHolder {
        TextView noFoundText;
        View titleContainer;
        View detailsBtn;
        View buyBtn;
        View sellBtn;

        View numTextLayout;
        TextView positionTitleNum;
        TextView positionProfitSum;
        TextView titleText;
        TextView titleTipsText;
        TextView leftTitle1;
        TextView leftTitle2;
        TextView leftTitle3;
        TextView leftText1;
        TextView leftText2;
        TextView leftText3;
        View dataContainer;
        View guideContainer;
        View actionContainer;
    }

    private class HistoryViewHolder {
        View dataContainer;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // VdsAgent is notified before dispatching, so every tap on these four views passes through
        // it, including taps that match no case.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                // Share opens FundNavigator.openAuthOrPortfolio with the group id. The two bottom
                // texts below open the operate screen for the same group, with mode 1 for the left
                // text and 2 for the right.
                FundNavigator.openAuthOrPortfolio(null, "userId", fundGroup.getGroupid());

                break;
            case R.id.tv_bottom_left:
                FundNavigator.openUniteOperate(fundGroup, 1);
                break;
            case R.id.tv_bottom_right:
                FundNavigator.openUniteOperate(fundGroup, 2);
                break;

            default:
                break;
        }
    }

}
