/*
 * Models one message item, combining message fields with local display and upload bookkeeping in
 * showTime, sendingProgress, uploadState, uploadId and sdPath. Its two lists start empty rather
 * than null. equals matches two items by uploadId, which lets List.contains, indexOf and remove
 * find the entry carrying a given uploadId. equalsId matches by msgId and must be called directly.
 */
package com.priroren.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class MessageData {

    private String msgId; // 留言id
    /**
     * All identifiers, counts and times below are strings. replyNumber and unread are not parsed
     * here, so numeric use needs a conversion that can fail on empty or malformed text.
     */
    private String parentId;
    private String parentSign;
    private String userId;
    private String userName;
    private String relationId;
    private String relationName;
    private String msgContent;
    private String getTime;
    private String msgType;
    private String msgState;
    private String replyNumber;
    private String addTime;
    private String unread;

    private String logoPhotoUrl;
    /**
     * Starts as an empty ArrayList, so getContentList is non-null unless setContentList is given
     * null.
     */
    private List<TopicContentData> contentList = new ArrayList<>();

    // 本地属性：是否显示时间
    private boolean showTime = false;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentSign() {
        return parentSign;
    }

    public void setParentSign(String parentSign) {
        this.parentSign = parentSign;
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

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgState() {
        return msgState;
    }

    public void setMsgState(String msgState) {
        this.msgState = msgState;
    }

    public String getReplyNumber() {
        return replyNumber;
    }

    public void setReplyNumber(String replyNumber) {
        this.replyNumber = replyNumber;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getLogoPhotoUrl() {
        return logoPhotoUrl;
    }

    public void setLogoPhotoUrl(String logoPhotoUrl) {
        this.logoPhotoUrl = logoPhotoUrl;
    }

    public List<TopicContentData> getContentList() {
        return contentList;
    }

    public void setContentList(List<TopicContentData> contentList) {
        this.contentList = contentList;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    /**
     * messageType is a separate field from msgType; each has its own accessors and neither is
     * derived from the other.
     */
    private String messageType;
    private String title;
    private LinkfyData linkfy;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LinkfyData getLinkfy() {
        return linkfy;
    }

    public void setLinkfy(LinkfyData linkfy) {
        this.linkfy = linkfy;
    }

    /**
     * An int that reads 0 when never set.
     */
    private int quickSetting;


    public int getQuickSetting() {
        return quickSetting;
    }

    public void setQuickSetting(int quickSetting) {
        this.quickSetting = quickSetting;
    }


    /**
     * Starts empty, like contentList, and is returned as stored, so callers mutate this object's
     * list in place.
     */
    private List<Integer> userIcons = new ArrayList<>();

    public List<Integer> getUserIcons() {
        return userIcons;
    }

    public void setUserIcons(List<Integer> userIcons) {
        this.userIcons = userIcons;
    }

    public String getIsImg() {
        return isImg;
    }

    public void setIsImg(String isImg) {
        this.isImg = isImg;
    }

    private String isImg;

    /**
     * Starts at -1 rather than the int default 0, so an unset progress differs from an explicit 0.
     */
    private int sendingProgress  = -1;

    public int getSendingProgress() {
        return sendingProgress;
    }
    public void setSendingProgress(int sendingProgress) {
        this.sendingProgress = sendingProgress;
    }

    /**
     * result and info are plain strings with their own accessors, and nothing in this class reads
     * them.
     */
    private String result;

    private String info;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    private String uploadId;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    /**
     * Starts at 0, the same as the int default.
     */
    private int uploadState = 0;

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    /**
     * 本地保存路径
     */
    private String sdPath;

    public String getSdPath() {
        return sdPath;
    }

    public void setSdPath(String sdPath) {
        this.sdPath = sdPath;
    }


    /**
     * 重载对象的equals方法 通过比较uploadId判断是不是同个对象
     */
    @Override
    public boolean equals(Object obj) {
        // Only another MessageData can match; null and objects of other types fall through to
        // false.
        if (obj instanceof MessageData) {
            MessageData entity = (MessageData) obj;
            // Both uploadIds must be non-null and equal by String.equals, so the result is false
            // if either side has no uploadId. Example: uploadIds "a" and "a" give true, while "a"
            // and null give false.
            return entity.getUploadId() != null && this.getUploadId() != null
                    && entity.getUploadId().equals(this.getUploadId());
        }
        return false;
    }

    /**
     * Not an override, so collections never call it; code that wants to match on msgId must call
     * equalsId itself.
     */
    public boolean equalsId(Object obj) {
        if (obj instanceof MessageData) {
            MessageData entity = (MessageData) obj;
            // Applies the same null rule as equals to msgId, so two items that both have a null
            // msgId are not equal.
            return entity.getMsgId() != null && this.getMsgId() != null
                    && entity.getMsgId().equals(this.getMsgId());
        }
        return false;
    }
}
