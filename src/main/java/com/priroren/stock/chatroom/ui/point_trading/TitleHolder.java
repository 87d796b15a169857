/*
 * Holds the section title row. setTitle writes the adapter's String entry into the text view from
 * R.id.title.
 */
package com.priroren.stock.chatroom.ui.point_trading;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priroren.stock.R;

public class TitleHolder extends RecyclerView.ViewHolder {
    public TextView titleText;

    public TitleHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.title);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
