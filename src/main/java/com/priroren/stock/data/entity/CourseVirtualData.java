/*
 * Pairs a TradeChanceStock1 historyData with a CourseCombination tradeData as one element of the
 * VirtualData list. Both stay null until set or parsed.
 */
package com.priroren.stock.data.entity;

public class CourseVirtualData {
    private TradeChanceStock1 historyData;
   private CourseCombination tradeData;

    public TradeChanceStock1 getHistoryData() {
        return historyData;
    }

    public void setHistoryData(TradeChanceStock1 historyData) {
        this.historyData = historyData;
    }

    public CourseCombination getTradeData() {
        return tradeData;
    }

    public void setTradeData(CourseCombination tradeData) {
        this.tradeData = tradeData;
    }

}
