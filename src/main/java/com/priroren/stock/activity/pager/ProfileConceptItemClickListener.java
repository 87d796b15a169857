/*
 * Captures a list position and its ProfileItemData when built. Each click is logged by VdsAgent
 * and then passed, with both values and the view, to onConceptItemClick of the ConceptAdapter
 * stored in the field named holder.
 */
package com.priroren.stock.activity.pager;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.data.entity.ProfileItemData;

final class ProfileConceptItemClickListener implements View.OnClickListener {
    private final ProfileConceptActivity.ConceptAdapter holder;
    /**
     * Fixed at construction, so it is the position at the time the listener was built, not a
     * lookup at click time.
     */
    private final int position;
    private final ProfileItemData item;

    ProfileConceptItemClickListener(ProfileConceptActivity.ConceptAdapter holder, int position, ProfileItemData item) {
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        holder.onConceptItemClick(position, item, view);
    }
}
