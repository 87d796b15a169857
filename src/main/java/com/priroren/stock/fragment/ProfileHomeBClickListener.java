/*
 * Click listener bound to one ProfileHomeFragment: each click is first passed to VdsAgent.onClick,
 * then forwarded with the clicked view to onIndustryRankClick.
 */
package com.priroren.stock.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ProfileHomeBClickListener implements View.OnClickListener {

    private final ProfileHomeFragment f;

    ProfileHomeBClickListener(ProfileHomeFragment f) {
        this.f = f;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this,view);
        f.onIndustryRankClick(view);
    }
}
