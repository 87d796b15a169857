/*
 * Forwards each click to StockDetailActivity.onShareBottomClick, first handing the same view to
 * VdsAgent.onClick so the instrumentation sees the click before the activity acts.
 */
package com.priroren.stock.activity.detail;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ShareBottomClickListener implements View.OnClickListener {
    private final StockDetailActivity activity;

    ShareBottomClickListener(StockDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onShareBottomClick(view);
    }
}
