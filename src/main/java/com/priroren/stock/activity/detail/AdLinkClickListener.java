/*
 * Forwards a click on an advertisement link view to its StockDetailFragment, handing over the
 * ADLinkData captured at construction together with the clicked view.
 */
package com.priroren.stock.activity.detail;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.data.entity.ADLinkData;

final class AdLinkClickListener implements View.OnClickListener {
    private final StockDetailFragment fragment;
    private final ADLinkData adLinkData;

    AdLinkClickListener(StockDetailFragment fragment, ADLinkData adLinkData) {
        this.fragment = fragment;
        this.adLinkData = adLinkData;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The GrowingIO agent is told of the click before the fragment handles it.
        VdsAgent.onClick(this, v);
        fragment.onAdClick(adLinkData, v);
    }
}
