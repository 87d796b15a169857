// Stand-in for the NetEase IM SDK's EnterChatRoomData (an IM and sign-in service; not served by
// any registry).
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomData {
    private final String roomId;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
