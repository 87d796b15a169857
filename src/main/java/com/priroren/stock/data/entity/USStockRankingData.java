/*
 * Models ranking tables on two levels: the outer lists holds titled sections, and each section's
 * own lists holds stock rows. Each row has codes, a name and quote values, plus a second code with
 * its own price and rate. All values are text, and every class exposes getters only.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class USStockRankingData {
    /**
     * No setter exists, so this list and each section's inner list are null until filled by
     * reflection; check both levels before iterating.
     */
    private List<ListsBeanX> lists;

    public List<ListsBeanX> getLists() {
        return lists;
    }

    public static class ListsBeanX {
        private String title;
        /**
         * Same field name as the outer list but a different element type: ListsBeanX outside,
         * ListsBean here.
         */
        private List<ListsBean> lists;

        public String getTitle() {
            return title;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {
            private String innercode;
            private String market;
            private String stockcode;
            private String stockname;
            private String seltype;
            private String selid;
            private String nowv;
            private String updownrate;
            /**
             * These three form a second code with its own price and rate, kept apart from the
             * row's own nowv and updownrate.
             */
            private String hotcode;
            private String hotcodeprice;
            private String hotcodeupdownrate;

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

            public String getUpdownrate() {
                return updownrate;
            }

            public String getHotcode() {
                return hotcode;
            }

            public String getHotcodeprice() {
                return hotcodeprice;
            }

            public String getHotcodeupdownrate() {
                return hotcodeupdownrate;
            }

        }
    }
}
