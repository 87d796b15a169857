package com.priroren.stock.ui.component.lrecyclerview.interfaces;

import android.view.View;

/**
 * Click on one row of a list adapter.
 */
public interface OnItemsClickListener {
    void onItemClick(View view, int position);
}
