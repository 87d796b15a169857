/*
 * Holds one topic on top of FundBaseResponse: a numeric ID, texts, a single banner URL string and
 * a themeList of FundTopicData. It exposes getters only, so its fields are filled by Gson
 * reflection.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundTopicListResponse extends FundBaseResponse{
    /**
     * The JSON key is the upper-case "ID". Without this annotation Gson would look for "id" and
     * the int would stay 0.
     */
    @SerializedName(value = "ID")
    private int id;
    private String bannerUrl;
    private String introduce;
    private String name;
    private String subtitle;
    private String text;
    private String tips;
    private String title;
    private String userID;
    private List<FundTopicData> themeList;

    public int getId() {
        return id;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getText() {
        return text;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getUserID() {
        return userID;
    }

    public List<FundTopicData> getThemeList() {
        return themeList;
    }
}
