/*
 * Shows up to ten warrants for one underlying stock in a recycler list, with a header of filter
 * buttons and a sortable change column above the rows. The stock identifiers come from the
 * arguments built by newInstance, or later from onBundleReady. onViewCreated builds the adapter
 * and sends the first request, and onActivityCreated then inflates the header and wires its
 * clicks. Each filter or sort change updates the shared fields type, index, days, sort and
 * rankingIndex and calls requestWarrants. The tagged response passes through onResponse into
 * handleResponse, which trims the rows and hands them to WarrantListAdapter.
 */
package com.priroren.stock.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.WarrantsListActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.WarrantsPopWindow;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * recyclerView, adapter and activity used below come from BaseRecyclerLazyFragment; this class
 * assigns adapter itself in onViewCreated.
 */
public class WarrantHomeFragment extends BaseRecyclerLazyFragment {

    /**
     * Holds the warrant rows; it is wrapped by the LRecyclerViewAdapter stored in adapter so that
     * the header view can sit in front of its rows.
     */
    private WarrantListAdapter warrantAdapter;
    LayoutInflater layoutInflater;
    /**
     * Filter and sort header; it stays GONE until a response with at least one warrant arrives and
     * is hidden again after an empty one.
     */
    View headerView;


    private String innerCode;
    private String stockName;
    private String stockMarket;
    /**
     * Sent as the request type; it starts at 1 and becomes 2 in onViewCreated when stockMarket is
     * "18" or "17".
     */
    private int type = 1;
    private int index = 0;// 0-全部 1-认购 2-认沽 3-牛证 4-熊证
    private int days = 0;// 0-全部 1-三个月内 2-三个月后
    /**
     * sort and rankingIndex stay 0 until the change column is clicked; toggleSortOrder then sets
     * them as a pair before each request.
     */
    private int sort = 0;
    private int rankingIndex = 0;
    /**
     * Size of the full parsed result before it is cut to ten rows; the last row's more button
     * appears only when this exceeds 10.
     */
    private int totalCount;

    Button warrantsTypeBtn;
    Button warrantsTimeBtn;
    View rise3Layout;
    View titleLayout4;
    ImageView riseImg;
    ImageView signImg;

    /**
     * Stores the three stock identifiers under the same keys that onCreate and onBundleReady read
     * back, so those key strings must stay in step.
     */
    public static WarrantHomeFragment newInstance(String param_innerCode, String param_stockName, String param_stockMarket) {
        WarrantHomeFragment fragment_market = new WarrantHomeFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_INNER_CODE", param_innerCode);
        args.putString("EXTRA_STOCK_NAME", param_stockName);
        args.putString("EXTRA_STOCK_MARKET", param_stockMarket);
        fragment_market.setArguments(args);
        return fragment_market;
    }

