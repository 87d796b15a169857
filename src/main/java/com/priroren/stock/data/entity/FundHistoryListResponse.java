/*
 * Parsed reply for a fund history list, filled by Gson with FundCompoundData items from the JSON
 * key "datas". It also declares FundClearRecord, a plain holder for one cleared holding's account,
 * dates, fund codes, market and yields.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.activity.pager.FundCompoundData;

import java.util.List;

public class FundHistoryListResponse extends FundBaseResponse {
    /**
     * A missing "datas" key leaves historyList null, so callers should check it before iterating.
     */
    @SerializedName("datas")
    private List<FundCompoundData> historyList; // 基金

    public List<FundCompoundData> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<FundCompoundData> historyList) {
        this.historyList = historyList;
    }

    /**
     * Declared without static, so it is an inner class; creating one directly needs an enclosing
     * instance, as in response.new FundClearRecord().
     */
    public class FundClearRecord{
        /**
         * Every field is unannotated, so JSON keys must match these names exactly, such as
         * "listID" and "annualYield"; all values are strings kept as sent.
         */
        private String accountID;
        private String annualYield;
        private String clearDate;
        private String holdDate;
        private String innerCode;
        private String listID;
        private String market;
        private String stockCode;
        private String stockName;
        /**
         * yield and annualYield are separate texts; nothing here derives one from the other.
         */
        private String yield;

        public String getAccountID() {
            return accountID;
        }

        public void setAccountID(String accountID) {
            this.accountID = accountID;
        }

        public String getAnnualYield() {
            return annualYield;
        }

        public void setAnnualYield(String annualYield) {
            this.annualYield = annualYield;
        }

        public String getClearDate() {
            return clearDate;
        }

        public void setClearDate(String clearDate) {
            this.clearDate = clearDate;
        }

        public String getHoldDate() {
            return holdDate;
        }

        public void setHoldDate(String holdDate) {
            this.holdDate = holdDate;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public String getListID() {
            return listID;
        }

        public void setListID(String listID) {
            this.listID = listID;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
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

        public String getYield() {
            return yield;
        }

        public void setYield(String yield) {
            this.yield = yield;
        }
    }
}
