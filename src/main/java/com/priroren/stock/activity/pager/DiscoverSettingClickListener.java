/*
 * Binds one DiscoverSetiing to a clickable view. After VdsAgent logs a click, the setting fixed at
 * construction and the clicked view go to onSettingClick of the stored
 * PlayHKAndUSStockSeventhListener.
 */
package com.priroren.stock.activity.pager;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.teldavan.library.data.model.DiscoverSetiing;

final class DiscoverSettingClickListener implements View.OnClickListener {
    private final PlayHKAndUSStockSeventhListener activity;
    /**
     * Fixed for the listener's lifetime, so each view that reports a different setting needs its
     * own instance.
     */
    private final DiscoverSetiing setting;

    DiscoverSettingClickListener(PlayHKAndUSStockSeventhListener activity, DiscoverSetiing setting) {
        this.activity = activity;
        this.setting = setting;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onSettingClick(setting, view);
    }
}
