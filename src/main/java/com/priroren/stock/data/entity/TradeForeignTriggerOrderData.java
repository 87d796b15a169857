/*
 * Holds one page of conditional-order records: an int Count and a list of OrdlistBean entries.
 * Each entry is a plain record of an order's identifiers, side, status texts, price and quantity,
 * read and written only through getters and setters. Nothing here computes or checks anything.
 * Count is therefore not tied to the list size, and the list stays null until setOrdlist is
 * called.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class TradeForeignTriggerOrderData extends TradeForeignBasicData {


    /**
     * Count : 6
     * ordlist : [{"conditionId":"8120","market":"27","symbol":"8700","stockName":"拉夏贝尔","changeDate":"2020-09-23 15:00:00","bsType":"1","bsName":"买入","status":3,"contitionStatusName":"已取消","note":"卖三价","conditionType":"A","changeprice":"0.158","conditionStatus":"3","typeName":"限价单"}]
     */

    private int Count;
    /**
     * The setter stores the caller's list reference, not a copy. A null list and an empty list are
     * both possible and must be told apart by callers.
     */
    private List<OrdlistBean> ordlist;



    /**
     * Returns 0 both when the count was never set and when it is truly zero, since an int field
     * has no unset state.
     */
    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public List<OrdlistBean> getOrdlist() {
        return ordlist;
    }

    public void setOrdlist(List<OrdlistBean> ordlist) {
        this.ordlist = ordlist;
    }

    /**
     * Static nested, so entries can be created without an enclosing TradeForeignTriggerOrderData
     * instance.
     */
    public static class OrdlistBean {
        /**
         * conditionId : 8120
         * market : 27
         * symbol : 8700
         * stockName : 拉夏贝尔
         * changeDate : 2020-09-23 15:00:00
         * bsType : 1
         * bsName : 买入
         * status : 3
         * contitionStatusName : 已取消
         * note : 卖三价
         * conditionType : A
         * changeprice : 0.158
         * conditionStatus : 3
         * typeName : 限价单
         */

        private String conditionId;
        private String market;
        private String symbol;
        private String stockName;
        private String changeDate;
        /**
         * bsType holds the code and bsName the label, as separate texts; nothing here maps one to
         * the other.
         */
        private String bsType;
        private String bsName;
        /**
         * status is an int, while conditionStatus holds the same-looking value as text (3 and "3"
         * in the sample). They are set independently and nothing keeps them equal.
         */
        private int status;
        /**
         * Display text for the status, stored apart from both status fields and not derived from
         * either.
         */
        private String contitionStatusName;
        private String note;
        private String conditionType;
        /**
         * Price stays text, so formatting and comparison need parsing; a missing value is null.
         */
        private String changeprice;
        private String conditionStatus;
        private String typeName;
        /**
         * innerCode and changeqty are not in the sample payload and stay null until their setters
         * are called.
         */
        private String innerCode;
        private String changeqty;
        /**
         * Initialised to false explicitly, and only setShowDate changes it.
         */
        private boolean showDate = false;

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
