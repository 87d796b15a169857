/*
 * Keeps a static map from attachment class to view holder class, filled when the class loads with
 * the notification holder. count adds the map size to a fixed 3, so with only that registration it
 * returns 4.
 */
package com.priroren.stock.chatroom.viewholder.registry;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;

import com.priroren.stock.chatroom.ui.message.holder.ChatMsgViewHolderBase;

public class ViewHolderRegistry {

    private static HashMap<Class<? extends MsgAttachment>, Class<? extends ChatMsgViewHolderBase>> attachmentHolders = new HashMap<>();

    static {
        register(ChatRoomNotificationAttachment.class, NotificationViewHolder.class);
    }

    /**
     * 注册特殊类型的ViewHolder
     *
     * @param attach           自定义消息附件
     * @param viewHolderClass  自定义附件解析类
     */
    public static void register(Class<? extends MsgAttachment> attach, Class<? extends ChatMsgViewHolderBase> viewHolderClass) {
        // Registering a class again replaces its holder and leaves count unchanged.
        attachmentHolders.put(attach, viewHolderClass);
    }

    public static int count() {
        return (3 + attachmentHolders.size());
    }
}
