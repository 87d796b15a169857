/*
 * Holds one position record parsed by Gson: stock identity and market, buy and sell totals and
 * unit prices, market value, floating income and yield, trading times, and a list of HistoryData
 * entries. Many fields are renamed with @SerializedName, so the Java name often differs from the
 * JSON key, and that matters when tracing a displayed figure back to the response. All figures are
 * Strings kept as received; nothing here parses, rounds or validates them. Only historyList starts
 * non-null.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FundPositionBasic {

    public String getProfitPerWan() {
        return profitPerWan;
    }

    public String getGrowthrate() {
        return growthrate;
    }

    public void setGrowthrate(String growthrate) {
        this.growthrate = growthrate;
    }

    public void setProfitPerWan(String profitPerWan) {
        this.profitPerWan = profitPerWan;
    }

    /**
     * Read from the key "wanFenIncome"; the accessors keep the field's name, getProfitPerWan and
     * setProfitPerWan.
     */
    @SerializedName("wanFenIncome")
    private String profitPerWan;

    /**
     * growthrate, sevenDayDate, sevenDayRate, annualYield and contestId have no annotation, so
     * under default naming each is read from a key spelled like its field.
     */
    private String growthrate;


    public String getSevenDayDate() {
        return sevenDayDate;
    }

    public void setSevenDayDate(String sevenDayDate) {
        this.sevenDayDate = sevenDayDate;
    }

    public String getSevenDayRate() {
        return sevenDayRate;
    }

    public void setSevenDayRate(String sevenDayRate) {
        this.sevenDayRate = sevenDayRate;
    }

    private String sevenDayDate;

    private String sevenDayRate;

    public String getAnnualYield() {
        return annualYield;
    }

    public void setAnnualYield(String annualYield) {
        this.annualYield = annualYield;
    }

    private String annualYield;

    public String getUpdownNum() {
        return updownNum;
    }

    public void setUpdownNum(String updownNum) {
        this.updownNum = updownNum;
    }

    /**
     * Reads the key "updown", while the field named updown further down reads "updownrate". So
     * getUpdownNum returns the "updown" value and getUpdown returns the "updownrate" value; a
     * caller that mixes up the two getters shows the other figure.
     */
    @SerializedName("updown")
    private String updownNum;

    public String getLastAssets() {
        return lastAssets;
    }

    public void setLastAssets(String lastAssets) {
        this.lastAssets = lastAssets;
    }

    /**
     * Reads "lastAssets" here, whereas the lastAssets field in FundOtherPositionResponse reads
     * "totalAssets".
     */
    @SerializedName("lastAssets")
    private String lastAssets;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    @SerializedName("market")
    private String market;

    /**
     * The key's uppercase "ID" maps to a field and accessors spelled accountId.
     */
    @SerializedName("accountID")
    private String accountId;

    /**
     * buyTotal comes from "totalBuyAmount" and buyTotalPrice from "totalBuy". sellTotal and
     * sellTotalPrice below follow the same pattern with "totalSellAmount" and "totalSell".
     */
    @SerializedName("totalBuyAmount")
    private String buyTotal;

    @SerializedName("totalBuy")
    private String buyTotalPrice;

    @SerializedName("buyUnitPrice")
    private String buyUnitPrice;

    private String contestId;

    @SerializedName("cycleDays")
    private String cycleDays;

    /**
     * Both trading times are plain Strings, so no date format is checked or parsed here.
     */
    @SerializedName("firstTradingTime")
    private String firstTradingTime;

    @SerializedName("floatIncome")
    private String floatIncome;

    @SerializedName("floatYield")
    private String floatYield;

    @SerializedName("innerCode")
    private String innerCode;

    @SerializedName("lastTradingTime")
    private String lastTradingTime;

    @SerializedName("listID")
    private String listID;

    @SerializedName("marketTotalPrice")
    private String marketTotalPrice;

    @SerializedName("position")
    private String position;

    /**
     * positionNum is filled from "actionAmount", not from a key named like the field, while
     * position just above reads "position".
     */
    @SerializedName("actionAmount")
    private String positionNum;

    @SerializedName("totalSellAmount")
    private String sellTotal;

    @SerializedName("totalSell")
    private String sellTotalPrice;

    @SerializedName("sellUnitPrice")
    private String sellUnitPrice;

    @SerializedName("stockCode")
    private String stockCode;

    @SerializedName("stockName")
    private String stockName;

    @SerializedName("todaySellAmount")
    private String todaySellAmount;

    @SerializedName("totalPrice")
    private String totalPrice;

    @SerializedName("unitMarketPrice")
    private String unitMarketPrice;

    @SerializedName("unitPrice")
    private String unitPrice;

    @SerializedName("userID")
    private String userID;

    public String getUpdown() {
        return updown;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    /**
     * This field carries the "updownrate" value through getUpdown and setUpdown. Keep the
     * annotation if the field is renamed, or the key read changes.
     */
    @SerializedName("updownrate")
    private String updown;

    /**
     * stockMarket comes from "detailMarket" and is kept apart from market, which reads "market";
     * the two can hold different values.
     */
    @SerializedName("detailMarket")
    private String stockMarket;

    public String getPositionNum() {
        return positionNum;
    }

    public void setPositionNum(String positionNum) {
        this.positionNum = positionNum;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public List<HistoryData> getHistoryList() {
        return historyList;
    }

    /**
     * Stores the given reference as is, so passing null makes getHistoryList return null.
     */
    public void setHistoryList(List<HistoryData> historyList) {
        this.historyList = historyList;
    }

    /**
     * Gson builds this class through its implicit no-arg constructor, so the initializer runs and
     * a missing "historyList" key leaves an empty list. An explicit JSON null still overwrites it
     * with null, so callers cannot assume the list is non-null.
     */
    private List<HistoryData> historyList = new ArrayList<>();

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getBuyTotal() {
        return buyTotal;
    }

    public void setBuyTotal(String buyTotal) {
        this.buyTotal = buyTotal;
    }

    public String getBuyTotalPrice() {
        return buyTotalPrice;
    }

    public void setBuyTotalPrice(String buyTotalPrice) {
        this.buyTotalPrice = buyTotalPrice;
    }

    public String getBuyUnitPrice() {
        return buyUnitPrice;
    }

    public void setBuyUnitPrice(String buyUnitPrice) {
        this.buyUnitPrice = buyUnitPrice;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getCycleDays() {
        return cycleDays;
    }

    public void setCycleDays(String cycleDays) {
        this.cycleDays = cycleDays;
    }

    public String getFirstTradingTime() {
        return firstTradingTime;
    }

    public void setFirstTradingTime(String firstTradingTime) {
        this.firstTradingTime = firstTradingTime;
    }

    public String getFloatIncome() {
        return floatIncome;
    }

    public void setFloatIncome(String floatIncome) {
        this.floatIncome = floatIncome;
    }

    public String getFloatYield() {
        return floatYield;
    }

    public void setFloatYield(String floatYield) {
        this.floatYield = floatYield;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getLastTradingTime() {
        return lastTradingTime;
    }

    public void setLastTradingTime(String lastTradingTime) {
        this.lastTradingTime = lastTradingTime;
    }

    public String getListID() {
        return listID;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public String getMarketTotalPrice() {
        return marketTotalPrice;
    }

    public void setMarketTotalPrice(String marketTotalPrice) {
        this.marketTotalPrice = marketTotalPrice;
    }

    public String getSellTotal() {
        return sellTotal;
    }

    public void setSellTotal(String sellTotal) {
        this.sellTotal = sellTotal;
    }

    public String getSellTotalPrice() {
        return sellTotalPrice;
    }

    public void setSellTotalPrice(String sellTotalPrice) {
        this.sellTotalPrice = sellTotalPrice;
    }

    public String getSellUnitPrice() {
        return sellUnitPrice;
    }

    public void setSellUnitPrice(String sellUnitPrice) {
        this.sellUnitPrice = sellUnitPrice;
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

    public String getTodaySellAmount() {
        return todaySellAmount;
    }

    public void setTodaySellAmount(String todaySellAmount) {
        this.todaySellAmount = todaySellAmount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUnitMarketPrice() {
        return unitMarketPrice;
    }

    public void setUnitMarketPrice(String unitMarketPrice) {
        this.unitMarketPrice = unitMarketPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

}
