/*
 * Holds one ad or banner entry: ids, text, images, link targets, launch and timing values, and a
 * close flag, each in a plain field with accessors. The public dataList lets one entry carry
 * further ADLinkData, so a slot with several ads is one object holding a list of them. No method
 * checks or converts a value. Text stays as set, dates and counts included, and the int fields
 * read 0 until set.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class ADLinkData {
    /** The ads of a slot, when the response holds several. */
    public List<ADLinkData> dataList;
    /** Height of the ad image in pixels, as text. */
    public String imgHeight;
    /**
     * Most fields are text, even ones that hold ids, times or counts, such as begin, end,
     * viewTimes and endTime. Callers parse them if they need numbers.
     */
    private String displayContent;
    private String bannerID;
    private String closeType;
    private String img;
    private String title;
    private String type;
    private String url;
    private String mainID;
    private String productID;
    private String icon;
    private String name;
    private String targetType;
    private String h5url;
    /**
     * width and height are ints and start at 0, and only width has a setter. They are separate
     * from the public imgHeight string, so setting one never updates the other.
     */
    private int width;
    private int height;
    private String fundMainID;
    private String displayIcon;
    private String launchimage;
    private String begin;
    private String end;
    private String viewTimes;
    /**
     * nextLaunch, tabid and displayType are ints that read 0 when never set, so a stored 0 cannot
     * be told apart from a missing value.
     */
    private int nextLaunch;
    private int tabid;
    private String description;
    private String activityState;
    private String endTime;
    private int displayType;
    private String matchID;
    private String matchType;
    private String courseID;
    /**
     * Each target id is a separate field. Nothing here ties one to type, targetType or videotype,
     * or requires it to be filled.
     */
    private String videoid;
    private String liveid;
    private String userID;
    private String videotype;
    private String isShowTip;
    private String showTipText;
    private String weiXinCode;
    private String dynamicType;
    private String state;
    private String startTime;
    private String fundID;
    private String isclose;
    private String version;
    private String mobileSizeType;

    /**
     * Getters return the field itself and setters store the argument without copying or checking.
     * For these strings that is enough, since String is immutable.
     */
    public String getDisplayContent() {
        return displayContent;
    }

    public void setDisplayContent(String displayContent) {
        this.displayContent = displayContent;
    }

    public String getBannerID() {
        return bannerID;
    }

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }

    /**
     * No member of this class assigns closeType, img, icon, name, targetType, h5url or height.
     * They have only getters here and read null or 0 until filled from outside these methods.
     */
    public String getCloseType() {
        return closeType;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMainID() {
        return mainID;
    }

    public void setMainID(String mainID) {
        this.mainID = mainID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getH5url() {
        return h5url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public String getFundMainID() {
        return fundMainID;
    }

    public void setFundMainID(String fundMainID) {
        this.fundMainID = fundMainID;
    }

    public String getDisplayIcon() {
        return displayIcon;
    }

    public void setDisplayIcon(String displayIcon) {
        this.displayIcon = displayIcon;
    }

    public String getLaunchimage() {
        return launchimage;
    }

    /**
     * launchimage and nextLaunch are plain values; nothing here decides when a launch image shows.
     */
    public void setLaunchimage(String launchimage) {
        this.launchimage = launchimage;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getViewTimes() {
        return viewTimes;
    }

    public void setViewTimes(String viewTimes) {
        this.viewTimes = viewTimes;
    }

    public int getNextLaunch() {
        return nextLaunch;
    }

    public void setNextLaunch(int nextLaunch) {
        this.nextLaunch = nextLaunch;
    }

    public int getTabid() {
        return tabid;
    }

    public void setTabid(int tabid) {
        this.tabid = tabid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActivityState() {
        return activityState;
    }

    public void setActivityState(String activityState) {
        this.activityState = activityState;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getMatchID() {
        return matchID;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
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

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    /**
     * isShowTip, showTipText and weiXinCode are likewise read-only here. isShowTip is a text flag
     * returned as is, not a boolean.
     */
    public String getIsShowTip() {
        return isShowTip;
    }

    public String getShowTipText() {
        return showTipText;
    }

    public String getWeiXinCode() {
        return weiXinCode;
    }

    /**
     * dynamicType, state, startTime, fundID, version and mobileSizeType have setters but no
     * getters in this class.
     */
    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setFundID(String fundID) {
        this.fundID = fundID;
    }

    /** "1" when the ad shows a close icon. */
    public String getIsclose() {
        return isclose;
    }

    /**
     * Stores the text as given and rejects no value, so getIsclose may return null or any other
     * string.
     */
    public void setIsclose(String isclose) {
        this.isclose = isclose;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMobileSizeType(String mobileSizeType) {
        this.mobileSizeType = mobileSizeType;
    }
}
