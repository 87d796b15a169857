/*
 * Wraps a list of index entries under indexinfo, each giving an inner code, a stock code, an index
 * name and a market as strings. The list and every field stay null until filled, and nothing here
 * removes duplicate codes.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class ScrollbarZSDataInfo {
    private List<IndexinfoBean> indexinfo;

    public List<IndexinfoBean> getIndexinfo() {
        return indexinfo;
    }

    public static class IndexinfoBean {
        /**
         * These names are all lowercase, so the getter is getInnercode, unlike getInnerCode on
         * LinkifyBean.
         */
        private String innercode;
        private String stockcode;
        private String indexname;
        private String market;

        public String getInnercode() {
            return innercode;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getIndexname() {
            return indexname;
        }

        public String getMarket() {
            return market;
        }
    }
}
