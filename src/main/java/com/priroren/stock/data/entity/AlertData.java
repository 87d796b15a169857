/*
 * Carries one stock's identifiers for an alert: the inner code, the trading code, the display name
 * and the market, each a plain string with a getter and setter and no checks, so unset fields read
 * back as null.
 */
package com.priroren.stock.data.entity;

public class AlertData {
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String stockMarket;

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

    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }
}
