/*
 * Read-only ranking structure: a list of ListsBeanX, each a named list (listname) of ListsBean
 * rows. The outer and the nested type both expose getLists(), so the chain
 * getLists().get(i).getLists() steps from one named list to its rows.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class HKStockRankingData {
    private List<ListsBeanX> lists;

    public List<ListsBeanX> getLists() {
        return lists;
    }

    public static class ListsBeanX {
        private String listname;
        private List<ListsBean> lists;

        public String getListname() {
            return listname;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        /**
         * One ranked row, all strings: innercode, market, stockcode, stockname, seltype and selid,
         * plus nowv, litotalvaluetrade and updownrate. A caller must parse these last three and
         * may find them null.
         */
        public static class ListsBean {
            private String innercode;
            private String market;
            private String stockcode;
            private String stockname;
            private String seltype;
            private String selid;
            private String nowv;
            private String litotalvaluetrade;
            private String updownrate;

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

            public String getLitotalvaluetrade() {
                return litotalvaluetrade;
            }

            public String getUpdownrate() {
                return updownrate;
            }
        }
    }
}
