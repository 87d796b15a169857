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

    /** The first load of a page that is shown; pages that override onLazyLoad need not. */
    protected void onLoadData() {
    }

    protected void onLazyLoad() {
        onLoadData();
    }

    /**
     * Called once the views exist: a page that is already visible loads now, since a page that is
     * not in a pager never gets a visible hint. A page in a pager waits for its hint.
     */
    protected void initLazyLoad() {
        if (getUserVisibleHint() && !lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

}
