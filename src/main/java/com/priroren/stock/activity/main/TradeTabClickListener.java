/*
 * Relays each click to TradeTabActivity.onNetworkBarClick after reporting it through
 * VdsAgent.onClick; the only state is the activity given at construction.
 */
package com.priroren.stock.activity.main;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TradeTabClickListener implements View.OnClickListener {

    private final TradeTabActivity activity;

    TradeTabClickListener(TradeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onNetworkBarClick(view);
    }
}
