/*
 * Carries a list of red-packet records together with list-level text: title, total, raiders, tips,
 * button text and btnRed, topic id, user name, counts, and a nested BannerData. Numbers and flags
 * such as total, redCount and noGetExists are strings, so callers parse or compare text. There is
 * no setter, so every field stays null until filled from outside.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class RedPacketsListResponse {
    /**
     * A null list and an empty list are distinct cases, and the getter returns the stored list,
     * not a copy.
     */
    private List<RedPacketsData> list;
    private String raiders;
    private String title;
    private String total;
    private String btnText;
    private String btnRed;
    /**
     * BannerData has its own tips and btnText, separate from the top-level ones, so the two
     * getTips calls can return different text.
     */
    private BannerData bannerData;
    private String tips;
    private String topicID;
    private String userName;
    private String redCount;
    private String noGetExists;

    public List<RedPacketsData> getList() {
        return list;
    }

    public String getRaiders() {
        return raiders;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getBtnRed() {
        return btnRed;
    }

    public BannerData getBannerData() {
        return bannerData;
    }

    public String getTips() {
        return tips;
    }

    public String getTopicID() {
        return topicID;
    }

    public String getUserName() {
        return userName;
    }

    public String getRedCount() {
        return redCount;
    }

    public String getNoGetExists() {
        return noGetExists;
    }

    /** The banner shown when the list is empty: its tip and its button's word. */
    public static class BannerData {
        private String tips;
        private String btnText;

        public String getTips() {
            return tips;
        }

        public String getBtnText() {
            return btnText;
        }
    }
}