    /**
     * Copies the arguments into fields only while the fragment is not visible to the user;
     * otherwise the identifiers are left for onBundleReady to supply.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && !isUserVisible()) {
            innerCode = getArguments().getString("EXTRA_INNER_CODE");
            stockName = getArguments().getString("EXTRA_STOCK_NAME");
            stockMarket = getArguments().getString("EXTRA_STOCK_MARKET");
        }
    }

    /**
     * Replaces the stock identifiers from a later bundle and, with loadNow set, re-runs
     * onFirstVisible so a new request goes out with the new innerCode. A null bundle changes
     * nothing and loads nothing.
     */
    @Override
    public void onBundleReady(Bundle bundle, boolean loadNow) {
        super.onBundleReady(bundle, loadNow);
        if (bundle != null) {
            innerCode = bundle.getString("EXTRA_INNER_CODE");
            stockName = bundle.getString("EXTRA_STOCK_NAME");
            stockMarket = bundle.getString("EXTRA_STOCK_MARKET");

            if (loadNow) {
                onFirstVisible();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_home;
    }

    /**
     * Empty: requests are sent from onFirstVisible, the header clicks and the filter listener
     * instead.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Sets up the list before the first request. Pull-refresh and load-more are off, so the list
     * only ever shows one fixed page. type is settled from stockMarket before onFirstVisible sends
     * it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setFocusableInTouchMode(false);

        warrantAdapter = new WarrantListAdapter(view.getContext());
        adapter = new LRecyclerViewAdapter(warrantAdapter);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setRefreshProgressStyle(-1);
        recyclerView.setLoadMoreEnabled(false);
        // Turned off so the list does not start nested scrolls of its own inside its parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        // Only these two market values change type, and the check has to run before onFirstVisible
        // below, because that call puts type into the request.
        if ("18".equals(stockMarket) || "17".equals(stockMarket)) {
            type = 2;
        }
        // Shows the loading state over the list until handleResponse replaces it with rows or with
        // the empty view.
        showTips(recyclerView);
        getTipsDisplay().setLoading(true);
        onFirstVisible();

    }

    /**
     * Builds the header after onViewCreated has created adapter, which addHeaderView needs. The
     * type and time buttons open a WarrantsPopWindow in modes 0 and 1, and their choices arrive in
     * WarrantFilterListener.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        layoutInflater = LayoutInflater.from(getContext());
        headerView = layoutInflater.inflate(R.layout.header_warrant_home, null);
        warrantsTypeBtn = (Button) headerView.findViewById(R.id.warrantsTypeBtn);
        warrantsTimeBtn = (Button) headerView.findViewById(R.id.warrantsTimeBtn);
        rise3Layout = headerView.findViewById(R.id.itemTitle3Layout);
        titleLayout4 = headerView.findViewById(R.id.itemTitle4Layout);
        riseImg = (ImageView) headerView.findViewById(R.id.title3RiseImg);
        signImg = (ImageView) headerView.findViewById(R.id.title3Sign);
        headerView.setVisibility(View.GONE);
        adapter.addHeaderView(headerView);


        warrantsTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                WarrantsPopWindow markPopup = new WarrantsPopWindow(activity, warrantsTypeBtn, null, 0);
                markPopup.setListener(new WarrantFilterListener());
                // The cast through Object lets the instanceof check compile whatever the popup
                // type is. A Dialog is shown through VdsAgent.showDialog; anything else is shown
                // through showPopup.
                if ((Object) markPopup instanceof Dialog) {
                    VdsAgent.showDialog((Dialog) (Object) markPopup);
                } else {
                    markPopup.showPopup();
                }
            }
        });
        warrantsTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                WarrantsPopWindow markPopup = new WarrantsPopWindow(activity, warrantsTimeBtn, null, 1);
                markPopup.setListener(new WarrantFilterListener());
                if ((Object) markPopup instanceof Dialog) {
                    VdsAgent.showDialog((Dialog) (Object) markPopup);
                } else {
                    markPopup.showPopup();
                }

            }
        });

        // Both column titles route into toggleSortOrder, which decides what to do by the clicked
        // view's id.
        rise3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                toggleSortOrder(v);
            }
        });

        titleLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                toggleSortOrder(v);
            }
        });

    }

    // Cycles the change-rate column through rising, falling and the default order
    private void toggleSortOrder(View view) {
        // Only the itemTitle3Layout id is acted on, and its tag holds the state. null goes to
        // rising (sort 15, rankingIndex 1), "0" to falling (sort 15, rankingIndex 0), and "1" back
        // to default (sort 6, rankingIndex 0). Each step sends a new request, so three clicks move
        // the tag null → "0" → "1" → null.
        if (view.getId() == R.id.itemTitle3Layout) {
            // A tag left on the other column means that column held the sort, so this column
            // restarts from its first state.
            if (titleLayout4.getTag() != null) {
                view.setTag(null);
            }

            titleLayout4.setTag(null);

            // Tags are only ever set to the literals "0" and "1", so the identity comparisons
            // below match those same literal objects.
            if (view.getTag() == null) {
                riseImg.setVisibility(View.VISIBLE);
                riseImg.setImageResource(R.drawable.rise_img);
                signImg.setVisibility(View.INVISIBLE);
                sort = 15;
                rankingIndex = 1;
                requestWarrants();
                view.setTag("0");
            } else if (view.getTag() == "0") {
                riseImg.setVisibility(View.VISIBLE);
                riseImg.setImageResource(R.drawable.fall_img);
                signImg.setVisibility(View.INVISIBLE);
                sort = 15;
                rankingIndex = 0;
                requestWarrants();
                view.setTag("1");

            } else if (view.getTag() == "1") {
                riseImg.setVisibility(View.INVISIBLE);
                signImg.setVisibility(View.VISIBLE);
                sort = 6;
                rankingIndex = 0;
                requestWarrants();
                view.setTag(null);

            }

        }
    }

    /**
     * Sends a request every time it runs; onViewCreated and onBundleReady both call it as well as
     * the lazy-load base.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        requestWarrants();
    }

    /**
     * Builds request 153 from the current filter and sort fields, always for page 1, and hands it
     * to attachRequest. The tag set here is the string onResponse compares, so the two must match
     * exactly.
     */
    private void requestWarrants() {
        ActivityRequestContext reqCtx = new ActivityRequestContext();
        reqCtx.setRequestID(153);
        reqCtx.setInnerCode(innerCode);
        reqCtx.setType(type);
        reqCtx.setIndex(index);
        reqCtx.setDays(days);
        reqCtx.setCurPage(1);
        reqCtx.setSort(sort);
        reqCtx.setRankingIndex(rankingIndex);
        reqCtx.setTag("WarrantHomeFragment"); // marks the response as belonging to this fragment
        reqCtx.setFragmentRequest(true);
        attachRequest(reqCtx);
    }


    /**
     * Empty because pull-refresh and load-more are both disabled in onViewCreated.
     */
    @Override
    protected void onListRefresh() {

    }

    @Override
    protected void onListLoadMore() {

    }

    /**
     * Empty: each row installs its own click listener in onBindViewHolder.
     */
    @Override
    protected void onListItemClick(int position) {
    }

    @Override
    public void onResponse(int requestID, String response, String tag) {
        if (TextUtils.equals("WarrantHomeFragment", tag)) { // only handle responses tagged for this fragment
            super.onResponse(requestID, response, tag);
        }
    }

    /**
     * Parses request 153 into quote rows. A non-empty result shows the header, records the full
     * count and keeps the first ten: 25 rows give totalCount 25 and a ten-row list whose last row
     * shows the more button. A null or empty result hides the header and shows the empty view.
     */
    @Override
    public void handleResponse(int requestID, String response, String tag) {
        super.handleResponse(requestID, response, tag);

        if (requestID == 153) {
            List<StockDataContext> dataList = StockJsonParser.parseQuoteList(requestID, response);

            if (dataList != null && dataList.size() > 0) {
                getTipsDisplay().showLoading();
                headerView.setVisibility(View.VISIBLE);
                totalCount = dataList.size();
                if (dataList.size() > 10) {
                    // subList returns a view over the first ten elements, and only those reach the
                    // adapter.
                    dataList = dataList.subList(0, 10);
                }
                warrantAdapter.setDataList(dataList);
            } else {
                headerView.setVisibility(View.GONE);
                getTipsDisplay().showEmpty();
            }
        }
    }

    /**
     * Binds StockDataContext rows through mContext and mDataList from RecyclerListBaseAdapter. As
     * an inner class it also reads the fragment's totalCount and filter fields.
     */
    private class WarrantListAdapter extends RecyclerListBaseAdapter<StockDataContext> {

        WarrantListAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WarrantItemHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_warrant_home, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final StockDataContext stockData = mDataList.get(position);
            WarrantItemHolder itemHolder = (WarrantItemHolder) holder;


            // Holders are reused, so both the divider and the more button are set on every bind.
            // The last row hides its divider and shows the more button only when more than ten
            // results existed.
            if (position == mDataList.size() - 1) {
                itemHolder.anchorLine.setVisibility(View.GONE);
            } else {
                itemHolder.anchorLine.setVisibility(View.VISIBLE);
            }

            if (position == mDataList.size() - 1 && totalCount > 10) {
                itemHolder.moreBtn.setVisibility(View.VISIBLE);
            } else {
                itemHolder.moreBtn.setVisibility(View.GONE);
            }

            itemHolder.titleText.setText(stockData.getStockName());
            itemHolder.codeText.setText(stockData.getStockCode());
            itemHolder.priceText.setText(stockData.getNewPrice());
            itemHolder.updownText.setText(stockData.getChangeRate());
            itemHolder.volumeText.setText(stockData.getLiTotalValueTrade());
            itemHolder.updownText.setTextColor(StockFormatter.colorByChangeText(stockData.getChangeRate()));

            // Names longer than five characters drop to 13sp. Shorter ones get back the pixel size
            // captured in the holder, which matters because a recycled holder may still carry
            // 13sp.
            if (stockData.getStockName() != null && stockData.getStockName().length() > 5) {
                itemHolder.titleText.setTextSize(13);
            } else {
                itemHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHolder.titleTextSize);
            }
            // Row click opens that stock's page, converting its market string to a market id
            // first.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stockData.getStockMarket()), stockData.getInnerCode(), stockData.getStockCode(),
                            stockData.getStockName(), stockData.getStockMarket());
                }
            });
            // Opens WarrantsListActivity with the same type, index, days and page as
            // requestWarrants but without sort or rankingIndex. Its title is stockName followed by
            // the "-窝轮" suffix.
            itemHolder.moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    ActivityRequestContext reqCtx = new ActivityRequestContext();
                    reqCtx.setRequestID(153);
                    reqCtx.setInnerCode(innerCode);
                    reqCtx.setType(type);
                    reqCtx.setIndex(index);
                    reqCtx.setDays(days);
                    reqCtx.setCurPage(1);
                    reqCtx.setTitle(stockName + "-窝轮");
                    WarrantHomeFragment.this.activity.moveNextActivity(WarrantsListActivity.class, reqCtx);
                }
            });
        }

        /**
         * Looks up the row views once per holder. titleTextSize keeps the layout's original title
         * size in pixels so onBindViewHolder can restore it.
         */
        class WarrantItemHolder extends RecyclerView.ViewHolder {

            final View itemView;
            LinearLayout warrantsLayout;
            View moreBtn;
            View anchorLine;
            TextView titleText;
            TextView codeText;
            TextView priceText;
            TextView updownText;
            TextView volumeText;
            float titleTextSize;

            public WarrantItemHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                warrantsLayout = (LinearLayout) itemView.findViewById(R.id.warrantsLayout);
                moreBtn = itemView.findViewById(R.id.moreBtn);
                anchorLine = itemView.findViewById(R.id.anchorLine);
                titleText = (TextView) itemView.findViewById(R.id.warrantsTitle);
                titleTextSize = titleText.getTextSize();
                codeText = (TextView) itemView.findViewById(R.id.warrantsCode);
                priceText = (TextView) itemView.findViewById(R.id.warrantsPrice);
                updownText = (TextView) itemView.findViewById(R.id.warrantsUpdown);
                volumeText = (TextView) itemView.findViewById(R.id.warrantsVolume);

            }
        }
    }


    /**
     * Maps popup choices to filter fields: codes 4–8 set index to 0–4 and codes 9–11 set days to
     * 0–2. For example, 6 sets index 2 and labels the type button 认沽. Each known code sends a new
     * request with the current sort kept, and other codes are ignored.
     */
    private class WarrantFilterListener implements WarrantsPopWindow.WarrantsSelectListener {
        @Override
        public void onTypeSelected(int selectedType) {
            switch (selectedType) {
                case 4:
                    warrantsTypeBtn.setText("全部");
                    // 0-全部 1-认购 2-认沽 3-牛证 4-熊证
                    index = 0;
                    requestWarrants();
                    break;
                case 5:
                    warrantsTypeBtn.setText("认购");
                    // 0-全部 1-认购 2-认沽 3-牛证 4-熊证
                    index = 1;
                    requestWarrants();
                    break;
                case 6:
                    index = 2;
                    requestWarrants();
                    warrantsTypeBtn.setText("认沽");
                    break;
                case 7:
                    index = 3;
                    requestWarrants();
                    warrantsTypeBtn.setText("牛证");
                    break;
                case 8:
                    index = 4;
                    requestWarrants();
                    warrantsTypeBtn.setText("熊证");
                    break;
                case 9:
                    days = 0;
                    requestWarrants();
                    warrantsTimeBtn.setText("全部");
                    break;
                case 10:
                    days = 1;
                    requestWarrants();
                    warrantsTimeBtn.setText("三个月内");
                    break;
                case 11:
                    days = 2;
                    requestWarrants();
                    warrantsTimeBtn.setText("三个月后");
                    break;

                default:
                    break;
            }

        }
    }


}
