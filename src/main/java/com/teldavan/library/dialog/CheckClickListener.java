/*
 * Click listener for the risk dialog's confirm button that keeps the checkbox and callback it was
 * built with. After reporting the click to VdsAgent, it lets DialogHelper.onConfirmChecked read
 * the checkbox's current state and decide whether to confirm and close.
 */
package com.teldavan.library.dialog;

import android.view.View;
import android.widget.CheckBox;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CheckClickListener implements View.OnClickListener {
    private final CheckBox checkBox;
    private final DialogHelper.ConfirmCallback callback;

    CheckClickListener(CheckBox checkBox, DialogHelper.ConfirmCallback callback) {
        this.checkBox = checkBox;
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        DialogHelper.onConfirmChecked(checkBox, callback, view);
    }
}
