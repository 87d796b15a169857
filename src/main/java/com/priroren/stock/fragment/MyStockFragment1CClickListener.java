/*
 * Click listener bound to one MyStockFragment1: each click is first passed to VdsAgent.onClick,
 * then forwarded with the clicked view to onAdCloseClick.
 */
package com.priroren.stock.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class MyStockFragment1CClickListener implements View.OnClickListener {

    private final MyStockFragment1 f;

    MyStockFragment1CClickListener(MyStockFragment1 f) {
        this.f = f;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        f.onAdCloseClick(view);
    }
}
