package com.priroren.stock.chatroom.common.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.priroren.stock.chatroom.common.rcyAdapter.TRcyViewHolder;
import com.priroren.stock.chatroom.model.entity.MessageWrap;
import com.priroren.stock.chatroom.viewholder.recycler.MsgViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of messages, each in the holder that MsgViewHolderFactory picks for it.
 */
public class RcyMsgWrapAdapter extends RecyclerView.Adapter<TRcyViewHolder> {

    public interface EventListener {
        void onAlertClick(IMMessage message);

        void onContentLongClick(View contentView, View itemView, IMMessage message);
    }

    private final Context context;
    private List<MessageWrap> items;
    /**
     * Holder classes in the order their view types were first seen.
     */
    private final List<Class<? extends TRcyViewHolder>> holderTypes = new ArrayList<>();

    public RcyMsgWrapAdapter(Context context, List<MessageWrap> items) {
        this.context = context;
        this.items = items;
    }

    public List<MessageWrap> getItems() {
        return items;
    }

    public void setItems(List<MessageWrap> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends TRcyViewHolder> holderClass = MsgViewHolderFactory.getViewHolderClass(items.get(position));
        int type = holderTypes.indexOf(holderClass);
        if (type < 0) {
            holderTypes.add(holderClass);
            type = holderTypes.size() - 1;
        }
        return type;
    }

    @Override
    public TRcyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TRcyViewHolder holder = MsgViewHolderFactory.createViewHolder(holderTypes.get(viewType), context);
        // The holders inflate their rows without a parent, so the row gets the list's width here.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(TRcyViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * The chat room list offers no actions on its rows.
     */
    public EventListener getEventListener() {
        return null;
    }

    /**
     * Chat room rows show their time in their own header, so no separate time line is shown.
     */
    public boolean needShowTime(IMMessage message) {
        return false;
    }

    /**
     * Chat rooms have no read receipts.
     */
    public String getAlreadyReadUuid() {
        return null;
    }
}
