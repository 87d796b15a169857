/*
 * Common response header holding an int code and result plus message and action strings. It has
 * getters only, so values stay 0 or null until filled by other means.
 */
package com.priroren.stock.data.entity;

public class FundBaseResponse {
    private int code;
    private String message;
    private String action;
    private int result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getAction() {
        return action;
    }

    public int getResult() {
        return result;
    }
}
