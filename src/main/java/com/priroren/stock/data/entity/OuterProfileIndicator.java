/*
 * Holds a paged key-indicator response in public fields. It keeps a stock's innercode and paging
 * values, plus six indicator series that all share one shape: a title, a currency and dated value
 * rows.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class OuterProfileIndicator {


    public int innercode;
    public KeyIndicatorBean keyindicator;
    public int more;
    public int page;
    public int pagesize;


    public static class KeyIndicatorBean {
        public KeyIndicatorListBean sales;
        public KeyIndicatorListBean netincaftxord;
        public KeyIndicatorListBean epsbasic;
        public KeyIndicatorListBean perShareDiviend;
        public KeyIndicatorListBean netMargin;
        public KeyIndicatorListBean businessValue;
        public String stockname;
        public String tradingcode;

        public static class KeyIndicatorListBean {
            public String title;
            public String currency;
            public List<ListBean> list;

            /**
             * Each row keeps date, value and tb as raw strings, and nothing here parses them as
             * numbers.
             */
            public static class ListBean {
                public String date;
                public String value;
                public String tb;
            }
        }
    }

}
