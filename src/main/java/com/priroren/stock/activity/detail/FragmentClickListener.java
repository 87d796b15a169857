/*
 * Forwards each click to StockDetailFragment.onMyQuoteClick, first handing the same view to
 * VdsAgent.onClick so the instrumentation sees the click before the fragment acts.
 */
package com.priroren.stock.activity.detail;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FragmentClickListener implements View.OnClickListener {
    private final StockDetailFragment fragment;

    FragmentClickListener(StockDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        fragment.onMyQuoteClick(view);
    }
}
