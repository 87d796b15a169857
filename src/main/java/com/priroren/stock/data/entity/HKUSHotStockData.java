/*
 * Holds a nested snapshot made of a top-level status int, an update String, a list of
 * IndexinfoBean rows and a list of HotlistsBean groups, where each group carries its own list of
 * ListsBean rows. Every type is a plain mutable holder with a no-argument constructor and paired
 * accessors. Each setter stores its argument as is and each getter returns it without validation
 * or copying. Nothing here computes, filters or orders values. Until they are set, list fields are
 * null and int fields are 0, so readers must check a list before iterating it.
 */
package com.priroren.stock.data.entity;

import java.util.List;

/**
 * 恒指、国指、美股热点排行消息转换
 */

public class HKUSHotStockData {

    /**
     * An int rather than a String, so a missing value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int openstatus;
    /**
     * Kept as a raw String with no date parsing here, so any format check belongs to the reader.
     */
    private String update;
    /**
     * Null until setIndexinfo is called. getIndexinfo returns this same list object, so a caller
     * that modifies it changes this instance's contents.
     */
    private List<IndexinfoBean> indexinfo;
    /**
     * Each element is a group with its own nested list, so reaching a single row takes two levels
     * of iteration: hotlists first, then each group's lists.
     */
    private List<HotlistsBean> hotlists;

    public int getOpenstatus() {
        return openstatus;
    }

    public void setOpenstatus(int openstatus) {
        this.openstatus = openstatus;
    }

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

    public List<HotlistsBean> getHotlists() {
        return hotlists;
    }

    public void setHotlists(List<HotlistsBean> hotlists) {
        this.hotlists = hotlists;
    }

    /**
     * One row of the index list, mostly Strings, with innercode and type as ints that default to
     * 0. An identical field set exists as a separate nested class in HKUSTransactionData, so a
     * change to one is not reflected in the other and instances cannot be swapped.
     */
    public static class IndexinfoBean {

        private int innercode;
        private String market;
        private String stockcode;
        private String indexname;
        /**
         * These values are Strings, not numbers, so comparing or sorting them as text puts "10"
         * before "9". Parse them first wherever numeric order matters.
         */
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
     * A group of ranked rows whose page and pagesize are Strings here, unlike the int page fields
     * in HKUSTransactionRankingDta. Shared paging code would need a conversion between the two.
     */
    public static class HotlistsBean {

        private int type;
        private int dir;
        private String page;
        private String pagesize;
        /**
         * Null until setLists is called, and possibly empty after that, so callers should handle
         * both cases before reading the first row.
         */
        private List<ListsBean> lists;
        private String title;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getDir() {
            return dir;
        }

        public void setDir(int dir) {
            this.dir = dir;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPagesize() {
            return pagesize;
        }

        public void setPagesize(String pagesize) {
            this.pagesize = pagesize;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        /**
         * One ranked row. market is an int here, whereas IndexinfoBean keeps market as a String,
         * so code that compares rows of the two types needs a conversion.
         */
        public static class ListsBean {

            private String symbol;
            private String curvol;
            private String seltype;
            private String selid;
            private String longrecreason;
            private int innercode;
            private String stockcode;
            private String nowv;
            private String updownrate;
            private int market;
            private String rangtitle;
            private String rangupdownrate;
            private String recreason;
            private String stockname;

            public String getSeltype() {
                return seltype;
            }

            public void setSeltype(String seltype) {
                this.seltype = seltype;
            }

            public String getSelid() {
                return selid;
            }

            public void setSelid(String selid) {
                this.selid = selid;
            }

            public String getLongrecreason() {
                return longrecreason;
            }

            public void setLongrecreason(String longrecreason) {
                this.longrecreason = longrecreason;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public String getCurvol() {
                return curvol;
            }

            public void setCurvol(String curvol) {
                this.curvol = curvol;
            }

            public String getStockcode() {
                return stockcode;
            }

            public void setStockcode(String stockcode) {
                this.stockcode = stockcode;
            }

            public String getNowv() {
                return nowv;
            }

            public void setNowv(String nowv) {
                this.nowv = nowv;
            }

            public String getStockname() {
                return stockname;
            }

            public void setStockname(String stockname) {
                this.stockname = stockname;
            }

            public String getUpdownrate() {
                return updownrate;
            }

            public void setUpdownrate(String updownrate) {
                this.updownrate = updownrate;
            }

            public int getMarket() {
                return market;
            }

            public void setMarket(int market) {
                this.market = market;
            }

            public int getInnercode() {
                return innercode;
            }

            public void setInnercode(int innercode) {
                this.innercode = innercode;
            }

            public String getIntroinfo() {
                return introinfo;
            }

            public void setIntroinfo(String introinfo) {
                this.introinfo = introinfo;
            }

            /**
             * Declared after its accessors, which Java allows. It behaves like every other field
             * and reads null until setIntroinfo is called.
             */
            private String introinfo;

            public String getRecreason() {
                return recreason;
            }

            public void setRecreason(String recreason) {
                this.recreason = recreason;
            }

            public String getRangtitle() {
                return rangtitle;
            }

            public void setRangtitle(String rangtitle) {
                this.rangtitle = rangtitle;
            }

            public String getRangupdownrate() {
                return rangupdownrate;
            }

            public void setRangupdownrate(String rangupdownrate) {
                this.rangupdownrate = rangupdownrate;
            }
        }
    }
}
