/*
 * Holds one position record in a foreign market: its stock, profit, average prices, open and close
 * dates, quantities, holder and a list of detail rows. Every numeric value is kept as a string, so
 * callers must parse or format it themselves. The short flag is read only through isShort, which
 * turns the raw string into a Boolean. The up-down flag has a setter but no getter here. The
 * nested UserInfo carries the holder's profile and has only getters.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class ForeignHistoryPositionDetailsData {
    private String market;
    private String stockName;
    private String symbol;
    private String isdlp;
    private String profit;
    private String profitPercent;
    private String posDay;
    private String avgBuyPrice;
    private String avgSellPrice;
    private String openDate;
    private String cleanDate;
    private String transID;
    private String detailedMarket;
    private String innerCode;
    /**
     * No setter exists for this field in this class, so getUserInfo returns null unless the field
     * is filled some other way.
     */
    private UserInfo userInfo;
    /**
     * Detail rows of the record. The list is stored and returned as the same reference, not a
     * copy, so a caller's later changes to it show through here.
     */
    private List<ForeignRecordDetailsData> detailsList;
    private String marketValue;
    private String position;
    private String lastPrice;
    private String cost;
    private String available;
    private String quantity;
    /**
     * Raw short flag. Only the exact string "1" makes isShort true; any other value, including
     * null, makes it false.
     */
    private String isshort;
    /**
     * Written by setUpdownFlag but never read by any method of this class.
     */
    private String updownFlag;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getIsdlp() {
        return isdlp;
    }

    public void setIsdlp(String isdlp) {
        this.isdlp = isdlp;
    }

    /**
     * Compares with the constant first, so a null isshort yields false instead of throwing. For
     * example, "1" gives true, while "0" or " 1" give false. The result is a boxed Boolean, but it
     * is never null.
     */
    public Boolean isShort() {
        return "1".equals(isshort);
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getProfitPercent() {
        return profitPercent;
    }

    public void setProfitPercent(String profitPercent) {
        this.profitPercent = profitPercent;
    }

    public String getPosDay() {
        return posDay;
    }

    public void setPosDay(String posDay) {
        this.posDay = posDay;
    }

    public String getAvgBuyPrice() {
        return avgBuyPrice;
    }

    public void setAvgBuyPrice(String avgBuyPrice) {
        this.avgBuyPrice = avgBuyPrice;
    }

    public String getAvgSellPrice() {
        return avgSellPrice;
    }

    public void setAvgSellPrice(String avgSellPrice) {
        this.avgSellPrice = avgSellPrice;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getCleanDate() {
        return cleanDate;
    }

    public void setCleanDate(String cleanDate) {
        this.cleanDate = cleanDate;
    }

    public String getTransID() {
        return transID;
    }

    public void setTransID(String transID) {
        this.transID = transID;
    }

    public String getDetailedMarket() {
        return detailedMarket;
    }

    public void setDetailedMarket(String detailedMarket) {
        this.detailedMarket = detailedMarket;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<ForeignRecordDetailsData> getDetailsList() {
        return detailsList;
    }

    /**
     * Stores the given list itself; passing null makes getDetailsList return null.
     */
    public void setDetailsList(List<ForeignRecordDetailsData> detailsList) {
        this.detailsList = detailsList;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Sets the raw string that isShort tests; there is no matching getter.
     */
    public void setIsshort(String isshort) {
        this.isshort = isshort;
    }

    public void setUpdownFlag(String updownFlag) {
        this.updownFlag = updownFlag;
    }

    /**
     * Profile of the position's holder: id, logo address, name, month yield and win ratio. All
     * fields have getters only and there is no constructor beyond the default, so every value
     * stays null unless filled outside these methods.
     */
    public static class UserInfo {
        private String userID;
        private String userLogoUrl;
        private String userName;
        private String monthYield;
        private String winRatio;

        public String getUserID() {
            return userID;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String getMonthYield() {
            return monthYield;
        }

        public String getWinRatio() {
            return winRatio;
        }
    }
}
