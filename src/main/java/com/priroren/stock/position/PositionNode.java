package com.priroren.stock.position;

import com.priroren.stock.data.entity.TradePositionData;

import java.util.List;

/**
 * One quote push, as QuoteMessageCodec decodes it. The fields carry position names but hold the
 * pushed quote: marketValue is the latest price, avgCost the signed change, totalAsset the change
 * rate, available the high, todayProfit the low, profitLoss the volume, quantity the time, remark
 * and status the buy and sell ratios, history the five-level rows and positions the trade details.
 * level is the packet kind (102 to 106; -1, 0, 1 and 2 are server notices).
 */
public class PositionNode {

    private int level;
    private String stockCode;
    private String stockMarket;
    private String innerCode;
    private String marketValue;
    private String avgCost;
    private String totalAsset;
    private String available;
    private String todayProfit;
    private String profitLoss;
    private String quantity;
    private String remark;
    private String status;
    private String changeRateShow;
    private String uspqphshow;
    private String uspx;
    private String usupdownrate;
    private List<TradePositionData> history;
    private List<TradePositionData> positions;
    private List<PositionNode> children;

    public int getLevel() {
        return level;
    }

    void setLevel(int level) {
        this.level = level;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public String getInnerCode() {
        return innerCode;
    }

    void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getMarketValue() {
        return marketValue;
    }

    void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getAvgCost() {
        return avgCost;
    }

    void setAvgCost(String avgCost) {
        this.avgCost = avgCost;
    }

    public String getTotalAsset() {
        return totalAsset;
    }

    void setTotalAsset(String totalAsset) {
        this.totalAsset = totalAsset;
    }

    public String getAvailable() {
        return available;
    }

    void setAvailable(String available) {
        this.available = available;
    }

    public String getTodayProfit() {
        return todayProfit;
    }

    void setTodayProfit(String todayProfit) {
        this.todayProfit = todayProfit;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    void setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
    }

    public String getQuantity() {
        return quantity;
    }

    void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChangeRateShow() {
        return changeRateShow;
    }

    void setChangeRateShow(String changeRateShow) {
        this.changeRateShow = changeRateShow;
    }

    public String getUspqphshow() {
        return uspqphshow;
    }

    void setUspqphshow(String uspqphshow) {
        this.uspqphshow = uspqphshow;
    }

    public String getUspx() {
        return uspx;
    }

    void setUspx(String uspx) {
        this.uspx = uspx;
    }

    public String getUsupdownrate() {
        return usupdownrate;
    }

    void setUsupdownrate(String usupdownrate) {
        this.usupdownrate = usupdownrate;
    }

    public List<TradePositionData> getHistory() {
        return history;
    }

    public void setHistory(List<TradePositionData> history) {
        this.history = history;
    }

    public List<TradePositionData> getPositions() {
        return positions;
    }

    void setPositions(List<TradePositionData> positions) {
        this.positions = positions;
    }

    public List<PositionNode> getChildren() {
        return children;
    }
}
