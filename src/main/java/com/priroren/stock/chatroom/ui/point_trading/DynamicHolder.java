package com.priroren.stock.chatroom.ui.point_trading;

import android.support.v7.widget.RecyclerView;

/**
 * Has no item view, since super receives null.
 */
public class DynamicHolder extends RecyclerView.ViewHolder {

    protected DynamicHolder() {
        super(null);
    }

}
