/*
 * Singleton click listener for the risk dialog's cancel button. It reports the click to VdsAgent,
 * then asks DialogHelper to cancel the dialog it holds in a static field.
 */
package com.teldavan.library.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CancelClickListener implements View.OnClickListener {
    static final View.OnClickListener INSTANCE = new CancelClickListener();

    private CancelClickListener() {}

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        DialogHelper.onCancelClick(view);
    }
}
