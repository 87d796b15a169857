/*
 * One message or post item: author logo, name and id, a title, an add time, a bbs id and an int
 * bbsType, with the body as a list of TopicContentData parts. Only getters exist, so the fields
 * are filled through reflection or stay at their defaults, null for references and 0 for bbsType.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class MsgDataItem {
    private String userLogoUrl;
    private String title;
    private List<TopicContentData> contentFormat;
    private String addTime;
    private String userID;
    private String userName;
    private String bbsID;
    private int bbsType;

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public String getTitle() {
        return title;
    }

    public List<TopicContentData> getContentFormat() {
        return contentFormat;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getBbsID() {
        return bbsID;
    }

    public int getBbsType() {
        return bbsType;
    }
}
