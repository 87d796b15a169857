/*
 * Click listener holding a MyStockFragment1 and a URL fixed at construction; each click goes to
 * VdsAgent.onClick, then to openWebPage with that URL and the clicked view.
 */
package com.priroren.stock.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class MyStockFragment1ParamClickListener implements View.OnClickListener {

    private final MyStockFragment1 f;
    private final String url;

    MyStockFragment1ParamClickListener(MyStockFragment1 f, String url) {
        this.f = f;
        this.url = url;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this,view);
        f.openWebPage(url,view);
    }
}
