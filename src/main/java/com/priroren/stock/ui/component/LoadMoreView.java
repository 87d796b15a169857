/*
 * Supplies the load-more footer layout, plus the ids of its loading, load-failed and load-ended
 * views, to the library base class it extends.
 */
package com.priroren.stock.ui.component;

import com.priroren.stock.R;

/**
 * 加载更多
 */

public class LoadMoreView extends com.bramevan.library.widget.recyclerview.loadmore.LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.loadmore_item;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ngw_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.ngw_loadfail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.ngw_loadend_view;
    }
}
