/*
 * One fund entry in a list: identifiers (id, fundcode, innercode, fid, themeID), display texts, an
 * icon url and yieldInfo rows of FundTableData. Only id and name can be set from code. Every other
 * field is read-only and keeps its default (null, or 0 for id) until filled reflectively.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundTopicData {
    private int id;
    private String name;
    private String fundcode;
    private List<FundTableData> yieldInfo;
    private String type;
    private String market;
    private String innercode;
    private String fid;
    private String typename;
    private String title;
    private String iconUrl;
    private String themeID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFundcode() {
        return fundcode;
    }

    public List<FundTableData> getYieldInfo() {
        return yieldInfo;
    }

    public String getType() {
        return type;
    }

    public String getMarket() {
        return market;
    }

    public String getInnercode() {
        return innercode;
    }

    public String getFid() {
        return fid;
    }

    public String getTypename() {
        return typename;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getThemeID() {
        return themeID;
    }
    /**
     * Declared apart from the other fields but read the same way; its accessor is spelt getpName,
     * with a lower-case p after get.
     */
    private String pName;

    public String getpName() {
        return pName;
    }
    private String pNameCode;

    public String getpNameCode() {
        return pNameCode;
    }
}
