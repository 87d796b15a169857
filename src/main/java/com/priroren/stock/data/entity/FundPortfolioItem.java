/*
 * Extends FundBaseItem with an fID, a title and a list of FundTableData rows. Gson fills each from
 * the key named in its annotation, and plain accessors expose them.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundPortfolioItem extends FundBaseItem {


    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    @SerializedName("fID")
    private String fID;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @SerializedName("title")
    private String title;

    public List<FundTableData> getDicInfo() {
        return dicInfo;
    }

    public void setDicInfo(List<FundTableData> dicInfo) {
        this.dicInfo = dicInfo;
    }

    /**
     * Stays null, not empty, when the JSON has no "dicInfo" key.
     */
    @SerializedName("dicInfo")
    private List<FundTableData> dicInfo;
}
