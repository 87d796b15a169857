/*
 * Logs each click with VdsAgent, then passes the clicked view to onVirtualTradeClick of the
 * PlayHKAndUSStockActivity given to the constructor. It holds no other state, so one instance can
 * serve several views.
 */
package com.priroren.stock.activity.pager;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PlayHKAndUSStockClickListener implements View.OnClickListener {
    private final PlayHKAndUSStockActivity activity;

    PlayHKAndUSStockClickListener(PlayHKAndUSStockActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onVirtualTradeClick(view);
    }
}
