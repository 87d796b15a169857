/*
 * Lists news for one security in a RecyclerView with pull-to-refresh and paged load-more. The code
 * and market come from the arguments, or later from onContextReady. loadPage maps the market
 * string to a request ID and an optional itype, then hands the request to attachRequest.
 * handleResponse passes the parsed list to emitAsync, whose callback replaces rows on page 1 or
 * appends them on later pages. onRequestError rolls the page back. onDataReady feeds the sticky
 * market header.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.detail.MarketStickyHeader;
import com.priroren.stock.activity.detail.StockDetailCallback;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.NewsData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.NewsResolver;
import com.priroren.stock.fragment.basic.LazyLoadFragment;
import com.priroren.stock.ui.component.LoadMoreViewConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OuterNewsFragment extends LazyLoadFragment implements StockDetailCallback {


    @BindView(R.id.refreshHeader)
    ClassicsHeader refreshHeader;
    @BindView(R.id.stickyMarketHeader)
    MarketStickyHeader stickyMarketHeader;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * 1-based page shared by pull-to-refresh, load-more and the response handler; the handler
     * reads it to tell a first page from a later one.
     */
    private int page = 1;
    private String innerCode;
    private String stockMarket;
    private NewsAdapter adapter;
    /**
     * Makes the loading tip appear only on the first load, not when onContextReady restarts
     * loading through onFirstVisible.
     */
    private boolean firstPageLoad = true;

    public static OuterNewsFragment newInstance(String innerCode, String marketId) {
        OuterNewsFragment fragment = new OuterNewsFragment();
        Bundle args = new Bundle();
        // Either value may be null here; onContextReady can replace both later.
        args.putString("innerCode", innerCode);
        args.putString("stockMarket", marketId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_outer_news_fragment;
    }

    @Override
    protected void initViews(View view) {
        if (getArguments()!=null) {
            innerCode = getArguments().getString("innerCode");
            stockMarket = getArguments().getString("stockMarket");
        }
        // A pull restarts at page 1 and turns load-more back on, since loadMoreEnd may have
        // switched it off on an earlier empty page.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                page = 1;
                loadPage(page);
                adapter.setEnableLoadMore(true);
            }
        });

        initRecyclerView();

    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts with no data; the first page answer fills it through setNewData.
        adapter = new NewsAdapter(R.layout.layout_out_new_item, null);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recycler_drivider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The tapped item is read from the adapter's own data at that position and opened with the
        // same fixed title and type for every item.
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter1, view, position) -> {
            NewsData newsData = (NewsData) adapter1.getData().get(position);
            ActivityNavigator.openNewsContent(newsData.getNewsId(), "新闻", 16, newsData.getCurl(), newsData.getNewsTitle(), newsData.getNewsTime());

        });
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new LoadMoreViewConfig());
        // Load-more pre-increments page, so the request asks for the next page, and onRequestError
        // steps it back on failure. After page 1, reaching the end sends page 2.
        adapter.setOnLoadMoreListener(() -> loadPage(++page), recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
    }

    /**
     * Runs its body at most once per fragment: shows the loading tip over the list, then clears
     * the flag.
     */
    private void loadInitialData() {
        if (firstPageLoad) {
            showTips(recyclerView);
            getTipsDisplay().setLoading(true);
            firstPageLoad = false;
        }
    }

    /**
     * Also called directly by onContextReady, so a new context always reloads from page 1.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        loadInitialData();
        page = 1;
        loadPage(page);
    }

    private void loadPage(int page) {
        int requestId;
        int itype = -1;

        // 按市场选择请求号与新闻类型
        switch (stockMarket) {
            // For example, market "10" sends request 642 with itype 2, "6" sends 643 with no
            // itype, and an unlisted market such as "1" falls through to request 33.
            case "3":
            case "4":
                requestId = 642;
                itype = 1;
                break;
            case "10":
            case "11":
                requestId = 642;
                itype = 2;
                break;
            case "12":
                requestId = 642;
                itype = 3;
                break;
            case "13":
                requestId = 642;
                itype = 3;
                break;
            case "14":
                requestId = 141;
                break;
            case "5":
            case "17":
            case "18":
            case "21":
                requestId = 158;
                break;
            case "6":
                requestId = 643;
                break;
            case "7":
                requestId = 193;
                break;
            case "8":
                requestId = 644;
                break;
            default:
                requestId = 33;
                break;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("code", innerCode));
        params.add(new KeyValueData("page", page));
        params.add(new KeyValueData("pagesize", 20));
        // itype stays -1 for every market outside the 642 group, so the parameter is left out for
        // them.
        if (itype != -1) {
            params.add(new KeyValueData("itype", itype));
        }
        requestContext.setKeyValueDatas(params);
        // The request is flagged as a fragment request and handed to the base class; the answer
        // comes back with the same ID.
        requestContext.setFragmentRequest(true);
        attachRequest(requestContext);

    }

    @Override
    public void handleResponse(int requestId, String resultStr, String stockCode) {
        // Accepts exactly the seven IDs loadPage can send; any other ID is ignored.
        if (requestId == 33
                || requestId == 644
                || requestId == 643
                || requestId == 642
                || requestId == 141
                || requestId == 158
                || requestId == 193) {
            emitAsync(NewsResolver.parseNewsList(resultStr), data -> {
                // Page 1 ends the refresh and replaces all rows. Later pages are appended, and an
                // empty later page ends load-more; for example, page 3 with 0 items calls
                // loadMoreEnd(true).
                if (page == 1) {
                    refreshLayout.finishRefresh(true);
                    adapter.setNewData(data);
                } else {
                    if (data.size() > 0) {
                        adapter.loadMoreComplete();
                        adapter.addData((Collection) data);
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                }
                // Checked on the whole adapter, so an empty later page keeps earlier rows on
                // screen and does not show the empty tip.
                if (adapter.getData().size() == 0) {
                    getTipsDisplay().showEmpty();
                } else {
                    getTipsDisplay().showLoading();
                }
            });

        }
    }

    @Override
    public void onRequestError(int requestId, Exception e) {
        super.onRequestError(requestId, e);
        if (requestId == 33
                || requestId == 644
                || requestId == 643
                || requestId == 642
                || requestId == 141
                || requestId == 158
                || requestId == 193) {

            // The empty tip appears only when nothing has loaded yet, so a failed load-more keeps
            // the existing rows.
            if (adapter != null && adapter.getData().isEmpty()) {
                getTipsDisplay().showEmpty();
            }
            refreshLayout.finishRefresh(false);
            adapter.loadMoreComplete();
            // Undoes load-more's pre-increment so a retry asks for the same page again; page 1 is
            // never lowered.
            if (page > 1) {
                page--;
            }

        }

    }

    @Override
    public void onDataReady(IEntityData data) {
        // Data that arrives while the header is not bound is ignored.
        if (data != null && stickyMarketHeader != null) {
            this.stickyMarketHeader.setMarketImages(data.getStockImageIcon());//图标
            this.stickyMarketHeader.updateHeader(true, data);
        }
    }

    @Override
    public void onContextReady(ActivityRequestContext context) {
        // A non-null context replaces the market and code, then restarts loading from page 1
        // through onFirstVisible.
        if (context != null) {
            stockMarket = context.getStockMark();
            innerCode = context.getInnerCode();
            onFirstVisible();
        }
    }


    /**
     * Each row shows only the news title and time; clicks are handled by the listener set in
     * initRecyclerView.
     */
    private class NewsAdapter extends BaseQuickAdapter<NewsData, BaseViewHolder> {


        public NewsAdapter(int layoutResId, @Nullable List<NewsData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewsData item) {
            helper.setText(R.id.tv_title, item.getNewsTitle());
            helper.setText(R.id.tv_time, item.getNewsTime());

        }
    }

}
