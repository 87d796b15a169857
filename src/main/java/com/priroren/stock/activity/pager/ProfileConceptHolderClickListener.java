/*
 * Keeps one ConceptViewHolder from ProfileConceptActivity. On each click, VdsAgent logs the click,
 * and then the holder and the clicked view are handed to onHolderClick of ConceptAdapter.
 */
package com.priroren.stock.activity.pager;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ProfileConceptHolderClickListener implements View.OnClickListener {
    private final ProfileConceptActivity.ConceptViewHolder holder;

    ProfileConceptHolderClickListener(ProfileConceptActivity.ConceptViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        ((ProfileConceptActivity.ConceptAdapter) null).onHolderClick(holder, view);
    }
}
