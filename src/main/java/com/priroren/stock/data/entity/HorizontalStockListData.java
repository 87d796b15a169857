/*
 * Mutable list of ListBean stock identities, each an innercode, stockname, stockcode and market
 * string. Both levels have getters and setters, so code can build or edit the list as well as read
 * it.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class HorizontalStockListData {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getList(); null is accepted.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String innercode;
        private String stockname;
        private String stockcode;
        private String market;

        public String getInnercode() {
            return innercode;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public String getStockname() {
            return stockname;
        }

        public void setStockname(String stockname) {
            this.stockname = stockname;
        }

        public String getStockcode() {
            return stockcode;
        }

        public void setStockcode(String stockcode) {
            this.stockcode = stockcode;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }
    }
}
