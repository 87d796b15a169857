/*
 * Holds isShow and isShowNew as strings along with a text; the two flags are separate fields, and
 * one does not imply the other.
 */
package com.priroren.stock.data.entity;

public class RedPacketsUserStateData {
    private String isShow;
    private String isShowNew;
    private String text;

    public String getIsShow() {
        return isShow;
    }

    public String getIsShowNew() {
        return isShowNew;
    }

    public String getText() {
        return text;
    }
}
