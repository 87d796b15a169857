/*
 * Holds one parsed page of hot ETF groups as mutable get/set state. The top level carries paging,
 * ordering and status text plus a list of HotlistsBean groups, and each group holds its own paging
 * text and a list of ListsBean rows. Every accessor stores or returns the value unchanged, and
 * lists are kept by reference. The class has no logic beyond these accessors and no declared
 * constructor, so unset Strings and Lists are null and unset ints are 0.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class HKHotETFListData {

    /**
     * dir, type and subtype are text at this level. dir and subtype appear again on each
     * HotlistsBean with their own values, and setting one level never updates the other.
     */
    private String dir;
    private String type;
    private String subtype;
    private String openstatus;
    /**
     * An int that defaults to 0, so 0 cannot be told apart from never set. The same holds for
     * version.
     */
    private int packType;

    private int version;
    private String page;
    private String pagesize;
    /**
     * Null until set. Stored as the caller's list, so outside changes to it show here.
     */
    private List<HotlistsBean> hotlists;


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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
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

    public List<HotlistsBean> getHotlists() {
        return hotlists;
    }

    public void setHotlists(List<HotlistsBean> hotlists) {
        this.hotlists = hotlists;
    }

    /**
     * A distinct type from HKFragmentData.HotlistsBean, although both are called HotlistsBean in
     * the same package. This one has a String dir and a subtype but no type field, so code in the
     * package that uses both must qualify each by its outer class.
     */
    public static class HotlistsBean {

        private String title;
        private String dir;
        private String page;
        private String pagesize;
        private String subtype;
        /**
         * Kept as given. Nothing in this class reads or checks it.
         */
        private String reservedtype;
        private List<ListsBean> lists;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getSubtype() {
            return subtype;
        }

        public void setSubtype(String subtype) {
            this.subtype = subtype;
        }

        public String getReservedtype() {
            return reservedtype;
        }

        public void setReservedtype(String reservedtype) {
            this.reservedtype = reservedtype;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        /**
         * One ETF row. market and innercode are ints here, whereas
         * HKFragmentData.HotlistsBean.ListsBean keeps both as Strings, so copying between the two
         * row types needs conversion.
         */
        public static class ListsBean {

            private String stockcode;
            private int market;
            private String stockname;
            /**
             * Price and change rate are text and must be parsed, with a null check first, before
             * any numeric use.
             */
            private String nowv;
            private String updownrate;
            private String symbol;
            /**
             * Free text stored and returned unchanged, like reservedtype on the group.
             */
            private String reserved;
            private int innercode;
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

            public String getStockcode() {
                return stockcode;
            }

            public void setStockcode(String stockcode) {
                this.stockcode = stockcode;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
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

            public String getReserved() {
                return reserved;
            }

            public void setReserved(String reserved) {
                this.reserved = reserved;
            }
        }
    }
}
