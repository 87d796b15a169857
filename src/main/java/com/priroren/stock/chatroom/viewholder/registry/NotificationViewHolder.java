/*
 * Renders a chat-room notification as text in the ChatMsgViewHolderBase family, and
 * ViewHolderRegistry maps ChatRoomNotificationAttachment to it. bindContent casts the attachment
 * and formats it, and the overrides turn off the portrait, the bubble and the self side.
 */
package com.priroren.stock.chatroom.viewholder.registry;

import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.chatroom.helper.NotificationTextFormatter;
import com.priroren.stock.chatroom.ui.message.holder.ChatMsgViewHolderBase;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;

public class NotificationViewHolder extends ChatMsgViewHolderBase {

    protected TextView labelView;

    @Override
    protected int getLayoutId() {
        return R.layout.chatroom_message_item_notification;
    }

    @Override
    protected void findViews() {
        labelView = (TextView) view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected void bindContent() {
        // A message whose attachment has another type throws ClassCastException here.
        labelView.setText(NotificationTextFormatter.format((ChatRoomNotificationAttachment) message.getAttachment()));
    }

    @Override
    protected boolean showsLeftPortrait() {
        return false;
    }

    @Override
    protected boolean isSelfMessage() {
        return false;
    }

    @Override
    protected boolean hasBubble() {
        return false;
    }

}
