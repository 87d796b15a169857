/*
 * Models a dated list of items: the response holds a date and a list of Hours, and each Hours may
 * carry a nested Link saying where its text leads. Only Hours.date has a setter, so code can
 * restamp an item's date while every other field keeps what reflection filled in or stays at its
 * default.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class NewsHoursDataResponse {
    private List<Hours> dataList;
    private String date;

    public List<Hours> getDataList() {
        return dataList;
    }

    public String getDate() {
        return date;
    }

    public static class Hours {
        private String d1;
        private String date;
        private String id;
        private String summary;
        /**
         * May be null, so check getLink() before calling getCategy() or any other Link getter.
         */
        private Link link;
        /**
         * isRed is an int flag and reads 0 when never filled.
         */
        private int isRed;
        private String t1;
        private String title;
        /**
         * Hours keeps its own linktext beside Link.linktext; the two are separate fields and can
         * hold different text.
         */
        private String linktext;

        public String getD1() {
            return d1;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getId() {
            return id;
        }

        public String getSummary() {
            return summary;
        }

        public Link getLink() {
            return link;
        }

        public int getIsRed() {
            return isRed;
        }

        public String getT1() {
            return t1;
        }

        public String getTitle() {
            return title;
        }

        public String getLinktext() {
            return linktext;
        }
    }

    /** The link under a 24-hour item: categy 1 opens a user, 2 a web page, 3 a WeChat ID. */
    public static class Link {
        private String linktext;
        private int categy;
        private String userid;
        private String url;
        private String weixin;

        public String getLinktext() {
            return linktext;
        }

        public int getCategy() {
            return categy;
        }

        public String getUserid() {
            return userid;
        }

        public String getUrl() {
            return url;
        }

        public String getWeixin() {
            return weixin;
        }
    }
}
