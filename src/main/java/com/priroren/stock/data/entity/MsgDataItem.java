package com.priroren.stock.data.entity;

import java.util.List;

public class MsgDataItem {
    private String userLogoUrl;
    private String title;
    private List<String> contentFormat;
    private String addTime;
    private String userID;
    private String userName;
    private String bbsID;
    private String bbsType;

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getContentFormat() {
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

    public String getBbsType() {
        return bbsType;
    }
}
