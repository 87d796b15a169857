/*
 * Holds one parsed page of market data as mutable get/set state: paging and status text at the top
 * level, plus five lists, each built from its own static nested bean type. The only logic is
 * getNeedShowPubilcsign, which turns the gopubilcsign text into a boolean. Every other accessor
 * stores or returns the value unchanged, and lists are kept by reference rather than copied.
 * Nested beans are static, so code can create and fill them without an outer instance. Several
 * fields with the same name differ in type between beans, so code that moves values from one bean
 * to another has to convert them.
 */
package com.priroren.stock.data.entity;

import java.util.List;

/**
 * There is no declared constructor, so a new instance has every String and List field null and
 * every int field 0 until a setter runs. Nothing checks the values, and nothing is synchronized,
 * so an instance that several threads write needs outside locking.
 */
public class HKFragmentData {

    /**
     * Free text, set and read as given. It is independent of the openstatus field on each
     * ListsBeanX row: setting one never changes the other.
     */
    private String openstatus;
    /**
     * An int that defaults to 0, so a value of 0 cannot be told apart from one that was never set.
     */
    private int packType;


    public String getOpenstatus() {
        return openstatus;
    }

    public void setOpenstatus(String openstatus) {
        this.openstatus = openstatus;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    /**
     * Like packType, this reads 0 when unset, and nothing in the class compares or increments it.
     */
    private int version;
    /**
     * Paging values are kept as text. Arithmetic needs parsing first, and Integer.parseInt throws
     * on null or on non-digit text such as "", so check before converting.
     */
    private String page;
    private String pagesize;
    /**
     * Each list stays null until its setter runs, so callers that iterate must check for null as
     * well as for an empty list.
     */
    private List<IndexlistBean> indexlist;
    private List<OptionlistBean> optionlist;
    private List<HotlistsBean> hotlists;
    /**
     * Each ListsBeanXX element holds its own inner list of ListsBeanX rows, so this is a list of
     * lists, one level deeper than indexlist or optionlist.
     */
    private List<ListsBeanXX> lists;
    /**
     * The field name is singular, but its accessors are getChangelists and setChangelists. Any
     * code or tool that matches on the field name sees a different name from the one the accessors
     * use.
     */
    private List<ChangelistsBean> changelist;

    /**
     * Raw text flag that getNeedShowPubilcsign reads. The other two fields beside it are stored as
     * plain text with no link to the flag in this class.
     */
    private String gopubilcsign;
    private String gopubilctip;
    private String gopublicurl;


    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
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

    public List<IndexlistBean> getIndexlist() {
        return indexlist;
    }

    /**
     * Stores the caller's list itself. Later adds or removes on that list show up here, and the
     * same applies to every other list setter in the class.
     */
    public void setIndexlist(List<IndexlistBean> indexlist) {
        this.indexlist = indexlist;
    }

    public List<OptionlistBean> getOptionlist() {
        return optionlist;
    }

    public void setOptionlist(List<OptionlistBean> optionlist) {
        this.optionlist = optionlist;
    }

    public List<HotlistsBean> getHotlists() {
        return hotlists;
    }

    public void setHotlists(List<HotlistsBean> hotlists) {
        this.hotlists = hotlists;
    }

    public List<ListsBeanXX> getLists() {
        return lists;
    }

    public void setLists(List<ListsBeanXX> lists) {
        this.lists = lists;
    }

    /**
     * Returns the changelist field, not the lists field that getLists returns, even though
     * setChangelists names its parameter lists.
     */
    public List<ChangelistsBean> getChangelists() {
        return changelist;
    }

    /**
     * The parameter is called lists but is assigned to changelist. It leaves the field that
     * setLists writes untouched.
     */
    public void setChangelists(List<ChangelistsBean> lists) {
        this.changelist = lists;
    }

    public String getGopubilcsign() {
        return gopubilcsign;
    }

    /**
     * True only when the text is exactly "1". Putting the literal first makes a null field return
     * false instead of throwing, and " 1", "01" or "true" also give false. For example,
     * setGopubilcsign("1") then this call gives true, while setGopubilcsign(null) gives false.
     */
    public boolean getNeedShowPubilcsign() {
        return "1".equals(gopubilcsign);
    }

    public void setGopubilcsign(String gopubilcsign) {
        this.gopubilcsign = gopubilcsign;
    }

    public String getGopubilctip() {
        return gopubilctip;
    }

    public void setGopubilctip(String gopubilctip) {
        this.gopubilctip = gopubilctip;
    }

    public String getGopublicurl() {
        return gopublicurl;
    }

    public void setGopublicurl(String gopublicurl) {
        this.gopublicurl = gopublicurl;
    }

    /**
     * One index row. Here innercode is an int, whereas HotlistsBean.ListsBean keeps innercode as a
     * String, so moving a code between the two needs Integer.parseInt or String.valueOf.
     */
    public static class IndexlistBean {

        private int innercode;
        private String market;

        private String stockcode;
        private String indexname;
        /**
         * Price and change values are text, so any sorting or maths must parse them first. A null
         * or non-numeric string makes Double.parseDouble throw.
         */
        private String nowv;
        private String updown;
        private String updownrate;
        /**
         * seltype and selid appear as String pairs in IndexlistBean, HotlistsBean.ListsBean and
         * ListsBeanX. Nothing here ties them to any other field.
         */
        private String seltype;
        private String selid;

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
    }

    /**
     * A key and value pair of text. Because optionlist is a List, not a map, the same key can
     * appear twice, and a lookup has to scan the list and choose which match to use.
     */
    public static class OptionlistBean {
        private String key;
        private String value;

        /**
         * Puts both fields in single quotes. For key "a" and value "b" the result is
         * OptionlistBean{key='a', value='b'}, and a null field prints as the word null inside the
         * quotes. It is the only toString override in these beans.
         */
        @Override
        public String toString() {
            return "OptionlistBean{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A titled group of rows with its own page and pagesize, kept apart from the outer
     * HKFragmentData values. It is a different type from HKHotETFListData.HotlistsBean despite the
     * same simple name, so code in this package that uses both must qualify them by their outer
     * class.
     */
    public static class HotlistsBean {

        private String title;
        private String type;
        /**
         * dir is an int here but a String in ListsBeanXX and in HKHotETFListData, so comparing
         * them across beans needs a conversion.
         */
        private int dir;
        private String page;
        private String pagesize;
        /**
         * Rows of this group. Null until set, and stored by reference like the outer lists.
         */
        private List<ListsBean> lists;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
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
         * One row with several groups of optional fields (stock, reasons, range, plate, hot code).
         * Any group left unset stays null, or 0 for the int fields, so display code has to handle
         * rows that fill only some groups.
         */
        public static class ListsBean {

            private String symbol;
            private String stockcode;
            private String nowv;
            private String stockname;
            private String updownrate;

            private String market;
            /**
             * Unlike every other innercode in these beans, this one is a String.
             */
            private String innercode;
            private String recreason;

            private String introinfo;

            private String shortrecreason;
            private String longrecreason;
            private String seltype;
            private String selid;


            /**
             * Range and plate values. plateid is an int and reads 0 when absent, while the rest
             * are text.
             */
            private String rangupdownrate;
            private String rangtitle;
            private int plateid;
            private String platename;
            /**
             * A separate field from updownrate above, with its own getter and setter pair. Writing
             * one leaves the other as it was.
             */
            private String updatedownrate;

            /**
             * The hot-code values: the two at the end are ints that default to 0, while innercode
             * and market earlier in this same class are Strings. A hot row's codes and the row's
             * own codes therefore need different handling.
             */
            private String hotcode;
            private String hotcodename;
            private String hotcodeprice;
            private String hotcodeupdownrate;
            private int hotinnercode;
            private int hotdetailedmarket;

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
     * A named list with its settings kept as text. Even dir and the two is-prefixed flags are
     * Strings, so a flag test has to compare text. There is no boolean helper for it like
     * getNeedShowPubilcsign.
     */
    public static class ListsBeanXX {

        private String listname;
        private String market;
        private String sorttype;
        private String type;
        private String dir;
        /**
         * isggt and iszb are kept as given. Any meaning such as "1" for yes is left to the reader
         * of the field, since nothing here converts it.
         */
        private String isggt;
        private String iszb;
        /**
         * Inner rows of this named list, held by reference and null until set.
         */
        private List<ListsBeanX> lists;

        public String getListname() {
            return listname;
        }

        public void setListname(String listname) {
            this.listname = listname;
        }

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getIsggt() {
            return isggt;
        }

        public void setIsggt(String isggt) {
            this.isggt = isggt;
        }

        public String getIszb() {
            return iszb;
        }

        public void setIszb(String iszb) {
            this.iszb = iszb;
        }

        public List<ListsBeanX> getLists() {
            return lists;
        }

        public void setLists(List<ListsBeanX> lists) {
            this.lists = lists;
        }

        /**
         * One row of a named list. innercode is an int here while market is a String, which is the
         * reverse of ChangelistsBean.ListsBeanXXX, where market is an int.
         */
        public static class ListsBeanX {
            private String selid;
            private String seltype;

            private String market;
            private int innercode;
            private String stockcode;
            private String stockname;
            private String nowv;
            private String updown;
            private String updownrate;
            /**
             * Turnover, volume, value, ratio, rate, amplitude and previous close all arrive as
             * text. Each needs parsing, with a null or blank check first, before it can be used in
             * any sum or comparison.
             */
            private String turnoverrate;
            private String litotalvolumetrade;
            private String litotalvaluetrade;
            private String qratio;
            private String raiserate;
            private String amplitude;
            private String preclose;
            /**
             * Status for this row alone, separate from HKFragmentData's own openstatus.
             */
            private String openstatus;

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

            public String getOpenstatus() {
                return openstatus;
            }

            public void setOpenstatus(String openstatus) {
                this.openstatus = openstatus;
            }

            public String getMarket() {
                return market;
            }

            public void setMarket(String market) {
                this.market = market;
            }

            public int getInnercode() {
                return innercode;
            }

            public void setInnercode(int innercode) {
                this.innercode = innercode;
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

            public String getTurnoverrate() {
                return turnoverrate;
            }

            public void setTurnoverrate(String turnoverrate) {
                this.turnoverrate = turnoverrate;
            }

            public String getLitotalvolumetrade() {
                return litotalvolumetrade;
            }

            public void setLitotalvolumetrade(String litotalvolumetrade) {
                this.litotalvolumetrade = litotalvolumetrade;
            }

            public String getLitotalvaluetrade() {
                return litotalvaluetrade;
            }

            public void setLitotalvaluetrade(String litotalvaluetrade) {
                this.litotalvaluetrade = litotalvaluetrade;
            }

            public String getQratio() {
                return qratio;
            }

            public void setQratio(String qratio) {
                this.qratio = qratio;
            }

            public String getRaiserate() {
                return raiserate;
            }

            public void setRaiserate(String raiserate) {
                this.raiserate = raiserate;
            }

            public String getAmplitude() {
                return amplitude;
            }

            public void setAmplitude(String amplitude) {
                this.amplitude = amplitude;
            }

            public String getPreclose() {
                return preclose;
            }

            public void setPreclose(String preclose) {
                this.preclose = preclose;
            }
        }
    }

    /**
     * Here type is an int, unlike the String type in HotlistsBean and ListsBeanXX. The two cannot
     * be compared with equals without converting one side.
     */
    public static class ChangelistsBean {

        private String title;
        private int type;
        private List<ListsBeanXXX> lists;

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

        public List<ListsBeanXXX> getLists() {
            return lists;
        }

        public void setLists(List<ListsBeanXXX> lists) {
            this.lists = lists;
        }

        /**
         * One change row. market and subtype are ints and innercode is an int, so all three read 0
         * when absent, while price and rate stay as text.
         */
        public static class ListsBeanXXX {

            private String updownrate;
            private String stockcode;
            private int innercode;
            private String nowv;
            private String stockname;
            private int market;
            private int subtype;
            /**
             * selectvalue and title are plain text per row, separate from the enclosing
             * ChangelistsBean's title.
             */
            private String selectvalue;
            private String title;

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
