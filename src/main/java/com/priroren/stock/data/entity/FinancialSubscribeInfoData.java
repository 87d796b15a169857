/*
 * Holds a title, content, type and web url, all as strings; type is text, so matching it needs
 * equals, since == only tests identity.
 */
package com.priroren.stock.data.entity;

public class FinancialSubscribeInfoData {
    private String title;
    private String content;
    private String type;
    private String webUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
