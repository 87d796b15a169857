/*
 * Extends the message adapter with a room id and a host listener, starting from an empty list that
 * callers may replace. canShow lets the listener decide for each message, and with no listener
 * every message passes.
 */
package com.priroren.stock.chatroom.session.module;

import android.content.Context;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.priroren.stock.chatroom.common.recycler.RcyMsgWrapAdapter;
import com.priroren.stock.chatroom.model.entity.MessageWrap;

import java.util.ArrayList;

/**
 * The message list of one chat room, showing only the messages its host lets the user read.
 */
public class ChatRoomAdapter extends RcyMsgWrapAdapter {

    private final String roomId;
    private final MessageListener listener;

    public ChatRoomAdapter(Context context, String roomId, SessionTypeEnum sessionType, MessageListener listener,
                           String userId, boolean isVipRoom) {
        // A fresh empty list. TextLiveMessageHelper swaps in the room's cached list through
        // setItems.
        super(context, new ArrayList<MessageWrap>());
        this.roomId = roomId;
        this.listener = listener;
    }

    public String getRoomId() {
        return roomId;
    }

    public MessageListener getListener() {
        return listener;
    }

    public boolean canShow(MessageWrap messageWrap) {
        // A null listener means no filtering, so every message is shown.
        return listener == null || listener.canShowMessage(messageWrap);
    }
}
