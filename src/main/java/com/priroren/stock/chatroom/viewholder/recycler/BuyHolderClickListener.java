/*
 * Click listener bound to one buy view holder and one strategy. Each click is reported to the
 * GrowingIO agent and then passed to that holder's instance trade handler, unlike the other
 * strategy listeners, which call static handlers.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.chatroom.model.entity.StrategyEntity;

final class BuyHolderClickListener implements View.OnClickListener {

    private final StrategyEntity strategy;
    private final MsgRcyViewHolderBuy holder;

    BuyHolderClickListener(MsgRcyViewHolderBuy holder, StrategyEntity strategy) {
        this.holder = holder;
        this.strategy = strategy;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        holder.onTradeClick(strategy,view);
    }
}
