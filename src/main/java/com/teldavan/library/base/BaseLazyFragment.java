/*
 * Fragment that loads its data through loadData once the activity is created, and again each time
 * it becomes visible to the user. viewCreated gates the visibility path, so a visibility hint that
 * arrives before onActivityCreated does not load too early.
 */
package com.teldavan.library.base;

import android.os.Bundle;

public abstract class BaseLazyFragment<P extends RequestPresenter> extends BaseRefreshFragment<P> {
    protected boolean visibleToUser;
    protected boolean viewCreated;

    public BaseLazyFragment() {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before loadData, so that later visibility changes may load; from here on, each
        // visible hint triggers another load.
        this.viewCreated = true;
        this.loadData();
    }

    /**
     * Becoming hidden calls onInvisible rather than loadData; the default implementation does
     * nothing.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(this.getUserVisibleHint()) {
            this.visibleToUser = true;
            this.onVisible();
        } else {
            this.visibleToUser = false;
            this.onInvisible();
        }

    }

    protected void onVisible() {
        if(this.viewCreated) {
            this.loadData();
        }
    }

    protected void onInvisible() {
    }

    protected abstract void loadData();
}
