/*
 * Maps a reply with result, message, code and a nested badge through public fields. BadgeBean
 * turns its two integer flags into whether a dot is shown.
 */
package com.priroren.stock.data.entity;

public class StockBadgeViewInfo {

    /**
     * result : 1
     * message :
     * code : 10000
     * badge : {"bbs":1,"news":1}
     */

    public int result;
    public String message;
    public int code;
    public BadgeBean badge;

    public static class BadgeBean {
        /**
         * bbs : 1
         * news : 1
         */

        public int bbs;
        public int news;

        /**
         * Both checks show a dot only for exactly 1. A value of 0, any other number, or a missing
         * field (int default 0) hides it.
         */
        public boolean showBBSDot() {
            return bbs == 1;
        }

        public boolean showNewsDot() {
            return news == 1;
        }
    }
}
