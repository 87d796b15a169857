// Stand-in for the NetEase IM SDK's NotificationType (an IM and sign-in service; not served by any
// registry): the kinds of chat room notification that the code reads.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomRoomMuted(1), ChatRoomRoomDeMuted(2);

    private final int value;

    NotificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
