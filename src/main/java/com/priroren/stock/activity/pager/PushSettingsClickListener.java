/*
 * Logs each click with VdsAgent and then calls openNotificationSettings on the
 * PushSettingsUniteActivity given at construction, passing the clicked view. It keeps no state
 * beyond that activity.
 */
package com.priroren.stock.activity.pager;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PushSettingsClickListener implements View.OnClickListener {
    private final PushSettingsUniteActivity activity;

    PushSettingsClickListener(PushSettingsUniteActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.openNotificationSettings(view);
    }
}
