/*
 * Carries an account snapshot as a mutable bean: account-level values, a list of per-holding Pos
 * records and six exchange-rate strings, each reached through a plain getter and setter pair. No
 * method computes, checks or converts anything. Every value comes back exactly as it was last set.
 * Unset fields stay null, or 0.0 for the three double fields of Pos. Because Pos is an inner
 * class, each holding is bound to one enclosing instance of this class.
 */
package com.teldavan.library.data.model;

import java.util.List;

/**
 * Extends TradeForeignBasicData, so an instance also holds whatever that class declares; nothing
 * in this class reads those inherited members.
 */
public class TradeForeignRiskCaculator extends TradeForeignBasicData {

    private String fundaccountID;
    private String el;
    /**
     * Kept as a String like the other account values, so any arithmetic needs the caller to parse
     * it and to handle null or non-numeric text first.
     */
    private String amount;
    /**
     * Holds the caller's list reference itself. getPoslist returns that same object, so adding or
     * removing entries through either side changes what the other sees. It stays null, not empty,
     * until setPoslist is called.
     */
    private List<Pos> poslist;
    private String closeposdownrate;
    private String closeposdown;
    /**
     * Stored as text, so a caller testing it must compare strings rather than ints. The setter
     * does not restrict it to the two values the comment names; anything else passes through
     * unchanged.
     */
    private String riskmind;//(0：无风险  1：存在保证金不足风险)
    /**
     * Same string-coded flag form as riskmind, with no check on the value.
     */
    private String hasshortpos;  //(0：无空头   1：有空头)
    private String riskcalcurl;
    private String elurl;
    /**
     * Six rates cover every ordered pair of CNY, HKD and USD as separate strings. Nothing here
     * derives one from another or keeps a pair reciprocal, so each direction must be set on its
     * own. For example, calling setUsdToCny leaves cnyToUsd null.
     */
    private String cnyToUsd;
    private String hkdToUsd;
    private String hkdToCny;
    private String cnyToHkd;
    private String usdToCny;
    private String usdToHkd;

    private String alert;

    public String getFundaccountID() {
        return fundaccountID;
    }

    public void setFundaccountID(String fundaccountID) {
        this.fundaccountID = fundaccountID;
    }

    public String getEl() {
        return el;
    }

    public void setEl(String el) {
        this.el = el;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public List<Pos> getPoslist() {
        return poslist;
    }

    public void setPoslist(List<Pos> poslist) {
        this.poslist = poslist;
    }

    public String getCloseposdownrate() {
        return closeposdownrate;
    }

    public void setCloseposdownrate(String closeposdownrate) {
        this.closeposdownrate = closeposdownrate;
    }

    public String getCloseposdown() {
        return closeposdown;
    }

    public void setCloseposdown(String closeposdown) {
        this.closeposdown = closeposdown;
    }

    public String getRiskmind() {
        return riskmind;
    }

    public void setRiskmind(String riskmind) {
        this.riskmind = riskmind;
    }

    public String getHasshortpos() {
        return hasshortpos;
    }

    public void setHasshortpos(String hasshortpos) {
        this.hasshortpos = hasshortpos;
    }

    public String getRiskcalcurl() {
        return riskcalcurl;
    }

    public void setRiskcalcurl(String riskcalcurl) {
        this.riskcalcurl = riskcalcurl;
    }

    public String getElurl() {
        return elurl;
    }

    public void setElurl(String elurl) {
        this.elurl = elurl;
    }

    public String getCnyToUsd() {
        return cnyToUsd;
    }

    public void setCnyToUsd(String cnyToUsd) {
        this.cnyToUsd = cnyToUsd;
    }

    public String getHkdToUsd() {
        return hkdToUsd;
    }

    public void setHkdToUsd(String hkdToUsd) {
        this.hkdToUsd = hkdToUsd;
    }

    public String getHkdToCny() {
        return hkdToCny;
    }

    public void setHkdToCny(String hkdToCny) {
        this.hkdToCny = hkdToCny;
    }

    public String getCnyToHkd() {
        return cnyToHkd;
    }

    public void setCnyToHkd(String cnyToHkd) {
        this.cnyToHkd = cnyToHkd;
    }

    public String getUsdToCny() {
        return usdToCny;
    }

    public void setUsdToCny(String usdToCny) {
        this.usdToCny = usdToCny;
    }

    public String getUsdToHkd() {
        return usdToHkd;
    }

    public void setUsdToHkd(String usdToHkd) {
        this.usdToHkd = usdToHkd;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    /**
     * Non-static inner class, so outside an instance method of the outer class it must be created
     * as outer.new Pos(), and each Pos keeps a reference to its enclosing object.
     */
    public class Pos {

        private String symbol;
        private String market;
        private String detailedMarket;
        private String originalPrice;
        private String quantity;
        private String nowprice;
        private String updown;
        private String suspend;
        private String earn;
        private String earnrate;
        private String updownrate;
        /**
         * costprice, cost and stockvalue are the only double fields. They default to 0.0 instead
         * of null, so an unset value cannot be told apart from a real zero.
         */
        private double costprice;//成本价
        private double cost;//成本
        private double stockvalue;//持仓市值
        /**
         * imr and mmr stay Strings, so comparing either with the double stockvalue needs parsing
         * first.
         */
        private String imr;//初始保证金
        private String mmr;//维持保证金
        private String stockName; //中文名
        private String preclosepx;  //昨收价
        private String innercode;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getNowprice() {
            return nowprice;
        }

        public void setNowprice(String nowprice) {
            this.nowprice = nowprice;
        }

        public String getUpdown() {
            return updown;
        }

        public void setUpdown(String updown) {
            this.updown = updown;
        }

        public String getSuspend() {
            return suspend;
        }

        public void setSuspend(String suspend) {
            this.suspend = suspend;
        }

        public String getEarn() {
            return earn;
        }

        public void setEarn(String earn) {
            this.earn = earn;
        }

        public String getUpdownrate() {
            return updownrate;
        }

        public void setUpdownrate(String updownrate) {
            this.updownrate = updownrate;
        }

        public double getStockvalue() {
            return stockvalue;
        }

        public void setStockvalue(double stockvalue) {
            this.stockvalue = stockvalue;
        }

        public String getImr() {
            return imr;
        }

        public void setImr(String imr) {
            this.imr = imr;
        }

        public String getMmr() {
            return mmr;
        }

        public void setMmr(String mmr) {
            this.mmr = mmr;
        }

        public String getEarnrate() {
            return earnrate;
        }

        public void setEarnrate(String earnrate) {
            this.earnrate = earnrate;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public String getPreclosepx() {
            return preclosepx;
        }

        public void setPreclosepx(String preclosepx) {
            this.preclosepx = preclosepx;
        }

        public double getCost() {
            return cost;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public String getDetailedMarket() {
            return detailedMarket;
        }

        public void setDetailedMarket(String detailedMarket) {
            this.detailedMarket = detailedMarket;
        }

        public double getCostprice() {
            return costprice;
        }

        public void setCostprice(double costprice) {
            this.costprice = costprice;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getInnercode() {
            return innercode;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }
    }
}
