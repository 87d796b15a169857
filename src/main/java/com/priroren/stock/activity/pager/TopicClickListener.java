/*
 * Records each click through VdsAgent and then calls onShareClick on the owning TopicActivity with
 * the clicked view, keeping no other state.
 */
package com.priroren.stock.activity.pager;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TopicClickListener implements View.OnClickListener {
    private final TopicActivity activity;

    TopicClickListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onShareClick(view);
    }
}
