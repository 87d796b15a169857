/*
 * Builds one horizontal row per answer block. On each bind it refills the row with one centred
 * TextView per key-value cell, showing only the cell's value.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.data.entity.AskStockReplyData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

import java.util.List;

/**
 * Table rows of a robot answer (dividends): one row per block, its values in equal columns under
 * the answer's column titles.
 */
public class AskStockDataFHAdapter extends RecyclerListBaseAdapter<AskStockReplyData.RobotReplayBlockData> {

    protected final Context context;

    public AskStockDataFHAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 8 dp turned into pixels by the screen density, e.g. 16 px at density 2.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(0, padding, 0, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        // A recycled row still holds the previous block's cells, so they are removed before new
        // ones are added. A block whose cell list is null is left as an empty row.
        row.removeAllViews();
        List<KeyValueData> cells = mDataList.get(position).getDatas();
        if (cells == null) {
            return;
        }
        for (KeyValueData cell : cells) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xff333333);
            text.setText(cell.getValue());
            // Width 0 with weight 1 gives each cell an equal share of the row, so a block of four
            // cells gets four quarter-width columns.
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
