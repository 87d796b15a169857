/*
 * Holds one ranking page as a header of type, paging, title and status fields plus a changelist of
 * ChangelistBean rows. Setters store values and getters return them unchanged, and no field is
 * derived from another. Here page and pagesize are ints while openstatus is a String, the opposite
 * of HKUSHotStockData, so values cannot be copied between the two classes without conversion.
 */
package com.priroren.stock.data.entity;

import java.util.List;

/**
 *  交易排行
 */

public class HKUSTransactionRankingDta {

    private int type;
    private int subtype;
    private int dir;
    private String update;
    private int page;
    private int pagesize;
    private String title;
    /**
     * Null until setChangelist is called. Rows keep the list's own order, since nothing here sorts
     * them.
     */
    private List<ChangelistBean> changelist;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private String subtitle;


    public String getOpenstatus() {
        return openstatus;
    }

    public void setOpenstatus(String openstatus) {
        this.openstatus = openstatus;
    }

    /**
     * A String, unlike the int openstatus in the other two holders, so an unset value is null
     * rather than 0.
     */
    private String openstatus;

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    /**
     * packType and version are ints that default to 0. They are only stored and returned; no code
     * here checks or acts on their values.
     */
    private int packType;
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ChangelistBean> getChangelist() {
        return changelist;
    }

    public void setChangelist(List<ChangelistBean> changelist) {
        this.changelist = changelist;
    }

    /**
     * One ranked row. stockcode and stockname are declared further down but are ordinary fields
     * like the rest. Unlike the row type in HKUSTransactionData, this one also carries selid and
     * seltype.
     */
    public static class ChangelistBean {
        private int innercode;
        private int  market;
        private String nowv;
        private String selectvalue;
        private String selid;
        private String seltype;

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

        private String stockcode;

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

        private String stockname;

        public int getMarket() {
            return market;
        }

        public void setMarket(int market) {
            this.market = market;
        }
    }
}
