/*
 * Shows a chat-room notification as one text line: findViews picks the label from the item view,
 * and bindContent formats the message attachment through NotificationTextFormatter.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import android.view.View;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.chatroom.helper.NotificationTextFormatter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;

public class MsgRcyViewHolderNotification extends MsgViewHolderBase {

    protected TextView labelView;

    public MsgRcyViewHolderNotification(View itemView) {
        super(itemView);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.chatroom_message_item_notification;
    }

    @Override
    protected void findViews() {
        labelView  = (TextView) itemView.findViewById(R.id.message_item_notification_label);
    }


    @Override
    protected void bindContent() {
        // The attachment must be a ChatRoomNotificationAttachment, or the cast throws
        // ClassCastException.
        labelView.setText(NotificationTextFormatter.format((ChatRoomNotificationAttachment) message.getAttachment()));
    }

    /**
     * These three overrides turn off centering, the bubble layout and the avatar for this row.
     */
    @Override
    protected boolean isCenterAligned() {
        return false;
    }

    @Override
    protected boolean needsBubbleLayout() {
        return false;
    }

    @Override
    protected boolean isAvatarEnabled() {
        return false;
    }

}
