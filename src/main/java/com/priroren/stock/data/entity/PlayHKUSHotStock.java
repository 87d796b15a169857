/*
 * Holds one parsed payload of two lists of quote records: indexlist entries (IndexlistBean) and
 * lists entries (ListsBean), plus the update, packType and version header values. Each type is a
 * plain bean with no logic. Callers fill it through the setters or a reflection-based mapper and
 * read it back through the getters, so nothing here checks or converts values.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class PlayHKUSHotStock {

    /**
     * Kept as raw text; nothing here parses or checks its format.
     */
    private String update;
    /**
     * packType and version are ints, so when never set they read as 0 rather than null, and a
     * caller cannot tell a missing value from zero.
     */
    private int packType;
    private int version;
    /**
     * Both list fields start as null, not empty, until set, so callers iterating them must allow
     * for null.
     */
    private List<IndexlistBean> indexlist;
    private List<ListsBean> lists;

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<IndexlistBean> getIndexlist() {
        return indexlist;
    }

    public void setIndexlist(List<IndexlistBean> indexlist) {
        this.indexlist = indexlist;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * Static nested, so instances need no enclosing PlayHKUSHotStock and a mapper can build them
     * on their own.
     */
    public static class IndexlistBean {

        /**
         * market is a String here but an int in ListsBean, so the two row types cannot share code
         * that reads it.
         */
        private String market;
        private String stockcode;
        private String indexname;
        /**
         * nowv, updown and updownrate stay as strings exactly as received; any arithmetic needs
         * parsing by the caller, which must handle blank or non-numeric text.
         */
        private String nowv;
        private String updown;
        private String updownrate;
        /**
         * The only int in this row type; when unset it reads as 0.
         */
        private int innercode;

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

        public int getInnercode() {
            return innercode;
        }

        public void setInnercode(int innercode) {
            this.innercode = innercode;
        }
    }

    /**
     * Shares stockcode, nowv, updown, updownrate and innercode with IndexlistBean under the same
     * names, and adds naming and text fields such as symbol, stockname, industry and the two
     * recreason fields.
     */
    public static class ListsBean {

        private String symbol;
        private String stockcode;
        private String nowv;
        private String updown;
        private String stockname;
        private String updownrate;
        /**
         * Unlike IndexlistBean.market this is an int, defaulting to 0 when unset.
         */
        private int market;
        private int innercode;
        /**
         * The remaining fields are free text held as given, with no length or null checks on set.
         */
        private String introinfo;
        private String longrecreason;
        private String shortrecreason;
        private String industry;
        private String rangtitle;
        private String rangupdownrate;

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

        public String getUpdown() {
            return updown;
        }

        public void setUpdown(String updown) {
            this.updown = updown;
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

        public String getLongrecreason() {
            return longrecreason;
        }

        public void setLongrecreason(String longrecreason) {
            this.longrecreason = longrecreason;
        }

        public String getShortrecreason() {
            return shortrecreason;
        }

        public void setShortrecreason(String shortrecreason) {
            this.shortrecreason = shortrecreason;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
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
