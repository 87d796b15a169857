/*
 * Click listener bound to one MyStockTabFragment: each click is first passed to VdsAgent.onClick,
 * then forwarded with the clicked view to onEditClick.
 */
package com.priroren.stock.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class MyStockTabFragmentClickListener implements View.OnClickListener {

    private final MyStockTabFragment f;

    MyStockTabFragmentClickListener(MyStockTabFragment f) {
        this.f = f;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this,view);
        f.onEditClick(view);
    }
}
