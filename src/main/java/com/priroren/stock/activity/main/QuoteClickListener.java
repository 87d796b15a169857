/*
 * Forwards each click to the owning QuoteNewActivity's onSearchClick handler, after first
 * reporting it through VdsAgent.onClick.
 */
package com.priroren.stock.activity.main;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class QuoteClickListener implements View.OnClickListener {

    private final QuoteNewActivity activity;

    QuoteClickListener(QuoteNewActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onSearchClick(view);
    }
}
