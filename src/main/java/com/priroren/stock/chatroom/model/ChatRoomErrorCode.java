/*
 * Pairs each chat-room error constant with a negative integer code and a display message.
 */
package com.priroren.stock.chatroom.model;

public enum ChatRoomErrorCode {

    NoVideo(-2, "无视频"),
    AccessDenied(-1, "无权限");

    private int code;
    private String message;


    ChatRoomErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
