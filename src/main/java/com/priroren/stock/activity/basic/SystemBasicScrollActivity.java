/*
 * Base screen for content inside a pull-to-refresh scroll view: it finds the
 * PullToRefreshScrollView with id pullScrollView, takes its inner ObservableScrollView, and routes
 * pull-down to the abstract pullDownRefresh and pull-up to pullUpRefresh, which does nothing
 * unless overridden. Pull-up loading is switched on at creation only for MatchActivity instances;
 * other screens use enableLoadMore. Subclasses call completeRefresh, completeLoadMore or
 * endLoadMore when their work ends so the header or footer stops loading.
 */
package com.priroren.stock.activity.basic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.activity.pager.MatchActivity;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.ObservableScrollView;
import com.bramevan.library.widget.pultorefresh.PullToRefreshBase;
import com.priroren.stock.ui.component.PullToRefreshScrollView;

public abstract class SystemBasicScrollActivity extends SystemBasicShareActivity {
    protected ObservableScrollView scrollView;
    protected PullToRefreshScrollView pullRefreshScrollView;

    @SuppressLint("NewApi") @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollView);
        scrollView = pullRefreshScrollView.getRefreshableView();
        scrollView.setVerticalFadingEdgeEnabled(false);
        if (StringUtils.getSdkVersion() >= 9) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // The last-updated label starts at the creation time and is stamped again by each
        // completeRefresh.
        pullRefreshScrollView.setLastUpdatedLabel(StringUtils.getCurrentTime());
        // Only MatchActivity gets pull-up loading by default; others keep the library's default
        // until enableLoadMore is called.
        if(this instanceof MatchActivity){
            pullRefreshScrollView.setPullLoadEnabled(true);
        }
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableScrollView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> pullToRefreshListView) {
                // 到当前界面为刷新
                pullDownRefresh();
            }
            @Override public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> pullToRefreshListView) {
                // 到此界面为加载更多
                pullUpRefresh();
            }
        });
    }

    /**
     * 下拉刷新
     */
    protected abstract void pullDownRefresh();

    /**
     * 上拉加载
     */
    protected void pullUpRefresh(){
    };

    /**
     * 刷新完成
     */
    public void completeRefresh() {
        // Ends the pull-down state, then records the finish time in the header label.
        pullRefreshScrollView.onPullDownRefreshComplete();
        pullRefreshScrollView.setLastUpdatedLabel(StringUtils.getCurrentTime());
    }

    protected void completeLoadMore(){
        pullRefreshScrollView.onPullUpRefreshComplete();
    }

    protected void endLoadMore(){
        // Ends the current pull-up, then blocks further pull-up loads until enableLoadMore
        // re-enables them.
        pullRefreshScrollView.onPullUpRefreshComplete();
        pullRefreshScrollView.setPullLoadEnabled(false);

    }
    /**
     * 开启加载更多
     */
    protected void enableLoadMore(){
        pullRefreshScrollView.setPullLoadEnabled(true);
    };

    /**
     * 禁用下拉刷新
     */
    protected void disablePullRefresh(){
        pullRefreshScrollView.setPullRefreshEnabled(false);
    }

    protected void enablePullRefresh(){
    	pullRefreshScrollView.setPullRefreshEnabled(true);
    }
}
