/*
 * Caches the row view and its text view from R.id.emptytext so callers can set the text directly.
 */
package com.priroren.stock.chatroom.ui.point_trading;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priroren.stock.R;

public class EmptyHolder extends RecyclerView.ViewHolder {
    View view;
    public TextView emptyText;

    public EmptyHolder(View view) {
        super(view);
        this.view = view;
        emptyText = (TextView) view.findViewById(R.id.emptytext);
    }
}
