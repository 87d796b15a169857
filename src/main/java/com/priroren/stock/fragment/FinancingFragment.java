/*
 * Shows a list of stocks for one market, fetched with a request ID chosen by whoever creates the
 * fragment, and lets the user flip the sort direction from a header tap. The lazy base class calls
 * loadData, which requests data only when the activity exists, the page is visible and no rows are
 * loaded yet. requestData sends the market, the user token and the current direction.
 * onRequestMessage parses answers for four IDs into FinancingData and passes the stock list to
 * FinancingAdapter. Each row shows name, code, price and rate, colored by the rate text, and a tap
 * on a row opens that stock.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.FinancingData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class FinancingFragment extends BaseRecyclerLazyFragment implements View.OnClickListener {

    private String market;
    private int requestId;
    /**
     * Read by requestData on every call, so onClick must change it before asking for data again.
     */
    private int direction = 0;    // 0 跌幅 1 涨幅
    private ImageView riseImg;
    /**
     * Holds the last successfully parsed response; a failed parse overwrites it with null.
     */
    private FinancingData financingData;

    private FinancingAdapter financingAdapter;

    /**
     * The framework uses this constructor when it re-creates the fragment, and then market stays
     * null and requestId stays 0.
     */
    public FinancingFragment() {
    }

    /**
     * Lint warns about non-default fragment constructors, and this annotation suppresses that
     * warning for this one.
     */
    @SuppressLint("ValidFragment")
    public FinancingFragment(String market, int requestId) {
        this.market = market;
        this.requestId = requestId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_financing, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        riseImg = (ImageView) view.findViewById(R.id.blockRiseImg);
        view.findViewById(R.id.view_updown_rate).setOnClickListener(this);
        recyclerView.setFocusableInTouchMode(false);
        financingAdapter = new FinancingAdapter(view.getContext());
        // The recycler gets the wrapper, while data goes into financingAdapter; both adapters are
        // needed.
        adapter = new LRecyclerViewAdapter(financingAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setRefreshProgressStyle(-1);
        // There is no paging; onListLoadMore is empty to match.
        recyclerView.setLoadMoreEnabled(false);
    }

    public boolean isListEmpty() {
        // Counts only the inner adapter, so header or footer views added by the wrapper are not
        // counted.
        return financingAdapter.getItemCount() <= 0;
    }

    @Override
    protected void loadData() {
        // Once rows are loaded, showing the page again does not fetch again; only pull-to-refresh
        // or a direction flip sends a new request.
        if (activityCreated && isVisibleToUser && isListEmpty()) {
            requestData();
        }
    }

    private void requestData() {
        subActivity.showDialog(0);
        List<KeyValueData> keyValueData = new ArrayList<>();
        keyValueData.add(new KeyValueData("market", market));
        keyValueData.add(new KeyValueData("usertoken", UserManager.getToken()));
        // Sends the current direction value (0 or 1) under the key "dir".
        keyValueData.add(new KeyValueData("dir", direction));
        ActivityRequestContext requestContext = new ActivityRequestContext(requestId);
        requestContext.setKeyValueDatas(keyValueData);
        subActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void onListRefresh() {
        requestData();
    }

    /**
     * 加载更多
     */
    @Override
    protected void onListLoadMore() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the GrowingIO analytics agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.view_updown_rate:
                // Each tap toggles the direction: 0 becomes 1 and shows rise_img, and 1 becomes 0
                // and shows fall_img. The data is then requested again with the new value.
                if (direction == 0) {// 0跌幅 1升幅
                    direction = 1;
                    riseImg.setImageResource(R.drawable.rise_img);
                } else {
                    direction = 0;
                    riseImg.setImageResource(R.drawable.fall_img);
                }
                requestData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onListItemClick(int position) {

    }

    @Override
    public void onRequestMessage(int requestID, String response) {
        // The refresh ends for every request ID, including ones this switch ignores.
        finishRefresh();
        switch (requestID) {
            // The four IDs are handled the same way, so the requestId given to the constructor
            // must be one of them for the list to fill.
            case 460:
            case 461:
            case 478:
            case 479:
                financingData = CommonResponseParser.fromJson2(response, FinancingData.class);
                if (financingData != null) {
                    // On a null parse the adapter keeps its current rows.
                    financingAdapter.setDataList(financingData.getStocklist());
                }
                break;
        }
    }

    /**
     * 融资适配器
     */
    private class FinancingAdapter extends RecyclerListBaseAdapter<FinancingData.StocklistBean> {
        FinancingAdapter(Context context) {
            super();
            // mContext comes from the base adapter and is later used to inflate rows.
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FinancingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_financing, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            final FinancingViewHolder financingViewHolder = (FinancingViewHolder) holder;
            final FinancingData.StocklistBean stock = mDataList.get(i);
            financingViewHolder.nameView.setText(stock.getStockname());
            financingViewHolder.codeView.setText(stock.getStockcode());
            // The price text is passed through StockFormatter.stripSign before display, while the
            // rate text is shown as received.
            financingViewHolder.priceView.setText(StockFormatter.stripSign(stock.getNowv()));
            financingViewHolder.rateView.setText(stock.getUpdownrate());
            // Price and rate are colored from the same rate text, so the two always share a color.
            financingViewHolder.priceView.setTextColor(StockFormatter.colorByChangeText(stock.getUpdownrate()));
            financingViewHolder.rateView.setTextColor(StockFormatter.colorByChangeText(stock.getUpdownrate()));
            // A new listener is made on each bind and captures this position's stock, so a
            // recycled row opens the stock it currently shows.
            financingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Passes both the numeric market ID from StockMarketUtil and the raw market
                    // string, along with the stock's inner code, code and name.
                    ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stock.getMarket()), stock.getInnercode(),
                            stock.getStockcode(), stock.getStockname(), stock.getMarket());
                }
            });
        }

        class FinancingViewHolder extends RecyclerView.ViewHolder {
            /**
             * Holds the same view as RecyclerView.ViewHolder.itemView, and the bind step sets its
             * click listener through this field.
             */
            View itemView;
            TextView nameView;
            TextView codeView;
            TextView priceView;
            TextView rateView;

            public FinancingViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                nameView = (TextView) itemView.findViewById(R.id.tv_financing_name);
                codeView = (TextView) itemView.findViewById(R.id.tv_financing_code);
                priceView = (TextView) itemView.findViewById(R.id.tv_financing_price);
                rateView = (TextView) itemView.findViewById(R.id.tv_financing_imr);
            }
        }

    }

}
