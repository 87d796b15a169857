/*
 * Base for screens whose content scrolls inside a pull-to-refresh scroll view from the
 * fragment_sys_base_scoll layout. initViews finds the views, sends a pull-down gesture to
 * onPullDownRefresh and a pull-up gesture to onPullUpLoad, and stamps the last-updated label with
 * the current time. Subclasses start their loads from those two hooks and call completeRefresh
 * when a load ends.
 */
package com.priroren.stock.fragment.basic;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.priroren.stock.R;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.ObservableScrollView;
import com.bramevan.library.widget.pultorefresh.PullToRefreshBase;
import com.priroren.stock.ui.component.PullToRefreshScrollView;

public abstract class SystemBasicScrollFragment extends BaseFragment {
    protected PullToRefreshScrollView pullRefreshView;
    protected ScrollView scrollView;
    private View rootLayout;
    private View scrollSpaceView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sys_base_scoll;
    }

    @Override
    protected void initViews(View view) {
        rootLayout = view.findViewById(R.id.root_layout);
        scrollSpaceView = view.findViewById(R.id.base_fragment_scroll_space);
        pullRefreshView = view.findViewById(R.id.pullScrollView);
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                onPullDownRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                onPullUpLoad();
            }
        });
        // scrollView is the inner view that the pull wrapper hosts, so the over-scroll setting
        // below goes on it rather than on the wrapper.
        scrollView = pullRefreshView.getRefreshableView();

        pullRefreshView.setLastUpdatedLabel(StringUtils.getCurrentTime());

        //View.OVER_SCROLL_NEVER
        if(StringUtils.getSdkVersion() >= 9){
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }



    protected abstract void onPullDownRefresh();

    protected abstract void onPullUpLoad();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Closes both the pull-down and pull-up states, whichever one started the load, and restamps
     * the label. The null check covers calls made before initViews. Exceptions are printed, not
     * rethrown.
     */
    public void completeRefresh() {
        try {
            if (pullRefreshView != null) {
                pullRefreshView.onPullDownRefreshComplete();
                pullRefreshView.onPullUpRefreshComplete();

                pullRefreshView.setLastUpdatedLabel(StringUtils.getCurrentTime());
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

    }
}
