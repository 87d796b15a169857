/*
 * Requests data for a page each time it becomes visible once its view exists, after calling
 * onFirstVisible exactly once, and with autoRefresh on also reloads when it resumes after a pause.
 * The visible hint and view creation can come in either order; whichever comes second makes the
 * first load.
 */
package com.priroren.stock.fragment.basic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.stock.log.Logger;

public abstract class LazyLoadFragment extends BaseFragment {

    protected View contentView = null;
    private boolean firstLoad = true;
    private boolean viewCreated;
    protected final String tag = getClass().getSimpleName();
    /**
     * Set by every onPause whatever autoRefresh is; the first resume never reloads, since no pause
     * has happened yet.
     */
    private boolean pausedNeedReload = false;

    private boolean visibleHint;

    private boolean autoRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        contentView = super.onCreateView(inflater, container, bundle);
        viewCreated =  true;
        if (visibleHint && firstLoad){
            onFirstVisible();
            requestData();
            firstLoad = false;
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (autoRefresh && pausedNeedReload) {
            requestData();
            pausedNeedReload = false;
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleHint = isVisibleToUser;
        if (isVisibleToUser && viewCreated && firstLoad){
            onFirstVisible();
            firstLoad = false;
        }
        // Unlike the first-load branch, runs on every true hint after view creation, so returning
        // to a pager page reloads it each time.
        if (isVisibleToUser && viewCreated) {
            Logger.logErrorDefault(getClass().getSimpleName()+" setUserVisibleHint 自动请求 requestDataAutoRefresh ");
            requestData();
        }
        if (!isVisibleToUser && viewCreated) {
            onInvisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausedNeedReload = true;
    }

    protected  void onInvisible(){}

    protected void requestData() {
    }

    //该方法只执行一次
    public void onFirstVisible(){
    }
}
