/*
 * Click listener that holds one strategy entity. On each click it reports the click to the
 * GrowingIO agent, then passes the strategy and the clicked view to the buy holder's static detail
 * handler.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.chatroom.model.entity.StrategyEntity;

final class BuyDetailClickListener implements View.OnClickListener {

    private final StrategyEntity strategy;

    BuyDetailClickListener(StrategyEntity strategy) {
        this.strategy = strategy;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        MsgRcyViewHolderBuy.onDetailClick(strategy, view);
    }
}
