/*
 * Reports each click to the GrowingIO VdsAgent, then forwards the same view to the top info view's
 * onAhLayoutClick. It holds only that view reference.
 */
package com.teldavan.library.ui.stock;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class QuoteDetailsTopInfoFirstClickListener implements View.OnClickListener {
    private final QuoteDetailsTopInfoView topInfoView;

    QuoteDetailsTopInfoFirstClickListener(QuoteDetailsTopInfoView detailsTopInfoView) {
        this.topInfoView = detailsTopInfoView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        topInfoView.onAhLayoutClick(view);
    }
}
