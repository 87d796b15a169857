/*
 * Holds one ETF screen: an open status, update text, index quotes, a catalogue of ETF categories
 * and several hot blocks. The hot blocks nest three levels deep: each HotlistsBean holds
 * ListsBeanXX groups, and each group holds ListsBeanX quote rows. typelists holds TypelistsBean
 * wrappers, and each wrapper's ListsBean entries describe one category by int subtype, name, url
 * and intro text. Every type stores and returns values unchanged, so unset fields keep their Java
 * defaults: null for text and lists, 0 for ints.
 */
package com.priroren.stock.data.entity;

import java.util.List;

/**
 * Its nested IndexinfoBean, HotlistsBean and ListsBean types share names with those in
 * USFragmentData but are separate classes, so objects of one cannot be passed where the other is
 * expected.
 */
public class USHotETFData {

    /**
     * openstatus : 2
     * update : 11:30:09
     * indexinfo : [{"innercode":2140,"market":"BKT","stockcode":".SPX","indexname":"标普500","nowv":"3180.43","updown":"60.85","updownrate":"1.95","type":1},{"innercode":2140,"market":"BKT","stockcode":".NDX","indexname":"纳指","nowv":"8931.28","updown":"235.79","updownrate":"2.71","type":1},{"innercode":2137,"market":"BKT","stockcode":".DJT","indexname":"道指","nowv":"27395.13","updown":"665.49","updownrate":"2.49","type":1}]
     * typelists : [{"lists":[{"subtype":1,"subtypename":"指数型ETF","introinfo":"涵盖各境内外市场交易所上市，从属于若干沪深指数的ETF集合"},{"subtype":2,"subtypename":"行业和大宗商品","introinfo":"趋势来临，持有碳中和、科技股、消费等热点行业主题，把握上涨机遇"},{"subtype":3,"subtypename":"杠杆ETF(收益翻倍)","introinfo":"看好超预期上涨，或者短期超跌反弹，想要在短时间赚得更多"},{"subtype":4,"subtypename":"中概ETF","introinfo":"精选在港股和美股上市中国概念股组成的指数"}]}]
     * hotlists : [{"introkey":"首个A股ETF产品","title":"中国买买买","type":1,"dir":2,"page":"1","pagesize":"5","briefinfo":"","introinfo":"","lists":[{"dir":0,"subtype":1,"title":"指数型ETF","type":1,"lists":[{"stockcode":"510900","stockname":"H股ETF","nowv":"1.641","updownrate":"0.43","market":83,"innercode":"261084","introinfo":"","recreason":"","rangtitle":"日涨跌幅","rangupdownrate":"0.43","seltype":"","selid":""},{"stockcode":"159940","stockname":"恒生指数基金","nowv":"1.066","updownrate":"-2.68","market":90,"innercode":"243205","introinfo":"","recreason":"","rangtitle":"日涨跌幅","rangupdownrate":"-2.68","seltype":"1","selid":"7801"},{"stockcode":"513010","stockname":"恒生科技ETF","nowv":"1.538","updownrate":"-4.18","market":83,"innercode":"261091","introinfo":"","recreason":"","rangtitle":"日涨跌幅","rangupdownrate":"-4.18","seltype":"1","selid":"7801"},{"stockcode":"513120","stockname":"香港港股通医疗指数ETF","nowv":"0.96","updownrate":"-2.89","market":83,"innercode":"261093","introinfo":"","recreason":"","rangtitle":"日涨跌幅","rangupdownrate":"-2.89","seltype":"","selid":""},{"stockcode":"513300","stockname":"纳斯达克指数","nowv":"1.081","updownrate":"-3.08","market":83,"innercode":"265192","introinfo":"","recreason":"","rangtitle":"日涨跌幅","rangupdownrate":"-3.08","seltype":"","selid":""}]}]},{"introkey":"卫星互联网","title":"紧跟赛道","type":2,"dir":2,"page":"1","pagesize":"5","briefinfo":"","introinfo":"","lists":[{"dir":0,"subtype":1,"title":"指数型ETF","type":1,"lists":[{"stockcode":"02379","stockname":"华夏安硕中国互联网","nowv":"8.4","updownrate":"-3.75","market":33,"innercode":"284499","introinfo":"","recreason":"","rangtitle":"周排行","rangupdownrate":"0.36"},{"stockcode":"02804","stockname":"易方达中证中国互联网","nowv":"8.58","updownrate":"-3.84","market":33,"innercode":"284498","introinfo":"","recreason":"","rangtitle":"周排行","rangupdownrate":"0.52"},{"stockcode":"03067","stockname":"安硕中国科技","nowv":"6.27","updownrate":"-3.47","market":33,"innercode":"249121","introinfo":"","recreason":"","rangtitle":"周排行","rangupdownrate":"0.16"},{"stockcode":"02801","stockname":"安硕中证香港创新药","nowv":"18.5","updownrate":"-4.52","market":33,"innercode":"284496","introinfo":"","recreason":"","rangtitle":"周排行","rangupdownrate":"-0.43"},{"stockcode":"02840","stockname":"SPDR金 ","nowv":"1386.7","updownrate":"-0.15","market":33,"innercode":"316601","introinfo":"","recreason":"","rangtitle":"周排行","rangupdownrate":"0.06"}]}]},{"introkey":"省心省力","title":"宽基指数","type":3,"dir":2,"page":"1","pagesize":"5","briefinfo":"","introinfo":"","lists":[{"dir":0,"subtype":1,"title":"指数型ETF","type":1,"lists":[{"stockcode":"02800","stockname":"盈富基金","nowv":"69.25","updownrate":"-4.52","market":33,"innercode":"243054","introinfo":"","recreason":"港股第一ETF和机构首选","rangtitle":"年涨跌幅","rangupdownrate":"0.52"},{"stockcode":"02823","stockname":"iShares A50ETF","nowv":"9.56","updownrate":"-0.98","market":33,"innercode":"270239","introinfo":"","recreason":"人民币离岸交易的风向标","rangtitle":"年涨跌幅","rangupdownrate":"0.98"},{"stockcode":"02828","stockname":"恒生中国企业","nowv":"77.07","updownrate":"-4.52","market":33,"innercode":"291891","introinfo":"","recreason":"中新两地上市的龙头企业","rangtitle":"年涨跌幅","rangupdownrate":"-0.49"},{"stockcode":"02833","stockname":"南方恒生中国H股金融","nowv":"11.01","updownrate":"-2.49","market":33,"innercode":"270235","introinfo":"","recreason":"金融行业风险较大","rangtitle":"年涨跌幅","rangupdownrate":"0.04"},{"stockcode":"03466","stockname":"高盛恒生科技指数ETF","nowv":"29.4","updownrate":"-3.7","market":33,"innercode":"243154","introinfo":"","recreason":"拥有港股数字经济价值最高的龙头企业","rangtitle":"年涨跌幅","rangupdownrate":"-0.46"}]}]}]
     */

