/*
 * Carries one holding's record as read from JSON, on top of the inherited TradePzBasicData fields.
 * Gson's @SerializedName on most fields ties each Java name to a differently spelled JSON key, and
 * several pairs are crossed, so the key, not the field name, decides which getter returns a value.
 * Every scalar here is kept as a String, so amounts, prices, yields and times reach callers as
 * text to parse. The history list is the only collection and the only field with an initial value.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Because the class declares no constructor, Gson can use the implicit no-argument one, so field
 * initializers such as the empty historyList run before JSON values are written.
 */
public class PositionBasic extends TradePzBasicData {
    /**
     * Named with a capital letter, so its accessors keep that spelling: getIsSHGT and setIsSHGT.
     */
    @SerializedName("IsSHGT")         private  String IsSHGT;  //沪港通
    /**
     * Mapped from AccountID; it backs the getAccountId/setAccountId overrides below, so callers
     * reaching this object through the superclass type read this field.
     */
    @SerializedName("AccountID")         private  String  accountId;
    /**
     * No annotation, so Gson fills it only from a JSON key spelled actionAmount; the ActionAmount
     * key goes to positionNum instead.
     */
    private  String actionAmount;
    /**
     * TotalBuyAmount fills buyTotal while TotalBuy fills buyTotalPrice; the sell pair at
     * TotalSellAmount and TotalSell follows the same pattern.
     */
    @SerializedName("TotalBuyAmount")   private String  buyTotal;
    @SerializedName("TotalBuy")   private  String buyTotalPrice;
    @SerializedName("BuyUnitPrice")  private  String buyUnitPrice;
    /**
     * Likewise unannotated: filled only from a key spelled contestId.
     */
    private  String contestId;
    @SerializedName("CycleDays")   private  String cycleDays;
    @SerializedName("FirstTradingTime")   private  String firstTradingTime;
    @SerializedName("FloatIncome")   private String  floatIncome;
    @SerializedName("FloatYield")   private  String floatYield;
    @SerializedName("InnerCode")   private String innerCode;
    @SerializedName("LastAssets")   private  String lastAssets;
    @SerializedName("LastTradingTime")   private  String lastTradingTime;
    @SerializedName("ListID")  private String listID;
    /**
     * Market and detailMarket are separate keys: Market lands in market (getMarket) and
     * detailMarket in stockMarket (getStockMarket).
     */
    @SerializedName("Market")  private String market;
    @SerializedName("MarketTotalPrice")  private String marketTotalPrice;
    @SerializedName("Position")  private  String position;
    /**
     * Capitalised ActionAmount is read into positionNum, so getPositionNum, not getActionAmount,
     * returns it.
     */
    @SerializedName("ActionAmount")  private String positionNum;
    @SerializedName("TotalSellAmount")  private  String sellTotal;
    @SerializedName("TotalSell")  private  String sellTotalPrice;
    /**
     * SellUnitPrice, UnitMarketPrice and UnitPrice are annotated on the line above their fields,
     * which maps the same as the single-line form.
     */
    @SerializedName("SellUnitPrice")
    private String sellUnitPrice;
    @SerializedName("StockCode")          private String  stockCode;
    @SerializedName("detailMarket")          private String  stockMarket;
    @SerializedName("StockName")           private  String stockName;
    @SerializedName("TodaySellAmount")    private  String  todaySellAmount;
    @SerializedName("TotalPrice")    private  String totalPrice;
    @SerializedName("UnitMarketPrice")
    private String unitMarketPrice;
    @SerializedName("UnitPrice")
    private String unitPrice;
    /**
     * The two updown keys cross over: updownrate fills updown (getUpdown) and updown fills
     * updownNum (getUpdownNum). Example: JSON {"updown":"0.5","updownrate":"2%"} gives getUpdown()
     * = "2%" and getUpdownNum() = "0.5".
     */
    @SerializedName("updownrate")           private  String  updown;
    @SerializedName("updown")           private  String  updownNum;
    @SerializedName("UserID") private  String userID;

    /**
     * Starts as an empty ArrayList, so it is not null when the JSON has no historyList key; it is
     * only replaced by setHistoryList or by a present key.
     */
    private List<HistoryData> historyList = new ArrayList<>();

    public String getUpdownNum() {
        return updownNum;
    }

    public void setUpdownNum(String updownNum) {
        this.updownNum = updownNum;
    }

    public String getLastAssets() {
        return lastAssets;
    }

    public void setLastAssets(String lastAssets) {
        this.lastAssets = lastAssets;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }


    /**
     * Overrides the superclass accessor so the value comes from this class's own accountId field,
     * the one fed by the AccountID key.
     */
    @Override
    public String getAccountId() {
        return accountId;
    }

    @Override
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getActionAmount() {
        return actionAmount;
    }

    public void setActionAmount(String actionAmount) {
        this.actionAmount = actionAmount;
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



    public String getUpdown() {
        return updown;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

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



    /**
     * Returns the stored list itself, so additions by the caller change this object's history.
     */
    public List<HistoryData> getHistoryList() {
        return historyList;
    }

    /**
     * Stores the reference as given; passing null replaces the empty default with null.
     */
    public void setHistoryList(List<HistoryData> historyList) {
        this.historyList = historyList;
    }

    public  String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public String getIsSHGT() {
        return IsSHGT;
    }

    public void setIsSHGT(String IsSHGT) {
        this.IsSHGT = IsSHGT;
    }
}
