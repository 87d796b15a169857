/*
 * Fragment base that wires a pull-to-refresh layout and a RecyclerView adapter to abstract hooks.
 * A pull calls onRefresh, a load-more request calls onLoadMore, and autoRefresh starts the first
 * load through initData. onViewCreated runs the setup and then autoRefresh, and finishRefresh
 * resets the spinner, the load-more state and the tips.
 */
package com.teldavan.library.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.refresh.RefreshLayout;

public abstract class BaseRefreshFragment<P extends RequestPresenter> extends BaseFragment<P>
        implements BaseQuickAdapter.LoadMoreListener {

    private BaseQuickAdapter adapter;

    @Nullable
    protected RefreshLayout refreshLayout;

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRefreshLayout(view);
        // Tips are bound after the pull listener and before autoRefresh, which needs getTips() to
        // be non-null.
        initTips(refreshLayout);
        autoRefresh();
    }

    private void initRefreshLayout(View view) {
        if (refreshLayout != null) {
            if (isRefreshEnabled()) {
                refreshLayout.setNestedScrollingEnabled(true);
                refreshLayout.addOnPullListener(new RefreshLayout.OnPullListener() {

                    @Override
                    public void onPull(RefreshLayout refreshLayout) {
                        onPullRefresh();
                    }
                });
            } else {
                refreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * 子类可重写并需要 提供是否可以下拉的接口
     */
    public boolean isRefreshEnabled() {
        return true;
    }

    private void onPullRefresh() {
        if (refreshLayout.isRefreshing()) {
            onRefresh();
        }
    }

    public void autoRefresh() {
        if (refreshLayout != null && getTips() != null) {
            // Loads only when the list is empty. If setupRecyclerView has not run yet, adapter is
            // null and counts as empty, so the loading tip shows and initData is called; an
            // adapter that already holds items skips the load.
            if (isAdapterEmpty()) {
                getTips().showLoading(true);
                initData();
            }
        }
    }

    /**
     * 刷新回调
     */
    protected abstract void onRefresh();

    /**
     * 判断当前的RecyclerView 是否为空
     */
    public boolean isAdapterEmpty() {
        return adapter == null || adapter.getData().isEmpty();
    }

    public void setupRecyclerView(RecyclerView recyclerView,
                                  RecyclerView.LayoutManager layoutManager,
                                  BaseQuickAdapter adapter, boolean enableLoadMore) {
        // Must run for isAdapterEmpty and finishRefresh to see the adapter; the load-more listener
        // is registered only when enableLoadMore is true.
        this.adapter = adapter;
        if (enableLoadMore)
            this.adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that item changes do not alter its own size, which spares
        // a relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMoreRequested() {
        onLoadMore();
    }

    /**
     * 加载更多
     */
    protected abstract void onLoadMore();

    /**
     * 刷新时调用
     */
    public void finishRefresh() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
        if (adapter != null) {
            if (adapter.isLoading()) {
                adapter.loadMoreComplete();
            }
        }
        if (getTips() != null) {
            getTips().hideLoading();
            getTips().hideEmpty();
            getTips().hideError();
        }
    }
}
