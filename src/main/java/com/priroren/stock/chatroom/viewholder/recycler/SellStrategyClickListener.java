package com.priroren.stock.chatroom.viewholder.recycler;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.chatroom.model.entity.StrategyEntity;

/**
 * Carries the strategy into the sell holder's static stock handler.
 */
final class SellStrategyClickListener implements View.OnClickListener {
    private final StrategyEntity strategy;

    SellStrategyClickListener(StrategyEntity strategy) {
        this.strategy = strategy;
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        MsgRcyViewHolderSell.onStockClick((strategy), view);
    }
}
