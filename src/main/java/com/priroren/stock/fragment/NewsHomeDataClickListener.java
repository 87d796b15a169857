/*
 * Click listener pairing a NewsHomeFragment.NewsListAdapter with one NewsData item captured at
 * construction; a click is passed to VdsAgent.onClick, then openNewsDetail receives that item and
 * the clicked view.
 */
package com.priroren.stock.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.data.entity.NewsData;

final class NewsHomeDataClickListener implements View.OnClickListener {

    private final NewsHomeFragment.NewsListAdapter l;
    private final NewsData d;

    NewsHomeDataClickListener(NewsHomeFragment.NewsListAdapter l, NewsData d) {
        this.l = l;
        this.d = d;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        l.openNewsDetail(d, view);
    }
}
