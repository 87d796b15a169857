/*
 * Holds one link target as plain mutable fields: a numeric linkifyType and market, stock
 * identifiers and name, a URL and a separate int type. Every field starts as null or 0 until its
 * setter runs, and nothing here checks or links the values.
 */
package com.priroren.stock.data.entity;

public class LinkfyData {
    private int linkifyType;
    private int market;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String url;
    /**
     * type has a setter but no getter in this class, and it is independent of linkifyType, so
     * setting one leaves the other at its default 0.
     */
    private int type;

    public int getLinkifyType() {
        return linkifyType;
    }

    public void setLinkifyType(int linkifyType) {
        this.linkifyType = linkifyType;
    }

    public int getMarket() {
        return market;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }
}
