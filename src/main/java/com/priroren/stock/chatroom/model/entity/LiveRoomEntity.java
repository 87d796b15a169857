/*
 * Implements ILiveRoom as a full live-room record, storing nearly every interface member in its
 * own field, plus a playback count, a course id, share entries and a typed tag list. Two members
 * are derived rather than stored: getUserVideos parses the playback count and getCourseId returns
 * bugCourseIdByLive. Live state is the exception: it is never stored, so getLiveState returns
 * null. Tags are held in one list reachable through both the interface pair getTags/setTags and
 * the typed pair getTagList/setTagList.
 */
package com.priroren.stock.chatroom.model.entity;

import java.util.List;

public class LiveRoomEntity implements ILiveRoom{

    private String userId;
    private String userName;
    private String userLogoUrl;
    private String slogan;
    private String isWatcher;
    /**
     * Kept as text and parsed on each getUserVideos call.
     */
    private String playBackCount;
    private String videoId;
    private String liveId;
    /**
     * Chat room id and, below, the chat token are stored here, whereas LiveItem returns null for
     * both.
     */
    private String chatRoomId;
    private String liveName;
    private String liveChannel;
    private String streamId;
    private String liveType;
    /**
     * Returned by getCourseId, so the interface reads the course id from this field.
     */
    private String bugCourseIdByLive;
    private String chatToken;
    private String publicLiveId;
    private String accId;
    /**
     * These and accId have setters here but are exposed on ILiveRoom only as getters.
     */
    private String assistantId;
    private String assistantName;
    private String businessType;

    private String feeType;
    private String liveRoomType;
    private String playCount;
    private String onlineCount;
    /**
     * Unlike LiveItem, liveText has its own field rather than sharing a label.
     */
    private String liveText;

    /**
     * Returned as is by getShare, which ILiveRoom exposes without a setter.
     */
    private List<ShareEntity> share;

    /**
     * Single store behind both tag accessor pairs.
     */
    private List<TagListEntity> tagList;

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

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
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

    /**
     * Always null, whatever was passed to setLiveState, which keeps nothing.
     */
    public String getLiveState() {
        return null;
    }

    public void setLiveState(String liveState) {
    }

    /**
     * Parses playBackCount on each call: "12" gives 12, while null, "", " 12" or "abc" make
     * parseInt throw NumberFormatException, which is printed and leaves the result at 0, so a
     * missing count and a zero count look the same.
     */
    public int getUserVideos() {
        int userViedeo = 0;
        try {
            userViedeo = Integer.parseInt(playBackCount);
        } catch (NumberFormatException e) {
            e.printStackTrace ();
        }
        return userViedeo;
    }

    /**
     * Interface name for bugCourseIdByLive; this and getBugCourseIdByLive read the same field.
     */
    public String getCourseId() {
        return bugCourseIdByLive;
    }

    public String getPlayBackCount() {
        return playBackCount;
    }

    public void setPlayBackCount(String playBackCount) {
        this.playBackCount = playBackCount;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getLiveRoomType() {
        return liveRoomType;
    }

    public void setLiveRoomType(String liveRoomType) {
        this.liveRoomType = liveRoomType;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(String onlineCount) {
        this.onlineCount = onlineCount;
    }

    public String getLiveText() {
        return liveText;
    }

    public void setLiveText(String liveText) {
        this.liveText = liveText;
    }

    public String getPublicLiveId() {
        return publicLiveId;
    }

    public void setPublicLiveId(String publicLiveId) {
        this.publicLiveId = publicLiveId;
    }

    /**
     * Returns the same list object as getTagList, not a copy, so changes to it show through both
     * getters.
     */
    @Override
    public List<? extends ITag> getTags() {
        return tagList;
    }

    /**
     * The cast is unchecked at runtime, so the list is stored as given; callers should pass only
     * TagListEntity elements, because getTagList hands the same list back typed as
     * List<TagListEntity>.
     */
    @Override
    public void setTags(List<? extends ITag> tags) {
        this.tagList = (List<TagListEntity>) tags;
    }

    public List<TagListEntity> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagListEntity> tagList) {
        this.tagList = tagList;
    }

    public String getBugCourseIdByLive() {
        return bugCourseIdByLive;
    }

    public void setBugCourseIdByLive(String bugCourseIdByLive) {
        this.bugCourseIdByLive = bugCourseIdByLive;
    }

    public List<ShareEntity> getShare() {
        return share;
    }

    public void setShare(List<ShareEntity> share) {
        this.share = share;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getAssistantId() {
        return assistantId;
    }

    public void setAssistantId(String assistantId) {
        this.assistantId = assistantId;
    }

    public String getAssistantName() {
        return assistantName;
    }

    public void setAssistantName(String assistantName) {
        this.assistantName = assistantName;
    }

    /**
     * Concrete ITag held in tagList: a plain holder of text, match text and color with no
     * defaults.
     */
    public static class TagListEntity implements ILiveRoom.ITag {

        private String text;
        private String matchText;
        private String color;

        public String getText() {
            return text;
        }

        @Override
        public void setText(String text) {
            this.text = text;
        }

        public String getMatchText() {
            return matchText;
        }

        @Override
        public void setMatchText(String matchText) {
            this.matchText = matchText;
        }

        public String getColor() {
            return color;
        }

        @Override
        public void setColor(String color) {
            this.color = color;
        }
    }
}
