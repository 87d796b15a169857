/*
 * Reports each click to the GrowingIO VdsAgent, then passes the same view on to the activity's
 * onDescriptionClick. It holds only the activity reference.
 */
package com.teldavan.library.ui.stock;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class QuoteDetailStockSecondClickListener implements View.OnClickListener {
    private final QuoteDetailStockActivity activity;

    QuoteDetailStockSecondClickListener(QuoteDetailStockActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onDescriptionClick(view);
    }
}
