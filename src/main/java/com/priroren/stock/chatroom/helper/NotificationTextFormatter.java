/*
 * Maps a chat room notification's type to its list line: one fixed text for a room mute, one for
 * its lifting, and a generic label for any other type.
 */
package com.priroren.stock.chatroom.helper;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

/**
 * The line a chat room notification shows in the message list.
 */
public class NotificationTextFormatter {

    public static String format(ChatRoomNotificationAttachment attachment) {
        // A missing attachment or type gives an empty string, not the generic label.
        if (attachment == null || attachment.getType() == null) {
            return "";
        }
        if (attachment.getType() == NotificationType.ChatRoomRoomMuted) {
            return "全员禁言中，只允许播主发言";
        } else if (attachment.getType() == NotificationType.ChatRoomRoomDeMuted) {
            return "全员禁言已解除";
        }
        return "聊天室通知";
    }
}
