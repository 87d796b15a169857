package com.priroren.stock.chatroom.ui.point_trading;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds the item view that the subclass passes in.
 */
public class DynamicHolder extends RecyclerView.ViewHolder {

    protected DynamicHolder(View itemView) {
        super(itemView);
    }

}
