/*
 * Builds a list fragment's whole view in code as a pull-to-refresh ListView, styles it once the
 * activity is created, and maps pull-down to onRefresh, pull-up loading to onLoadMore and item
 * clicks to onListItemClick. It registers with its SystemBasicSubActivity host on attach so host
 * responses reach handleResponse. Subclasses end a load with a stopRefresh variant, which also
 * decides whether more can load. listView is set only in onActivityCreated, so helpers using it
 * must run after that.
 */
package com.priroren.stock.fragment.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.tool.StringUtils;
import com.bramevan.library.widget.pultorefresh.PullToRefreshBase;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

/**
 * FragmentActivity Fragment 的父类 定义点击事件的回调信息
 */
@Instrumented
public abstract class SystemBasicListFragment extends Fragment implements SystemBasicActivity.NestedFragmentListener {
    protected SystemBasicSubActivity activity;
    protected PullToRefreshListView refreshLayout;
    /**
     * Null until onActivityCreated, so initHeaderViews and setWhiteBackground must run after it.
     */
    protected ListView listView;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads getActivity() rather than the context argument; a host that is not a
        // SystemBasicSubActivity throws ClassCastException here.
        activity = (SystemBasicSubActivity) getActivity();
        activity.addNestedFragmentResponseListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout file is used; container must not be null, since its context is read.
        refreshLayout = new PullToRefreshListView(container.getContext());
        return refreshLayout;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Depends on activity from onAttach, since onAttach precedes this callback.
        refreshLayout.setBackgroundColor(activity.getResColor(R.color.color_main_bg));
        listView = refreshLayout.getRefreshableView();
        if (StringUtils.getSdkVersion() >= 9) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // itemClickListener is a field initializer, so it already exists when attached here.
        listView.setOnItemClickListener(itemClickListener); // 设置点击事件
        listView.setSelector(R.drawable.functionselector); // 设置选中显示的描边
        listView.setDivider(activity.getBasicDrawable(R.drawable.line)); // 设置行与行之间的区别
        listView.setDividerHeight(1); // 设置行与行之间的像素
        listView.setBackgroundColor(activity.getResColor(R.color.color_main_bg));
        listView.setCacheColorHint(0);
        listView.setScrollingCacheEnabled(false);
        listView.getDrawingCache(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setFooterDividersEnabled(false);
        // The pull-up gesture is turned off and loading on scroll turned on;
        // stopRefreshDisableLoad and stopRefreshEnableLoad later switch only the scroll setting.
        refreshLayout.setPullLoadEnabled(false);
        refreshLayout.setScrollLoadEnabled(true);
        // OnRefreshListener2 gives separate callbacks: the pull-down one leads to onRefresh, the
        // pull-up one to onLoadMore.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadMore();
            }
        });
        refreshLayout.setLastUpdatedLabel(StringUtils.getCurrentTime());
    }

    /**
     * Header rows added with addHeaderView get no divider line, like the footer rows.
     */
    protected void initHeaderViews() {
        listView.setHeaderDividersEnabled(false);
    }

    /**
     * Shows the host's loading dialog (id 0), e.g. during the first load; the host closes it when
     * the answer arrives.
     */
    protected void showLoading() {
        activity.showDialog(0);
    }

    /**
     * Needs onActivityCreated to have run, since listView is used without a null check.
     */
    protected void setWhiteBackground() {
        listView.setBackgroundColor(activity.getResColor(R.color.color_white));
        refreshLayout.setBackgroundColor(activity.getResColor(R.color.color_white));
        refreshLayout.getHeaderLoadingLayout().setBackgroundColor(activity.getResColor(R.color.color_white));
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
            // VdsAgent sees the click first. The index counts header rows, so with one header the
            // first data row arrives as 1.
            VdsAgent.onItemClick(this, adapterView, view, index, arg3);
            onListItemClick(index);
        }
    };

    /**
     * 点击的Item事件处理
     * @param position
     */
    protected abstract void onListItemClick(int position);

    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    public void stopRefresh() {
        try {
            // The null check lets this be called before onCreateView; both indicators are ended
            // since either load may be active.
            if (refreshLayout != null) {
                refreshLayout.onPullDownRefreshComplete();
                refreshLayout.onPullUpRefreshComplete();
                refreshLayout.setLastUpdatedLabel(StringUtils.getCurrentTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭刷新并且设置不可加载更多
     */

    protected void stopRefreshDisableLoad() {
        // Unlike stopRefresh, this dereferences refreshLayout unchecked, so it needs the view
        // created.
        stopRefresh();
        refreshLayout.setScrollLoadEnabled(false);
    }

    protected void stopRefreshEnableLoad() {
        stopRefresh();
        refreshLayout.setScrollLoadEnabled(true);
    }

    @Override
    public void onResponse(int requestId, String jsonString, String errorString) {
        handleResponse(requestId, jsonString, errorString);
    }

    /**
     * Does nothing by default; subclasses override it to read responses routed from the host.
     */
    public void handleResponse(int requestId, String jsonString,
                               String errorString) {

    }

    /**
     * Request errors are ignored unless a subclass overrides this.
     */
    @Override
    public void onRequestError(int requestId, final Exception e) {
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // VdsAgent is notified after super here, the reverse of BaseFragment's order.
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
