/*
 * Read-only sectioned structure shaped like HSHKAHStockData, but each section has only desclist
 * and lists. Its rows carry paired h- and a-prefixed values (hnowv/anowv, hupdownrate/aupdownrate)
 * plus premiumpx. Nothing assigns a field here, so each list and value may be null.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class HSHKStockAHData {
    private List<ListsBeanX> lists;

    public List<ListsBeanX> getLists() {
        return lists;
    }

    public static class ListsBeanX {
        private String title;
        private List<DesclistBean> desclist;
        private List<ListsBean> lists;

        public String getTitle() {
            return title;
        }

        public List<DesclistBean> getDesclist() {
            return desclist;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        /**
         * Shares its key/value shape with HSHKAHStockData's DesclistBean but is a distinct nested
         * type, so values must be copied field by field to move between the two.
         */
        public static class DesclistBean {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * All values are strings. The caller must parse premiumpx and the paired h/a fields, and
         * must allow for null or non-numeric text.
         */
        public static class ListsBean {
            private String innercode;
            private String market;
            private String stockcode;
            private String stockname;
            private String seltype;
            private String selid;
            private String hnowv;
            private String anowv;
            private String premiumpx;
            private String hupdownrate;
            private String aupdownrate;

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

            public String getHnowv() {
                return hnowv;
            }

            public String getAnowv() {
                return anowv;
            }

            public String getPremiumpx() {
                return premiumpx;
            }

            public String getHupdownrate() {
                return hupdownrate;
            }

            public String getAupdownrate() {
                return aupdownrate;
            }
        }
    }
}
