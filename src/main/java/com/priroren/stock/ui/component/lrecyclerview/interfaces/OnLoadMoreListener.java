package com.priroren.stock.ui.component.lrecyclerview.interfaces;

/**
 * Called by LRecyclerView when the list comes to rest with its last row visible.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
