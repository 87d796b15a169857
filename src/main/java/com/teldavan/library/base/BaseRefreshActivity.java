/*
 * Activity base that wires a pull-to-refresh layout and a load-more adapter to abstract request
 * hooks. A pull calls onPullDownRefresh, the adapter's load-more request calls onLoadMore, and
 * startInitialLoad calls requestRefreshData. refreshData resets the refresh spinner, the load-more
 * state and every tip.
 */
package com.teldavan.library.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.refresh.RefreshLayout;

public abstract class BaseRefreshActivity<P extends com.bramevan.library.presenter.BasePresenter> extends BaseToolbarActivity<P>
        implements BaseQuickAdapter.LoadMoreListener {

    private BaseQuickAdapter adapter;

    @Nullable
    protected RefreshLayout refreshLayout;

    /**
     * Order matters: the pull listener is set up first, then the tip view is bound, then
     * startInitialLoad starts the first request.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRefresh();
        setTipView(refreshLayout);
        startInitialLoad();
    }

    private void onRefresh() {
        // refreshLayout must already be set when onCreate reaches this point, or no pull listener
        // is added.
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
        // The listener forwards a pull only once the layout reports that it is refreshing.
        if (refreshLayout.isRefreshing()) {
            onPullDownRefresh();
        }
    }

    /**
     * Starts the first data request. An empty list shows the full-page loading tip; otherwise the
     * refresh spinner is used.
     */
    public void startInitialLoad() {
        // Needs both the layout and a tip helper; without either, no request is made at all.
        if (refreshLayout != null && getTipHelper() != null) {
            if (isAdapterEmpty()) {
                getTipHelper().showLoading(true);
            } else {
                refreshLayout.setRefreshing(true);
            }
            requestRefreshData();
        }
    }

    /**
     * 请求刷新数据
     */
    protected abstract void requestRefreshData();

    /**
     * 刷新回调
     */
    protected abstract void onPullDownRefresh();

    /**
     * 判断当前的RecyclerView 是否为空
     */
    public boolean isAdapterEmpty() {
        // A missing adapter counts as empty, so in that case the first load shows the full-page
        // loading tip.
        return adapter == null || adapter.getItemCount() <= 0;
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
    public void refreshData() {
        // Clears every indicator a load may have started: the pull spinner, the adapter's
        // load-more state, and the loading, empty and error tips.
        stopRefreshing();
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
        if (getTipHelper() != null) {
            getTipHelper().hideLoading();
            getTipHelper().hideEmpty();
            getTipHelper().hideError();
        }
    }

    /**
     * 结束刷新
     */
    public void stopRefreshing() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }
}
