package com.priroren.stock.ui.component.lrecyclerview.recyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * Lets the refresh header, the header views and the footer views of an LRecyclerViewAdapter span
 * the whole row of a grid.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final LRecyclerViewAdapter adapter;
    private final int spanSize;

    public HeaderSpanSizeLookup(LRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.spanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean whole = adapter.isRefreshHeader(position) || adapter.isHeader(position) || adapter.isFooter(position);
        return whole ? spanSize : 1;
    }
}
