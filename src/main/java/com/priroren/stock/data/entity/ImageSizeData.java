/*
 * Mutable set of five strings, named small, thumbnail, middle, large and crop. Every field starts
 * null. Each setter takes any string, including null or empty, without checking it.
 */
package com.priroren.stock.data.entity;

public class ImageSizeData {
    private String small;
    private String thumbnail;
    private String middle;
    private String large;
    private String crop;

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMiddle() {
        return middle;
    }

    public void setMiddle(String middle) {
        this.middle = middle;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }
}
