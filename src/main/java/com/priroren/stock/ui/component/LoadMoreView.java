package com.priroren.stock.ui.component;

import com.priroren.stock.R;

/**
 * 加载更多
 */

public class LoadMoreView extends com.chad.library.adapter.base.b.a {

    /**
     * Layout inflated as the load-more footer; the three ids below must exist inside it.
     */
    @Override
    public int c() {
        return R.layout.loadmore_item;
    }

    @Override
    protected int d() {
        return R.id.ngw_loading_view;
    }

    @Override
    protected int e() {
        return R.id.ngw_loadfail_view;
    }

    @Override
    protected int f() {
        return R.id.ngw_loadend_view;
    }
}
