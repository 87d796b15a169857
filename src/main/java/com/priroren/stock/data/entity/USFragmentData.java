/*
 * Holds one snapshot of a US-market home screen: an open status, update text, index quotes, hot
 * blocks, ranked groups and one themed recommendation block. Each part is a nested static bean
 * that is filled through setters and read back through getters. The class does no parsing or
 * checking, so every field keeps its Java default until it is set: null for text and lists, 0 for
 * ints. The one exception is hqvisible, which starts at -1. The ranked groups in ListsBeanXX reuse
 * HotlistsBean.ListsBean as their row type, so hot rows and ranked rows share one shape. Only
 * getCalenderVisible derives a value; every other method stores or returns a field unchanged.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class USFragmentData {

    /**
     * An int field defaults to 0, so a status that was never set reads the same as an explicit 0.
     */
    private int openstatus;//休盘0, 盘前1，盘中2 收盘3
    /**
     * Kept as raw text exactly as the setter received it; nothing here parses it or checks its
     * format.
     */
    private String update;

    /**
     * Like the other list fields below, this stays null until its setter runs, so readers must
     * null-check before iterating. The getter returns the stored reference itself, so a change
     * made to the returned list is seen by every other holder of that reference.
     */
    private List<IndexinfoBean> indexinfo;
    private List<HotlistsBean> hotlists;
    /**
     * Each entry is a ListsBeanXX group with its own title, sort key, paging text and rows.
     */
    private List<ListsBeanXX> lists;
    /**
     * Holds a single ListBeanX object, not a list; the rows are one level further down, in that
     * object's lists field.
     */
    private ListBeanX list;
    /**
     * Starts at -1 instead of 0, so a reader can tell a value that was never set from any value
     * set later, including 0. The setter accepts any int.
     */
    private int hqvisible = -1;
    //美股日历
    private String gopubilctip;
    /**
     * Has a setter but no getter. It is read only by getCalenderVisible, which turns it into a
     * boolean, and it defaults to 0 when never set.
     */
    private int gopubilcsign;
    
    /**
     * True only when gopubilcsign equals exactly 1. For example, 1 gives true, while 0 (the
     * default when never set), 2 or -1 all give false.
     */
    public boolean getCalenderVisible(){
        return gopubilcsign==1;
    }

    /**
     * Returns -1 until setHqvisible has been called.
     */
    public int getHqvisible() {
        return hqvisible;
    }

    public void setHqvisible(int hqvisible) {
        this.hqvisible = hqvisible;
    }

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
     * Returns the ranked groups, or null if setLists was never called; the list may also be empty.
     */
    public List<ListsBeanXX> getLists() {
        return lists;
    }

    public void setLists(List<ListsBeanXX> lists) {
        this.lists = lists;
    }

    /**
     * Returns the themed block object, or null when it was never set; its rows are reached through
     * ListBeanX.getList.
     */
    public ListBeanX getList() {
        return list;
    }

    public void setList(ListBeanX list) {
        this.list = list;
    }

    public String getGopubilctip() {
        return gopubilctip;
    }

    public void setGopubilctip(String gopubilctip) {
        this.gopubilctip = gopubilctip;
    }

    /**
     * Stores any int without a range check; only the value 1 later makes getCalenderVisible return
     * true.
     */
    public void setGopubilcsign(int gopubilcsign) {
        this.gopubilcsign = gopubilcsign;
    }

    /**
     * One index quote row. innercode and type are ints, while the market code and the figures
     * nowv, updown and updownrate stay as text, so callers must parse the figures before doing
     * arithmetic.
     */
    public static class IndexinfoBean {
        /**
         * innercode : 2137
         * market : BKT
         * stockcode : .DJT
         * indexname : 道指
         * nowv : 28823.98
         * updown : 263
         * updownrate : 0.92
         * type : 1
         */

        private int innercode;
        /**
         * Kept as text here, whereas ListBean.market further down is an int, so market values from
         * the two beans must be converted before they are compared.
         */
        private String market;
        private String stockcode;
        private String indexname;
        /**
         * Stored as text, as received. A value such as "28823.98" must be parsed first, for
         * example with Double.parseDouble, which throws NumberFormatException on empty or
         * non-numeric text.
         */
        private String nowv;
        private String updown;
        private String updownrate;
        /**
         * An int that reads 0 when never set, which looks the same as an explicit 0.
         */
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
     * One titled hot block with paging values and its rows. page and pagesize are kept as text
     * while dir is an int, so code needing a numeric page size must parse pagesize and handle text
     * that is not numeric.
     */
    public static class HotlistsBean {
        /**
         * title : 美股热搜
         * dir : 2
         * page : 1
         * pagesize : 4
         */

        private String title;
        private int dir;
        private String page;
        private String pagesize;
        /**
         * The rows of this block; null until setLists is called.
         */
        private List<ListsBean> lists;

        /**
         * type can be written but has no getter in this class, so a value stored here cannot be
         * read back through this bean's methods.
         */
        public void setType(String type) {
            this.type = type;
        }

        private String type;
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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
         * Row type shared by HotlistsBean and ListsBeanXX, so it carries fields for both uses:
         * hot-code fields (hotcode, hotcodename, hotcodeprice and so on), plain quote fields
         * (stockcode, stockname, nowv, updownrate), recommendation text and selection ids. Any
         * field a source does not set stays null for text or 0 for ints.
         */
        public static class ListsBean {
            /**
             * hotcode : 316790
             * hotcodename : 美股科技
             * hotcodeprice : ￥2.46
             * hotcodeupdownrate : 5.85
             * hotinnercode : 1423
             * hotdetailedmarket : 2
             * plateid : 15008
             * platename : 美国老虎通讯板块
             * stockcode : ZHOO
             * stockname : 苣曙
             * nowv : 2.46
             * updownrate : 7.09
             * introinfo :
             * recreason : 这里是推荐理由
             * symbol : ZHOO
             * rangtitle : 周排行
             * rangupdownrate : 7.38
             * shortrecreason : 短期推荐理由
             * longrecreason : 长期推荐理由
             */

            private String hotcode;
            private String hotcodename;
            /**
             * Display text. The sample value has a currency sign in front of the number, so it
             * cannot be passed to a number parser until that prefix is removed.
             */
            private String hotcodeprice;
            private String hotcodeupdownrate;
            /**
             * An int, while innercode in the same row is text, so code comparing the two must
             * convert one side first.
             */
            private int hotinnercode;
            private int hotdetailedmarket;
            /**
             * An int that reads 0 when unset, which looks the same as an explicit 0.
             */
            private int plateid;
            private String platename;
            private String stockcode;
            private String stockname;
            private String nowv;
            private String updownrate;
            private String introinfo;
            private String recreason;
            private String symbol;
            private String rangtitle;
            private String rangupdownrate;
            private String shortrecreason;
            private String longrecreason;
            /**
             * selid and seltype are both text, the same types as in ListBean, so values can be
             * copied between the two row types without conversion.
             */
            private String selid;
            private String seltype;
            /**
             * Text here, but an int in IndexinfoBean and ListBean, so cross-bean lookups must
             * convert it.
             */
            private String innercode;
            private String market;
            /**
             * A separate field from updownrate with its own getter and setter; setting one leaves
             * the other unchanged.
             */
            private String updatedownrate;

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

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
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

            public String getMarket() {
                return market;
            }

            public void setMarket(String market) {
                this.market = market;
            }

            public String getInnercode() {
                return innercode;
            }

            public void setInnercode(String innercode) {
                this.innercode = innercode;
            }

            public String getIntroinfo() {
                return introinfo;
            }

            public void setIntroinfo(String introinfo) {
                this.introinfo = introinfo;
            }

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

            public String getShortrecreason() {
                return shortrecreason;
            }

            public void setShortrecreason(String shortrecreason) {
                this.shortrecreason = shortrecreason;
            }

            public String getLongrecreason() {
                return longrecreason;
            }

            public void setLongrecreason(String longrecreason) {
                this.longrecreason = longrecreason;
            }

            public int getPlateid() {
                return plateid;
            }

            public void setPlateid(int plateid) {
                this.plateid = plateid;
            }

            public String getPlatename() {
                return platename;
            }

            public void setPlatename(String platename) {
                this.platename = platename;
            }

            public String getUpdatedownrate() {
                return updatedownrate;
            }

            public void setUpdatedownrate(String updatedownrate) {
                this.updatedownrate = updatedownrate;
            }

            public String getHotcode() {
                return hotcode;
            }

            public void setHotcode(String hotcode) {
                this.hotcode = hotcode;
            }

            public String getHotcodename() {
                return hotcodename;
            }

            public void setHotcodename(String hotcodename) {
                this.hotcodename = hotcodename;
            }

            public String getHotcodeprice() {
                return hotcodeprice;
            }

            public void setHotcodeprice(String hotcodeprice) {
                this.hotcodeprice = hotcodeprice;
            }

            public String getHotcodeupdownrate() {
                return hotcodeupdownrate;
            }

            public void setHotcodeupdownrate(String hotcodeupdownrate) {
                this.hotcodeupdownrate = hotcodeupdownrate;
            }

            public int getHotinnercode() {
                return hotinnercode;
            }

            public void setHotinnercode(int hotinnercode) {
                this.hotinnercode = hotinnercode;
            }

            public int getHotdetailedmarket() {
                return hotdetailedmarket;
            }

            public void setHotdetailedmarket(int hotdetailedmarket) {
                this.hotdetailedmarket = hotdetailedmarket;
            }
        }
    }

    /**
     * One ranked group made up of a title, an int type, a sort direction dir, a sort key sorttype,
     * a market, paging text and rows. The rows are HotlistsBean.ListsBean objects, not the
     * ListsBeanX type nested below, so getLists hands back that shared row type.
     */
    public static class ListsBeanXX {
        /**
         * title : 美股涨幅榜
         * type : 7
         * dir : 0
         * sorttype : updownrate
         * market : US
         * lists : [{"curvol":"48,031","stockcode":"SPWR","stockname":"Sunpower","nowv":"24.43","updownrate":"18.83","shortrecreason":"","longrecreason":"","innercode":"100854","rangupdownrate":"2.64"}]
         * page : 1
         * pagesize : 0
         */

        private String title;
        private int type;
        private int dir;
        /**
         * A text sort key for the whole group; ListsBeanX rows carry their own separate sorttype
         * field.
         */
        private String sorttype;
        private String market;
        /**
         * page and pagesize are text, as in HotlistsBean, so they must be parsed before being used
         * as numbers.
         */
        private String page;
        private String pagesize;
        /**
         * Null until setLists is called; the list holds the same row class that HotlistsBean uses.
         */
        private List<HotlistsBean.ListsBean> lists;

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getSorttype() {
            return sorttype;
        }

        public void setSorttype(String sorttype) {
            this.sorttype = sorttype;
        }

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

        /**
         * Returns the stored list reference itself, not a copy, or null if it was never set.
         */
        public List<HotlistsBean.ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<HotlistsBean.ListsBean> lists) {
            this.lists = lists;
        }

        /**
         * A row shape whose twelve fields are all String, including innercode and market. Numeric
         * values therefore arrive as display text; curvol, for example, has a thousands separator
         * in the sample, so it must be cleaned before it can be parsed.
         */
        public static class ListsBeanX {
            /**
             * curvol : 48,031
             * stockcode : SPWR
             * stockname : Sunpower
             * nowv : 24.43
             * updownrate : 18.83
             * shortrecreason :
             * longrecreason :
             * innercode : 100854
             * rangupdownrate : 2.64
             * market : US
             * rangtitle : 日涨跌幅
             */

            private String curvol;
            private String stockcode;
            private String stockname;
            private String nowv;
            private String updownrate;
            private String shortrecreason;
            private String longrecreason;
            private String innercode;
            private String rangupdownrate;
            private String market;
            private String rangtitle;
            /**
             * Not present in the sample above, so it stays null when the source omits it.
             */
            private String sorttype;

            public String getCurvol() {
                return curvol;
            }

            public void setCurvol(String curvol) {
                this.curvol = curvol;
            }

            public String getMarket() {
                return market;
            }

            public void setMarket(String market) {
                this.market = market;
            }

            public String getInnercode() {
                return innercode;
            }

            public void setInnercode(String innercode) {
                this.innercode = innercode;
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

            public String getShortrecreason() {
                return shortrecreason;
            }

            public void setShortrecreason(String shortrecreason) {
                this.shortrecreason = shortrecreason;
            }

            public String getLongrecreason() {
                return longrecreason;
            }

            public void setLongrecreason(String longrecreason) {
                this.longrecreason = longrecreason;
            }

            public String getStockcode() {
                return stockcode;
            }

            public void setStockcode(String stockcode) {
                this.stockcode = stockcode;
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

            public String getNowv() {
                return nowv;
            }

            public void setNowv(String nowv) {
                this.nowv = nowv;
            }

            public String getSorttype() {
                return sorttype;
            }

            public void setSorttype(String sorttype) {
                this.sorttype = sorttype;
            }
        }
    }

    /**
     * Themed recommendation block with a title, an int type and a list of ListBean rows. getList
     * and setList read and write the field named lists.
     */
    public static class ListBeanX {
        /**
         * title : 美股主题推荐
         * type : 1
         * lists : [{"title":"短线反弹前进，长线布局破坏力科创50","subtype":1,"nowv":"1124.86","updownrate":"-0.06","stockcode":"000688","selectvalue":"#A933","seltype":1,"selid":1609,"innercode":"90535","stockname":"科创50","market":83},{"title":"认知智能引领，长线布局护城河半导体","subtype":1,"nowv":"2582.09","updownrate":"1.95","stockcode":"H30184","selectvalue":"#A934","seltype":1,"selid":1575,"innercode":"110876","stockname":"港股生科","market":33}]
         */

        private String title;
        private int type;
        private List<ListBean> lists;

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

        /**
         * Returns the lists field, or null until setList is called.
         */
        public List<ListBean> getList() {
            return lists;
        }

        public void setList(List<ListBean> lists) {
            this.lists = lists;
        }

        /**
         * One recommendation row. Unlike the other rows in this file, innercode and market are
         * ints here, while selid and seltype stay text. subtype is an int as well.
         */
        public static class ListBean {
            /**
             * title : 短线反弹前进，长线布局破坏力科创50
             * subtype : 1
             * nowv : 1124.86
             * updownrate : -0.06
             * stockcode : 000688
             * selectvalue : #A933
             * seltype : 1
             * selid : 1609
             * innercode : 90535
             * stockname : 科创50
             * market : 83
             */

            private String title;
            private int subtype;
            private String nowv;
            private String updownrate;
            private String stockcode;
            private String selectvalue;
            /**
             * Text, matching the selid and seltype types in HotlistsBean.ListsBean.
             */
            private String seltype;
            private String selid;
            /**
             * An int here; the same key is text in HotlistsBean.ListsBean and ListsBeanX.
             */
            private int innercode;
            private String stockname;
            /**
             * An int that reads 0 when never set, which cannot be told apart from an explicit 0.
             */
            private int market;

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

            public String getUpdownrate() {
                return updownrate;
            }

            public void setUpdownrate(String updownrate) {
                this.updownrate = updownrate;
            }
            public int getSubtype() {
                return subtype;
            }

            public void setSubtype(int subtype) {
                this.subtype = subtype;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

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
