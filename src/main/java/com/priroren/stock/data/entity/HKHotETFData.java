package com.priroren.stock.data.entity;

import java.util.List;

public class HKHotETFData {
    private List<String> hotlists;

    public List<String> getHotlists() {
        return hotlists;
    }

    public static class HotlistsBean {

        public static class ListsBean {
            private String innercode;
            private String market;
            private String stockcode;
            private String stockname;
            private String seltype;
            private String selid;
            private String nowv;
            private String reserved;

            public String getInnercode() {
                return innercode;
            }

            public String getMarket() {
                return market;
            }

            public String getStockcode() {
                return stockcode;
            }

            public String getStockname() {
                return stockname;
            }

            public String getSeltype() {
                return seltype;
            }

            public String getSelid() {
                return selid;
            }

            public String getNowv() {
                return nowv;
            }

            public String getReserved() {
                return reserved;
            }
        }
    }
}
