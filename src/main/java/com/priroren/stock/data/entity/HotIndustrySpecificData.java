/*
 * Holds a nested payload: the outer object carries an open status, pack type, version and a list
 * of plates, and each plate carries paging values and a list of its stocks. Field names follow the
 * keys in the sample comments, so each entry under a plate's "lists" key corresponds to one
 * ListsBean. All three classes only store and return the values or references they are given, with
 * no validation or copying. Rates and prices are kept as text exactly as received, so any
 * arithmetic or sorting on them needs parsing first.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class HotIndustrySpecificData {
    /**
     * Kept as a String, unlike packType and version, so callers compare it as text rather than as
     * a number.
     */
    private String openstatus;

    private int packType;
    private int version;
    /**
     * Stays null until setHotlists is called; getHotlists hands back this same list, so changes
     * made through it show up here.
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

    public List<HotlistsBean> getHotlists() {
        return hotlists;
    }

    public void setHotlists(List<HotlistsBean> hotlists) {
        this.hotlists = hotlists;
    }
    /**
     * One plate: its id, name, overall rate and a page of stocks. page and pagesize are strings
     * even though the sample shows 1 and 5, so a caller must parse them before doing page
     * arithmetic.
     */
    public static class HotlistsBean {
        /**
         * plateid : 5
         * platename : 新股
         * updatedownrate : -0.70
         * page : 1
         * pagesize : 5
         * lists : [{"hotcode":"SZ:300799","hotcodename":"左江科技","hotcodeprice":"55.53","hotcodeupdownrate":"-0.70","hotinnercode":3699722,"hotdetailedmarket":202},{"hotcode":"SH:688399","hotcodename":"硕世生物","hotcodeprice":"123.27","hotcodeupdownrate":"-0.70","hotinnercode":3704426,"hotdetailedmarket":201}]
         */

        private int plateid;
        private String platename;
        private String updatedownrate;
        private String page;
        private String pagesize;
        /**
         * Holds the plate's stocks as received; the sample pairs pagesize 5 with two entries, so
         * the list can be shorter than the page size.
         */
        private List<ListsBean> lists;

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
         * One stock in a plate; seltype and selid have no counterpart in the sample above and stay
         * null unless set.
         */
        public static class ListsBean {
            /**
             * hotcode : SZ:300799
             * hotcodename : 左江科技
             * hotcodeprice : 55.53
             * hotcodeupdownrate : -0.70
             * hotinnercode : 3699722
             * hotdetailedmarket : 202
             */
            private String seltype;
            private String selid;
            /**
             * Holds the market prefix and code joined by a colon, as in the sample "SZ:300799", so
             * the two parts come out by splitting on the colon.
             */
            private String hotcode;
            private String hotcodename;
            private String hotcodeprice;
            private String hotcodeupdownrate;
            /**
             * Primitive int fields default to 0 when never set, so a 0 here cannot be told apart
             * from a missing value.
             */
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
}
