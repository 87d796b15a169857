/*
 * Shows one tab of hot stocks as a paged list that loads when the fragment becomes visible. Each
 * request carries the fragment's type as its tag, and handleResponse drops replies whose tag
 * differs, so several instances can share one host without mixing data. Paging state lives in
 * page: refresh and each visible pass set it to 0 and replace the rows, while load-more increments
 * it and appends. Tapping a row opens the stock detail screen.
 */
package com.priroren.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.TradeForeignData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.interfaces.OnRefreshListener;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门股列表的Fragment
 */
public class HotStockListFragment extends BaseRecyclerLazyFragment
        implements OnRefreshListener {
    /**
     * Request ID used both when sending the request and when matching the reply in handleResponse.
     */
    private static final int BBS_GET_HOT_STOCKS = 630;
    /**
     * Zero-based page index sent with each request; 0 means the reply replaces the list, anything
     * higher means it is appended.
     */
    private int page = 0;
    private int pageSize = 20;
    private int sortDir = 0;//排序方向

    @BindView(R.id.dataListView)
    LRecyclerView mRecyclerView;

    private HotStockAdapter hotStockAdapter;

    private View emptyLayout;

    /**
     * Sent as the "type" parameter and, as a string, as the request tag that handleResponse
     * compares against.
     */
    private int type;

    /**
     * Read from the "ListType" argument and copied into type by onFirstVisible.
     */
    private int listType;//列表类型

    private List<TradeForeignData.ListBean> hotStocks = new ArrayList<>();

    /**
     * 创建一个Fragment
     *
     * @return HotStockListFragment
     */
    public static HotStockListFragment newInstance() {

        Bundle args = new Bundle();

        HotStockListFragment fragment = new HotStockListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_stock_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, and newInstance puts no "ListType" into its
            // bundle, so listType stays 0 unless a caller adds it.
            listType = bundle.getInt("ListType");

        }

    }

    @Override
    protected void initViews(View view) {
        initRecyclerView();
        initEmptyView(view);
    }

    @Override
    protected void onVisible() {
        // onVisible may fire again after the first showing; each visible pass reloads from the
        // first page, so its reply replaces the list.
        page = 0;
        // recyclerView is the inherited field, not mRecyclerView; re-enabling load-more here
        // undoes a disableLoadMore left by an earlier empty reply.
        if (recyclerView != null) {
            enableLoadMore();
        }
        super.onVisible();
        // onFirstVisible ends in requestHotStocks, so each pass that is visible to the user sends
        // a fresh page-0 request.
        if (isVisibleToUser) {//如果可见 则加载相应的热门股数据
            onFirstVisible();
        }
    }

    @Override
    public void onFirstVisible() {

        super.onFirstVisible();
        // Values 1 to 3 are copied into type; any other value leaves type unchanged, which on a
        // fresh instance is 0, so a fragment built by newInstance alone requests and tags with
        // "0".
        switch (listType) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
        }
        requestHotStocks();
    }

    @Override
    public void handleResponse(int requestId, String response, String tag) {
        // A reply whose tag does not match, such as tag "2" arriving at a fragment with type 1, is
        // ignored without resetting this fragment's loading state.
        if (String.valueOf(type).equals(tag)) {//判断是否是自己要加载的数据
            resetLoadingState();
            activity.stopRefresh("0");
            switch (requestId) {
                case BBS_GET_HOT_STOCKS:

                    TradeForeignData tradeForeignData = CommonResponseParser.fromJson2(response, TradeForeignData.class);
                    // The reply counts as empty when parsing gives null, when hotList is null, or
                    // when it has no rows.
                    if (tradeForeignData == null || tradeForeignData.hotList == null || tradeForeignData.hotList.size() <= 0) {

                        disableLoadMore();
                        // Only the first page shows the empty layout; an empty later page keeps
                        // the rows already shown and just stops further load-more.
                        if (page == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        // A page above 0 appends after the current rows; page 0 replaces them, so
                        // a refresh after several pages leaves only the first page's rows.
                        if (page > 0) {
                            resetLoadingState();
                            hotStockAdapter.addAll(tradeForeignData.hotList);
                        } else {
                            resetLoadingState();
                            hotStockAdapter.setDataList(tradeForeignData.hotList);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void loadData() {
        // Goes through the same path as a visible pass, reusing whatever page value is current.
        onFirstVisible();
    }

    /**
     * 初始化代表列表内容为空页面
     *
     * @param view 父包裹view
     */
    private void initEmptyView(View view) {
        emptyLayout = view.findViewById(R.id.emptyDataLayout);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        mRecyclerView.setFocusableInTouchMode(false);//不获得焦点
        // The plain adapter holds the rows and is wrapped in the inherited LRecyclerViewAdapter,
        // which is the one handed to the view.
        hotStockAdapter = new HotStockAdapter(activity);
        adapter = new LRecyclerViewAdapter(hotStockAdapter);
        // 设置item的自带的点击事件监听
        setItemClickEnabled(true);
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(-1);
    }

    /**
     * 网络请求获取热门股数据
     */
    private void requestHotStocks() {
        // Paging values are read when the request is built, so callers set page before calling
        // this method.
        List<KeyValueData> items = new ArrayList<>();
        items.add(new KeyValueData("type", type));
        items.add(new KeyValueData("dir", "" + sortDir));
        items.add(new KeyValueData("page", "" + page));
        items.add(new KeyValueData("pagesize", "" + pageSize));
        items.add(new KeyValueData("usertoken", UserManager.getToken()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(BBS_GET_HOT_STOCKS);
        requestContext.setKeyValueDatas(items);
        // The tag must equal String.valueOf(type), because that is the string handleResponse
        // compares with.
        requestContext.setTag(String.valueOf(type));//加tag 为了区分不同的请求数据 因为可能在显示的fragment不是自己要加载的fragment
        attachRequest(requestContext);
    }

    @Override
    protected void onListRefresh() {
        // Resetting to page 0 makes the reply replace the list, and re-enabling load-more lets
        // paging resume after an earlier empty page.
        page = 0;
        enableLoadMore();
        onFirstVisible();
    }

    @Override
    protected void onListLoadMore() {
        // The page is incremented before the request, so handleResponse sees page > 0 and appends
        // the reply.
        page++;
        onFirstVisible();
    }

    @Override
    protected void onListItemClick(int position) {
        // The position indexes the adapter's own data list, which holds the ListBean rows set by
        // handleResponse.
        openStockDetail((List<TradeForeignData.ListBean>) hotStockAdapter.getmDataList(), position);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * 打开股票详情界面
     */
    private void openStockDetail(List<TradeForeignData.ListBean> newsList, int i) {
        TradeForeignData.ListBean stock = newsList.get(i);
        String stockMark = stock.market;
        String stockCode = stock.stockcode;
        String stockName = stock.stockname;
        //取自选股的key值
        String innerCode = stock.innercode;

        // The market string is passed both converted to a market ID and unchanged, along with the
        // row's seltype and selid.
        ActivityNavigator.moveToStockSelection(
                StockMarketUtil.toMarketId(stockMark)
                , innerCode
                , stockCode
                , stockName
                , stockMark
                , stock.seltype
                , stock.selid
        );//跳转到股票明细界面
    }

    /**
     * 热门股的适配器
     */
    private class HotStockAdapter extends RecyclerListBaseAdapter {
        /**
         * The stored context is the inherited mContext that onCreateViewHolder inflates with.
         */
        public HotStockAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the row correct layout
            // parameters and leaves attachment to RecyclerView.
            return new HotStockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hot_stock, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Rows are cast to ListBean because handleResponse only fills the adapter with hotList
            // entries.
            TradeForeignData.ListBean hotStock = (TradeForeignData.ListBean) mDataList.get(position);
            HotStockViewHolder hotStockViewHolder = (HotStockViewHolder) holder;
            StockFormatter.setMarketLabel(hotStock.market, hotStockViewHolder.marketImg);
            hotStockViewHolder.stockName.setText(hotStock.stockname);
            hotStockViewHolder.industry.setText(hotStock.introinfo);
            hotStockViewHolder.longRecReason.setText(hotStock.longrecreason);
            hotStockViewHolder.rangTitle.setText(hotStock.rangtitle);
            hotStockViewHolder.upDownRate.setText(hotStock.rangupdownrate);
            // The price is shown with its sign stripped, and both the price and the rate take
            // their color from the rate text, so they always match.
            hotStockViewHolder.nowPrice.setText(StockFormatter.stripSign(hotStock.nowv));
            hotStockViewHolder.upDownRate.setTextColor(StockFormatter.colorByChangeText(hotStock.rangupdownrate));
            hotStockViewHolder.nowPrice.setTextColor(StockFormatter.colorByChangeText(hotStock.rangupdownrate));
        }
    }

    /**
     * Each child view is looked up once here, so binding a recycled row does no further lookups.
     */
    class HotStockViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView marketImg;
        private final TextView stockName;
        private final TextView industry;
        private final TextView longRecReason;
        private final TextView nowPrice;
        private final TextView upDownRate;
        private final TextView rangTitle;

        public HotStockViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            marketImg = (TextView) itemView.findViewById(R.id.tv_hotstock_marketimg);
            stockName = (TextView) itemView.findViewById(R.id.tv_hotstock_stockname);
            industry = (TextView) itemView.findViewById(R.id.tv_hotstock_industry);
            longRecReason = (TextView) itemView.findViewById(R.id.tv_hotstock_longrecreason);
            nowPrice = (TextView) itemView.findViewById(R.id.tv_hotstock_now);
            upDownRate = (TextView) itemView.findViewById(R.id.tv_hotstock_updownrate);
            rangTitle = (TextView) itemView.findViewById(R.id.rangtitle);
        }
    }
}
