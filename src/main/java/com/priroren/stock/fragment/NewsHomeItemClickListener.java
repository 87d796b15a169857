/*
 * Click listener bound to one NewsHomeFragment.NewsListAdapter: each click is first passed to
 * VdsAgent.onClick, then forwarded with the clicked view to openMoreList.
 */
package com.priroren.stock.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NewsHomeItemClickListener implements View.OnClickListener {

    private final NewsHomeFragment.NewsListAdapter l;

    NewsHomeItemClickListener(NewsHomeFragment.NewsListAdapter l) {
        this.l = l;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this,view);
        l.openMoreList(view);
    }
}
