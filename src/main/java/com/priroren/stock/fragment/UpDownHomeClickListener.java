/*
 * Stateless click listener that passes each click to VdsAgent.onClick and then to the static
 * UpDownHomeFragment.onStockClick, so one shared INSTANCE behind a private constructor serves
 * every view.
 */
package com.priroren.stock.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UpDownHomeClickListener implements View.OnClickListener {

    static final View.OnClickListener INSTANCE = new UpDownHomeClickListener();

    private UpDownHomeClickListener() {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        UpDownHomeFragment.onStockClick(view);
    }
}
