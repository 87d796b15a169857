/*
 * Forwards clicks on the time-range dialog's cancel button to TimeRangePickerDialog.onCancelClick,
 * after first reporting the click to the GrowingIO VdsAgent.
 */
package com.priroren.stock.ui.component;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CancelClickListener implements View.OnClickListener {
    private final TimeRangePickerDialog dialog;

    CancelClickListener(final TimeRangePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click before forwarding it, because onCancelClick dismisses the dialog.
        VdsAgent.onClick(this, view);
        dialog.onCancelClick(view);
    }
}
