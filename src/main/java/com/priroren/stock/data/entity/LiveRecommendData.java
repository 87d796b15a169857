/*
 * Carries one recommended live or video entry as strings: user id and name, show type, video and
 * live ids, title, image and button text. There is no setter or constructor, so each private field
 * stays null unless something outside fills it through reflection.
 */
package com.priroren.stock.data.entity;

public class LiveRecommendData {
    private String userId;
    private String userName;
    private String showType;
    private String videoId;
    private String liveId;
    private String liveTitle;
    private String liveImg;
    private String btnText;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getShowType() {
        return showType;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public String getLiveImg() {
        return liveImg;
    }

    public String getBtnText() {
        return btnText;
    }
}
