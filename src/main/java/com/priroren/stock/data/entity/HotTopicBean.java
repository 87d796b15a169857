/*
 * Read-only topic card: thumbnail, title, describe and id strings plus an int levelStatus that
 * reads 0 when never set.
 */
package com.priroren.stock.data.entity;

public class HotTopicBean {
    private String thumbnail;
    private String title;
    private String describe;
    private int levelStatus;
    private String id;

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public int getLevelStatus() {
        return levelStatus;
    }

    public String getId() {
        return id;
    }
}
