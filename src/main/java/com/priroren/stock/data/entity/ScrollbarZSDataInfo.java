package com.priroren.stock.data.entity;

import java.util.List;

public class ScrollbarZSDataInfo {
    private List<String> indexinfo;

    public List<String> getIndexinfo() {
        return indexinfo;
    }

    public static class IndexinfoBean {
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
