package com.priroren.stock.data.entity;

public class GeniusMenuData1 {
    private String targetType;
    private String text;
    private String nativeParams;
    private String icon;
    private String subtitle;

    public String getTargetType() {
        return targetType;
    }

    public String getText() {
        return text;
    }

    public String getNativeParams() {
        return nativeParams;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