    private int openstatus;
    /**
     * Kept as raw text; the sample shows a clock time, but nothing here checks the format.
     */
    private String update;
    /**
     * Null until set; each entry is this class's own IndexinfoBean, not the one in USFragmentData.
     */
    private List<IndexinfoBean> indexinfo;
    /**
     * A list of wrappers that each hold their own category list, so reaching one category takes
     * two steps: getTypelists, then TypelistsBean.getLists on an entry.
     */
    private List<TypelistsBean> typelists;
    /**
     * The outer level of the three-level hot structure; null until setHotlists runs.
     */
    private List<HotlistsBean> hotlists;

    /**
     * Returns 0 when never set, the same as an explicit 0.
     */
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

    /**
     * Returns the stored reference itself or null; callers must check both the outer list and each
     * wrapper's inner list before iterating.
     */
    public List<TypelistsBean> getTypelists() {
        return typelists;
    }

    public void setTypelists(List<TypelistsBean> typelists) {
        this.typelists = typelists;
    }

    /**
     * Returns the stored list reference without copying it, so edits through it change this
     * object's data too.
     */
    public List<HotlistsBean> getHotlists() {
        return hotlists;
    }

    public void setHotlists(List<HotlistsBean> hotlists) {
        this.hotlists = hotlists;
    }

    /**
     * Same field names and types as USFragmentData.IndexinfoBean: int innercode and type, with
     * text market, code, name and figures.
     */
    public static class IndexinfoBean {
        /**
         * innercode : 2140
         * market : BKT
         * stockcode : .SPX
         * indexname : 标普500
         * nowv : 3180.43
         * updown : 60.85
         * updownrate : 1.95
         * type : 1
         */

