/*
 * Turns a list of strategy entities into chat-style message rows for a RecyclerView, with one
 * notice footer row after them. setData rebuilds the wrapped message list from the entities but
 * does not notify the view, so the caller must call notifyDataSetChanged afterwards.
 * getItemViewType picks buy (status 0), sell (any other status) or notice by position, and
 * onCreateViewHolder builds the matching holder. Only holders that are TRcyViewHolder are bound,
 * so the footer row shows its inflated layout unchanged.
 */
package com.priroren.stock.chatroom.ui.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.stock.R;
import com.priroren.stock.chatroom.common.rcyAdapter.TRcyViewHolder;
import com.priroren.stock.chatroom.model.entity.MessageWrap;
import com.priroren.stock.chatroom.model.entity.StrategyEntity;
import com.priroren.stock.chatroom.viewholder.recycler.MsgRcyViewHolderBuy;
import com.priroren.stock.chatroom.viewholder.recycler.MsgRcyViewHolderSell;

import java.util.ArrayList;
import java.util.List;

public class StrategyAdapter extends RecyclerView.Adapter {

    /**
     * Kept in step with strategies: index i of both lists refers to the same entity, which
     * getItemViewType relies on.
     */
    private List<MessageWrap> messages = new ArrayList<>();

    private List<StrategyEntity> strategies;

    public void setData(List<StrategyEntity> data) {
        strategies = data;
        // Cleared even when data is null, so a null list leaves no messages and getItemCount
        // returns 0.
        messages.clear();
        if (strategies != null) {
            for (StrategyEntity entity : strategies) {
                messages.add(MessageWrap.getStrategyInstance(entity));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            MsgRcyViewHolderBuy temp = new MsgRcyViewHolderBuy(parent.getContext());
            holder = temp;
            temp.initView();
        } else if (viewType == 1) {
            MsgRcyViewHolderSell temp = new MsgRcyViewHolderSell(parent.getContext());
            holder = temp;
            temp.initView();
        } else {
            // Any type other than 0 or 1, in practice the footer's 3, inflates the notice layout.
            holder = new NoticeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_strategy_notice, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TRcyViewHolder) {
            TRcyViewHolder viewHolder = (TRcyViewHolder) holder;
            viewHolder.bind(messages.get(position));
        }
    }

    // One extra row at the end for the notice footer
    @Override
    public int getItemCount() {
        // With 3 strategies this returns 4: positions 0 to 2 are strategy rows and position 3 is
        // the notice. An empty list returns 0, so the footer never shows on its own.
        return messages == null || messages.isEmpty() ? 0 : messages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to messages.size() is the footer (type 3). Earlier positions read the
        // status from strategies, whose indices match messages.
        return position == messages.size() ? 3 : strategies.get(position).getStatus() == 0 ? 0 : 1;
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {
        public NoticeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
