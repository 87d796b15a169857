/*
 * Carries the discovery page's payload in one object: top and tab banners, two menu icon lists, a
 * genius list, a live-room advert and live list, text links and a middle banner block. Gson fills
 * it from JSON, with @SerializedName mapping the response keys whose names differ from the fields.
 * Any block absent from the response stays null, so the page must check each one before rendering.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 发现页数据
 * class
 */
public class FindDataResponse{

    private List<ADLinkData> topBanner;// 头部banner轮播图数组
    private List<GeniusMenuData1> menuIcons;  // 栏目数组
    /**
     * Read from the JSON key niurenList, while the getter and setter use the name geniusList.
     */
    @SerializedName("niurenList")
    private FindStockGeniusListData geniusList;
    private List<GeniusMenuData1> menuAppend;
    private FindLiveADData liveAd;
    /**
     * The liveList key fills liveData, so search by the JSON key when matching server fields.
     */
    @SerializedName("liveList")
    private List<LiveRecommendData> liveData; // 直播间数据
    private List<ADLinkData> textLink;//文字链接
    private FindMiddleBanner middleBanner;
    /**
     * The tabTwoBanner key fills dynamicBanner, which uses the same ADLinkData element type as
     * topBanner and textLink.
     */
    @SerializedName("tabTwoBanner")
    private List<ADLinkData> dynamicBanner;

    public List<ADLinkData> getTopBanner() {
        return topBanner;
    }

    public void setTopBanner(List<ADLinkData> topBanner) {
        this.topBanner = topBanner;
    }

    public List<GeniusMenuData1> getMenuIcons() {
        return menuIcons;
    }

    public void setMenuIcons(List<GeniusMenuData1> menuIcons) {
        this.menuIcons = menuIcons;
    }

    public List<GeniusMenuData1> getMenuAppend() {
        return menuAppend;
    }

    public void setMenuAppend(List<GeniusMenuData1> menuAppend) {
        this.menuAppend = menuAppend;
    }

    public FindLiveADData getLiveAd() {
        return liveAd;
    }

    public void setLiveAd(FindLiveADData liveAd) {
        this.liveAd = liveAd;
    }

    public List<LiveRecommendData> getLiveData() {
        return liveData;
    }

    public void setLiveData(List<LiveRecommendData> liveData) {
        this.liveData = liveData;
    }

    public FindStockGeniusListData getGeniusList() {
        return geniusList;
    }

    public void setGeniusList(FindStockGeniusListData geniusList) {
        this.geniusList = geniusList;
    }

    public List<ADLinkData> getTextLink() {
        return textLink;
    }

    public void setTextLink(List<ADLinkData> textLink) {
        this.textLink = textLink;
    }

    public FindMiddleBanner getMiddleBanner() {
        return middleBanner;
    }

    public void setMiddleBanner(FindMiddleBanner middleBanner) {
        this.middleBanner = middleBanner;
    }

    public List<ADLinkData> getDynamicBanner() {
        return dynamicBanner;
    }

    public void setDynamicBanner(List<ADLinkData> dynamicBanner) {
        this.dynamicBanner = dynamicBanner;
    }
}
