/*
 * Forwards each click, once VdsAgent has logged it, to onHkTipsClosed of the QuoteDetailsActivity
 * supplied at construction, together with the clicked view.
 */
package com.priroren.stock.activity.pager;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class QuoteDetailsClickListener implements View.OnClickListener {
    private final QuoteDetailsActivity activity;

    QuoteDetailsClickListener(QuoteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onHkTipsClosed(view);
    }
}
