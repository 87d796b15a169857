/*
 * Holds four string fields, isShow, type, isGet and state; none is a boolean, so tests compare
 * text.
 */
package com.priroren.stock.data.entity;

public class RedPacketsResponse {
    private String isShow;
    private String type;
    private String isGet;
    private String state;

    public String getIsShow() {
        return isShow;
    }

    public String getType() {
        return type;
    }

    public String getIsGet() {
        return isGet;
    }

    public String getState() {
        return state;
    }
}
