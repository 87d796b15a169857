package com.priroren.stock.ui.component.lrecyclerview.interfaces;

import android.view.View;

/**
 * Row clicks of an LRecyclerViewAdapter; the position is the row's index in the wrapped adapter.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
