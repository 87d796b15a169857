/*
 * Calls onLazyLoad when a scroll page's view exists and the page becomes visible, until it is
 * marked loaded, and calls onInvisible whenever the hint turns false, even before the view exists.
 */
package com.priroren.stock.fragment.basic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyLoadScrollFragment extends SystemBasicScrollFragment {
    private boolean viewCreated;
    private boolean dataLoaded; // 判断一次 数据没有重复加载


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = super.onCreateView(inflater, container, bundle);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated && !dataLoaded) {
            onLazyLoad();
        }
        if (!isVisibleToUser) {
            onInvisible();
        }
    }

    protected void onInvisible() {

    }

    /**
     * Overrides should call super or markLoaded, or each later true hint calls onLazyLoad again.
     */
    public void onLazyLoad() {
        markLoaded();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A page already visible here is marked loaded without onLazyLoad, so later hints skip it.
        if (getUserVisibleHint()) {
            markLoaded();
        }
    }

    /**
     * 标记已经加载 避免重复加载
     */
    public void markLoaded() {
        dataLoaded = true;
    }
}
