package com.priroren.stock.ui.component.lrecyclerview.interfaces;

/**
 * Called by LRecyclerView when the refresh header is pulled past its height and released.
 */
public interface OnRefreshListener {
    void onRefresh();
}
