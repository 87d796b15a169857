/*
 * Defers a list page's first loadData until both its view exists and it is visible, whichever
 * happens last, then reports later visibility changes through onUserVisible and onUserInvisible
 * once the view exists; firstLoad limits loadData to one call.
 */
package com.priroren.stock.fragment.basic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseLazyLoadListFragment extends SystemBasicRecyclerFragment {

    protected View contentView = null;
    private boolean firstLoad = true;
    private boolean created;
    private boolean visibleHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        contentView = super.onCreateView(inflater, container, bundle);
        created = true;
        // Covers the hint arriving before the view; when the view comes first, setUserVisibleHint
        // does the first load instead.
        if (visibleHint && firstLoad) {
            loadData();
            onUserVisible();
            firstLoad = false;
        }
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleHint = isVisibleToUser;
        if (isVisibleToUser && created && firstLoad) {
            loadData();
            firstLoad = false;
        }
        if (isVisibleToUser && created) {
            onUserVisible();
        }
        if (!isVisibleToUser && created) {
            onUserInvisible();
        }
    }

    protected void onUserVisible() {

    }

    protected void onUserInvisible() {

    }

    public void loadData() {

    }
}
