package com.teldavan.library.data.model;

/**
 * The common head of a response: action, result code (0 is success) and message.
 */
public class CommonData {
    private String action;
    private int resultCode = -1;
    private String message;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
