/*
 * Holds a list of OrdlistBean entries plus a separate count, as a mutable bean with plain getters
 * and setters and no logic of its own. Each entry's values, mostly strings, are returned exactly
 * as they were set. The outer object also carries whatever TradeForeignBasicData declares.
 */
package com.teldavan.library.data.model;

import java.util.List;

public class TradeForeignTriggerOrderData extends TradeForeignBasicData {

    /**
     * Capitalised field name; the setter writes Count = count, relying on case to tell the field
     * from the parameter. It is set independently of ordlist, so it can differ from
     * ordlist.size(). For example, it can be 5 while the list is null or empty, and nothing here
     * reconciles them.
     */
    private int Count;

    /**
     * Stored and returned as the same reference, and null until setOrdlist is called.
     */
    private List<OrdlistBean> ordlist;

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public List<OrdlistBean> getOrdlist() {
        return ordlist;
    }

    public void setOrdlist(List<OrdlistBean> ordlist) {
        this.ordlist = ordlist;
    }

    /**
     * Static nested class, so entries can be created without an outer instance, unlike Pos in the
     * risk model.
     */
    public static class OrdlistBean {
        private String conditionId;
        private String market;
        private String symbol;
        private String stockName;
        private String changeDate;
        private String bsType;
        private String bsName;
        /**
         * status is an int defaulting to 0, while conditionStatus and contitionStatusName are
         * Strings. The class keeps no link between the three, so each must be set on its own.
         */
        private int status;
        private String contitionStatusName;
        private String note;
        private String conditionType;
        private String conditionStatus;
        private String typeName;
        private String changeprice;
        private String changeqty;
        private String innerCode;
        /**
         * Starts explicitly at false, the same value a boolean field would get by default;
         * setShowDate is the only way it changes.
         */
        private boolean showDate=false;

        public String getInnerCode() {
            return innerCode;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public boolean isShowDate() {
            return showDate;
        }

        public void setShowDate(boolean showDate) {
            this.showDate = showDate;
        }

        public String getConditionId() {
            return conditionId;
        }

        public void setConditionId(String conditionId) {
            this.conditionId = conditionId;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public String getChangeDate() {
            return changeDate;
        }

        public void setChangeDate(String changeDate) {
            this.changeDate = changeDate;
        }

        public String getBsType() {
            return bsType;
        }

        public void setBsType(String bsType) {
            this.bsType = bsType;
        }

        public String getBsName() {
            return bsName;
        }

        public void setBsName(String bsName) {
            this.bsName = bsName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getContitionStatusName() {
            return contitionStatusName;
        }

        public void setContitionStatusName(String contitionStatusName) {
            this.contitionStatusName = contitionStatusName;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getConditionType() {
            return conditionType;
        }

        public void setConditionType(String conditionType) {
            this.conditionType = conditionType;
        }

        public String getConditionStatus() {
            return conditionStatus;
        }

        public void setConditionStatus(String conditionStatus) {
            this.conditionStatus = conditionStatus;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getChangeprice() {
            return changeprice;
        }

        public void setChangeprice(String changeprice) {
            this.changeprice = changeprice;
        }

        public String getChangeqty() {
            return changeqty;
        }

        public void setChangeqty(String changeqty) {
            this.changeqty = changeqty;
        }
    }
}
