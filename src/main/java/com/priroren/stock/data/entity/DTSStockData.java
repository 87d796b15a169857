/*
 * Models one position row with its market, names and codes, last and open price, cost, quantity,
 * available amount and profit figures. It also holds loss and earn settings, button titles, an
 * update message and order details. Every figure is kept as an unparsed string, so formatting and
 * arithmetic belong to callers, and any field stays null until its setter runs. The constructor
 * fixes the row's item type through the inherited setItemType. The short flag is exposed as a
 * boolean computed from its stored string. Loss choices arrive as a list of ArrayLossBean entries,
 * each pairing a value string with a selected string.
 */
package com.priroren.stock.data.entity;

import java.util.List;

/**
 * An intraday (day-treasure) position row; its item type is 4.
 */
public class DTSStockData extends TradeStock {
    private String market;
    private String isshort;
    private String stockName;
    private String marketValue;
    private String lastPrice;
    private String cost;
    private String quantity;
    private String available;
    private String profit;
    private String profitPercent;
    /**
     * Loss and earn settings each come as a price and rate pair. Both members of a pair are plain
     * strings, and nothing here keeps them consistent with each other.
     */
    private String lossprice;
    private String lossrate;
    private String earnprice;
    private String earnrate;
    private String btntitleclose;
    private String symbol;
    private String innerCode;
    private String updatemsg;
    /**
     * List of loss options, stored as the same reference passed to the setter. Each entry pairs a
     * value with a selected string.
     */
    private List<ArrayLossBean> arrayLoss;
    private String dayOrderID;
    private String openPrice;
    private String bsname;
    private String bsType;
    private String detailedMarket;
    private String btntitlemodify;
    /**
     * Held as one string, unlike arrayLoss, which is a list of entries.
     */
    private String arrayEarn;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    /**
     * Runs setItemType before any field is assigned, so even an otherwise empty row already
     * carries its type. This is the only constructor, so each instance passes through it.
     */
    public DTSStockData() {
        setItemType(4);
    }

    /**
     * Only "1" marks a short position.
     */
    public boolean getIsshort() {
        // Putting the literal first means a null field yields false instead of throwing. Values
        // such as "0", "", "true" or " 1" also give false.
        return "1".equals(isshort);
    }

    /**
     * Stores the raw string unchanged. Only the getter interprets it, so a String goes in and a
     * boolean comes out.
     */
    public void setIsshort(String isshort) {
        this.isshort = isshort;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getProfitPercent() {
        return profitPercent;
    }

    public void setProfitPercent(String profitPercent) {
        this.profitPercent = profitPercent;
    }

    public String getLossprice() {
        return lossprice;
    }

    public void setLossprice(String lossprice) {
        this.lossprice = lossprice;
    }

    public String getLossrate() {
        return lossrate;
    }

    public void setLossrate(String lossrate) {
        this.lossrate = lossrate;
    }

    public String getEarnprice() {
        return earnprice;
    }

    public void setEarnprice(String earnprice) {
        this.earnprice = earnprice;
    }

    public String getEarnrate() {
        return earnrate;
    }

    public void setEarnrate(String earnrate) {
        this.earnrate = earnrate;
    }

    public String getBtntitleclose() {
        return btntitleclose;
    }

    public void setBtntitleclose(String btntitleclose) {
        this.btntitleclose = btntitleclose;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getUpdatemsg() {
        return updatemsg;
    }

    public void setUpdatemsg(String updatemsg) {
        this.updatemsg = updatemsg;
    }

    public List<ArrayLossBean> getArrayLoss() {
        return arrayLoss;
    }

    public void setArrayLoss(List<ArrayLossBean> arrayLoss) {
        this.arrayLoss = arrayLoss;
    }

    public String getDayOrderID() {
        return dayOrderID;
    }

    public void setDayOrderID(String dayOrderID) {
        this.dayOrderID = dayOrderID;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public String getBsname() {
        return bsname;
    }

    public void setBsname(String bsname) {
        this.bsname = bsname;
    }

    public String getBsType() {
        return bsType;
    }

    public void setBsType(String bsType) {
        this.bsType = bsType;
    }

    public void setDetailedMarket(String detailedMarket) {
        this.detailedMarket = detailedMarket;
    }

    public void setBtntitlemodify(String btntitlemodify) {
        this.btntitlemodify = btntitlemodify;
    }

    public void setArrayEarn(String arrayEarn) {
        this.arrayEarn = arrayEarn;
    }

    /**
     * Being static, it can be created without an outer DTSStockData. Its selected field is a
     * string, not a boolean, so callers compare its text themselves.
     */
    public static class ArrayLossBean {
        private String value;
        private String selected;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }
    }
}
