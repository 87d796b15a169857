/*
 * Ties one MashupDLP.TradeRankList to a clickable view. After VdsAgent logs the click, that list
 * and the view go to onTradeRankClick of the PlayHKAndUSStockActivity, so each ranking block needs
 * its own listener instance.
 */
package com.priroren.stock.activity.pager;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.teldavan.library.data.model.MashupDLP;

final class TradeRankClickListener implements View.OnClickListener {
    private final PlayHKAndUSStockActivity activity;
    private final MashupDLP.TradeRankList rankList;

    TradeRankClickListener(PlayHKAndUSStockActivity activity, MashupDLP.TradeRankList rankList) {
        this.activity = activity;
        this.rankList = rankList;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onTradeRankClick(rankList, view);
    }
}
