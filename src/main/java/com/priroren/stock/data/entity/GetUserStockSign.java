/*
 * Read-only result holding two lists: ListBean entries keyed by innercode with integer flags, and
 * Advertise entries of title and linkname. Nothing sets any field, so both lists stay null unless
 * filled reflectively.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class GetUserStockSign {
    private List<ListBean> list;
    private List<Advertise> advertise;

    public List<ListBean> getList() {
        return list;
    }

    public List<Advertise> getAdvertise() {
        return advertise;
    }

    public static class Advertise {
        private String title;
        private String linkname;

        public String getTitle() {
            return title;
        }

        public String getLinkname() {
            return linkname;
        }
    }

    /**
     * The per-stock flags are plain ints, so an absent value reads as 0 and cannot be told apart
     * from an explicit 0. The eventid and innercode strings default to null.
     */
    public static class ListBean {
        private String innercode;
        private int sign;
        private int stocktype;
        private int ismargin;
        private int isshortsell;
        private String eventid;
        private int haspricewarn;

        public String getInnercode() {
            return innercode;
        }

        public int getSign() {
            return sign;
        }

        public int getStocktype() {
            return stocktype;
        }

        public int getIsmargin() {
            return ismargin;
        }

        public int getIsshortsell() {
            return isshortsell;
        }

        public String getEventid() {
            return eventid;
        }

        public int getHaspricewarn() {
            return haspricewarn;
        }
    }
}
