/*
 * Read-only record of one foreign trade entry: stock name and code, market, unit price, ratio,
 * type and its text, time text, inner code and date, all as strings. Only the subtitle can be
 * changed after creation, through its setter.
 */
package com.priroren.stock.data.entity;

public class ForeignTradeRecord {
    private String stockName;
    private String stockCode;
    private String market;
    private String detailedMarket;
    private String unitPrice;
    private String ratio;
    private String typeText;
    private String type;
    private String timeText;
    private String innerCode;
    private String date;
    /**
     * The one field with a setter; every other value here can only be read.
     */
    private String subTitle;

    public String getStockName() {
        return stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getMarket() {
        return market;
    }

    public String getDetailedMarket() {
        return detailedMarket;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getRatio() {
        return ratio;
    }

    public String getTypeText() {
        return typeText;
    }

    public String getType() {
        return type;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getDate() {
        return date;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
