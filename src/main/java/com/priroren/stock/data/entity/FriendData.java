/*
 * Describes one entry in a friends list: the relation with its name and photo, the user's id, name
 * and logo, several sign strings, and live-course details such as course name, remark, button text
 * and live address. Most values are strings. The live switch, course remark sign and fee type are
 * ints that start at 0, and the user icons are a list of integers. Most fields have a plain getter
 * and setter. The fee type, live id, friend id, state and both times can only be set, with no
 * getter in this class.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FriendData {
    private String relation;
    private String bbsSign;
    private String tradeSign;
    private String tradePushSign;
    private String subTitle;
    private String relationPhotoUrl;
    /**
     * Int switch stored as given. It defaults to 0 when never set, and no method here limits its
     * range.
     */
    private int liveSwitch;
    private String courseName;
    private String relationName;
    private String courseRemark;
    private String courseBtn;
    private String liveUrl;
    /**
     * Int sign that starts at 0 and is stored and returned unchanged.
     */
    private int courseRemarkSign;
    /**
     * List of integer icon values. The same list reference is kept and returned, so a null or
     * empty list passes through as is.
     */
    private List<Integer> userIcons;
    private String courseID;
    private String relationId;
    private String userId;
    private String userName;
    private String logoPhotoUrl;
    /**
     * Write-only here: setFeeType stores it, but no getter reads it back.
     */
    private int feeType;
    /**
     * This field and the friend id, state, update time and add time below have setters only;
     * nothing in this class reads them.
     */
    private String liveID;
    private String friendId;
    private String state;
    private String updateTime;
    private String addTime;

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getBbsSign() {
        return bbsSign;
    }

    public void setBbsSign(String bbsSign) {
        this.bbsSign = bbsSign;
    }

    public String getTradeSign() {
        return tradeSign;
    }

    public void setTradeSign(String tradeSign) {
        this.tradeSign = tradeSign;
    }

    public String getTradePushSign() {
        return tradePushSign;
    }

    public void setTradePushSign(String tradePushSign) {
        this.tradePushSign = tradePushSign;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getRelationPhotoUrl() {
        return relationPhotoUrl;
    }

    public void setRelationPhotoUrl(String relationPhotoUrl) {
        this.relationPhotoUrl = relationPhotoUrl;
    }

    public int getLiveSwitch() {
        return liveSwitch;
    }

    public void setLiveSwitch(int liveSwitch) {
        this.liveSwitch = liveSwitch;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getCourseRemark() {
        return courseRemark;
    }

    public void setCourseRemark(String courseRemark) {
        this.courseRemark = courseRemark;
    }

    public String getCourseBtn() {
        return courseBtn;
    }

    public void setCourseBtn(String courseBtn) {
        this.courseBtn = courseBtn;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public int getCourseRemarkSign() {
        return courseRemarkSign;
    }

    public void setCourseRemarkSign(int courseRemarkSign) {
        this.courseRemarkSign = courseRemarkSign;
    }

    public List<Integer> getUserIcons() {
        return userIcons;
    }

    /**
     * Keeps the caller's list without copying it, so later changes by the caller are seen by
     * getUserIcons.
     */
    public void setUserIcons(List<Integer> userIcons) {
        this.userIcons = userIcons;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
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

    public String getLogoPhotoUrl() {
        return logoPhotoUrl;
    }

    public void setLogoPhotoUrl(String logoPhotoUrl) {
        this.logoPhotoUrl = logoPhotoUrl;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public void setLiveID(String liveID) {
        this.liveID = liveID;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
