/*
 * After VdsAgent records a click, passes the clicked view to showTimePicker of the stored
 * PushSettingsUniteActivity. The listener holds only that activity reference, so it can be
 * attached to more than one view.
 */
package com.priroren.stock.activity.pager;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PushSettingsSecondClickListener implements View.OnClickListener {
    private final PushSettingsUniteActivity activity;

    PushSettingsSecondClickListener(PushSettingsUniteActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.showTimePicker(view);
    }
}
