/*
 * Click listener that reports the click to the GrowingIO agent, then calls hideHkTip on its
 * StockDetailFragment with the clicked view.
 */
package com.priroren.stock.activity.detail;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class StockDetailClickListener implements View.OnClickListener {
    private final StockDetailFragment fragment;

    StockDetailClickListener(StockDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        fragment.hideHkTip(v);
    }
}
