/*
 * Gson target for an error JSON with code and message keys. A missing key leaves code at 0 or
 * message null.
 */
package com.bramevan.library.network.exception;

public class ServerError {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
