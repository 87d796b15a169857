/*
 * Extends the analysis response with position data: stockListItem and clearStockList hold
 * ForeignCompoundData rows, warehouseItem holds ForeignTradeRecord entries, and logDay is one
 * string. Each getter returns its stored list itself, not a copy, and a list never set reads as
 * null.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class ForeignOtherPositionResponse extends ForeignDataAnalysisResponse {
    private List<ForeignCompoundData> stockListItem;
    private List<ForeignCompoundData> clearStockList;
    private List<ForeignTradeRecord> warehouseItem;
    private String logDay;

    public List<ForeignCompoundData> getStockListItem() {
        return stockListItem;
    }

    public void setStockListItem(List<ForeignCompoundData> stockListItem) {
        this.stockListItem = stockListItem;
    }

    public List<ForeignCompoundData> getClearStockList() {
        return clearStockList;
    }

    public void setClearStockList(List<ForeignCompoundData> clearStockList) {
        this.clearStockList = clearStockList;
    }

    public List<ForeignTradeRecord> getWarehouseItem() {
        return warehouseItem;
    }

    public void setWarehouseItem(List<ForeignTradeRecord> warehouseItem) {
        this.warehouseItem = warehouseItem;
    }

    public String getLogDay() {
        return logDay;
    }

    public void setLogDay(String logDay) {
        this.logDay = logDay;
    }

}
