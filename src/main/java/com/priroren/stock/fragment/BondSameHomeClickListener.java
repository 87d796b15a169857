/*
 * Stateless click listener that passes each click to VdsAgent.onClick and then to the static
 * BondSameHomeFragment.onStockClick, so one shared INSTANCE serves every view.
 */
package com.priroren.stock.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class BondSameHomeClickListener implements View.OnClickListener {

    static final View.OnClickListener INSTANCE = new BondSameHomeClickListener();

    private BondSameHomeClickListener() {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        BondSameHomeFragment.onStockClick(view);
    }
}
