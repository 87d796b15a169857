/*
 * Points the library's LoadMoreView base class at this app's load-more footer layout and at the
 * ids of the three state views inside it: loading, load failed and load end.
 */
package com.priroren.stock.ui.component;

import com.priroren.stock.R;

public class LoadMoreViewConfig extends com.bramevan.library.widget.recyclerview.loadmore.LoadMoreView{
    @Override
    public int getLayoutId() {
        return R.layout.layout_recycler_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

}
