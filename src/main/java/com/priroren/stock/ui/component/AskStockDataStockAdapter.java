/*
 * Shows each stock block as a row of three texts: the name with the code in brackets, the last
 * price, and the change rate coloured by StockFormatter.colorByChangeText. The row views are made
 * once and found again by child index when bound.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.data.entity.AskStockReplyData;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

/**
 * Stocks of a robot answer: the stock's name and code, its last price and its change, coloured by
 * sign.
 */
public class AskStockDataStockAdapter extends RecyclerListBaseAdapter<AskStockReplyData.RobotReplayBlockData> {

    private final Context context;

    public AskStockDataStockAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        name.setTextColor(0xff333333);
        // The name and price each take weight 1 of the width that the rate leaves, so they split
        // it equally and the rate sits at the right edge.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(new TextView(context));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The first text joins name and code as name(code), e.g. a stock named Foo with code
        // 000001 shows "Foo(000001)".
        AskStockReplyData.RobotReplayBlockData stock = mDataList.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        ((TextView) row.getChildAt(0)).setText(stock.getStockName() + "(" + stock.getStockCode() + ")");
        ((TextView) row.getChildAt(1)).setText(stock.getLastPrice());
        // Children 0, 1 and 2 are the name, price and rate views, in the order onCreateViewHolder
        // added them; changing that order breaks these lookups.
        TextView rate = (TextView) row.getChildAt(2);
        rate.setText(stock.getUpDownRate());
        rate.setTextColor(StockFormatter.colorByChangeText(stock.getUpDownRate()));
    }
}
