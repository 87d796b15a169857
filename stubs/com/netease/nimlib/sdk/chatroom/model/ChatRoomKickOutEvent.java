// Stand-in for the NetEase IM SDK's ChatRoomKickOutEvent (an IM and sign-in service; not served by
// any registry).
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomKickOutEvent {
    private final String roomId;

    public ChatRoomKickOutEvent(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
