/*
 * Models a nested Serializable reply: status and info text, a count of the user's own stocks, and
 * reslist, a list of titled groups that each hold StockBean entries. Each of the three classes
 * pins its own serialVersionUID instead of relying on a computed one.
 */
package com.priroren.stock.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:(行业板块返回值Data)
 */
public class StockGuideData implements Serializable {

    private static final long serialVersionUID = 110000L;

    public String status;
    public int hasUserStock = 0;// 用户自选股票数量
    public String info;

    public List<StockListBean> reslist;

    public static class StockListBean implements Serializable {
        private static final long serialVersionUID = 110001L;

        public String title;

        public List<StockBean> list;

        public static class StockBean implements Serializable {
            private static final long serialVersionUID = 110002L;

            /**
             * ischecked and market are ints, so an absent value reads as 0.
             */
            public int ischecked;
            public String innercode;
            public String stockcode;
            public String stockname;
            public int market;
        }
    }
}