        private int innercode;
        private String market;
        private String stockcode;
        private String indexname;
        /**
         * Text as received, for example "3180.43"; it must be parsed before doing arithmetic, and
         * empty text will not parse.
         */
        private String nowv;
        private String updown;
        private String updownrate;
        /**
         * An int that reads 0 when never set.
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
     * A wrapper with one list and no other fields of its own; its only content is the list of
     * category entries.
     */
    public static class TypelistsBean {
        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        /**
         * One category entry. subtype is an int, the same type as
         * HotlistsBean.ListsBeanXX.subtype, so the two values can be compared with == without
         * conversion.
         */
        public static class ListsBean {
            /**
             * subtype : 1
             * subtypename : 指数型ETF
             * introinfo : 涵盖各境内外市场交易所上市，从属于若干沪深指数的ETF集合
             */

            private int subtype;
            private String subtypename;
            /**
             * Not present in the sample above; it stays null unless set, so readers must check it
             * before use.
             */
            private String url;
            private String introinfo;

            public int getSubtype() {
                return subtype;
            }

            public void setSubtype(int subtype) {
                this.subtype = subtype;
            }

            public String getSubtypename() {
                return subtypename;
            }

            public void setSubtypename(String subtypename) {
                this.subtypename = subtypename;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getIntroinfo() {
                return introinfo;
            }

            public void setIntroinfo(String introinfo) {
                this.introinfo = introinfo;
            }
        }
    }

    /**
     * One hot block with heading text (introkey, title, briefinfo, introinfo), an int type and
     * dir, paging kept as text, and ListsBeanXX groups. Unlike USFragmentData.HotlistsBean, type
     * here is an int and has both a getter and a setter.
     */
    public static class HotlistsBean {
        /**
         * introkey : 首个A股ETF产品
         * title : 中国买买买
         * type : 1
         * dir : 2
         * page : 1
         * pagesize : 5
         * briefinfo :
         * introinfo :
         * lists : [{"dir":0,"subtype":1,"title":"指数型ETF","type":1,"lists":[{"stockcode":"510900","stockname":"H股ETF","nowv":"1.641","updownrate":"0.43","market":83,"innercode":"261084","introinfo":"","recreason":"","rangtitle":"日涨跌幅","rangupdownrate":"0.43","seltype":"","selid":""},{"stockcode":"159940","stockname":"恒生指数基金","nowv":"1.066","updownrate":"-2.68","market":90,"innercode":"243205","introinfo":"","recreason":"","rangtitle":"日涨跌幅","rangupdownrate":"-2.68","seltype":"1","selid":"7801"},{"stockcode":"513010","stockname":"恒生科技ETF","nowv":"1.538","updownrate":"-4.18","market":83,"innercode":"261091","introinfo":"","recreason":"","rangtitle":"日涨跌幅","rangupdownrate":"-4.18","seltype":"1","selid":"7801"},{"stockcode":"513120","stockname":"香港港股通医疗指数ETF","nowv":"0.96","updownrate":"-2.89","market":83,"innercode":"261093","introinfo":"","recreason":"","rangtitle":"日涨跌幅","rangupdownrate":"-2.89","seltype":"","selid":""},{"stockcode":"513300","stockname":"纳斯达克指数","nowv":"1.081","updownrate":"-3.08","market":83,"innercode":"265192","introinfo":"","recreason":"","rangtitle":"日涨跌幅","rangupdownrate":"-3.08","seltype":"","selid":""}]}]
         */

        private String introkey;
        private String title;
        private int type;
        private int dir;
        /**
         * page and pagesize are text, as in the sample, so a numeric page size has to be parsed
         * and may not be numeric.
         */
        private String page;
        private String pagesize;
        /**
         * The sample shows briefinfo and introinfo as empty strings, so callers should handle
         * empty text as well as null.
         */
        private String briefinfo;
        private String introinfo;
        /**
         * The middle level of the nesting: groups, each of which holds its own rows.
         */
        private List<ListsBeanXX> lists;

        public String getIntrokey() {
            return introkey;
        }

