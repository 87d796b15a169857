/*
 * Implements ILiveRoom for a lighter live listing that stores only user identity, live id, name,
 * state, type, a label and a title. Every other interface member is a stub: its getter returns
 * null, or 0 for getUserVideos, and its setter discards the value, so data written through those
 * setters cannot be read back. The liveText pair is routed to the label field, so setLiveText and
 * setLable write the same value.
 */
package com.priroren.stock.chatroom.model.entity;

import java.util.List;

public class LiveItem implements ILiveRoom {

    private String userId;
    private String userName;
    private String userLogoUrl;
    private String liveId;
    private String liveState;
    private String liveType;
    /**
     * Backing field for both getLable and getLiveText.
     */
    private String lable;
    private String liveName;
    /**
     * The title is not part of ILiveRoom, so code holding only the interface cannot reach it.
     */
    private String liveTitle;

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

    /**
     * Always null; setSlogan below keeps nothing, so a slogan set through the interface is lost.
     */
    @Override
    public String getSlogan() {
        return null;
    }

    @Override
    public void setSlogan(String slogan) {

    }

    @Override
    public String getIsWatcher() {
        return null;
    }

    @Override
    public void setIsWatcher(String isWatcher) {

    }

    @Override
    public String getVideoId() {
        return null;
    }

    @Override
    public void setVideoId(String videoId) {

    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    @Override
    public String getChatRoomId() {
        return null;
    }

    @Override
    public void setChatRoomId(String chatRoomId) {

    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    @Override
    public String getLiveName() {
        return liveName;
    }

    @Override
    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    @Override
    public String getLiveChannel() {
        return null;
    }

    @Override
    public void setLiveChannel(String liveChannel) {

    }

    @Override
    public String getStreamId() {
        return null;
    }

    @Override
    public void setStreamId(String streamId) {

    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    /**
     * Unlike LiveRoomEntity, this class stores liveState, so here getLiveState returns what was
     * set.
     */
    public String getLiveState() {
        return liveState;
    }

    public void setLiveState(String liveState) {
        this.liveState = liveState;
    }


    /**
     * Fixed at 0 here, with no count field behind it.
     */
    @Override
    public int getUserVideos() {
        return 0;
    }

    @Override
    public String getCourseId() {
        return null;
    }

    @Override
    public List<ShareEntity> getShare() {
        return null;
    }

    @Override
    public String getAccId() {
        return null;
    }

    @Override
    public String getBusinessType() {
        return null;
    }

    @Override
    public String getAssistantId() {
        return null;
    }

    @Override
    public String getAssistantName() {
        return null;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    /**
     * Chat token, fee type, room type and the counts below are all stubs as well, so a LiveItem
     * carries none of the chat or counting data that LiveRoomEntity holds.
     */
    @Override
    public String getChatToken() {
        return null;
    }

    @Override
    public void setChatToken(String chatToken) {

    }

    @Override
    public String getFeeType() {
        return null;
    }

    @Override
    public void setFeeType(String feeType) {

    }

    @Override
    public String getLiveRoomType() {
        return null;
    }

    @Override
    public void setLiveRoomType(String liveRoomType) {

    }

    @Override
    public String getPlayCount() {
        return null;
    }

    @Override
    public void setPlayCount(String playCount) {

    }

    @Override
    public String getOnlineCount() {
        return null;
    }

    @Override
    public void setOnlineCount(String onlineCount) {

    }

    /**
     * Reads the label field, so a value set by setLable shows up here: setLable("hot") then
     * getLiveText() returns "hot".
     */
    @Override
    public String getLiveText() {
        return getLable();
    }

    @Override
    public void setLiveText(String liveText) {
        setLable(liveText);
    }

    @Override
    public String getPublicLiveId() {
        return null;
    }

    @Override
    public void setPublicLiveId(String publicLiveId) {

    }

    /**
     * Always null, never an empty list, so callers iterating the tags must check for null first.
     */
    @Override
    public List<? extends ITag> getTags() {
        return null;
    }

    /**
     * Discards the list; getTags keeps returning null afterwards.
     */
    @Override
    public void setTags(List<? extends ITag> tags) {

    }
}
