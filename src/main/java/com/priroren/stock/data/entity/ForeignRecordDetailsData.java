/*
 * Describes one executed trade and the position change around it: identifiers, time, price,
 * quantity and fee as strings, position counts before and after as int, costs before and after as
 * double, plus display texts. It extends nothing and only stores and returns fields, with no
 * constructor, checks or derived values.
 */
package com.priroren.stock.data.entity;

public class ForeignRecordDetailsData {

    private String brokerAccount;
    private String bsType;
    private String execNo;
    private String execTime;
    private String tradeDate;
    private String fee;
    private String orderNo;
    /**
     * Price and quantity stay text even though the position fields are numbers, so relating them
     * needs parsing.
     */
    private String price;//成交价格
    private String quantity;//成交数量
    private String symbol;
    private String tradeAccount;
    private String bsName;//买入、卖出
    private String market;
    /**
     * Unlike the String fields, these four are primitives, so an unset value reads as 0 or 0.0
     * rather than null and cannot be told apart from a real zero.
     */
    private int prePosition;
    /**
     * An int holds at most 2147483647, so a larger count cannot be stored here.
     */
    private int currPosition;
    /**
     * As doubles, costs carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004, so round or
     * format before showing or comparing them.
     */
    private double preCost;
    private double currCost;
    /**
     * percent and color are kept as given; nothing here computes percent from the cost fields or
     * picks color from it.
     */
    private String percent;
    private String color;

    /**
     * Display labels; titleExe pairs with valueExe below, while the other three have no matching
     * value field in this class.
     */
    private String titleCash;       //现金
    private String titlePosition;   //持仓数量
    private String titleCost;       //持仓金额
    private String titleExe;        //行权金额
    private String valueExe;
    public String getBrokerAccount() {
        return brokerAccount;
    }

    public void setBrokerAccount(String brokerAccount) {
        this.brokerAccount = brokerAccount;
    }

    public String getBsType() {
        return bsType;
    }

    public void setBsType(String bsType) {
        this.bsType = bsType;
    }

    public String getExecNo() {
        return execNo;
    }

    public void setExecNo(String execNo) {
        this.execNo = execNo;
    }

    public String getExecTime() {
        return execTime;
    }

    public void setExecTime(String execTime) {
        this.execTime = execTime;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getTradeAccount() {
        return tradeAccount;
    }

    public void setTradeAccount(String tradeAccount) {
        this.tradeAccount = tradeAccount;
    }

    public String getBsName() {
        return bsName;
    }

    public void setBsName(String bsName) {
        this.bsName = bsName;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    /**
     * Returns 0 when never set, the same as a real empty position.
     */
    public int getPrePosition() {
        return prePosition;
    }

    public void setPrePosition(int prePosition) {
        this.prePosition = prePosition;
    }

    public int getCurrPosition() {
        return currPosition;
    }

    public void setCurrPosition(int currPosition) {
        this.currPosition = currPosition;
    }

    public double getPreCost() {
        return preCost;
    }

    public void setPreCost(double preCost) {
        this.preCost = preCost;
    }

    /**
     * Returns 0.0 when never set; the class does not work out currCost from preCost, price or
     * quantity.
     */
    public double getCurrCost() {
        return currCost;
    }

    public void setCurrCost(double currCost) {
        this.currCost = currCost;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTitleCash() {
        return titleCash;
    }

    public void setTitleCash(String titleCash) {
        this.titleCash = titleCash;
    }

    public String getTitlePosition() {
        return titlePosition;
    }

    public void setTitlePosition(String titlePosition) {
        this.titlePosition = titlePosition;
    }

    public String getTitleCost() {
        return titleCost;
    }

    public void setTitleCost(String titleCost) {
        this.titleCost = titleCost;
    }

    public String getValueExe() {
        return valueExe;
    }

    public void setValueExe(String valueExe) {
        this.valueExe = valueExe;
    }

    public String getTitleExe() {
        return titleExe;
    }

    public void setTitleExe(String titleExe) {
        this.titleExe = titleExe;
    }
}
