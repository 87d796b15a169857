/*
 * Holds a snapshot made of two status ints, an update String, a list of IndexinfoBean rows and a
 * list of ChangelistBean groups, where each group holds ListBean rows. Every class is a plain
 * mutable holder whose setters store references and whose getters return them unchanged, with no
 * checks. Unset lists stay null and unset ints read 0. The nested IndexinfoBean repeats the one in
 * HKUSHotStockData as a distinct type, so an instance of one cannot be assigned to the other.
 */
package com.priroren.stock.data.entity;

import java.util.List;

/**
 * 香港/美股 成交排行 数据转换
 */

public class HKUSTransactionData {

    /**
     * An int, so a status that was never set and an explicit 0 look the same to callers.
     */
    private int openstatus;

    public int getOpenstatus() {
        return openstatus;
    }

    public void setOpenstatus(int openstatus) {
        this.openstatus = openstatus;
    }

    public int getHqvisible() {
        return hqvisible;
    }

    public void setHqvisible(int hqvisible) {
        this.hqvisible = hqvisible;
    }

    /**
     * Declared below its accessors, which is legal in Java. Like openstatus, it reads 0 when never
     * set.
     */
    private int hqvisible;
    private String update;
    private List<IndexinfoBean> indexinfo;
    /**
     * Null until setChangelist is called. Each group in it then carries its own row list, reached
     * through getList.
     */
    private List<ChangelistBean> changelist;

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public List<IndexinfoBean> getIndexinfo() {
        return indexinfo;
    }

    public void setIndexinfo(List<IndexinfoBean> indexinfo) {
        this.indexinfo = indexinfo;
    }

    public List<ChangelistBean> getChangelist() {
        return changelist;
    }

    public void setChangelist(List<ChangelistBean> changelist) {
        this.changelist = changelist;
    }

    public static class IndexinfoBean {

        private int innercode;
        private String market;
        private String stockcode;
        private String indexname;
        private String nowv;
        private String updown;
        private String updownrate;
        private int type;

        public int getInnercode() {
            return innercode;
        }

        public void setInnercode(int innercode) {
            this.innercode = innercode;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getStockcode() {
            return stockcode;
        }

        public void setStockcode(String stockcode) {
            this.stockcode = stockcode;
        }

        public String getIndexname() {
            return indexname;
        }

        public void setIndexname(String indexname) {
            this.indexname = indexname;
        }

        public String getNowv() {
            return nowv;
        }

        public void setNowv(String nowv) {
            this.nowv = nowv;
        }

        public String getUpdown() {
            return updown;
        }

        public void setUpdown(String updown) {
            this.updown = updown;
        }

        public String getUpdownrate() {
            return updownrate;
        }

        public void setUpdownrate(String updownrate) {
            this.updownrate = updownrate;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * A titled group of rows with dir and subtype as ints that default to 0. Its rows sit behind
     * getList and setList.
     */
    public static class ChangelistBean {

        private int dir;
        private String title;
        private int subtype;
        /**
         * The field is named lists but its accessors are getList and setList. A field-based mapper
         * therefore uses the name lists while a bean-property tool sees list, so check both before
         * renaming either.
         */
        private List<ListBean> lists;

        public int getDir() {
            return dir;
        }

        public void setDir(int dir) {
            this.dir = dir;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSubtype() {
            return subtype;
        }

        public void setSubtype(int subtype) {
            this.subtype = subtype;
        }

        public List<ListBean> getList() {
            return lists;
        }

        public void setList(List<ListBean> list) {
            this.lists = list;
        }

        /**
         * One row, where market and innercode are ints. nowv and selectvalue are Strings and need
         * parsing before numeric comparison, because text order ranks "100" below "20".
         */
        public static class ListBean {

            private int market;
            private int innercode;
            private String stockcode;
            private String stockname;
            private String nowv;
            private String selectvalue;

            public String getNowv() {
                return nowv;
            }

            public void setNowv(String nowv) {
                this.nowv = nowv;
            }

            public String getSelectvalue() {
                return selectvalue;
            }

            public void setSelectvalue(String selectvalue) {
                this.selectvalue = selectvalue;
            }

            public String getStockcode() {
                return stockcode;
            }

            public void setStockcode(String stockcode) {
                this.stockcode = stockcode;
            }

            public int getInnercode() {
                return innercode;
            }

            public void setInnercode(int innercode) {
                this.innercode = innercode;
            }

            public String getStockname() {
                return stockname;
            }

            public void setStockname(String stockname) {
                this.stockname = stockname;
            }

            public int getMarket() {
                return market;
            }

            public void setMarket(int market) {
                this.market = market;
            }
        }
    }
}
