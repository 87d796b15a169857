/*
 * Holds a user's course data as plain mutable fields: three lists of the nested Item record, a
 * list of VideoEntity recommendations and one text value. Nothing here validates or derives
 * anything, and every getter returns exactly what was last stored. Each field stays null until a
 * setter or a deserializer fills it. One field carries a Gson naming annotation, and the rest rely
 * on their field names.
 */
package com.priroren.stock.chatroom.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserCourse {
    /**
     * Fields without an annotation take their JSON key from Gson's field naming policy, which by
     * default is the field name, so renaming a field here changes which key fills it.
     */
    private List<Item> buyCourse;

    /**
     * The annotation pins the JSON key to liveList, so this field keeps reading that key even if
     * the Java field is renamed.
     */
    @SerializedName("liveList")
    private List<Item> liveList;

    private List<Item> watchLive;

    /**
     * Unlike the three lists above, recommendations use the larger VideoEntity type, so their
     * entries carry fields such as m3u8url and replayurl that Item lacks.
     */
    private List<VideoEntity> recommendRecord;
    private String watchMore;

    /**
     * List getters return the stored list object itself, not a copy, so adding or removing entries
     * through the result changes this instance; when the data is absent the result is null, not an
     * empty list.
     */
    public List<Item> getBuyCourse() {
        return buyCourse;
    }

    public void setBuyCourse(List<Item> buyCourse) {
        this.buyCourse = buyCourse;
    }

    public List<Item> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<Item> liveList) {
        this.liveList = liveList;
    }

    public List<Item> getWatchLive() {
        return watchLive;
    }

    public void setWatchLive(List<Item> watchLive) {
        this.watchLive = watchLive;
    }

    public List<VideoEntity> getRecommendRecord() {
        return recommendRecord;
    }

    public void setRecommendRecord(List<VideoEntity> recommendRecord) {
        this.recommendRecord = recommendRecord;
    }

    public String getWatchMore() {
        return watchMore;
    }

    public void setWatchMore(String watchMore) {
        this.watchMore = watchMore;
    }

    /**
     * One flat record shape is shared by buyCourse, liveList and watchLive, so callers must not
     * assume that any particular field is set for an entry of a given list.
     */
    public static class Item {
        private String userId;

        private String userName;

        private String userLogoUrl;


        private String liveId;

        private String liveTitle;
        private String liveName;
        /**
         * State and type arrive as free text rather than enums or numbers, so callers compare them
         * as strings and any unexpected value passes through unchecked.
         */
        private String liveState;
        private String liveType;
        private String courseId;
        private String courseName;
        private String courseInshort;
        /**
         * The end time is kept as an unparsed string and no format is enforced here, so any date
         * handling happens in callers.
         */
        private String courseEndTime;

        /**
         * These display strings are stored exactly as received and returned unchanged by their
         * getters.
         */
        private String showLiveText;
        private String gotoText;
        private String expireText;
        private String lable;
        private String tip;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getLiveTitle() {
            return liveTitle;
        }

        public void setLiveTitle(String liveTitle) {
            this.liveTitle = liveTitle;
        }

        public String getLiveName() {
            return liveName;
        }

        public void setLiveName(String liveName) {
            this.liveName = liveName;
        }

        public String getLiveState() {
            return liveState;
        }

        public void setLiveState(String liveState) {
            this.liveState = liveState;
        }

        public String getLiveType() {
            return liveType;
        }

        public void setLiveType(String liveType) {
            this.liveType = liveType;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCourseInshort() {
            return courseInshort;
        }

        public void setCourseInshort(String courseInshort) {
            this.courseInshort = courseInshort;
        }

        public String getCourseEndTime() {
            return courseEndTime;
        }

        public void setCourseEndTime(String courseEndTime) {
            this.courseEndTime = courseEndTime;
        }

        public String getShowLiveText() {
            return showLiveText;
        }

        public void setShowLiveText(String showLiveText) {
            this.showLiveText = showLiveText;
        }

        public String getGotoText() {
            return gotoText;
        }

        public void setGotoText(String gotoText) {
            this.gotoText = gotoText;
        }

        public String getExpireText() {
            return expireText;
        }

        public void setExpireText(String expireText) {
            this.expireText = expireText;
        }

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }
}
