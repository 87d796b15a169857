/*
 * Holds one fund trade record as a flat set of String fields with getters and setters, with no
 * validation or conversion. It covers the account and user, the traded fund, a matching set of
 * buy-side fund fields, delegate and transaction values, state, cancel flag and type.
 * getTypeTextShow is its only derived value; it turns the raw type text into a buy or sell label
 * for display.
 */
package com.priroren.stock.data.entity;

public class FundTradeRecord {

    /**
     * Every field is a String, amounts, prices and times included. An unset value reads as null,
     * and callers must parse numbers and dates themselves.
     */
    private String accountID;
    private String belongTime;
    /**
     * buyInnerCode, buyMarket, buyStockCode and buyStockName sit beside innerCode, market,
     * stockCode and stockName. The two sets are stored separately, and nothing here relates one to
     * the other.
     */
    private String buyInnerCode;
    private String buyMarket;
    private String buyStockCode;
    private String buyStockName;
    /**
     * The delegate and transaction amounts and prices are independent fields. No value here is
     * computed from another, so a caller that changes one must update any related field itself.
     */
    private String delegateAmount;
    private String delegateID;
    private String delegateTime;
    private String delegateUnitPrice;
    private String innerCode;
    /**
     * isCancel is text, not a boolean; this class does no conversion, so callers compare it as a
     * string.
     */
    private String isCancel;
    private String market;
    /**
     * state and stateName are set separately, and nothing here keeps the name consistent with the
     * state.
     */
    private String state;
    private String stateName;
    private String stockCode;
    private String stockName;
    private String transactionAmount;
    private String transactionUnitPrice;
    private String type;
    private String typeText;
    private String userID;
    private String positionNum;
    /**
     * historyID and delegateID are separate identifiers that are stored and returned as given.
     */
    private String historyID;
    private String delegateTotalPrice;

    public String getHistoryID() {
        return historyID;
    }

    public void setHistoryID(String historyID) {
        this.historyID = historyID;
    }

    public String getDelegateTotalPrice() {
        return delegateTotalPrice;
    }

    public void setDelegateTotalPrice(String delegateTotalPrice) {
        this.delegateTotalPrice = delegateTotalPrice;
    }

    /**
     * Uses the same mapping as FundTradeDetailResponse.getTypeTextShow but without the issuper
     * fallback. 申购 or 认购 gives 买入, 赎回 gives 卖出, and any other text is returned unchanged. For
     * example, typeText 认购 shows 买入, an unlisted value passes straight through, and a null
     * typeText returns null.
     */
    public String getTypeTextShow(){
        if("申购".equals(typeText) || "认购".equals(typeText)){
            return "买入";
        }else if("赎回".equals(typeText)){
            return "卖出";
        }
        return typeText;
    }
    public String getPositionNum() {
        return positionNum;
    }

    public void setPositionNum(String positionNum) {
        this.positionNum = positionNum;
    }


    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getBelongTime() {
        return belongTime;
    }

    public void setBelongTime(String belongTime) {
        this.belongTime = belongTime;
    }

    public String getBuyInnerCode() {
        return buyInnerCode;
    }

    public void setBuyInnerCode(String buyInnerCode) {
        this.buyInnerCode = buyInnerCode;
    }

    public String getBuyMarket() {
        return buyMarket;
    }

    public void setBuyMarket(String buyMarket) {
        this.buyMarket = buyMarket;
    }

    public String getBuyStockCode() {
        return buyStockCode;
    }

    public void setBuyStockCode(String buyStockCode) {
        this.buyStockCode = buyStockCode;
    }

    public String getBuyStockName() {
        return buyStockName;
    }

    public void setBuyStockName(String buyStockName) {
        this.buyStockName = buyStockName;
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

    public String getDelegateTime() {
        return delegateTime;
    }

    public void setDelegateTime(String delegateTime) {
        this.delegateTime = delegateTime;
    }

    public String getDelegateUnitPrice() {
        return delegateUnitPrice;
    }

    public void setDelegateUnitPrice(String delegateUnitPrice) {
        this.delegateUnitPrice = delegateUnitPrice;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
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

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }


}
