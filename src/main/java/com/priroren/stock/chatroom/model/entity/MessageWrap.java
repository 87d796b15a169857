/*
 * Pairs a NIM IMMessage with a ChatRoomCustomMessage so callers get both from one object.
 * getInstanceWithParse fills the custom part by turning the message's remote extension into JSON
 * text with GsonHelper and reading it back as a ChatRoomCustomMessage. getInstance takes both
 * parts ready-made, and getStrategyInstance builds the custom part from a StrategyEntity. The
 * constructors are private, so these three factories are the only way to create one, though the
 * setters can later replace either part.
 */
package com.priroren.stock.chatroom.model.entity;

import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonSyntaxException;
import com.priroren.stock.chatroom.common.GsonHelper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Describe: msg包装类
 * <p>
 */
public class MessageWrap {
    private IMMessage mMessage;
    private ChatRoomCustomMessage mCustomMessage;

    private MessageWrap(IMMessage message) {
        mMessage = message;
    }

    private MessageWrap(IMMessage message, ChatRoomCustomMessage customMessage) {
        mMessage = message;
        mCustomMessage = customMessage;
    }

    public IMMessage getMessage() {
        return mMessage;
    }

    public void setMessage(IMMessage message) {
        mMessage = message;
    }

    public ChatRoomCustomMessage getCustomMessage() {
        return mCustomMessage;
    }

    public void setCustomMessage(ChatRoomCustomMessage customMessage) {
        mCustomMessage = customMessage;
    }

    /**
     * 获取解析后的对象
     */
    public static MessageWrap getInstanceWithParse(@NonNull IMMessage message) {
        MessageWrap messageWrap = new MessageWrap(message);
        // Left null when the extension is not valid JSON for ChatRoomCustomMessage, so callers
        // must check getCustomMessage before use.
        messageWrap.mCustomMessage = messageWrap.paresData();
        return messageWrap;
    }

    public static MessageWrap getInstance(@NonNull IMMessage message, ChatRoomCustomMessage customMsg) {

        return new MessageWrap(message, customMsg);
    }

    private String getDisplayText() {
        return GsonHelper.getInstance().toJsonObject(mMessage.getRemoteExtension()).toString();
    }

    private ChatRoomCustomMessage paresData() {
        ChatRoomCustomMessage customMessage;
        try {
            String content = getDisplayText();
            customMessage = GsonHelper.getInstance().fromJson(content, ChatRoomCustomMessage.class);
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
            customMessage = null;
        }
        return customMessage;
    }

    public static MessageWrap getStrategyInstance(StrategyEntity strategyItemEntity) {
        ChatRoomCustomMessage data = new ChatRoomCustomMessage();
        // Numeric ids become text by concatenation, e.g. callId 42 gives "42".
        data.setId(strategyItemEntity.getCallId() + "");
        data.setUserName(strategyItemEntity.getUserName());
        data.setUserLogoUrl(strategyItemEntity.getUserLogoUrl());
        data.setUserId(strategyItemEntity.getUserId() + "");
        data.setSendTime(strategyItemEntity.getAddTimeStamp());
        List<Integer> userIcons = new ArrayList<>();
        // The icon list always holds the single value 9.
        userIcons.add(9);
        data.setUserIcons(userIcons);
        data.setStrategy(strategyItemEntity);

        // The message itself carries no text; all strategy details travel in the custom message.
        ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomTextMessage("", null);
        return new MessageWrap(msg, data);
    }
}
