/*
 * Shows a ranked rise/fall list of either fund sectors or the funds in one sector, loaded through
 * request 430 (type 0, sectors) or request 431 (any other type, funds filtered by industry id).
 * onCreate binds the header views, reads type, timeType, title, sortType and industryId from
 * initRequest, sets up the recycler and adapter, and then sends the first request. updateViewData
 * parses the 430/431 response and passes a non-empty list to the adapter. Tapping the rise/fall
 * header flips sortType and requests again. The type field is shared by the header labels, the
 * request choice, the row binding and the click routing, so all four switch together.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.FundRankingData;
import com.priroren.stock.data.entity.FundRiseDownResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class FundRiseDownListActivity extends SystemBasicRecyclerActivity {


    String title;
    /**
     * Sent as curPage. It starts at 0, pullDownRefresh resets it to 0, and pullUpRefresh
     * increments it.
     */
    private int pageIndex = 0;

    /**
     * Sent as dir in both requests. toggleSortOrder flips it between the two values, and
     * updateSortArrow picks its icon from it.
     */
    private int sortType = 0;//0->降序    1->升序

    private FundRankAdapter adapter;
    TextView nameText;
    TextView priceText;
    TextView upOrDownText;
    /**
     * Sent as industryid, but only in request 431, the one used when type is non-zero.
     */
    String industryId;

    /**
     * Any non-zero value is handled as a fund list: the fund-name header, a visible price column,
     * request 431, fund-style rows, and opening fund details on click.
     */
    int type = 0; // 0=板块基金列表
    /**
     * Passed unchanged as the request's type parameter, and forwarded when a sector row is opened.
     */
    int timeType = 0;
    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_rise_down_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before initViews because updateTypeLabels writes to nameText and
        // priceText. refreshData runs last so the request uses the type and ids read from
        // initRequest.
        bindViews();
        initViews();
        refreshData();
    }

    private void bindViews() {
        nameText = (TextView)findViewById(R.id.name_tv);
        priceText = (TextView)findViewById(R.id.price_tv);
        upOrDownText = (TextView)findViewById(R.id.up_or_down_tv);
    }

    private void initViews() {
         // With no initRequest the defaults stay: type 0 (sector list), sortType 0, timeType 0,
         // and a null title and industryId.
         if(initRequest != null){
             type = initRequest.getType();
             timeType = initRequest.getTimeType();
             title = initRequest.getTitle();
             sortType = initRequest.getSortType();
             industryId = initRequest.getId();
         }

         titleNameView.setText(title);
         updateTypeLabels(type);

         upOrDownText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The order flips before requesting so the new dir is sent. pageIndex is not
                    // reset, so the same page is fetched in the new order.
                    toggleSortOrder();
                    requestList();
                }
         });

         mRecyclerView.setFocusableInTouchMode(false);
         mRecyclerView.setHasFixedSize(false);
         adapter = new FundRankAdapter(this);
         // The LRecyclerViewAdapter wraps the row adapter, and it is this wrapper that the
         // recycler view receives.
         mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
         setRcyclerItemClicklistener(true);
         mRecyclerView.setAdapter(mLRecyclerViewAdapter);
         mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
         mRecyclerView.setRefreshProgressStyle(-1);
         mRecyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
         mRecyclerView.setLoadMoreEnabled(false); // 禁用上拉加载更多

        // Runs after type has been read, because the arrow depends on type.
        updateSortArrow();
    }

    private void updateTypeLabels(int type) {
        if(type == 0) {// 板块基金列表
            nameText.setText("板块名称");
            priceText.setVisibility(View.GONE);
        } else {
            nameText.setText("基金名称");
            priceText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void refreshData() {
        requestList();
    }
    @Override
    protected void pullDownRefresh() {
        pageIndex = 0;
        requestList();
    }
    @Override
    protected void pullUpRefresh() {
        pageIndex ++;
        requestList();
    }

    protected void toggleSortOrder() {
        sortType = sortType == 0 ? 1 : 0;
        updateSortArrow();
    }


    private void updateSortArrow() {
        // Types 0 and 1 get no arrow at all. Any other type, for example type 2 with sortType 0,
        // shows the down arrow on the right of the header.
        if(type == 0 || type == 1) {
            return;
        }

        Drawable drawable;
        if(sortType == 0) {
            drawable = getResources().getDrawable(R.drawable.market_arrow_down_blue);
        } else {
            drawable = getResources().getDrawable(R.drawable.market_arrow_up_blue);
        }

        // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
        // arrow would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        upOrDownText.setCompoundDrawables(null, null, drawable, null);
    }
    private void requestList() {
        // Both branches send a fixed page size of 20. Only request 431 adds the industry id
        // filter.
        if(type == 0) {
            List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
            keyValueDatas.add(new KeyValueData("type", timeType));
            keyValueDatas.add(new KeyValueData("dir", sortType));
            keyValueDatas.add(new KeyValueData("curPage", pageIndex));
            keyValueDatas.add(new KeyValueData("pagesize", 20));
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(430);
            requestContext.setKeyValueDatas(keyValueDatas);
            addRequestToRequestCache(requestContext);
        } else {
            List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
            keyValueDatas.add(new KeyValueData("type", timeType));
            keyValueDatas.add(new KeyValueData("industryid", industryId));
            keyValueDatas.add(new KeyValueData("dir", sortType));
            keyValueDatas.add(new KeyValueData("curPage", pageIndex));
            keyValueDatas.add(new KeyValueData("pagesize", 20));

            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(431);
            requestContext.setKeyValueDatas(keyValueDatas);
            addRequestToRequestCache(requestContext);
        }
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        try {
            // Called before parsing, so the refresh state ends even when parsing throws into the
            // catch below.
            setEnd();  //刷新完毕
            if (requestId == 430 || requestId == 431) {
                FundRiseDownResponse response = CommonResponseParser.fromJson2(result, FundRiseDownResponse.class);
                // A null response, a null list or an empty list leaves the adapter's current rows
                // unchanged.
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    adapter.setDataList(response.getList());
                } else {
                    setEnd();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    @Override
    protected void itemClick(int position) {
        // Indexes the adapter's current data list directly with the clicked position.
        onItemClicked(adapter.getmDataList(), position);
    }

    private void onItemClicked(List<FundRankingData> data, int position) {
        FundRankingData itemData = data.get(position);

        if(type == 0) { // 板块基金列表
            // A sector row reopens the list flow with type 1, the same timeType, and that sector's
            // id and name, which leads to request 431 for its funds.
            FundNavigator.openRiseDownList(1, timeType, itemData.getIndustryid(),  itemData.getIndustryname());
        } else {
            // Market, inner code and fund code are turned into strings by concatenation before
            // being handed to the detail navigator.
            ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(itemData.getMarket() + ""), itemData.getInnercode() + "", itemData.getFundcode() + "",
                    itemData.getFundname(), itemData.getMarket() + "");
        }
    }

    /**
     * Reads the outer activity's type field while binding, so rows follow the same type as the
     * header and the request.
     */
    private class FundRankAdapter extends RecyclerListBaseAdapter<FundRankingData> {

        public FundRankAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_fund_rise_down_list, parent, false);
            return new FundRankViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FundRankingData data = mDataList.get(position);
            FundRankViewHolder viewHolder = (FundRankViewHolder) holder;

            // Sector rows hide the middle (price) container and the code line, leaving only the
            // name and the rate.
            if(type == 0) { // 板块基金列表
                viewHolder.middleContainer.setVisibility(View.GONE);
                viewHolder.codeValueText.setVisibility(View.GONE);

                viewHolder.nameCodeText.setText(data.getIndustryname());
                // The text size is chosen from the length of the name, so longer names can be
                // drawn smaller.
                viewHolder.nameCodeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(data.getIndustryname()));
                viewHolder.upDownValueText.setText(data.getRate());
                // The colour comes from the rate text itself through
                // StockFormatter.colorByPercentString.
                viewHolder.upDownValueText.setTextColor(StockFormatter.colorByPercentString(data.getRate()));

                viewHolder.codeValueText.setText(data.getIndustryid());
            } else {
                viewHolder.middleContainer.setVisibility(View.VISIBLE);
                viewHolder.codeValueText.setVisibility(View.VISIBLE);
                viewHolder.nameCodeText.setText(data.getFundname());
                viewHolder.nameCodeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(data.getFundname()));
                // An empty net value is shown through dashIfEmpty rather than as blank text.
                viewHolder.newPriceText.setText(StockFormatter.dashIfEmpty(data.getNetvalue()));
                viewHolder.upDownValueText.setText(data.getRate());
                viewHolder.upDownValueText.setTextColor(StockFormatter.colorByPercentString(data.getRate()));

                viewHolder.codeValueText.setText(data.getFundcode());
            }
        }
    }

    /**
     * Looks up each row's child views once, when the view is created, so binding only sets text,
     * size, colour and visibility.
     */
    class FundRankViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final LinearLayout middleContainer;
        private final TextView nameCodeText;
        private final TextView newPriceText;
        private final TextView upDownValueText;
        private final TextView codeValueText;

        public FundRankViewHolder(View root) {
            super(root);
            this.rootView = root;
            middleContainer = (LinearLayout)root.findViewById(R.id.middle_container);
            nameCodeText = (TextView)root.findViewById(R.id.name_code_tv);
            newPriceText = (TextView)root.findViewById(R.id.new_price_tv);
            upDownValueText = (TextView)root.findViewById(R.id.up_down_value_tv);
            codeValueText = (TextView)root.findViewById(R.id.code_value_tv);
        }
    }
}
