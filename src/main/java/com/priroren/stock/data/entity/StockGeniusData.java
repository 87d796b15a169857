/*
 * Holds one trade record shown next to the trader's profile. It covers what was traded (stock,
 * market, amounts, unit prices, fee, position ratio), whether the trade opened or closed a
 * position, and the user's id, name, logo, monthly yield and win ratio. Every field is a String
 * that starts null, and the accessors only store and return it. Any number here must be parsed by
 * the caller and may be missing.
 */
package com.priroren.stock.data.entity;

public class StockGeniusData {

    private String listId;

    // 时间
    private String addTime;

    // yes : 平仓 no:开仓
    private String clearFlag;

    // 佣金
    private String fee;

    /**
     * historyID and listId are separate fields with their own accessors; setting one leaves the
     * other unchanged.
     */
    private String historyID;

    /**
     * innerCode and stockCode are stored separately, and nothing here derives one from the other.
     */
    private String innerCode;

    // 成交额
    private String totalPrice;

    // 成交金额
    private String transactionAmount;

    // 成交单价
    private String unitPrice;

    // 股票市场
    private String stockMarket;

    // yes:可追加 no:不可追加
    private String createFlag;

    // 持仓比例
    private String position;

    private String listActionAmount;
    /**
     * transactionUnitPrice is kept apart from unitPrice, and listActionAmount apart from
     * transactionAmount. Each pair is set and read through its own accessors.
     */
    private String transactionUnitPrice;
    // 成交状态(买还是卖)
    private String type;
    /**
     * typeText is independent of type, so changing type does not update typeText.
     */
    private String typeText;

    // 股票名字
    private String stockName;
    // 股票code
    private String stockCode;

    // 月盈利率
    private String monthYield;

    // 胜率
    private String winRatio;

    private String userId;

    private String userName;

    private String userLogo;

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

    /**
     * Returns the stored text as is. A record without the flag returns null, so putting the
     * literal first ("yes".equals(...)) avoids a NullPointerException.
     */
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

    /**
     * As with clearFlag, this returns null when the flag is absent.
     */
    public String getCreateFlag() {
        return createFlag;
    }

    public void setCreateFlag(String createFlag) {
        this.createFlag = createFlag;
    }

    /**
     * position is text, so a ratio must be parsed before any arithmetic, and no unit or range is
     * enforced.
     */
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    /**
     * monthYield and winRatio are returned as stored, without formatting or range checks.
     */
    public String getMonthYield() {
        return monthYield;
    }

    public void setMonthYield(String monthYield) {
        this.monthYield = monthYield;
    }

    public String getWinRatio() {
        return winRatio;
    }

    public void setWinRatio(String winRatio) {
        this.winRatio = winRatio;
    }

    public String getListActionAmount() {
        return listActionAmount;
    }

    public void setListActionAmount(String listActionAmount) {
        this.listActionAmount = listActionAmount;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

}