        public void setIntrokey(String introkey) {
            this.introkey = introkey;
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

        public String getBriefinfo() {
            return briefinfo;
        }

        public void setBriefinfo(String briefinfo) {
            this.briefinfo = briefinfo;
        }

        public String getIntroinfo() {
            return introinfo;
        }

        public void setIntroinfo(String introinfo) {
            this.introinfo = introinfo;
        }

        /**
         * Returns the groups or null; each group's rows need a further getLists call.
         */
        public List<ListsBeanXX> getLists() {
            return lists;
        }

        public void setLists(List<ListsBeanXX> lists) {
            this.lists = lists;
        }

        /**
         * The middle level: a titled group with int dir, subtype and type, plus a list of
         * ListsBeanX rows.
         */
        public static class ListsBeanXX {
            /**
             * dir : 0
             * subtype : 1
             * title : 指数型ETF
             * type : 1
             * lists : [{"stockcode":"510900","stockname":"H股ETF","nowv":"1.641","updownrate":"0.43","market":83,"innercode":"261084","introinfo":"","recreason":"","rangtitle":"日涨跌幅","rangupdownrate":"0.43","seltype":"","selid":""},{"stockcode":"159940","stockname":"恒生指数基金","nowv":"1.066","updownrate":"-2.68","market":90,"innercode":"243205","introinfo":"","recreason":"","rangtitle":"日涨跌幅","rangupdownrate":"-2.68","seltype":"1","selid":"7801"},{"stockcode":"513010","stockname":"恒生科技ETF","nowv":"1.538","updownrate":"-4.18","market":83,"innercode":"261091","introinfo":"","recreason":"","rangtitle":"日涨跌幅","rangupdownrate":"-4.18","seltype":"1","selid":"7801"},{"stockcode":"513120","stockname":"香港港股通医疗指数ETF","nowv":"0.96","updownrate":"-2.89","market":83,"innercode":"261093","introinfo":"","recreason":"","rangtitle":"日涨跌幅","rangupdownrate":"-2.89","seltype":"","selid":""},{"stockcode":"513300","stockname":"纳斯达克指数","nowv":"1.081","updownrate":"-3.08","market":83,"innercode":"265192","introinfo":"","recreason":"","rangtitle":"日涨跌幅","rangupdownrate":"-3.08","seltype":"","selid":""}]
             */

            private int dir;
            private int subtype;
            private String title;
            private int type;
            /**
             * Quote rows for this group; null until setLists runs.
             */
            private List<ListsBeanX> lists;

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

            public int getSubtype() {
                return subtype;
            }

            public void setSubtype(int subtype) {
                this.subtype = subtype;
            }

            public List<ListsBeanX> getLists() {
                return lists;
            }

            public void setLists(List<ListsBeanX> lists) {
                this.lists = lists;
            }

            /**
             * One quote row. market and innercode are ints here, whereas the row types in
             * USFragmentData keep innercode as text. The price and rate figures, seltype, selid
             * and curvol are all text.
             */
            public static class ListsBeanX {
                /**
                 * stockcode : 510900
                 * stockname : H股ETF
                 * nowv : 1.641
                 * updownrate : 0.43
                 * market : 83
                 * innercode : 261084
                 * introinfo :
                 * recreason :
                 * rangtitle : 日涨跌幅
                 * rangupdownrate : 0.43
                 * seltype :
                 * selid :
                 * curvol : 3.60亿
                 */

                private String stockcode;
                private String stockname;
                private String nowv;
                private String updownrate;
                /**
                 * An int that reads 0 when unset, which looks the same as an explicit 0.
                 */
                private int market;
                /**
                 * An int here, so a text innercode from USFragmentData rows must be parsed before
                 * it can be compared with this value.
                 */
                private int innercode;
                private String introinfo;
                private String recreason;
                private String rangtitle;
                private String rangupdownrate;
                /**
                 * Text; the sample shows seltype and selid as empty strings in some rows, so
                 * callers testing them should handle empty text as well as null.
                 */
                private String seltype;
                private String selid;
                /**
                 * Display text; the sample value has a unit suffix, so it cannot be passed
                 * straight to a number parser.
                 */
                private String curvol;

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
                /**
                 * Returns null when the source did not set curvol; it does not appear in every
                 * sample row.
                 */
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

                /**
                 * Returns 0 when never set.
                 */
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
                    // Text like updownrate, so it must be parsed before any numeric comparison.
                    return rangupdownrate;
                }

                public void setRangupdownrate(String rangupdownrate) {
                    this.rangupdownrate = rangupdownrate;
                }
            }
        }
    }
}
