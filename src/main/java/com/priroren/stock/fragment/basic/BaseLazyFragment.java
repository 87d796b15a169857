package com.priroren.stock.fragment.basic;

public abstract class BaseLazyFragment extends SystemBasicListFragment {

    public boolean lazyLoaded;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every change of the hint runs onLazyLoad or onLazyPause, even before a view exists, so
        // onLoadData must handle a fragment with no views.
        if (getUserVisibleHint()) {
            lazyLoaded = true;
            onLazyLoad();
        } else {
            lazyLoaded = false;
            onLazyPause();
        }
    }

    protected void onLazyPause() {

    }

    protected abstract void onLoadData();

    protected void onLazyLoad() {
        onLoadData();
    }

}
