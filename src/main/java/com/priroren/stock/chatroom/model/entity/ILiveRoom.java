/*
 * Defines one shared view of a live room so that different room types can be read through the same
 * calls; LiveItem and LiveRoomEntity both implement it, and each decides which members hold real
 * data and which return null or zero.
 */
package com.priroren.stock.chatroom.model.entity;

import java.util.List;

public interface ILiveRoom {
    String getUserId();
    void setUserId(String userId);
    String getUserName();
    void setUserName(String userName);
    String getUserLogoUrl();
    void setUserLogoUrl(String userLogoUrl);
    String getSlogan();
    void setSlogan(String slogan);
    String getIsWatcher();
    void setIsWatcher(String isWatcher);
    String getVideoId();
    void setVideoId(String videoId);
    String getLiveId();
    void setLiveId(String liveId);
    String getChatRoomId();
    void setChatRoomId(String chatRoomId);
    String getLiveName();
    void setLiveName(String liveName);
    String getLiveChannel();
    void setLiveChannel(String liveChannel);
    String getStreamId();
    void setStreamId(String streamId);
    String getLiveType();
    void setLiveType(String liveType);
    String getChatToken();
    void setChatToken(String chatToken);
    String getFeeType();
    void setFeeType(String feeType);
    String getLiveRoomType();
    void setLiveRoomType(String liveRoomType);
    String getPlayCount();
    void setPlayCount(String playCount);
    String getOnlineCount();
    void setOnlineCount(String onlineCount);
    String getLiveText();
    void setLiveText(String liveText);
    String getPublicLiveId();
    void setPublicLiveId(String publicLiveId);
    /**
     * Tags are typed with a wildcard, so a list of any ITag implementation can be returned or
     * passed in.
     */
    List<? extends ITag> getTags();
    void setTags(List<? extends ITag> tags);
    String getLiveState();
    void setLiveState(String liveState);
    /**
     * The members from here down have getters only, so code working through this interface can
     * read them but cannot change them.
     */
    int getUserVideos();
    String getCourseId();
    List<ShareEntity> getShare();
    String getAccId();
    String getBusinessType();
    String getAssistantId();
    String getAssistantName();

    /**
     * Tag shape exposed by getTags; LiveRoomEntity.TagListEntity implements it.
     */
    interface ITag {
        void setText(String text);
        String getText();
        void setMatchText(String matchText);
        String getMatchText();
        void setColor(String color);
        String getColor();
    }

}
