/*
 * Mutable menu entry of five strings: logoUrl, text, targetType, type and url. Each field has a
 * getter and a setter and starts null. Nothing here checks or parses the values, so callers must
 * handle null or unexpected text themselves.
 */
package com.priroren.stock.data.entity;

public class GeniusMenuData {
    private String logoUrl;
    private String text;
    private String targetType;
    private String type;
    private String url;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
