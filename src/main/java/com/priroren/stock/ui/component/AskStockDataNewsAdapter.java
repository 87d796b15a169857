/*
 * Shows the content text of each answer block as one padded dark-grey line; binding only replaces
 * the text, since the line holds no other state.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.data.entity.AskStockReplyData;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

/**
 * News lines of a robot answer: one headline per block.
 */
public class AskStockDataNewsAdapter extends RecyclerListBaseAdapter<AskStockReplyData.RobotReplayBlockData> {

    private final Context context;

    public AskStockDataNewsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView line = new TextView(context);
        // 8 dp on each side, turned into pixels by the screen density.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        line.setPadding(padding, padding, padding, padding);
        line.setTextColor(0xff333333);
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(line) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mDataList.get(position).getContent());
    }
}
