/*
 * Holds new message, user logo url, count and user name strings plus a list of follow entries,
 * each with a plain getter and setter.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FollowData {
    private String newMessage;
    private String userLogoUrl;
    private String count;
    private String userName;
    /**
     * followList is typed List<Object>, so its elements carry no static type, and each use needs a
     * cast that can fail at run time with ClassCastException.
     */
    private List<Object> followList;

    public String getNewMessage() {
        return newMessage;
    }

    public void setNewMessage(String newMessage) {
        this.newMessage = newMessage;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<Object> getFollowList() {
        return followList;
    }

    public void setFollowList(List<Object> followList) {
        this.followList = followList;
    }
}
