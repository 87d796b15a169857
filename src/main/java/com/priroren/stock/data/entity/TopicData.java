/*
 * Holds one topic entry as Gson fills it from JSON, together with its replies, formatted title,
 * content and image fragments, like data, paging counters and linked stocks. Fields without
 * @SerializedName read the JSON key of the same name. Six fields read the keys named in their
 * annotations: topId, topDownValue, topNum, titleList, contentList and imageList. Most values stay
 * strings, so callers parse counts and times themselves. Getters hand back the stored lists and
 * array directly, so changes made through them affect this object.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.List;

public class TopicData {
    private String addTime;
    private String content;
    private String deleteSign;
    private String forumID;
    /**
     * Filled from the JSON key "id", and Gson also writes it back under that key. The Java
     * accessors are getTopId and setTopId.
     */
    @SerializedName("id")
    private String topId;
    private String mainID;
    private String parentID;
    private String parentType;
    private String planID;
    /**
     * A string, while the paging fields below are ints. Parse it before arithmetic, and expect
     * null when the key is absent.
     */
    private String replyNum;
    private String replyTime;
    private String shareUrl;
    private String sign;
    private String sourceContent;
    private String sourceID;
    private String sourceTitle;
    private String title;
    private String userID;
    /**
     * Holds one code as text. To test it against dynamicTypeArray, compare with equals, since both
     * sides are strings.
     */
    private String dynamicType;
    private String type;
    private String videotype;
    private String listID;
    //股票关联  0没有 1关联
    private String isBuy;
    private String isHSGT;
    private String isForeign;

    private String userName;
    private String sourceUserID;
    private String sourceUserName;
    private  String sourceUserLogoUrl;
    private String mainUserID;
    private String sourceAddTime;
    private String sourceSign;
    private String headImg;
    private String followerType;
    private String topicType;
    private String mAtUserID;
    private String levelSign;
    /**
     * Filled from the JSON key "like". It starts as an empty string, so the getter returns "" when
     * the key is missing. An explicit JSON null still replaces it with null.
     */
    @SerializedName("like")
    private String topDownValue = "";
    /**
     * Filled from the JSON key "likeNum" as an int, so a missing key leaves 0. The downNum field
     * beside it stays a string.
     */
    @SerializedName("likeNum")
    private int topNum;
    private String downNum;
    /**
     * These int fields default to 0 when their keys are absent. Nothing checks their ranges, so
     * curPage can exceed totalPage if set that way.
     */
    private int favSign;
    private int totalPage;
    private int curPage;
    /**
     * The list fields start as empty ArrayLists, so a missing key yields an empty list rather than
     * null. A setter called with null, or an explicit JSON null, leaves null instead.
     */
    private List<TopicReplyData> replyList = new ArrayList<>();
    private List<Integer> userIcons = new ArrayList<Integer>();//点赞用户头像
    private List<UserData> likeList = new ArrayList<>();//点赞用户信息
    /**
     * The JSON keys titleFormat, contentFormat and imageFormat fill these three lists of
     * TopicContentData fragments.
     */
    @SerializedName("titleFormat")
    private List<TopicContentData> titleList = new ArrayList<>();
    @SerializedName("contentFormat")
    private List<TopicContentData> contentList = new ArrayList<>();
    @SerializedName("imageFormat")
    private List<TopicContentData> imageList = new ArrayList<>();
    /**
     * These two lists carry no annotation, so they read the keys sourceImageList and sContentList
     * as written.
     */
    private List<TopicContentData> sourceImageList = new ArrayList<>();
    private List<TopicContentData> sContentList = new ArrayList<>();
    /**
     * The first-prefixed fields are separate from addTime, title, content, replyNum and mainID.
     * Setting one group does not update the other.
     */
    private String lastReplyTime;
    private String firstAddTime;
    private String firstTitle;
    private String firstContent;
    private String firstReplyNum;
    private String firstMainId;
    private int position;
    private String mainReplyNum;
    private String niuren;
    //0:获取全部帖子 1:获取牛人区帖子
    private int timeType;
    private int showAll;
    /**
     * Has no initializer and stays null until set, so callers check it before reading sizes.
     */
    private ImageSizeData sizeData;
    /**
     * Unlike the other lists, this one has no initializer, so getStockList returns null when the
     * JSON has no stockList key.
     */
    private List<StockDataContext> stockList;
    private String videoid;
    private String liveid;
    /**
     * Built anew for each instance with twenty codes from "5" to "26", skipping "11" and "18". The
     * field is final, but the array's entries can still be written through the array that
     * getDynamicTypeArray returns.
     */
    private final String[] dynamicTypeArray = new String[]{"5","6","7","8","9","10","12","13","14","15","16","17","19","20","21","22","23","24","25","26"};
    private String courseID;
    private String liveUrl;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDeleteSign() {
        return deleteSign;
    }

    public void setDeleteSign(String deleteSign) {
        this.deleteSign = deleteSign;
    }

    public String getForumID() {
        return forumID;
    }

    public void setForumID(String forumID) {
        this.forumID = forumID;
    }

    public String getTopId() {
        return topId;
    }

    /**
     * The parameter is named id after the JSON key, but it assigns topId.
     */
    public void setTopId(String id) {
        this.topId = id;
    }

    public String getMainID() {
        return mainID;
    }

    public void setMainID(String mainID) {
        this.mainID = mainID;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSourceContent() {
        return sourceContent;
    }

    public void setSourceContent(String sourceContent) {
        this.sourceContent = sourceContent;
    }

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getSourceUserName() {
        return sourceUserName;
    }

    public void setSourceUserName(String sourceUserName) {
        this.sourceUserName = sourceUserName;
    }

    public String getSourceAddTime() {
        return sourceAddTime;
    }

    public void setSourceAddTime(String sourceAddTime) {
        this.sourceAddTime = sourceAddTime;
    }

    public String getSourceSign() {
        return sourceSign;
    }

    public void setSourceSign(String sourceSign) {
        this.sourceSign = sourceSign;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getFollowerType() {
        return followerType;
    }

    public void setFollowerType(String followerType) {
        this.followerType = followerType;
    }

    /**
     * Reads userLogoUrl, which is declared below its accessors. Java allows a field anywhere in
     * the class body, and Gson still maps it to the key userLogoUrl.
     */
    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    private String userLogoUrl;

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    /**
     * The accessor names keep the lowercase m from the field mAtUserID, giving getmAtUserID and
     * setmAtUserID.
     */
    public String getmAtUserID() {
        return mAtUserID;
    }

    public void setmAtUserID(String mAtUserID) {
        this.mAtUserID = mAtUserID;
    }

    public String getLevelSign() {
        return levelSign;
    }

    public void setLevelSign(String levelSign) {
        this.levelSign = levelSign;
    }

    /**
     * Returns "" by default, because of the field initializer.
     */
    public String  getTopDownValue() {
        return topDownValue;
    }

    public void setTopDownValue(String topDownValue) {
        this.topDownValue = topDownValue;
    }

    /**
     * Returns the stored list, not a copy, so adding fragments here changes what this topic holds.
     */
    public List<TopicContentData> getContentList() {
        return contentList;
    }

    public void setContentList(List<TopicContentData> contentList) {
        this.contentList = contentList;
    }

    /**
     * Named after the field sContentList and returns that list itself.
     */
    public List<TopicContentData> getsContentList() {
        return sContentList;
    }

    public void setsContentList(List<TopicContentData> sContentList) {
        this.sContentList = sContentList;
    }

    public List<TopicContentData> getImageList() {
        return imageList;
    }

    public void setImageList(List<TopicContentData> imageList) {
        this.imageList = imageList;
    }

    /**
     * Reads imageSize, an int declared below that defaults to 0. Nothing here ties it to
     * imageList.size(), so callers must set it themselves.
     */
    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    private int imageSize;//图片长度

    public int getTopNum() {
        return topNum;
    }

    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }

    public String getDownNum() {
        return downNum;
    }

    public void setDownNum(String downNum) {
        this.downNum = downNum;
    }


    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public String getLastReplyTime() {
        return lastReplyTime;
    }

    public void setLastReplyTime(String lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    public List<TopicContentData> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<TopicContentData> titleList) {
        this.titleList = titleList;
    }

    public String getFirstAddTime() {
        return firstAddTime;
    }

    public void setFirstAddTime(String firstAddTime) {
        this.firstAddTime = firstAddTime;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public String getFirstContent() {
        return firstContent;
    }

    public void setFirstContent(String firstContent) {
        this.firstContent = firstContent;
    }

    public String getFirstReplyNum() {
        return firstReplyNum;
    }

    public void setFirstReplyNum(String firstReplyNum) {
        this.firstReplyNum = firstReplyNum;
    }

    public String getFirstMainId() {
        return firstMainId;
    }

    public void setFirstMainId(String firstMainId) {
        this.firstMainId = firstMainId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFavSign() {
        return favSign;
    }

    public void setFavSign(int favSign) {
        this.favSign = favSign;
    }

    public String getMainReplyNum() {
        return mainReplyNum;
    }

    public void setMainReplyNum(String mainReplyNum) {
        this.mainReplyNum = mainReplyNum;
    }

    public String getNiuren() {
        return niuren;
    }

    public void setNiuren(String niuren) {
        this.niuren = niuren;
    }

    /**
     * Returns the stored reply list. After setReplyList(null) it returns null, since no setter
     * guards against null.
     */
    public List<TopicReplyData> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<TopicReplyData> replyList) {
        this.replyList = replyList;
    }

    /**
     * Declared mid-class like several other fields. It defaults to 0 and is independent of
     * totalPage and curPage.
     */
    private int dataTotalNum;

    public int getDataTotalNum() {
        return dataTotalNum;
    }

    public void setDataTotalNum(int dataTotalNum) {
        this.dataTotalNum = dataTotalNum;
    }

    private String declaration;

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }


    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }


    public int getShowAll() {
        return showAll;
    }

    public void setShowAll(int showAll) {
        this.showAll = showAll;
    }

    public ImageSizeData getSizeData() {
        return sizeData;
    }

    public void setSizeData(ImageSizeData sizeData) {
        this.sizeData = sizeData;
    }

    /**
     * May return null, because stockList has no initializer.
     */
    public List<StockDataContext> getStockList() {
        return stockList;
    }

    public void setStockList(List<StockDataContext> stockList) {
        this.stockList = stockList;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSourceUserID() {
        return sourceUserID;
    }

    public void setSourceUserID(String sourceUserID) {
        this.sourceUserID = sourceUserID;
    }

    /**
     * Holds Integer values rather than strings, unlike most fields here, and starts empty.
     */
    public List<Integer> getUserIcons() {
        return userIcons;
    }

    public void setUserIcons(List<Integer> userIcons) {
        this.userIcons = userIcons;
    }

    public List<TopicContentData> getSourceImageList() {
        return sourceImageList;
    }

    public void setSourceImageList(List<TopicContentData> sourceImageList) {
        this.sourceImageList = sourceImageList;
    }

    public String getSourceDeleteSign() {
        return sourceDeleteSign;
    }

    public void setSourceDeleteSign(String sourceDeleteSign) {
        this.sourceDeleteSign = sourceDeleteSign;
    }

    /**
     * Declared after its accessors and maps to the key sourceDeleteSign. It is separate from
     * deleteSign, so each must be set on its own.
     */
    private String sourceDeleteSign;

    public List<UserData> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<UserData> likeList) {
        this.likeList = likeList;
    }

    public String getPlanID() {
        return planID;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getMainUserID() {
        return mainUserID;
    }

    public void setMainUserID(String mainUserID) {
        this.mainUserID = mainUserID;
    }

    /**
     * Returns the internal array itself, not a copy. Writing into it alters only this instance's
     * array, since each object builds its own.
     */
    public String[] getDynamicTypeArray() {
        return dynamicTypeArray;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public String getListID() {
        return listID;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getIsHSGT() {
        return isHSGT;
    }

    public void setIsHSGT(String isHSGT) {
        this.isHSGT = isHSGT;
    }

    public String getIsForeign() {
        return isForeign;
    }

    public void setIsForeign(String isForeign) {
        this.isForeign = isForeign;
    }

    public String getSourceUserLogoUrl() {
        return sourceUserLogoUrl;
    }

    public void setSourceUserLogoUrl(String sourceUserLogoUrl) {
        this.sourceUserLogoUrl = sourceUserLogoUrl;
    }
}
