/*
 * Click listener that keeps one strategy. On each click it reports to the GrowingIO agent, then
 * calls the buy holder's static quote handler with that strategy and the clicked view.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.chatroom.model.entity.StrategyEntity;

final class BuyStrategyClickListener implements View.OnClickListener {
    private final StrategyEntity strategy;

    BuyStrategyClickListener(StrategyEntity strategy) {
        this.strategy = strategy;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        MsgRcyViewHolderBuy.onQuoteClick(strategy, view);
    }
}
