package com.priroren.stock.chatroom.model.entity;

/**
 * The live server's reply: a code (0 for success), a result flag ("1" when a setting was saved),
 * a message and the data.
 */
public class CommResponse<T> {

    private int code;
    private String result;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
