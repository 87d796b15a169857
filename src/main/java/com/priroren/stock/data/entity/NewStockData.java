/*
 * Holds a count twice, as the int stockNum (0 when unset) and as the text stockNumText, plus a
 * warmtips string. The two count fields are set independently.
 */
package com.priroren.stock.data.entity;

public class NewStockData {
    private int stockNum;
    private String stockNumText;
    private String warmtips;

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public String getStockNumText() {
        return stockNumText;
    }

    public void setStockNumText(String stockNumText) {
        this.stockNumText = stockNumText;
    }

    public String getWarmtips() {
        return warmtips;
    }

    public void setWarmtips(String warmtips) {
        this.warmtips = warmtips;
    }
}
