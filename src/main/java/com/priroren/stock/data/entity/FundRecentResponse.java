/*
 * Holds a Gson-parsed list of recent fund quotes from the JSON key timedata and turns it into
 * StockDataContext objects. Each FundRecentData row is copied field by field into a new context.
 * secucode, shengoustatus, shuhuistatus, updown and hqdate are parsed but not carried over. The
 * conversion builds a fresh list and fresh contexts on every call, so editing the result does not
 * change the parsed rows.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.List;

public class FundRecentResponse extends FundBaseResponse {

    /**
     * Gson fills this from the timedata array, and it stays null when that key is absent.
     */
    @SerializedName("timedata")
    private List<FundRecentData> recentDataList;

    public List<FundRecentData> getRecentDataList() {
        return recentDataList;
    }

    public void setRecentDataList(List<FundRecentData> recentDataList) {
        this.recentDataList = recentDataList;
    }

    /**
     * Returns null, not an empty list, when the parsed list is null or empty, so callers must
     * null-check. Otherwise the result has one context per row, in the same order. For example,
     * three rows give a three-element list whose first entry takes innercode, fundcode and
     * fundname from row 0.
     */
    public List<StockDataContext> getStockDataList(){
        if(getRecentDataList() == null || getRecentDataList().size() == 0){
            return null;
        }
        List<StockDataContext> stockDataContextList = new ArrayList<>();
        for (int i = 0; i < getRecentDataList().size(); i++) {
            FundRecentData recentData = getRecentDataList().get(i);
            StockDataContext stockDataContext = new StockDataContext();
            stockDataContext.setInnerCode(recentData.getInnercode());
            stockDataContext.setStockCode(recentData.getFundcode());
            stockDataContext.setStockName(recentData.getFundname());
            stockDataContext.setStockMarket(recentData.getMarket());
            stockDataContext.setCantrade(recentData.getCantrade());
            // Price and change rate are passed on as the raw strings from the JSON, with no
            // parsing or formatting here.
            stockDataContext.setNewPrice(recentData.getNowpx());
            stockDataContext.setChangeRate(recentData.getUpdownate());

            stockDataContextList.add(stockDataContext);
        }
        return stockDataContextList;
    }

    /**
     * Non-static inner class holding one timedata element, with every field kept as the raw JSON
     * string.
     */
    public class FundRecentData{

        private String innercode;
        private String fundcode;
        private String fundname;
        private String secucode;
        /**
         * 是否交易
         */
        private String cantrade;
        private String market;
        private String shengoustatus;
        private String shuhuistatus;
        private String nowpx;
        private String updown;
        /**
         * The annotation, not the field name, decides the JSON key. The field can be renamed, but
         * the annotation value must stay updownrate or the value will no longer load.
         */
        @SerializedName("updownrate")
        private String updownate;
        private String hqdate;

        public String getInnercode() {
            return innercode;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public String getFundcode() {
            return fundcode;
        }

        public void setFundcode(String fundcode) {
            this.fundcode = fundcode;
        }

        public String getFundname() {
            return fundname;
        }

        public void setFundname(String fundname) {
            this.fundname = fundname;
        }

        public String getSecucode() {
            return secucode;
        }

        public void setSecucode(String secucode) {
            this.secucode = secucode;
        }

        public String getCantrade() {
            return cantrade;
        }

        public void setCantrade(String cantrade) {
            this.cantrade = cantrade;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getShengoustatus() {
            return shengoustatus;
        }

        public void setShengoustatus(String shengoustatus) {
            this.shengoustatus = shengoustatus;
        }

        public String getShuhuistatus() {
            return shuhuistatus;
        }

        public void setShuhuistatus(String shuhuistatus) {
            this.shuhuistatus = shuhuistatus;
        }

        public String getNowpx() {
            return nowpx;
        }

        public void setNowpx(String nowpx) {
            this.nowpx = nowpx;
        }

        public String getUpdown() {
            return updown;
        }

        public void setUpdown(String updown) {
            this.updown = updown;
        }

        /**
         * Accessor for the updownrate value, which getStockDataList passes to setChangeRate.
         */
        public String getUpdownate() {
            return updownate;
        }

        public void setUpdownate(String updownate) {
            this.updownate = updownate;
        }

        public String getHqdate() {
            return hqdate;
        }

        public void setHqdate(String hqdate) {
            this.hqdate = hqdate;
        }
    }
}
