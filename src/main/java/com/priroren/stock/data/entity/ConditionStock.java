/*
 * Holds one conditional-order row and extends TradeStock, pinning the inherited item type to 2.
 * Its fields are plain strings filled by Gson or by setters. Fields tagged @SerializedName read
 * capitalized JSON keys, and the rest use their own field names as keys. Market data has two
 * fields: getMarket, setMarket, setStockMarket and geStockMarket all work on stockMarket. The
 * market field is filled only from a JSON key "market" and is read only by toString.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

public class ConditionStock extends TradeStock {
    private String conditionId;  // 条件单编号

    private String priceType;
    private String market;       // 交易所代码
    private String symbol;       // 股票代码
    private String nowprice;     // 最新价
    private String conditionType;  // 条件单类型
    private String isShort;        // 是否为空单
    /**
     * Gson matches the key "InnerCode" case-sensitively, so a payload with lowercase "innercode"
     * leaves this field null.
     */
    @SerializedName("InnerCode")
    private String innerCode;    // InnerCode
    @SerializedName("StockName")
    private String stockName;    // 股票名称
    /**
     * stockMarket reads the key "Market" while market reads "market". Both keys can arrive in one
     * payload, and they are stored separately.
     */
    @SerializedName("Market")
    private String stockMarket; // 后台字段Market
    private String conditionPrice;  // 条件单委托价格
    private String conditionQty;    // 条件单委托量
    private String bstype;
    private String bsname;

    /**
     * stockCode comes from the key "StockCode" and is kept apart from symbol, which reads
     * "symbol".
     */
    @SerializedName("StockCode")
    private String stockCode;
    private String conditionStatus;
    private String conditionStatusName;
    /**
     * Starts as the empty string, not null. Gson builds this class through its public no-arg
     * constructor, so this initializer runs and a missing "typeOrder" key leaves "" in place.
     */
    private String typeOrder = "";

    public ConditionStock() {
        // This call dispatches to the override below, which stores 2 through super, so the
        // argument passed here does not decide the result.
        this.setItemType(2);
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    // 条件单的条目类型固定为 2，忽略传入值
    @Override
    public void setItemType(int itemType) {
        // Example: setItemType(5), called from anywhere including TradeStock code, still leaves
        // the item type at 2.
        super.setItemType(2);
    }

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    /**
     * Returns stockMarket, not market. After setMarket("SH"), both getMarket() and geStockMarket()
     * return "SH", while the market field is unchanged.
     */
    public String getMarket() {
        return stockMarket;
    }

    public void setMarket(String market) {
        this.stockMarket = market;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getNowprice() {
        return nowprice;
    }

    public void setNowprice(String nowprice) {
        this.nowprice = nowprice;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public String getIsShort() {
        return isShort;
    }

    public void setIsShort(String isShort) {
        this.isShort = isShort;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getConditionPrice() {
        return conditionPrice;
    }

    public void setConditionPrice(String conditionPrice) {
        this.conditionPrice = conditionPrice;
    }

    public String getConditionQty() {
        return conditionQty;
    }

    public void setConditionQty(String conditionQty) {
        this.conditionQty = conditionQty;
    }

    @Override
    public String toString() {
        // Prints market and stockMarket side by side. It leaves out priceType, bstype, bsname,
        // stockCode, conditionStatus, conditionStatusName and typeOrder, so those values never
        // appear in this output.
        return "ConditionStock{" +
                "conditionId='" + conditionId + '\'' +
                ", market='" + market + '\'' +
                ", symbol='" + symbol + '\'' +
                ", nowprice='" + nowprice + '\'' +
                ", conditionType='" + conditionType + '\'' +
                ", isShort='" + isShort + '\'' +
                ", innerCode='" + innerCode + '\'' +
                ", stockName='" + stockName + '\'' +
                ", stockmarket='" + stockMarket + '\'' +
                ", conditionPrice='" + conditionPrice + '\'' +
                ", conditionQty='" + conditionQty + '\'' +
                '}';
    }

    /**
     * Only the exact string "1" counts as short; "0", "", null or any other value is false.
     */
    public boolean isShort() {
        // Calling equals on the literal means a null field returns false instead of throwing.
        // getIsShort still returns the raw string for callers that need the exact value.
        return "1".equals(isShort);
    }

    public String getBstype() {
        return bstype;
    }

    public void setBstype(String bstype) {
        this.bstype = bstype;
    }

    public String getConditionStatus() {
        return conditionStatus;
    }

    public void setConditionStatus(String conditionStatus) {
        this.conditionStatus = conditionStatus;
    }

    public String getConditionStatusName() {
        return conditionStatusName;
    }

    public void setConditionStatusName(String conditionStatusName) {
        this.conditionStatusName = conditionStatusName;
    }

    public String getBsname() {
        return bsname;
    }

    public void setBsname(String bsname) {
        this.bsname = bsname;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    /**
     * Reads the same stockMarket field as getMarket, which is filled from the "Market" key or by
     * either market setter.
     */
    public String geStockMarket() {
        return this.stockMarket;
    }

    public void setTypeOrder(String typeOrder) {
        this.typeOrder = typeOrder;
    }
    public String getTypeOrder() {
        return this.typeOrder;
    }
}
