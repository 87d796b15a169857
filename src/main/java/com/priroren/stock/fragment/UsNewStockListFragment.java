/*
 * Lists US IPO entries requested with type 0 in a pull-to-refresh RecyclerView wrapped by
 * LRecyclerViewAdapter. Rows load on first visibility and again on each refresh, always with the
 * same fixed request parameters. handleResponse gives the rows to the inner adapter and shows the
 * empty view when it holds none. Tapping an item's title area opens the stock's detail screen if
 * the stock has market data, and otherwise shows a toast.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.UsStockIPOData;
import com.priroren.stock.data.entity.UsStockIPOData.StockInfoBean;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.LazyLoadFragment;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;
import com.priroren.stock.ui.component.lrecyclerview.interfaces.OnRefreshListener;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class UsNewStockListFragment extends LazyLoadFragment implements OnRefreshListener {

    private static final String TAG = UsNewStockListFragment.class.getSimpleName();
    /**
     * Set by UsNewStockListFragment_ViewBinding, together with mRecyclerView.
     */
    @BindView(R.id.title_column)
    LinearLayout titleColumn;
    @BindView(R.id.dataListView)
    LRecyclerView mRecyclerView;

    private NewStockAdapter newStockAdapter;
    private View emptyView;

    public static UsNewStockListFragment newInstance() {
        Bundle bundle = new Bundle();
        UsNewStockListFragment fragment = new UsNewStockListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_us_new_stock_list;
    }

    @Override
    protected void initViews(View contentView) {
        initLayoutManager();
        initAdapter();
        bindEmptyView(contentView);
    }

    private void bindEmptyView(View contentView) {
        emptyView = contentView.findViewById(R.id.emptyDataLayout);
    }

    private void initAdapter() {
        newStockAdapter = new NewStockAdapter();
        // The RecyclerView gets the wrapper, but data updates go straight to newStockAdapter.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(newStockAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
    }

    private void initLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Over-scroll glow is turned off on SDK 9 and above.
        if (StringUtils.getSdkVersion() >= 9) {
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        mRecyclerView.getDrawingCache(false);
        mRecyclerView.setVerticalFadingEdgeEnabled(false);
        // Pull-to-refresh calls this fragment's onRefresh, which sends the request again.
        mRecyclerView.setOnRefreshListener(this);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        requestNewStockList();
    }

    /**
     * Parameters are fixed: type 0, sortType 1, sortName "Data". The TAG separates these replies
     * from USIPOStockListFragment's, which also use id 598.
     */
    private void requestNewStockList() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(598);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("type", 0));
        keyValueDatas.add(new KeyValueData("sortType", 1));
        keyValueDatas.add(new KeyValueData("sortName", "Data"));
        requestContext.setKeyValueDatas(keyValueDatas);
        requestContext.setTag(TAG);
        attachRequest(requestContext);
    }

    @Override
    public void handleResponse(int requestId, String htmlData, String tag) {
        // Called before the switch, so a reply with any id stops the refresh indicator.
        mRecyclerView.refreshComplete();
        switch (requestId) {
            case 598:
                if (TAG.equals(tag)) {
                    UsStockIPOData resultBean = CommonResponseParser.fromJson2(htmlData, UsStockIPOData.class);
                    if (resultBean != null) {
                        List<StockInfoBean> stockInfoBeen = resultBean.getStockInfo();
                        if (stockInfoBeen != null) {
                            newStockAdapter.setData(stockInfoBeen);
                            mRecyclerView.refreshComplete();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every reply and uses the item count after any update, so a failed parse keeps
        // the earlier state.
        emptyView.setVisibility(newStockAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps its own list; setData copies the rows in, so later changes to the caller's list don't
     * affect it.
     */
    private class NewStockAdapter extends RecyclerView.Adapter {
        private ArrayList<StockInfoBean> stockItems = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        /**
         * A null argument would throw from ArrayList.addAll; handleResponse only passes a non-null
         * list.
         */
        public void setData(List<StockInfoBean> stockInfos) {
            this.stockItems.clear();
            this.stockItems.addAll(stockInfos);
            notifyDataSetChanged();
        }

        public StockInfoBean getItem(int position) {
            return stockItems.get(position);
        }

        public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_us_stock_ipo_item, parent, false);
            return new BaseViewHolder(view);
        }

        public void bindItem(BaseViewHolder holder, int position) {
            StockInfoBean stock = stockItems.get(position);
            holder.setText(R.id.tv_stock_name, stock.getName());
            holder.setText(R.id.tv_stock_symbol, stock.getSymbol());
            holder.setText(R.id.tv_stock_price, stock.getPrice());
            holder.setText(R.id.tv_stock_amount, stock.getShares());
            holder.setText(R.id.tv_ipo_date, stock.getDate());
            // The click is attached to the title_column view inside each item. The position is
            // captured when the row is bound, and the stock is looked up again when tapped.
            holder.setOnClickListener(R.id.title_column, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockInfoBean stock = newStockAdapter.getItem(position);
                    // Without market data there is no detail screen to open, so a toast is shown
                    // instead.
                    if (stock.hasMarket()) {
                        openStockDetail(stock);
                    } else {
                        ToastTool.initToast(getActivity());
                        ToastTool.showToast("暂无股票相关数据");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return stockItems.size();
        }
    }

    /**
     * 进入股票详情
     */
    public void openStockDetail(StockInfoBean stock) {
        // Opens the detail screen only when the inner code is non-empty; any exception is printed
        // and not rethrown.
        try {
            String stockName = stock.getName();
            String stockCode = stock.getSymbol();
            String innerCode = stock.getInnerCode();
            String stockMarket = stock.getMarket();
            if (!StringUtils.isEmpty(innerCode)) {
                int marketId = StockMarketUtil.toMarketId(stockMarket);
                ActivityNavigator.moveToStockOrFundPlain(marketId, innerCode, stockCode, stockName, stockMarket);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Refresh reuses onFirstVisible, so super.onFirstVisible runs again along with the request.
     */
    @Override
    public  void onRefresh(){
        onFirstVisible();
    }
}
