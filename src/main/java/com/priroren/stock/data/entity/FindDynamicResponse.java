/*
 * Carries a response made of a list of TopicData entries, two boundary id strings, a title, a list
 * of DynamicRecommandGenius.Genius recommended users with an int type, and an int unread count.
 * FindDynamicData extends TopicData with stock, live, video and VIP fields; its chatCoverLog holds
 * LiveTextData entries and its vipTip holds one FindDynamicVipTip. Because data is declared as
 * List<TopicData>, it can hold FindDynamicData objects, and reaching their extra fields needs a
 * cast after an instanceof check. Getters return the stored list references, so changes made
 * through them change this object.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FindDynamicResponse {
    private List<TopicData> data;
    /**
     * Both boundary ids are kept as strings, and this class never parses or compares them, so any
     * ordering between them is left to the code that reads them.
     */
    private String minBoundaryId;
    private String maxBoundaryId;
    private String title;
    private List<DynamicRecommandGenius.Genius> recommendUsers;
    /**
     * recommendUserType is an int, so an unset value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int recommendUserType;
    private int totalUnread;

    public List<TopicData> getData() {
        return data;
    }

    public void setData(List<TopicData> data) {
        this.data = data;
    }

    public String getMinBoundaryId() {
        return minBoundaryId;
    }

    public void setMinBoundaryId(String minBoundaryId) {
        this.minBoundaryId = minBoundaryId;
    }

    public String getMaxBoundaryId() {
        return maxBoundaryId;
    }

    public void setMaxBoundaryId(String maxBoundaryId) {
        this.maxBoundaryId = maxBoundaryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DynamicRecommandGenius.Genius> getRecommendUsers() {
        return recommendUsers;
    }

    public void setRecommendUsers(List<DynamicRecommandGenius.Genius> recommendUsers) {
        this.recommendUsers = recommendUsers;
    }

    public int getRecommendUserType() {
        return recommendUserType;
    }

    public void setRecommendUserType(int recommendUserType) {
        this.recommendUserType = recommendUserType;
    }

    public void setTotalUnread(int totalUnread) {
        this.totalUnread = totalUnread;
    }

    /**
     * Each of the nineteen fields here has its own getter and setter with no checks, so any value,
     * including null, is accepted.
     */
    public static class FindDynamicData extends TopicData {
        private String vip;
        private String vipText;
        /**
         * keyValues holds plain strings; this class imposes no key/value structure on them.
         */
        private List<String> keyValues;
        private List<LiveTextData> chatCoverLog;
        private String liveText;
        /**
         * liveStatus is a string with no allowed values defined here, so checks against it need
         * equals.
         */
        private String liveStatus;
        private String imageUrl;
        private FindDynamicVipTip vipTip;
        private String description;
        private String videoId;
        private String liveId;
        /**
         * market, innerCode, stockCode and stockName form one stock identity; the four
         * convert-prefixed fields below form a second, separate set.
         */
        private String market;
        private String innerCode;
        private String stockCode;
        private String stockName;
        /**
         * The convert set is stored independently: no setter copies between it and the plain set,
         * so updating one leaves the other unchanged.
         */
        private String convertMarket;
        private String convertInnerCode;
        private String convertStockCode;
        private String convertStockName;

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        public String getVipText() {
            return vipText;
        }

        public void setVipText(String vipText) {
            this.vipText = vipText;
        }

        public List<String> getKeyValues() {
            return keyValues;
        }

        public void setKeyValues(List<String> keyValues) {
            this.keyValues = keyValues;
        }

        public List<LiveTextData> getChatCoverLog() {
            return chatCoverLog;
        }

        /**
         * Stores the caller's list reference as given, so later changes to that list show up
         * through getChatCoverLog.
         */
        public void setChatCoverLog(List<LiveTextData> chatCoverLog) {
            this.chatCoverLog = chatCoverLog;
        }

        public String getLiveText() {
            return liveText;
        }

        public void setLiveText(String liveText) {
            this.liveText = liveText;
        }

        public String getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(String liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public FindDynamicVipTip getVipTip() {
            return vipTip;
        }

        /**
         * Replaces the whole tip object; passing null clears it.
         */
        public void setVipTip(FindDynamicVipTip vipTip) {
            this.vipTip = vipTip;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public String getConvertMarket() {
            return convertMarket;
        }

        public void setConvertMarket(String convertMarket) {
            this.convertMarket = convertMarket;
        }

        public String getConvertInnerCode() {
            return convertInnerCode;
        }

        public void setConvertInnerCode(String convertInnerCode) {
            this.convertInnerCode = convertInnerCode;
        }

        public String getConvertStockCode() {
            return convertStockCode;
        }

        public void setConvertStockCode(String convertStockCode) {
            this.convertStockCode = convertStockCode;
        }

        public String getConvertStockName() {
            return convertStockName;
        }

        public void setConvertStockName(String convertStockName) {
            this.convertStockName = convertStockName;
        }
    }

    /**
     * Holds four read-only strings, with fields and getters interleaved; index and lenth are text,
     * so using them as numbers means parsing, and Integer.parseInt throws on null or non-numeric
     * input.
     */
    public static class FindDynamicVipTip {
    
        private String item1;

        public String getItem1() {
            return item1;
        }
        private String index;

        public String getIndex() {
            return index;
        }
        private String lenth;

        public String getLenth() {
            return lenth;
        }
        private String item2;

        public String getItem2() {
            return item2;
        }
}

    /**
     * One entry of chatCoverLog: a user logo url, an attach string and a user id, read-only here.
     */
    public static class LiveTextData {
        private String userLogoUrl;
        private String attach;
        private String userId;

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getAttach() {
            return attach;
        }

        public String getUserId() {
            return userId;
        }
    }
}
