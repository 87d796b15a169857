/*
 * Holds one risk-calculation result as plain data. It keeps account-level values, a list of Pos
 * holdings, six currency-conversion rates and an alert text, each behind a getter and setter pair.
 * No method computes anything: every getter returns the stored value unchanged. Callers that need
 * arithmetic must parse the String fields themselves. Pos is an inner, non-static class, so a Pos
 * can only exist together with an enclosing instance of this class. Fields inherited from
 * TradeForeignBasicData sit alongside these.
 */
package com.priroren.stock.data.entity;

import java.util.List;

/**
 * 作用：港股逐仓。 逐仓风险测算计算保证金率
 */
public class TradeForeignRiskCaculator extends TradeForeignBasicData {


    /**
     * amount : 1045668.1705
     * poslist : [{"symbol":"00020","market":"39","quantity":"530","nowprice":"44.35","updown":"-0.04","imr":"0.32","mmr":"0.16","innercode":"136261"},{"symbol":"00020","market":"39","quantity":"700","nowprice":"44.35","updown":"-0.04","imr":"0.32","mmr":"0.16","innercode":"136261"},{"symbol":"00772","market":"27","quantity":"700","nowprice":"44.35","updown":"-0.04","imr":"0.32","mmr":"0.16","innercode":"136261"}]
     * el : 8.0734
     * closeposdownrate : 10
     * closeposdown : 0.9
     * riskmind : 0.0628353846153846
     * hasshortpos : 0
     */

    private String fundaccountID;
    /**
     * Stored as text with whatever decimal places arrive, such as four in the sample above.
     * Nothing here rounds, validates or converts it.
     */
    private String amount;
    private String el;
    /**
     * closeposdownrate and closeposdown are stored independently. No code here derives one from
     * the other or checks that they agree.
     */
    private String closeposdownrate;
    private String closeposdown;
    private String riskmind;
    /**
     * Held as a String flag such as "0" in the sample. Tests must therefore compare with equals,
     * not with == or as a boolean; a never-set value is null.
     */
    private String hasshortpos;
    /**
     * Both URL fields are kept exactly as set, with no check of their form.
     */
    private String riskcalcurl;
    private String elurl;
    /**
     * Null until setPoslist runs. The setter keeps the caller's list itself, not a copy, so later
     * changes to that list show through getPoslist.
     */
    private List<Pos> poslist;

    /**
     * Each of the six one-way rates is stored on its own. Nothing here checks that a pair such as
     * cnyToHkd and hkdToCny are reciprocals, so every direction must be filled separately and may
     * be null.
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
     * Non-static inner class, so every Pos holds a reference to its enclosing object and can only
     * be built in code as outer.new Pos(). Sixteen of its fields are Strings. cost, stockvalue and
     * costprice are doubles that read 0.0 when never set and carry binary floating-point rounding.
     */
    public class Pos{
        /**
         * symbol : 00020
         * market : 39
         * quantity : 530
         * nowprice : 44.35
         * updown : -0.04
         * imr : 0.32
         * mmr : 0.16
         * innercode : 136261
         * stockName : SENHOO
         * preclosepx : 44.35
         * earn : -0.400
         * earnrate : -0.001
         *
         "symbol": "00700",
         "stockName": "腾讯控股",
         "quantity": "100",
         "nowprice": "419.600",
         "updownrate": "0.030",
         "preclosepx": "479.800",
         "updown": "-20.200",
         "earn": "-20200.000",
         "cost": "47980.000",
         "earnrate": "-0.421",
         "suspend": "0",
         "stockvalue": "41960.000",
         "market": "27",
         "detailedMarket": "40",
         "costprice": "479.800",
         "imr": "0.35",
         "mmr": "0.175",
         */
        private String symbol;
        /**
         * Market codes arrive as text such as "27" or "39" and are not mapped here. detailedMarket
         * is stored separately, with no check that the two agree.
         */
        private String market;
        /**
         * Quantity is text, so totalling positions means parsing each entry first; a missing value
         * is null, not zero.
         */
        private String quantity;
        private String nowprice;
        /**
         * updown and updownrate are independent fields. Neither is computed here from nowprice and
         * preclosepx.
         */
        private String updown;
        private String imr;
        private String mmr;
        private String innercode;
        private String stockName;
        private String preclosepx;
        /**
         * earn and earnrate are set as received, not derived from cost, quantity or price.
         */
        private String earn;
        private String earnrate;
        /**
         * In the second sample, cost 47980.000 equals quantity 100 times costprice 479.800. No
         * code here enforces that relation; each double is set on its own.
         */
        private double cost;
        /**
         * Sample stockvalue 41960.000 equals quantity 100 times nowprice 419.600, but this value
         * is not computed here. After a price change it keeps its old value until setStockvalue is
         * called too.
         */
        private double stockvalue;
        private String updownrate;
        private String suspend;
        private String detailedMarket;
        private double costprice;

        /**
         * Absent from both sample payloads, so it stays null unless setOriginalPrice is called.
         */
        private String originalPrice;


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

        /**
         * Changing the price here leaves stockvalue, earn, earnrate and updown untouched. Callers
         * that need them consistent must set them together.
         */
        public void setNowprice(String nowprice) {
            this.nowprice = nowprice;
        }

        public String getUpdown() {
            return updown;
        }

        public void setUpdown(String updown) {
            this.updown = updown;
        }

        /**
         * Suspension flag is text such as "0" in the sample; compare with equals.
         */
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
