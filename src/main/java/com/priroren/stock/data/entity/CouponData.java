/*
 * Holds one coupon as eleven strings: cost, code, message, show text, use status, id, tag, tag
 * content, a large and a small description, and a validity time. Nothing is parsed, so cost and
 * validity time stay text and any check on the use status must compare strings. A field that was
 * never assigned stays null.
 */
package com.priroren.stock.data.entity;

public class CouponData {
    private String cost;
    private String code;
    private String message;
    private String showtext;
    private String usestatus;
    private String id;
    private String tag;
    private String largeDes;
    private String smallDes;
    private String validitytime;
    private String tagContent;

    public String getCost() {
        return cost;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getShowtext() {
        return showtext;
    }

    public String getUsestatus() {
        return usestatus;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getLargeDes() {
        return largeDes;
    }

    public String getSmallDes() {
        return smallDes;
    }

    public String getValiditytime() {
        return validitytime;
    }

    public String getTagContent() {
        return tagContent;
    }
}
