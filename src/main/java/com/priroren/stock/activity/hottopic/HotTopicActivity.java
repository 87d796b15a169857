/*
 * Shows a paged list of BBS topics with pull-to-refresh and load-more, and opens a topic's detail
 * screen on tap. loadTopics requests page 1 and replaces the adapter's data, while loadMoreTopics
 * appends the page held in page. Both share page and reloadCount: a reload bumps reloadCount, so a
 * load-more answer requested before it is discarded instead of being appended to the new list.
 * onCreate binds the views before initViews builds the adapter, and only then starts the first
 * load.
 */
package com.priroren.stock.activity.hottopic;

import com.priroren.stock.tool.ViewUtils;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.hottopic.detail.HotTopicDetailActivity;
import com.priroren.stock.ui.component.RvDecoration;
import com.priroren.stock.ui.component.TitleView;
import com.priroren.stock.ui.component.LoadMoreView;
import com.teldavan.library.base.ResponseObserver;
import com.teldavan.library.data.model.BBSListData;
import com.teldavan.library.network.RetrofitClient;
import com.teldavan.library.network.BbsServiceHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 热点话题
 */
public class HotTopicActivity extends SystemBasicActivity implements TitleView.TitleClickListener {
    @BindView(R.id.hottopic_titleView)
    TitleView hottopicTitleView;
    @BindView(R.id.hottopic_rv)
    RecyclerView hottopicRv;
    @BindView(R.id.refreshHeader)
    ClassicsHeader refreshHeader;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private HottopicAdapter adapter;
    List<BBSListData.DataBean> topics = new ArrayList<>();
    /**
     * Next page to request: loadTopics sets it to 1, and each successful page moves it on, so
     * after a first load it is 2.
     */
    private int page = 1;
    /**
     * Counts full reloads, so a load-more answer that belongs to an earlier list is dropped.
     */
    private int reloadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_hottopic);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        ButterKnife.bind(this);
        initViews();
        loadTopics(false);
    }

    private void loadTopics(boolean showLoading) {
        // Reset before the request so a later load-more starts again from page 2; bumping
        // reloadCount marks any load-more still in flight as stale.
        page = 1;
        reloadCount++;
        requestTopics(page).subscribe(new ResponseObserver<BBSListData>(this, showLoading) {
            @Override
            public void onSuccess(BBSListData data) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }

                // Advanced only on success, from 1 to 2 here, so the next load-more asks for page
                // 2.
                page++;
                adapter.setNewData(data.getData());
                // An empty first page shows the empty view as a header; the parent check keeps it
                // from being added twice, since an Android view that already has a parent cannot
                // be added again.
                if (data.getData().size() == 0) {
                    if (getEmptyView(adapter.getRecyclerView()).getParent() == null) {
                        adapter.addHeaderView(getEmptyView(adapter.getRecyclerView()));
                    }
                } else {
                    adapter.removeHeaderView(getEmptyView(adapter.getRecyclerView()));
                }
            }

            @Override
            public void onFailure(int reason, String message) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    private void initViews() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadTopics(false);
            }
        });
        hottopicTitleView.setMyListener(this);
        adapter = new HottopicAdapter(topics);
        adapter.setLoadMoreView(new LoadMoreView());
        // The listener is tied to hottopicRv, and loadMoreTopics reports back through
        // loadMoreComplete, loadMoreEnd or loadMoreFail.
        adapter.setOnLoadMoreListener(() -> loadMoreTopics(), hottopicRv);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(HotTopicActivity.this, HotTopicDetailActivity.class);
            // The "id" extra carries the tapped topic's id; HotTopicDetailActivity reads the same
            // key, falling back to 0.
            intent.putExtra("id", ((BBSListData.DataBean)adapter.getData().get(position)).getId());
            startActivity(intent);
        });
        hottopicRv.addItemDecoration(new RvDecoration(ViewUtils.dpToPx(this, 10.0F)));
        hottopicRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is blocked while a pull-to-refresh reload runs, so the list
                // stays still until finishRefresh is called.
                return !refreshLayout.isRefreshing();
            }
        });
        adapter.bindToRecyclerView(hottopicRv);
        hottopicRv.setAdapter(adapter);
    }

    @Override
    protected void updateViewData(int requestId, String result) {
    }

    @Override
    public void onRightClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    private void loadMoreTopics() {
        // Captured at request time; if loadTopics runs before the answer arrives, the counts
        // differ and the answer is dropped.
        final int requestReload = reloadCount;
        requestTopics(page).subscribe(new ResponseObserver<BBSListData>(this) {
            @Override
            public void onSuccess(BBSListData data) {
                if (requestReload != reloadCount) {
                    // Ends the adapter's load-more state even for a dropped answer.
                    adapter.loadMoreComplete();
                    return;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }

                // A non-empty page is appended and an empty one calls loadMoreEnd to mark the list
                // finished; page moves on either way, for example from 2 to 3.
                if (data.getData().size() > 0) {
                    adapter.addData((Collection) data.getData());
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                page++;
            }

            @Override
            public void onFailure(int reason, String message) {
                if (requestReload != reloadCount) {
                    adapter.loadMoreComplete();
                    return;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                // page is left unchanged on failure, so a retry asks for the same page again.
                adapter.loadMoreFail();
                Log.e("initData", reason + " ");
            }
        });
    }

    public Observable<BBSListData> requestTopics(int page) {
        // The Observable is returned unsubscribed; loadTopics and loadMoreTopics subscribe to it,
        // and RetrofitClient.applySchedulers() sets the threads it runs and reports on.
        return BbsServiceHolder.getService().getBbsTopics(2, page, 10).compose(RetrofitClient.applySchedulers());
    }
}
