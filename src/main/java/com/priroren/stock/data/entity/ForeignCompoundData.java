/*
 * Models one position row, extending ForeignTradeRecord with list, account, price, timing and
 * profit fields, every one held as a String. The constructor sets only hint; all other fields
 * start null and change through their setters, and Gson binds listID to the JSON key listID.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

public class ForeignCompoundData extends ForeignTradeRecord {
    private String listType;
    /**
     * The annotation pins the JSON key to listID, so renaming this Java field would keep reading
     * and writing the same key.
     */
    @SerializedName("listID")
    private String listID;
    private String accountID;
    private String userID;
    private String actionAmount;//开仓（持仓成本）
    /**
     * nowUnitPrice and avgBuyPrice are independent strings; floatYield is stored as given, not
     * computed from them here.
     */
    private String nowUnitPrice;//现价
    private String avgBuyPrice;//开仓（持仓成本）
    private String lastTradingTime;//上次交易时间
    private String floatYield;//浮动盈亏
    private String firstTradingTime;//首次交易时间
    private String posDay;

    /**
     * The only field the constructor fills; setHint can replace it later.
     */
    private String hint;

    /**
     * As the only declared constructor, this means code that builds a row directly has to pass a
     * hint, which may be null.
     */
    public ForeignCompoundData(String hint) {
        this.hint = hint;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getListID() {
        return listID;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getActionAmount() {
        return actionAmount;
    }

    public void setActionAmount(String actionAmount) {
        this.actionAmount = actionAmount;
    }

    public String getNowUnitPrice() {
        return nowUnitPrice;
    }

    public void setNowUnitPrice(String nowUnitPrice) {
        this.nowUnitPrice = nowUnitPrice;
    }

    public String getAvgBuyPrice() {
        return avgBuyPrice;
    }

    public void setAvgBuyPrice(String avgBuyPrice) {
        this.avgBuyPrice = avgBuyPrice;
    }

    public String getLastTradingTime() {
        return lastTradingTime;
    }

    public void setLastTradingTime(String lastTradingTime) {
        this.lastTradingTime = lastTradingTime;
    }

    public String getFloatYield() {
        return floatYield;
    }

    public void setFloatYield(String floatYield) {
        this.floatYield = floatYield;
    }

    public String getFirstTradingTime() {
        return firstTradingTime;
    }

    public void setFirstTradingTime(String firstTradingTime) {
        this.firstTradingTime = firstTradingTime;
    }

    public String getPosDay() {
        return posDay;
    }

    public void setPosDay(String posDay) {
        this.posDay = posDay;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getAvgSellPrice() {
        return avgSellPrice;
    }

    public void setAvgSellPrice(String avgSellPrice) {
        this.avgSellPrice = avgSellPrice;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getProfitPercent() {
        return profitPercent;
    }

    public void setProfitPercent(String profitPercent) {
        this.profitPercent = profitPercent;
    }

    /**
     * These five fields sit after their accessors, which changes nothing; like the rest they are
     * unparsed text, so profit and percent need parsing before any arithmetic.
     */
    private String avgSellPrice;//平均卖出价
    private String profit;
    private String timeName;
    private String percent;
    private String profitPercent;
}
