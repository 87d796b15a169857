/*
 * Holds a presenter's live profile together with up to two rooms, a public one and a VIP one, each
 * as a Serializable Room. It mirrors many ILiveRoom members without implementing that interface,
 * so it cannot be passed where an ILiveRoom is expected. The two room getters stamp each Room's
 * isVipRoom flag on every read: getLivePulic sets it false and getLiveVip sets it true, so the
 * flag is right only after the room has been fetched through its getter. Like LiveRoomEntity, it
 * parses its playback count in getUserVideos, exposes bugCourseIdByLive as getCourseId and never
 * stores a live state.
 */
package com.priroren.stock.chatroom.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Its own TagListEntity does not implement ILiveRoom.ITag either, so its tags cannot be handed to
 * ILiveRoom.setTags.
 */
public class LiveRoomEntity2 {

    private String userId;
    private String userName;
    private String userLogoUrl;
    private String slogan;
    private String isWatcher;
    private String playBackCount;
    private String videoId;
    private String bugCourseIdByLive;
    private String chatToken;
    private String publicLiveId;
    private String accId;
    private String assistantId;
    private String assistantName;
    private String businessType;

    private String feeType;
    private String playCount;
    private String liveText;
    /**
     * headUrl is separate from userLogoUrl; both are plain fields with no link between them.
     */
    private String headUrl;

    /**
     * Neither room is created here; each is null until its setter is called, and the getters pass
     * null through unchanged.
     */
    private Room livePulic;//存公域直播
    private Room liveVip; //存放VIP直播间

    private List<ShareEntity> share;
    private List<TagListEntity> tagList;

    /**
     * Extra display fields with no logic behind them; all stay null until set.
     */
    private String practisCert;
    private String btnstatus;
    private String isQuantifica;//是否量化策略
    private String btntext;
    private String beforurl;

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

    /**
     * Always null, and setLiveState keeps nothing; this class has no live state field.
     */
    public String getLiveState() {
        return null;
    }

    public void setLiveState(String liveState) {
    }

    /**
     * Same parsing as LiveRoomEntity: "5" gives 5, while null or non-numeric text prints the
     * NumberFormatException and yields 0.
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
     * Returns bugCourseIdByLive under its interface-style name.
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

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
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
     * getTags and getTagList read the same field, and setTags and setTagList write it, so either
     * pair can be used with the same effect.
     */
    public List<TagListEntity> getTags() {
        return tagList;
    }

    public void setTags(List<TagListEntity> tagList) {
        this.tagList = tagList;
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

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Writes false into the stored Room before returning it, so the flag changes on the shared
     * object, not on a copy. If one Room object is set as both public and VIP, the last getter
     * called wins: after getLiveVip() then getLivePulic(), its isVipRoom() is false.
     */
    public Room getLivePulic() {
        if (livePulic != null) {
            livePulic.setVipRoom(false);
        }
        return livePulic;
    }

    /**
     * Stores the Room without touching its flag; a Room read straight from this field keeps
     * whatever isVipRoom it had, false by default, until getLivePulic runs.
     */
    public void setLivePulic(Room livePulic) {
        this.livePulic = livePulic;
    }

    /**
     * Mirror of getLivePulic: sets the flag true on the stored Room each time it is read.
     */
    public Room getLiveVip() {
        if (liveVip != null) {
            liveVip.setVipRoom(true);
        }
        return liveVip;
    }

    public void setLiveVip(Room liveVip) {
        this.liveVip = liveVip;
    }

    public String getPractisCert() {
        return practisCert;
    }

    public void setPractisCert(String practisCert) {
        this.practisCert = practisCert;
    }

    public String getBtnstatus() {
        return btnstatus;
    }

    public void setBtnstatus(String btnstatus) {
        this.btnstatus = btnstatus;
    }

    public String getBtntext() {
        return btntext;
    }

    public void setBtntext(String btntext) {
        this.btntext = btntext;
    }

    public String getIsQuantifica() {
        return isQuantifica;
    }

    public void setIsQuantifica(String isQuantifica) {
        this.isQuantifica = isQuantifica;
    }

    public String getBeforurl() {
        return beforurl;
    }

    public void setBeforurl(String beforurl) {
        this.beforurl = beforurl;
    }

    /**
     * Serializable so a room can be passed whole; most fields are public and also have accessors
     * that only assign or return them, so setting a field either way has the same effect.
     */
    public static class Room implements Serializable {

        public String liveId;//直播间id
        public String liveType;  //直播类型
        public String chatRoomId;   //聊天室id
        public String liveName;
        public  String liveChannel;
        public String streamId;
        public String onlineCount;
        public String liveRoomType;
        /**
         * Defaults to false; the outer getLivePulic and getLiveVip overwrite it, so a value set
         * directly is replaced on the next read through those getters.
         */
        public boolean isVipRoom;//判断是VIP还是公域
        public String customerPhone;//客服电话
        public String customerURL;//客服url
        /**
         * The only private field, reachable just through getIsStrategy and setIsStrategy; an int
         * that defaults to 0.
         */
        private int isStrategy;

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getLiveType() {
            return liveType;
        }

        public void setLiveType(String liveType) {
            this.liveType = liveType;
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

        public String getOnlineCount() {
            return onlineCount;
        }

        public void setOnlineCount(String onlineCount) {
            this.onlineCount = onlineCount;
        }

        public String getLiveRoomType() {
            return liveRoomType;
        }

        public String getCustomerURL() {
            return customerURL;
        }

        public void setCustomerURL(String customerURL) {
            this.customerURL = customerURL;
        }

        public void setLiveRoomType(String liveRoomType) {
            this.liveRoomType = liveRoomType;
        }

        public boolean isVipRoom() {
            return isVipRoom;
        }

        /**
         * Writes isVipRoom; the accessor names follow the bean convention for a boolean property
         * called vipRoom.
         */
        public void setVipRoom(boolean vipRoom) {
            isVipRoom = vipRoom;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }
        public int getIsStrategy() {
            return isStrategy;
        }

        public void setIsStrategy(int isStrategy) {
            this.isStrategy = isStrategy;
        }
    }

    /**
     * Separate from LiveRoomEntity.TagListEntity, with the same three fields but no ITag, so lists
     * of the two types are not interchangeable.
     */
    public static class TagListEntity {

        private String text;
        private String matchText;
        private String color;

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
}
