/*
 * Holds the middle banner block of the discovery page: an int type, a list of image links, and red
 * packet data read from the JSON key red.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**  发现页数据
 *
 *  中部banner  内容字段
 */
public class FindMiddleBanner {

    /**
     * type and items have package access, so other classes in this package can read them without
     * the getters; an absent type key leaves type at 0.
     */
    int type;
    List<ADLinkData> items;           // 图片列表
    @SerializedName("red")
    private FindRedPacketsData openRedData;//抢红包

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ADLinkData> getItems() {
        return items;
    }

    public void setItems(List<ADLinkData> items) {
        this.items = items;
    }

    public FindRedPacketsData getOpenRedData() {
        return openRedData;
    }

    public void setOpenRedData(FindRedPacketsData openRedData) {
        this.openRedData = openRedData;
    }
}
