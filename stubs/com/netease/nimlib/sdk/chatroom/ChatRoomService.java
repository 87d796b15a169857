// Stand-in for the NetEase IM SDK's ChatRoomService (an IM and sign-in service; not served by any
// registry).
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

public interface ChatRoomService {
    AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data);

    void exitChatRoom(String roomId);

    int getEnterErrorCode(String roomId);

    /** Hands the message to every observer of received messages while the room is entered. */
    AbortableFuture<Void> sendMessage(ChatRoomMessage message, boolean resend);
}
