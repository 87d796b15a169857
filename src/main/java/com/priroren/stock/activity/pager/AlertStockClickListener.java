/*
 * Reports each click to VdsAgent, then asks the AlertStockActivity held since construction to hide
 * its guide, passing along the view that was clicked.
 */
package com.priroren.stock.activity.pager;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AlertStockClickListener implements View.OnClickListener {
    private final AlertStockActivity activity;

    AlertStockClickListener(AlertStockActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.hideGuide(view);
    }
}
