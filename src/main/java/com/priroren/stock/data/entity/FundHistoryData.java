/*
 * Describes one record in a fund history list: when and what kind of action it was, its state,
 * settlement, fee and price figures, the fund involved, order details, an old and new fund name,
 * and new-stock fields. Gson fills it from JSON, and every value is a String kept as sent, so
 * amounts and times need parsing by the caller. Fields with @SerializedName follow that key, the
 * rest follow their own names, and an absent key leaves its field null.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

public class FundHistoryData {
    @SerializedName("historyTime")
    private String historyTime;
    @SerializedName("typeText")
    private String typeText;
   
    @SerializedName("accountID")
    private String accountID;
    /**
     * Read from "listID" with an upper-case ID, while the Java name and accessors use listId.
     */
    @SerializedName("listID")
    private String listId;
    @SerializedName("addTime")
    private String addTime;
    @SerializedName("type")
    private String type;
    @SerializedName("stateName")
    private String stateName;
    @SerializedName("amountOfSettlement")
    private String amountOfSettlement;
    @SerializedName("clearFlag")
    private String clearFlag;
    @SerializedName("fee")
    private String fee;
    @SerializedName("historyID")
    private String historyID;

    /**
     * These three price and amount figures are strings; a caller that computes with them must
     * parse them and handle null or malformed text.
     */
    @SerializedName("totalPrice")
    private String totalPrice;
    @SerializedName("transactionAmount")
    private String transactionAmount;
    @SerializedName("transactionUnitPrice")
    private String transactionUnitPrice;
    /**
     * The four buy* fields have only getters, so only Gson can set them, from keys named exactly
     * as the fields.
     */
    private String buyStockCode; // 基金代码
    private String buyMarket; // 基金市场
    private String buyInnerCode; // 基金代码
    private String buyStockName; // 基金名称
    /**
     * marketName and secAccount are unannotated and come from identically named JSON keys.
     */
    private String marketName;
    private String secAccount;

    /**
     * The fund's identity is held twice, here from "innerCode", "stockCode", "stockName" and
     * "market", and again in the buy* fields; the two sets are filled independently, and nothing
     * here copies one into the other.
     */
    @SerializedName("innerCode")
    private String innerCode;
    @SerializedName("stockCode")
    private String stockCode;
    @SerializedName("stockName")
    private String stockName;
    /**
     * Read from the JSON key "market" although the field and its accessors are named stockMarket.
     */
    @SerializedName("market")
    private String stockMarket;

    private String delegateID;

    /**
     * Paired names read from "oldFundName" and "newFundName"; each is null when its key is
     * missing.
     */
    @SerializedName("oldFundName")
    private String oldFundName;
    @SerializedName("newFundName")
    private String newFundName;

    /**
     * delegateAmount and delegateUnitPrice, like delegateID, are unannotated and so take their
     * field names as JSON keys.
     */
    private String delegateAmount;

    private String delegateUnitPrice;

    /**
     * The three newStock fields are plain text filled from keys of the same names, and their
     * setters also let callers fill them directly.
     */
    private String newStockNo;
    private String newStockPrice;
    private String newStockNum;

    /**
     * Returns only what Gson parsed into buyInnerCode; the class offers no way to change it
     * afterwards.
     */
    public String getBuyInnerCode() {
        return buyInnerCode;
    }

    public String getBuyMarket() {
        return buyMarket;
    }

    public String getBuyStockCode() {
        return buyStockCode;
    }

    public String getBuyStockName() {
        return buyStockName;
    }

    public String getNewFundName() {
        return newFundName;
    }

    public void setNewFundName(String newFundName) {
        this.newFundName = newFundName;
    }

    public String getOldFundName() {
        return oldFundName;
    }

    public void setOldFundName(String oldFundName) {
        this.oldFundName = oldFundName;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAmountOfSettlement() {
        return amountOfSettlement;
    }

    public void setAmountOfSettlement(String amountOfSettlement) {
        this.amountOfSettlement = amountOfSettlement;
    }

    public String getClearFlag() {
        return clearFlag;
    }

    public void setClearFlag(String clearFlag) {
        this.clearFlag = clearFlag;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getHistoryID() {
        return historyID;
    }

    public void setHistoryID(String historyID) {
        this.historyID = historyID;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getTransactionUnitPrice() {
        return transactionUnitPrice;
    }

    public void setTransactionUnitPrice(String transactionUnitPrice) {
        this.transactionUnitPrice = transactionUnitPrice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    /**
     * Returns the value parsed from "market".
     */
    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public String getDelegateAmount() {
        return delegateAmount;
    }

    public void setDelegateAmount(String delegateAmount) {
        this.delegateAmount = delegateAmount;
    }

    public String getDelegateID() {
        return delegateID;
    }

    public void setDelegateID(String delegateID) {
        this.delegateID = delegateID;
    }

    public String getDelegateUnitPrice() {
        return delegateUnitPrice;
    }

    public void setDelegateUnitPrice(String delegateUnitPrice) {
        this.delegateUnitPrice = delegateUnitPrice;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getNewStockNo() {
        return newStockNo;
    }

    public void setNewStockNo(String newStockNo) {
        this.newStockNo = newStockNo;
    }

    public String getNewStockPrice() {
        return newStockPrice;
    }

    public void setNewStockPrice(String newStockPrice) {
        this.newStockPrice = newStockPrice;
    }

    public String getNewStockNum() {
        return newStockNum;
    }

    public void setNewStockNum(String newStockNum) {
        this.newStockNum = newStockNum;
    }

    public String getSecAccount() {return secAccount;}

    public void setSecAccount(String secAccount) {this.secAccount = secAccount;}

    public String getMarketName() {return marketName;}

    public void setMarketName(String marketName) {this.marketName = marketName;}
}
