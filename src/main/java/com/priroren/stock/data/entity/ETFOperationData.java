/*
 * Holds one page of listed instruments: page number, page size, a direction int, an int flag,
 * service, risk and deposit addresses, a first-visit int, risk tip text and a list of ItemBean
 * rows. ItemBean keeps each row's prices and change rate as display strings, and both classes
 * provide toString for logging.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class ETFOperationData {

    private int page;
    private int pagesize;
    private int dir;
    private int iskh;
    private String serviceurl;
    private int firstvisite;
    private String risktips;
    /**
     * Has no initializer, so it is null until set. getList returns this same list, not a copy.
     */
    private List<ItemBean> list;
    private String riskurl;
    private String depositeurl;

    /**
     * Leaves out riskurl and depositeurl, so two objects that differ only in those fields print
     * the same.
     */
    @Override
    public String toString() {
        return "ETFOperationData{" +
                "page=" + page +
                ", pagesize=" + pagesize +
                ", dir=" + dir +
                ", iskh=" + iskh +
                ", serviceurl='" + serviceurl + '\'' +
                ", firstvisite=" + firstvisite +
                ", risktips='" + risktips + '\'' +
                ", list=" + list +
                '}';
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

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public int getIskh() {
        return iskh;
    }

    public void setIskh(int iskh) {
        this.iskh = iskh;
    }

    public String getServiceurl() {
        return serviceurl;
    }

    public void setServiceurl(String serviceurl) {
        this.serviceurl = serviceurl;
    }

    public int getFirstvisite() {
        return firstvisite;
    }

    public void setFirstvisite(int firstvisite) {
        this.firstvisite = firstvisite;
    }

    public String getRisktips() {
        return risktips;
    }

    public void setRisktips(String risktips) {
        this.risktips = risktips;
    }

    public List<ItemBean> getList() {
        return list;
    }

    public void setList(List<ItemBean> list) {
        this.list = list;
    }

    public String getRiskurl() {
        return riskurl;
    }

    public void setRiskurl(String riskurl) {
        this.riskurl = riskurl;
    }

    public String getDepositeurl() {
        return depositeurl;
    }

    public void setDepositeurl(String depositeurl) {
        this.depositeurl = depositeurl;
    }

    /**
     * A static nested row type with only the seven-argument constructor, so Java gives it no
     * no-argument constructor. Code that builds rows must pass every value, in the order
     * innercode, stockname, stockcode, nowv, preclose, updownrate, market.
     */
    public static class ItemBean {

        private String innercode;
        private String stockname;
        private String stockcode;
        private String nowv;
        private String preclose;
        private String updownrate;
        private String market;

        /**
         * Unlike the other fields, innercode and market print without quotes, for example
         * innercode=46369 and market=5.
         */
        @Override
        public String toString() {
            return "ItemBean{" +
                    "innercode=" + innercode +
                    ", stockname='" + stockname + '\'' +
                    ", stockcode='" + stockcode + '\'' +
                    ", nowv='" + nowv + '\'' +
                    ", preclose='" + preclose + '\'' +
                    ", updownrate='" + updownrate + '\'' +
                    ", market=" + market +
                    '}';
        }

        /**
         * Returns a new ItemBean on each call, filled with fixed literals: inner code "46369",
         * code "03188", current and previous close both "10.00", change "0.00%" and market "5". A
         * caller that edits the returned item does not affect later calls.
         */
        public static ItemBean newInstance() {
            return new ItemBean("46369", "华夏沪深三百", "03188", "10.00",
                    "10.00", "0.00%", "5");
        }

        /**
         * Stores the arguments as given, with no checks; null arguments are kept and print as null
         * in toString.
         */
        public ItemBean(String innercode, String stockname, String stockcode, String nowv, String preclose, String updownrate, String market) {
            this.innercode = innercode;
            this.stockname = stockname;
            this.stockcode = stockcode;
            this.nowv = nowv;
            this.preclose = preclose;
            this.updownrate = updownrate;
            this.market = market;
        }

        public String getInnercode() {
            return innercode;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public String getStockname() {
            return stockname;
        }

        public void setStockname(String stockname) {
            this.stockname = stockname;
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

        public String getPreclose() {
            return preclose;
        }

        public void setPreclose(String preclose) {
            this.preclose = preclose;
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
    }
}
