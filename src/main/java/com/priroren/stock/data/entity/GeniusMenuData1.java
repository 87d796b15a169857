/*
 * Read-only menu entry: targetType, text, icon, subtitle and a nested NativeParams. No field has a
 * setter, so all stay null until filled reflectively. Each field is independent, so
 * getNativeParams() may return null even when text is set.
 */
package com.priroren.stock.data.entity;

public class GeniusMenuData1 {
    private String targetType;
    private String text;
    private NativeParams nativeParams;
    private String icon;
    private String subtitle;

    public String getTargetType() {
        return targetType;
    }

    public String getText() {
        return text;
    }

    public NativeParams getNativeParams() {
        return nativeParams;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /** Where a native menu item leads: a web page's url or a forum's id. */
    public static class NativeParams {
        private String url;
        private String forumId;

        public String getUrl() {
            return url;
        }

        public String getForumId() {
            return forumId;
        }
    }
}
