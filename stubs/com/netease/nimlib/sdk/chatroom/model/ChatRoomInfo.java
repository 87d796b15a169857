// Stand-in for the NetEase IM SDK's ChatRoomInfo (an IM and sign-in service; not served by any
// registry): a room as the IM service describes it on entering. This service keeps no room
// settings, so a room has no announcement or extension and is not muted.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class ChatRoomInfo {
    private final String roomId;
    private String announcement;
    private Map<String, Object> extension;
    private boolean mute;

    public ChatRoomInfo(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public boolean isMute() {
        return mute;
    }
}
