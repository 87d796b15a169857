package com.priroren.stock.chatroom.session.module;

import com.priroren.stock.chatroom.model.entity.MessageWrap;

/**
 * The host of a chat room message list.
 */
public interface MessageListener {

    /**
     * Called after messages were added to the list.
     */
    void onListUpdated();

    /**
     * Whether the current user may read this message.
     */
    boolean canShowMessage(MessageWrap messageWrap);
}
