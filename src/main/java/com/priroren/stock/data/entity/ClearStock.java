/*
 * Holds one cleared-position record whose JSON keys are capitalised, as in "Yield", "Income" and
 * "StockCode". Each key is bound to a lower-camel field through @SerializedName, so the
 * annotations alone decide what is read. Every value is a String, including yields, incomes,
 * totals, times, IDs and buy, sell and settlement amounts, so no number or date parsing happens
 * here. A missing key leaves its field null. Accessors are plain pass-throughs with no checks and
 * no derived values.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 结清股票对象
 */

public class ClearStock {
    /**
     * The key is "Yield" with a capital Y. Matching is by the exact annotation text, so a
     * lower-case "yield" in the payload would not bind.
     */
    @SerializedName("Yield")
    private String yield;
    @SerializedName("Income")
    private String income;
    /**
     * Both trading times are kept as raw strings. Nothing checks that the first is earlier than
     * the last, or parses either one.
     */
    @SerializedName("FirstTradingTime")
    private String firstTradingTime;
    @SerializedName("LastTradingTime")
    private String lastTradingTime;
    /**
     * The total price arrives as text. Nothing here recomputes it from the buy, sell or settlement
     * amounts.
     */
    @SerializedName("TotalPrice")
    private String totalPrice;
    @SerializedName("AccountID")
    private String accountID;
    @SerializedName("ClearHistoryID")
    private String clearHistoryID;
    @SerializedName("StockCode")
    private String stockCode;
    /**
     * The JSON key is "Market" while the field and accessors say stockMarket. Code looking for a
     * getMarket method will not find one.
     */
    @SerializedName("Market")
    private String stockMarket;
    @SerializedName("StockName")
    private String stockName;
    @SerializedName("InnerCode")
    private String innerCode;
    /**
     * PlanID and PlanInfo are independent strings, and no lookup ties one to the other here.
     */
    @SerializedName("PlanID")
    private String planID;
    @SerializedName("PlanInfo")
    private String planInfo;
    @SerializedName("ListID")
    private String listID;
    @SerializedName("CourseID")
    private String courseID;
    @SerializedName("BtnText")
    private String btnText;
    /**
     * Flag is a String rather than a boolean or int, so tests against it must compare text. This
     * class assigns no meaning to any value.
     */
    @SerializedName("Flag")
    private String flag;
    /**
     * Buy and sell transaction amounts and the two settlement amounts are four separate keys.
     * Nothing here sums them or checks one against another.
     */
    @SerializedName("BuyTransactionAmount")
    private String buyTransactionAmount;
    @SerializedName("SellTransactionAmount")
    private String sellTransactionAmount;
    @SerializedName("SellAmountOfSettlement")
    private String sellAmountOfSettlement;
    @SerializedName("BuyAmountOfSettlement")
    private String buyAmountOfSettlement;
    /**
     * ActionAmount is read from its own key and is not derived from the other amounts.
     */
    @SerializedName("ActionAmount")
    private String actionAmount;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getActionAmount() {
        return actionAmount;
    }

    public void setActionAmount(String actionAmount) {
        this.actionAmount = actionAmount;
    }

    public String getBuyAmountOfSettlement() {
        return buyAmountOfSettlement;
    }

    public void setBuyAmountOfSettlement(String buyAmountOfSettlement) {
        this.buyAmountOfSettlement = buyAmountOfSettlement;
    }

    public String getBuyTransactionAmount() {
        return buyTransactionAmount;
    }

    public void setBuyTransactionAmount(String buyTransactionAmount) {
        this.buyTransactionAmount = buyTransactionAmount;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getClearHistoryID() {
        return clearHistoryID;
    }

    public void setClearHistoryID(String clearHistoryID) {
        this.clearHistoryID = clearHistoryID;
    }

    public String getFirstTradingTime() {
        return firstTradingTime;
    }

    public void setFirstTradingTime(String firstTradingTime) {
        this.firstTradingTime = firstTradingTime;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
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

    public String getPlanID() {
        return planID;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public String getPlanInfo() {
        return planInfo;
    }

    public void setPlanInfo(String planInfo) {
        this.planInfo = planInfo;
    }

    public String getSellAmountOfSettlement() {
        return sellAmountOfSettlement;
    }

    public void setSellAmountOfSettlement(String sellAmountOfSettlement) {
        this.sellAmountOfSettlement = sellAmountOfSettlement;
    }

    public String getSellTransactionAmount() {
        return sellTransactionAmount;
    }

    public void setSellTransactionAmount(String sellTransactionAmount) {
        this.sellTransactionAmount = sellTransactionAmount;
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
     * Returns the value read from the "Market" key.
     */
    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Returns the yield as the raw string from the payload, null when the key was absent.
     */
    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }
}
