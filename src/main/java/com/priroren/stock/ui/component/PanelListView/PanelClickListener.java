/*
 * Click handler that passes the clicked view to the owning PanelListView's onPanelClick, after
 * reporting the click to the GrowingIO agent.
 */
package com.priroren.stock.ui.component.PanelListView;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * panel点击
 */
final class PanelClickListener implements View.OnClickListener {
    private final PanelListView panelView;

    PanelClickListener(PanelListView panelView) {
        this.panelView = panelView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reporting comes first, so the click is recorded even if the panel's handler throws.
        VdsAgent.onClick(this, view);
        panelView.onPanelClick(view);
    }
}
