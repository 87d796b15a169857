/*
 * Holds one stock entry's name, code, inner code and market as text; the name and code can be read
 * back, while the inner code and market have setters only.
 */
package com.priroren.stock.data.entity;

public class TradePzBlackStockData {
    private String stockName;
    private String stockCode;
    private String innerCode;
    private String stockMarket;

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }
}
