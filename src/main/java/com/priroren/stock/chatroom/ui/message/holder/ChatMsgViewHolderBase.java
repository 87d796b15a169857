package com.priroren.stock.chatroom.ui.message.holder;

import android.view.View;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Holder of a chat message row in a list view: the row's view, the message shown in it, and the
 * parts a kind of message sets.
 */
public abstract class ChatMsgViewHolderBase {

    protected View view;
    protected IMMessage message;

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void bindContent();

    protected boolean showsLeftPortrait() {
        return true;
    }

    protected boolean isSelfMessage() {
        return message.getDirect() == MsgDirectionEnum.Out;
    }

    protected boolean hasBubble() {
        return true;
    }
}
