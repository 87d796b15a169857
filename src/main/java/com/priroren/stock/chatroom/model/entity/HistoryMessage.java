package com.priroren.stock.chatroom.model.entity;

import java.util.List;

/**
 * A page of a room's earlier messages.
 */
public class HistoryMessage {

    private List<ChatRoomCustomMessage> im_data;

    public List<ChatRoomCustomMessage> getIm_data() {
        return im_data;
    }
}
