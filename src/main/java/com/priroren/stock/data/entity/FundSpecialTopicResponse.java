/*
 * Read-only holder for a list of FundTopicData entries plus title, subtitle, introduce and
 * bannerUrl strings; no field has a setter, so each stays null unless filled reflectively.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundSpecialTopicResponse {
    private List<FundTopicData> themeList;
    private String title;
    private String subtitle;
    private String introduce;
    private String bannerUrl;

    public List<FundTopicData> getThemeList() {
        return themeList;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
