package com.priroren.stock.data.entity;

import java.util.List;

public class USHotETFDetailData {
    private List<String> lists;
    private List<String> optionlist;
    private String title;

    public List<String> getLists() {
        return lists;
    }

    public List<String> getOptionlist() {
        return optionlist;
    }

    public String getTitle() {
        return title;
    }

    public static class ListsBean {
        private String innercode;
        private String stockcode;
        private String market;
        private String stockname;
        private String nowv;
        private String updownrate;

        public String getInnercode() {
            return innercode;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getMarket() {
            return market;
        }

        public String getStockname() {
            return stockname;
        }

        public String getNowv() {
            return nowv;
        }

        public String getUpdownrate() {
            return updownrate;
        }
    }

    public static class OptionlistBean {
        private List<String> lists;

        public List<String> getLists() {
            return lists;
        }
    }
}
