/*
 * Holds one of the current user's friends: user id and name, a remark name, photo address,
 * subtitle, state and relation id, all as strings. Every field has a getter and setter except the
 * relation id, which can only be read.
 */
package com.priroren.stock.data.entity;

public class FriendMineData {
    private String userId;
    private String userName;
    private String remarkName;
    private String relationPhotoUrl;
    private String subTitle;
    private String state;
    /**
     * Only readable, with no setter, so it stays null unless filled by means other than this
     * class's methods.
     */
    private String relationId;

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

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getRelationPhotoUrl() {
        return relationPhotoUrl;
    }

    public void setRelationPhotoUrl(String relationPhotoUrl) {
        this.relationPhotoUrl = relationPhotoUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRelationId() {
        return relationId;
    }
}
