/*
 * Carries a list of ListBean entries, each pairing a rate string with an int target value, plus a
 * date string and an int total.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FinanceInstitutionalRating {
    private List<ListBean> list;
    private String date;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListBean {
        private String rate;
        /**
         * targetValue is an int, so it holds whole numbers only and reads 0 when never set, which
         * looks the same as a real zero.
         */
        private int targetValue;

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public int getTargetValue() {
            return targetValue;
        }

        public void setTargetValue(int targetValue) {
            this.targetValue = targetValue;
        }
    }
}
