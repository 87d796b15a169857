/*
 * Splits a recycler page's visibility into hooks: onVisible and onInvisible fire on every hint
 * change, onFirstVisible runs once, and onVisibleAfterCreate and onInvisibleAfterCreate fire only
 * after the view was created. The default onVisible calls loadData and onActivityCreated calls it
 * too, so loadData may run several times, possibly before views exist, and must tolerate repeats.
 */
package com.priroren.stock.fragment.basic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 公共的基础的BaseFragment 方便管理生命周期
 */
public abstract class BaseRecyclerLazyFragment extends SystemBasicRecyclerFragment {

    protected View contentView = null;
    private boolean firstLoad = true;
    private boolean userVisibleHint;
    private boolean viewCreated;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        contentView = super.onCreateView(inflater, container, bundle);
        viewCreated =  true;
        if (userVisibleHint && firstLoad){
            onFirstVisible();
            onVisibleAfterCreate();
            firstLoad = false;
        }
        return contentView;
    }

    /**
     * 是否已经完成onActivityCreated的回调
     */
    protected boolean activityCreated;




    public boolean isVisibleToUser;


    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs regardless of view creation, so onVisible, and by default loadData, can be called
        // before onCreateView.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }

        userVisibleHint = isVisibleToUser;
        // Whichever of hint and view comes second makes the first-visible call; firstLoad keeps
        // onFirstVisible to one call.
        if (isVisibleToUser && viewCreated && firstLoad){
            onFirstVisible();
            firstLoad = false;
        }
        if (isVisibleToUser && viewCreated) {
            onVisibleAfterCreate();
        }
        if (!isVisibleToUser && viewCreated) {
            onInvisibleAfterCreate();
        }
    }

    protected void onVisibleAfterCreate() {

    }

    protected void onInvisibleAfterCreate() {

    }


    protected void onVisible() {
        loadData();
    }

    //该方法只执行一次
    public void onFirstVisible(){}

    protected abstract void loadData();

    protected void onInvisible() {

    }


    @Override
    public void handleResponse(int requestId, String jsonString, String errorString) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Besides setting activityCreated, this calls loadData, so a page may load both here and
        // from onVisible.
        this.activityCreated = true;
        loadData();
    }

}
