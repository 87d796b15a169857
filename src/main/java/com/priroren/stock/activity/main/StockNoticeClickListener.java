/*
 * Ties one MyStockNotificationData item to a click listener. Each click is reported through
 * VdsAgent.onClick, then passed together with that item to QuoteNewActivity.onTipCloseClick, so
 * the handler knows which item was tapped.
 */
package com.priroren.stock.activity.main;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.data.entity.MyStockNotificationData;

final class StockNoticeClickListener implements View.OnClickListener {

    private final QuoteNewActivity activity;
    private final MyStockNotificationData stock;

    StockNoticeClickListener(QuoteNewActivity activity, MyStockNotificationData stock) {
        this.activity = activity;
        this.stock = stock;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onTipCloseClick(stock, view);
    }
}
