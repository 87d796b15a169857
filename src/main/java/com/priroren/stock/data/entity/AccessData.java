/*
 * Holds one entry with a name and a link, whose picture comes from either the imgUrl string or the
 * int resId. Each constructor fills only one of the two, so the other keeps its default of null or
 * 0.
 */
package com.priroren.stock.data.entity;

public class AccessData {
    /** 图片地址 */
    private String imgUrl;
    /** 名称 */
    private String name;
    /** 链接地址 */
    private String itemurl;

    private int resId;

    public AccessData(String imgUrl, String name, String itemurl) {
        this.imgUrl = imgUrl;
        this.name = name;
        this.itemurl = itemurl;
    }

    /**
     * imgUrl stays null here, so a caller choosing between the two picture sources can test imgUrl
     * for null.
     */
    public AccessData(String name, String itemurl, int resId) {
        this.name = name;
        this.itemurl = itemurl;
        this.resId = resId;
    }

    public AccessData() {

    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItemurl() {
        return itemurl;
    }

    public void setItemurl(String itemurl) {
        this.itemurl = itemurl;
    }

    /**
     * resId is left out, so two entries that differ only in resId print the same.
     */
    @Override
    public String toString() {
        return "AccessData{" +
                "imgUrl='" + imgUrl + '\'' +
                ", name='" + name + '\'' +
                ", itemurl='" + itemurl + '\'' +
                '}';
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
