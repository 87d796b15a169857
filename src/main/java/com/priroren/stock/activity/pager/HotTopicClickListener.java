/*
 * Ties one HotTopicBean to a view. Each click is first logged through VdsAgent, then the bean and
 * the clicked view are passed to onHotTopicClick of the owning PlayHKAndUSStockActivity, so every
 * topic row needs its own listener.
 */
package com.priroren.stock.activity.pager;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.data.entity.HotTopicBean;

final class HotTopicClickListener implements View.OnClickListener {
    private final PlayHKAndUSStockActivity activity;
    private final HotTopicBean hotTopic;

    HotTopicClickListener(PlayHKAndUSStockActivity activity, HotTopicBean hotTopic) {
        this.activity = activity;
        this.hotTopic = hotTopic;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onHotTopicClick(hotTopic, view);
    }
}
