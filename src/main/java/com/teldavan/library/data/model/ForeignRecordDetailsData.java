/*
 * Holds one trade execution record as a mutable bean. It carries the trade's date, accounts,
 * symbol, quantity, price, fee and order and execution numbers, plus estimated position and cost
 * before and after the trade, and a group of display strings. Every accessor reads or writes
 * exactly one field with no checks or conversion, so the class keeps no invariants of its own and
 * its setters may be called in any order.
 */
package com.teldavan.library.data.model;

//交易明细
public class ForeignRecordDetailsData {

    //成交日期
    private String tradeDate;
    //交易账户
    private String tradeAccount;
    //证券代码
    private String symbol;
    //名称
    private String bsName;
    //数量
    private String quantity;
    //价格
    private String price;
    //费用
    private String fee;
    //成交编号
    private String execNo;
    //成交时间
    private String execTime;
    //交易方向(中文叫法)
    private String bsType;
    //委托编号
    private String orderNo;
    //经纪账户
    private String brokerAccount;
    //市场
    private String market;

    //预估交易前股票持仓
    private int prePosition;
    //预估交易后股票持仓 美股
    private int currPosition;
    //预估交易前股票持仓成本
    private double   preCost;
    //预估交易后股票持仓成本
    private double  currCost;
    //预估风险百分比
    private String percent;
    /*以下为app本地使用的字段,app拼接*/
    //颜色
    private String color;
    //标题：可用资金
    private String titleCash;
    //标题：股票持仓
    private String titlePosition;
    //标题：股票持仓成本
    private String titleCost;
    //数值：预估风险金额
    private String valueExe;
    //标题：预估风险金额
    private String titleExe;

    /**
     * None of the String fields has an initializer, so each getter returns null until its setter
     * has run.
     */
    public String getBrokerAccount() {
        return brokerAccount;
    }

    public void setBrokerAccount(String brokerAccount) {
        this.brokerAccount = brokerAccount;
    }

    /**
     * The direction is free text, and nothing here limits it to a fixed set of values. Any
     * comparison must match the exact string that was set.
     */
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

    /**
     * Price, quantity and fee are all kept as text, so a caller has to parse them before doing
     * arithmetic. A non-numeric value is stored and returned unchanged.
     */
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
     * The before and after positions are ints that default to 0 when never set. A real zero
     * position therefore can't be told apart from a value that was never supplied.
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

    /**
     * The before and after costs are doubles that default to 0.0. As with the positions, a missing
     * cost and a zero cost read the same.
     */
    public double getPreCost() {
        return preCost;
    }

    public void setPreCost(double preCost) {
        this.preCost = preCost;
    }

    public double getCurrCost() {
        return currCost;
    }

    public void setCurrCost(double currCost) {
        this.currCost = currCost;
    }

    /**
     * Unlike the numeric position and cost fields, percent is a String, so whoever sets it decides
     * its formatting.
     */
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

    /**
     * valueExe holds the figure and titleExe, at the next getter pair, holds its label. Both are
     * set separately and nothing keeps them in step.
     */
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
