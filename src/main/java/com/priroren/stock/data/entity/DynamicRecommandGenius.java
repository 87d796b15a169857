/*
 * Groups recommended users into two lists of the inner Genius type. geniusList is filled from the
 * JSON key "data" through Gson, and recommendUsers binds by its own name. Both lists start empty,
 * and the getters return the held list itself, so callers that add to or clear a returned list
 * change the stored one.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态推荐的牛人
 */

public class DynamicRecommandGenius {

    /**
     * The Gson annotation maps the key "data" here, and the empty initial list remains when that
     * key is missing.
     */
    @SerializedName("data")
    private List<Genius> geniusList=new ArrayList<>();

    private List<Genius> recommendUsers=new ArrayList<>();

    public List<Genius> getGeniusList() {
        return geniusList;
    }

    public void setGeniusList(List<Genius> geniusList) {
        this.geniusList = geniusList;
    }

    public List<Genius> getRecommendUsers() {
        return recommendUsers;
    }

    public void setRecommendUsers(List<Genius> recommendUsers) {
        this.recommendUsers = recommendUsers;
    }

    /**
     * A non-static inner class, so creating one with new in code needs an enclosing
     * DynamicRecommandGenius instance, for example outer.new Genius().
     */
    public class Genius{
        private String userID;
        private String userName;
        private String userLogoUrl;
        private String slogan;
        private String followerCount;
        private String followerString;
        private String[] tips;

        /**
         * Starts true for each Genius made through its constructor and changes only through
         * setCancelSelect.
         */
        private boolean cancelSelect = true;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public void setUserLogoUrl(String userLogoUrl) {
            this.userLogoUrl = userLogoUrl;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public boolean isCancelSelect() {
            return cancelSelect;
        }

        public void setCancelSelect(boolean cancelSelect) {
            this.cancelSelect = cancelSelect;
        }

        public String getFollowerCount() {
            return followerCount;
        }

        public void setFollowerCount(String followerCount) {
            this.followerCount = followerCount;
        }

        public String getFollowerString() {
            return followerString;
        }

        public void setFollowerString(String followerString) {
            this.followerString = followerString;
        }

        /**
         * Returns the array itself, not a copy, so writing to its elements changes this object; it
         * is null until set.
         */
        public String[] getTips() {
            return tips;
        }

        public void setTips(String[] tips) {
            this.tips = tips;
        }
    }
}
