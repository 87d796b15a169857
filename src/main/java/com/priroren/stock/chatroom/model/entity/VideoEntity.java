/*
 * Carries every field that a video, course or live-room entry might need as one mutable,
 * Serializable bean, with most values kept as strings. Most accessors are plain field reads.
 * Several getters merge two fields whose names differ only in case: they return the first when
 * TextUtils.isEmpty says it holds text and fall back to the second otherwise, so one getter serves
 * data supplied under either spelling. The matching setters write only one of the two fields, and
 * that choice decides whether a set value wins or is hidden by the other.
 */
package com.priroren.stock.chatroom.model.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable is implemented without a declared serialVersionUID, so Java derives the version
 * from the class shape; adding, removing or retyping a field makes earlier serialized instances
 * fail to read back, and every non-transient field type, including the list elements, must itself
 * be serializable.
 */
public class VideoEntity implements Serializable {
    // 课程视频
    private String coursePrice;
    private String buyType;
    private List<ShareEntity> share;
    private String isBuy;
    private String isWatcher;
    private String liveId;
    private String mainId;
    private String chatToken;
    private String chatroomId;
    private String liveChannel;
    private String streamId;
    /**
     * This flag starts as false, and no other getter in this class consults it, so it only matters
     * to callers that check isEmptyItem().
     */
    private boolean isEmptyItem = false;
    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    //录播视频、历史视频

    private String courseId;
    private String title;
    private String videoDesc;
    private String imgUrl;
    private String playCount;
    private String likeNum;

    //精品课程
    private String rtmpurl;
    private String swfurl;
    private String m3u8url;
    /**
     * videoid and videoId are separate fields that differ only in case; getVideoid returns videoid
     * and falls back to videoId, which has no setter here.
     */
    private String videoid;
    private String videoId;
    private String isLive;
    private String replayurl;

    //直播间
    private String userId;
    private String userName;
    private String userLogoUrl;
    private String slogan;
    private String onlineCount;

    // 我直播的课程
    private String liveTitle;
    private String isFee;
    private String liveType;
    private String hasLive;
    private String replayUrl;

    private String liveName;

    //手机端直播间信息

    private String timeSpan;

    public VideoEntity() {
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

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

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getIsWatcher() {
        return isWatcher;
    }

    public void setIsWatcher(String isWatcher) {
        this.isWatcher = isWatcher;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getChatroomId() {
        return chatroomId;
    }

    public void setChatroomId(String chatroomId) {
        this.chatroomId = chatroomId;
    }

    public String getLiveChannel() {
        return liveChannel;
    }

    public void setLiveChannel(String liveChannel) {
        this.liveChannel = liveChannel;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(String onlineCount) {
        this.onlineCount = onlineCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getRtmpurl() {
        return rtmpurl;
    }

    public void setRtmpurl(String rtmpurl) {
        this.rtmpurl = rtmpurl;
    }

    public String getSwfurl() {
        return swfurl;
    }

    public void setSwfurl(String swfurl) {
        this.swfurl = swfurl;
    }

    public String getM3u8url() {
        return m3u8url;
    }

    public void setM3u8url(String m3u8url) {
        this.m3u8url = m3u8url;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so videoid of zero length
     * with videoId "v1" returns "v1", while videoid "a" returns "a" whatever videoId holds; if
     * both are empty, videoId itself is returned, possibly null.
     */
    public String getVideoid() {
        return TextUtils.isEmpty(videoid) ? videoId : videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    /**
     * This getter shares its fallback with getReplayUrl below: both prefer replayurl and only then
     * return replayUrl, so the two getters always agree.
     */
    public String getReplayurl() {
        return TextUtils.isEmpty(replayurl) ? replayUrl : replayurl;
    }

    public void setReplayurl(String replayurl) {
        this.replayurl = replayurl;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    /**
     * Prefers courseId, then CourseID; setCourseID writes only CourseID, so a value set here is
     * returned only while courseId is empty.
     */
    public String getCourseID() {
        return TextUtils.isEmpty(courseId) ? CourseID : courseId;
    }

    public void setCourseID(String CourseID) {
        this.CourseID = CourseID;
    }

    /**
     * The order is reversed from getCourseID: CourseName wins over courseName, and setCourseName
     * writes CourseName, so a set value takes effect unless it is empty, in which case courseName,
     * which has no setter, is returned.
     */
    public String getCourseName() {
        return TextUtils.isEmpty(CourseName) ? courseName : CourseName;
    }

    public void setCourseName(String courseName) {
        this.CourseName = courseName;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    private String CourseID;

    private String CourseName;

    private String courseName;

    private String Intro;

    public String getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    public boolean isEmptyItem() {
        return isEmptyItem;
    }

    public void setEmptyItem(boolean emptyItem) {
        isEmptyItem = emptyItem;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String feeType;

    private String message;

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getHasLive() {
        return hasLive;
    }

    public void setHasLive(String hasLive) {
        this.hasLive = hasLive;
    }

    /**
     * setReplayUrl writes replayUrl, but this getter returns it only when replayurl is empty, so
     * after replayurl holds text, calling setReplayUrl has no visible effect through either
     * getter.
     */
    public String getReplayUrl() {
        return TextUtils.isEmpty(replayurl) ? replayUrl : replayurl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    private String liveText;

    public String getLiveText() {
        return liveText;
    }

    public void setLiveText(String liveText) {
        this.liveText = liveText;
    }

    public String getLiveSwitch() {
        return liveSwitch;
    }

    public void setLiveSwitch(String liveSwitch) {
        this.liveSwitch = liveSwitch;
    }

    public String getPublicLiveID() {
        return publicLiveID;
    }

    public void setPublicLiveID(String publicLiveID) {
        this.publicLiveID = publicLiveID;
    }

    private String liveSwitch;

    private String publicLiveID;

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    private List<Tag> tagList;

    public List<Tag> getTagList() {
        return tagList;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    /**
     * Tag's fields are package-private, so code in this package can read and write them directly,
     * not only through the accessors; Tag implements Serializable so that a tagList can be
     * serialized along with its enclosing entity.
     */
    public static class Tag implements Serializable {
        String text;

        String matchText;
        String color;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getMatchText() {
            return matchText;
        }

        public void setMatchText(String matchText) {
            this.matchText = matchText;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    private String monthField;

    public String getMonthField() {
        return monthField;
    }

    public void setMonthField(String monthField) {
        this.monthField = monthField;
    }

    private String isfee;

    /**
     * isfee wins over isFee when it holds text; isFee has no setter, so setIsfee is the only way
     * to change the result from code, and setting isfee to null or a zero-length string exposes
     * isFee again.
     */
    public String getIsfee() {
        return TextUtils.isEmpty(isfee) ? isFee : isfee;
    }

    public void setIsfee(String isfee) {
        this.isfee = isfee;
    }

    private String starttime;

    private String startTime;

    /**
     * Follows the same pattern as getIsfee: starttime comes first, then startTime, which no setter
     * writes; the value is returned as text without any time parsing.
     */
    public String getStarttime() {
        return TextUtils.isEmpty(starttime) ? startTime : starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    /**
     * Unlike getCourseID, this returns courseId alone, so the two getters can differ when only
     * CourseID is filled: with courseId null and CourseID "c9", this returns null and getCourseID
     * returns "c9".
     */
    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    /**
     * Returns the stored share list itself, so changes made through it alter this entity.
     */
    public List<ShareEntity> getShare() {
        return share;
    }

    public void setShare(List<ShareEntity> share) {
        this.share = share;
    }
}
