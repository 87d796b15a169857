/*
 * Read-only payment outcome: status, content, title and phone number as strings, so paystatus is
 * compared with equals.
 */
package com.priroren.stock.data.entity;

public class PayResultData {
    private String paystatus;
    private String content;
    private String title;
    private String telphone;

    public String getPaystatus() {
        return paystatus;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getTelphone() {
        return telphone;
    }
}
