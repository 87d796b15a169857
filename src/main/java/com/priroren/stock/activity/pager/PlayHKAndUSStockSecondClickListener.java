/*
 * Holds one PlayHKAndUSStockActivity for its whole life and keeps no per-click state, so one
 * instance may be shared by several views. The view argument reaches the activity unchanged.
 */
package com.priroren.stock.activity.pager;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Forwards clicks to onSimulateTradeClick after VdsAgent records the click.
 */
final class PlayHKAndUSStockSecondClickListener implements View.OnClickListener {
    private final PlayHKAndUSStockActivity activity;

    PlayHKAndUSStockSecondClickListener(PlayHKAndUSStockActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onSimulateTradeClick(view);
    }
}
