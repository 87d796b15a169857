package com.priroren.stock.chatroom.ui.point_trading;

import android.support.v7.widget.RecyclerView;

/**
 * Has no item view, since super receives null.
 */
public class TradeHolder extends RecyclerView.ViewHolder {

    protected TradeHolder() {
        super(null);
    }
}
