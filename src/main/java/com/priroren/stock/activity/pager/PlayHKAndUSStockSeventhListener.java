package com.priroren.stock.activity.pager;

import android.view.View;

import com.teldavan.library.data.model.DiscoverSetiing;

/**
 * Receives the clicks that DiscoverSettingClickListener hands on: the discover setting of the
 * tapped entry and its view.
 */
interface PlayHKAndUSStockSeventhListener {
    void onSettingClick(DiscoverSetiing setting, View view);
}
