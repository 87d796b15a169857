/*
 * Three-level read-only structure: a list of HotlistsBean groups, each with a title, a desc and a
 * list of ListsBean rows. A reader walks getHotlists(), then each group's getLists(). Any level
 * may be null, because no field is assigned here.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class HKHotETFData {
    private List<HotlistsBean> hotlists;

    public List<HotlistsBean> getHotlists() {
        return hotlists;
    }

    public static class HotlistsBean {
        private String title;
        private String desc;
        private List<ListsBean> lists;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        /**
         * One row of a group: innercode, market, stockcode, stockname, seltype, selid, nowv and
         * reserved, all as strings. Any numeric value must be parsed by the caller, and it may be
         * null or non-numeric.
         */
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
