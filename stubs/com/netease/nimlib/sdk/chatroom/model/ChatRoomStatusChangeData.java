// Stand-in for the NetEase IM SDK's ChatRoomStatusChangeData (an IM and sign-in service; not
// served by any registry): a room's connection state as it changes.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.StatusCode;

public class ChatRoomStatusChangeData {
    public final String roomId;
    public final StatusCode status;

    public ChatRoomStatusChangeData(String roomId, StatusCode status) {
        this.roomId = roomId;
        this.status = status;
    }
}
