/*
 * Click handler for a panel row's image button: after reporting to the GrowingIO agent, it hands
 * the row position and image view fixed at construction, plus the clicked view, to
 * PanelListView.onImageClick.
 */
package com.priroren.stock.ui.component.PanelListView;

import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * panel button点击
 */
final class PanelImageClickListener implements View.OnClickListener {
    private final PanelListView panelView;
    private final int position;
    private final ImageView imageView;

    /**
     * Position is fixed here, so a recycled row needs a new listener built with its current
     * position.
     */
    PanelImageClickListener(PanelListView panelView, int position, ImageView imageView) {
        this.panelView = panelView;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        panelView.onImageClick(position, imageView, view);
    }
}
