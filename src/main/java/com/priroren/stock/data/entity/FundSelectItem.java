/*
 * Describes one fund as shown in selection lists: its inner code, fund code, abbreviation and
 * market; texts such as introduction, tactics, advice and company; yield values and their address;
 * title lines, colour, a web address and a theme id. Two lists of FundTableData, info and dic,
 * hold table rows, and tags holds label strings. Only the tags have a setter; every other field is
 * read through its getter.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundSelectItem {
    private String innerCode;
    private String fundCode;
    private String fundAbbr;
    private String market;
    private String introduction;
    /**
     * Table rows returned as the same list reference that was stored, in their given order.
     */
    private List<FundTableData> info;
    private List<String> tags;
    /**
     * Kept as a raw string; no method here converts it to a boolean.
     */
    private String isHot;
    private String url;
    private String type;
    private String name;
    private String tactics;
    private String advice;
    private String company;
    private List<FundTableData> dic;
    private String mainTitle;
    private String startMoney;
    private String yieldUrl;
    private String yield;
    private String yieldText;
    private String title;
    private String subtitle;
    private String color;
    private String h5Url;
    private String themeId;
    private String fundpointStr;

    public String getInnerCode() {
        return innerCode;
    }

    public String getFundCode() {
        return fundCode;
    }

    public String getFundAbbr() {
        return fundAbbr;
    }

    public String getMarket() {
        return market;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<FundTableData> getInfo() {
        return info;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Replaces the tag list with the caller's own reference, with no copy. Passing null makes
     * getTags return null.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getIsHot() {
        return isHot;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTactics() {
        return tactics;
    }

    public String getAdvice() {
        return advice;
    }

    public String getCompany() {
        return company;
    }

    public List<FundTableData> getDic() {
        return dic;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getStartMoney() {
        return startMoney;
    }

    public String getYieldUrl() {
        return yieldUrl;
    }

    public String getYield() {
        return yield;
    }

    public String getYieldText() {
        return yieldText;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getColor() {
        return color;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getFundpointStr() {
        return fundpointStr;
    }
    /**
     * Declared after the methods but still an ordinary instance field. getfID below returns it,
     * and it has no setter.
     */
    private String fID;

    public String getfID() {
        return fID;
    }
}
