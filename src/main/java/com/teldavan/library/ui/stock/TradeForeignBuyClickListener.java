/*
 * Reports each click to the GrowingIO VdsAgent, then forwards the same view to the activity's
 * onBackClicked. It holds only the activity reference.
 */
package com.teldavan.library.ui.stock;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TradeForeignBuyClickListener implements View.OnClickListener {
    private final TradeForeignBuyDTActivity activity;

    TradeForeignBuyClickListener(TradeForeignBuyDTActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onBackClicked(view);
    }
}
