/*
 * Shows each suggested question as a tappable line. One shared click listener is attached when the
 * line is made, and every bind sets both the text and the tag to the question, so the listener can
 * tell from the view which question was tapped.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

/**
 * Suggested questions of the robot's guide. Each line (id guide_layout) carries its question as
 * tag and goes to the given click listener, which sends it.
 */
public class AskStockDataGuideAdapter extends RecyclerListBaseAdapter<String> {

    private final Context context;
    private final View.OnClickListener clickListener;

    public AskStockDataGuideAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView line = new TextView(context);
        line.setId(R.id.guide_layout);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        line.setPadding(padding, padding, padding, padding);
        line.setTextColor(0xff458cf5);
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        line.setOnClickListener(clickListener);
        return new RecyclerView.ViewHolder(line) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView line = (TextView) holder.itemView;
        line.setText(mDataList.get(position));
        // The tag is set again on every bind because lines are recycled; a stale tag would make a
        // tap report the question that line showed before.
        line.setTag(mDataList.get(position));
    }
}
