/*
 * Singleton listener for the risk dialog's close icon. It reports the click to VdsAgent, then asks
 * DialogHelper to cancel the dialog held in its static field.
 */
package com.teldavan.library.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CloseClickListener implements View.OnClickListener {
    static final View.OnClickListener INSTANCE = new CloseClickListener();

    private CloseClickListener() {}

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        DialogHelper.onCloseClick(view);
    }
}
