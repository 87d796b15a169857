/*
 * Abstract recycler view holder whose constructor hands its parent a null item view.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import com.priroren.stock.chatroom.common.rcyAdapter.TRcyViewHolder;

public abstract class ChatMsgRcyWrapViewHolderBase  extends TRcyViewHolder {


    protected ChatMsgRcyWrapViewHolderBase() {
        super(null);
    }
}
