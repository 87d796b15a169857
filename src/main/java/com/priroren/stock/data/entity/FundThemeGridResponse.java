/*
 * Adds a list of FundTopicData themes and a list of ADLinkData banners to FundBaseResponse, with
 * plain getters and setters. Either list is null when never set.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundThemeGridResponse extends FundBaseResponse{

    private List<FundTopicData> themeData;
    private List<ADLinkData> bannerUrl;

    public List<ADLinkData> getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(List<ADLinkData> bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public List<FundTopicData> getThemeData() {
        return themeData;
    }

    public void setThemeData(List<FundTopicData> themeData) {
        this.themeData = themeData;
    }

}
