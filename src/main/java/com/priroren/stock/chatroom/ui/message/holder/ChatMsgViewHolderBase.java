package com.priroren.stock.chatroom.ui.message.holder;

import android.content.Context;
import android.view.View;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Holder of a chat message row in a list view: inflates the subclass layout once and binds a
 * message into it.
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

    public View getView(Context context) {
        if (view == null) {
            view = View.inflate(context, getLayoutId(), null);
            findViews();
        }
        return view;
    }

    public void refresh(IMMessage message) {
        this.message = message;
        bindContent();
    }
}
