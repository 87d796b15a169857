/*
 * Click listener holding a TextView captured at construction; a click goes to VdsAgent.onClick,
 * then to the static ProfileHomeFragment.triggerClickD with that TextView and the clicked view.
 */
package com.priroren.stock.fragment;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ProfileHomeTextDClickListener implements View.OnClickListener {

    private final TextView t;

    ProfileHomeTextDClickListener(TextView t) {
        this.t = t;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        ProfileHomeFragment.triggerClickD(t,view);
    }
}
