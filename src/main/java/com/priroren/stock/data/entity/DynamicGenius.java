/*
 * Carries one dynamic-feed entry about a user: id, name, logo address, monthly yield and win ratio
 * as strings, a second intersecting user's id and name, and three flags. The yield and ratio are
 * kept as text, so any arithmetic needs the caller to parse them first.
 */
package com.priroren.stock.data.entity;

public class DynamicGenius {

    private String dynamicType;
    private String userID;
    private String userName;
    private String userLogoUrl;
    /**
     * Stored exactly as set; nothing here parses or checks the format.
     */
    private String monthYield;
    private String winRatio;
    private String intersectUserID;
    private String intersectUserName;
    /**
     * The three flags start false. Each has one writer, setIsFirst, setLast and setIsFollow
     * respectively, and is read back by isFirst, isLast and isFollow.
     */
    private boolean isFirst = false;
    private boolean isLast = false;
    private boolean isFollow = false;

    public String getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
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

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public String getMonthYield() {
        return monthYield;
    }

    public void setMonthYield(String monthYield) {
        this.monthYield = monthYield;
    }

    public String getWinRatio() {
        return winRatio;
    }

    public void setWinRatio(String winRatio) {
        this.winRatio = winRatio;
    }

    public String getIntersectUserID() {
        return intersectUserID;
    }

    public void setIntersectUserID(String intersectUserID) {
        this.intersectUserID = intersectUserID;
    }

    public String getIntersectUserName() {
        return intersectUserName;
    }

    public void setIntersectUserName(String intersectUserName) {
        this.intersectUserName = intersectUserName;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean first) {
        isFirst = first;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean follow) {
        isFollow = follow;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
