/*
 * Click listener bound to one USFragment: each click is passed to VdsAgent.onClick, then forwarded
 * with the clicked view to showNotice.
 */
package com.priroren.stock.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class USFragmentBClickListener implements View.OnClickListener {

    private final USFragment f;

    USFragmentBClickListener(USFragment f) {
        this.f = f;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        f.showNotice(view);
    }
}
