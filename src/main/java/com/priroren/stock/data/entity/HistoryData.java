/*
 * Holds one trade-history record as String fields mapped with Gson, on top of what
 * TradePzBasicData provides. A field annotated with @SerializedName reads and writes the JSON key
 * named in its annotation, so renaming the Java field keeps the wire name. A field without the
 * annotation uses its own Java name as the key, subject to any naming policy set on the Gson
 * instance. Every value is a String, so numeric use needs parsing first, and a key absent from the
 * input leaves its field null.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Gson also maps fields declared in superclasses, so a JSON name that TradePzBasicData also uses
 * would collide with one declared here.
 */
public class HistoryData extends TradePzBasicData{
    @SerializedName("AccountID")
    private String accountID;
    /**
     * The Java name listId differs from the key ListID only in case, so the annotation is what
     * makes them match. Without it, Gson would look for a key named listId.
     */
    @SerializedName("ListID")
    private String listId;
    @SerializedName("AddTime")
    private String addTime;
    @SerializedName("AmountOfSettlement")
    private String amountOfSettlement;
    @SerializedName("ClearFlag")
    private String clearFlag;
    @SerializedName("Fee")
    private String fee;
    @SerializedName("HistoryID")
    private String historyID;
    @SerializedName("TotalPrice")
    private String totalPrice;
    @SerializedName("TransactionAmount")
    private String transactionAmount;
    @SerializedName("TransactionUnitPrice")
    private String transactionUnitPrice;
    @SerializedName("Type")
    private String type;
    /**
     * InnerCode arrives as a String here, while the ranking holders keep innercode as an int, so
     * matching records across them needs a conversion.
     */
    @SerializedName("InnerCode")
    private String innerCode;
    @SerializedName("StockCode")
    private String stockCode;
    @SerializedName("StockName")
    private String stockName;
    /**
     * The Java field is stockMarket but the key is Market. getStockMarket and setStockMarket are
     * its only accessors.
     */
    @SerializedName("Market")
    private String stockMarket;
    @SerializedName("HistoryTime")
    private String historyTime;
    @SerializedName("StateName")
    private String stateName;

    /**
     * This block has no annotations, so Gson matches the keys delegateAmount through secAccount
     * exactly by field name. Renaming any of these fields changes the key Gson expects.
     */
    private String delegateAmount;
    private String delegateID;
    private String delegateUnitPrice;
    private String newStockNo;
    private String newStockPrice;
    private String newStockNum;
    private String secAccount;
    /**
     * Annotated and unannotated fields can be mixed freely. Only whether a field carries the
     * annotation decides which key it uses.
     */
    @SerializedName("TypeText")
    private String typeText;

    /**
     * Has no annotation, so it maps to a key named marketName. It is separate from stockMarket,
     * and nothing here keeps the two in step.
     */
    private String marketName;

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

    public String getSecAccount() {
        return secAccount;
    }

    public void setSecAccount(String secAccount) {
        this.secAccount = secAccount;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }
}
