/*
 * One content block of a topic: msgType and type, an image url with its size, text, a list of
 * TopicStockData, bitmap dimensions and a paragraph. width and height have only getters, while
 * bitmapWidth and bitmapHeight can be set, so the two pairs can differ: width 1200 and height 800
 * can sit beside bitmapWidth 600 and bitmapHeight 400 set later. All sizes start at 0, so a ratio
 * built from them has to guard against a zero divisor.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class TopicContentData {
    private int msgType;
    private String type;
    private String imgUrl;
    private String text;
    private int height;
    private int width;
    /**
     * setStockList stores the list passed in, so the caller and this object share the same list.
     */
    private List<TopicStockData> stockList;
    private int bitmapWidth;
    private int bitmapHeight;
    private String paragraph;

    public int getMsgType() {
        return msgType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public List<TopicStockData> getStockList() {
        return stockList;
    }

    public void setStockList(List<TopicStockData> stockList) {
        this.stockList = stockList;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }
}
