/*
 * Holds one response's account summary values as strings, plus share texts, a time string and four
 * lists: three of FundRealCompoundData records and one of FundChartData points. Gson fills the
 * lists from the keys delegateFund, positionfund, historyfund and timeData, while the string
 * fields use their own names as keys. Getters and setters pass values straight through with no
 * checks.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FundUniteHomeResponse extends FundBaseResponse {
    private String assets;
    private String onpassage;
    private String yestincome;
    private String hint;
    private String addincome;
    /**
     * This field has no SerializedName, so its JSON key is the name deleagatetime spelled exactly
     * as here. Its getter and setter use the same spelling.
     */
    private String deleagatetime;

    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    /**
     * Each list starts as an empty ArrayList, so an instance built through the constructor returns
     * an empty list rather than null until a setter or Gson replaces it. Passing null to a setter
     * stores null.
     */
    @SerializedName("delegateFund")
    private List<FundRealCompoundData> delegateList = new ArrayList<>();
    @SerializedName("positionfund")
    private List<FundRealCompoundData> positionList = new ArrayList<>();
    /**
     * The JSON key historyfund feeds the field named clearStockList. Renaming the JSON side means
     * changing the SerializedName value, not just the Java name.
     */
    @SerializedName("historyfund")
    private List<FundRealCompoundData> clearStockList = new ArrayList<>();
    @SerializedName("timeData")
    private List<FundChartData> timeData = new ArrayList<>();

    public String getDeleagatetime() {
        return deleagatetime;
    }

    public void setDeleagatetime(String deleagatetime) {
        this.deleagatetime = deleagatetime;
    }

    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    public String getOnpassage() {
        return onpassage;
    }

    public void setOnpassage(String onpassage) {
        this.onpassage = onpassage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getYestincome() {
        return yestincome;
    }

    public void setYestincome(String yestincome) {
        this.yestincome = yestincome;
    }

    public String getAddincome() {
        return addincome;
    }

    public void setAddincome(String addincome) {
        this.addincome = addincome;
    }

    public List<FundRealCompoundData> getDelegateList() {
        return delegateList;
    }

    public void setDelegateList(List<FundRealCompoundData> delegateList) {
        this.delegateList = delegateList;
    }

    public List<FundRealCompoundData> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<FundRealCompoundData> positionList) {
        this.positionList = positionList;
    }

    public List<FundRealCompoundData> getClearStockList() {
        return clearStockList;
    }

    public void setClearStockList(List<FundRealCompoundData> clearStockList) {
        this.clearStockList = clearStockList;
    }

    public List<FundChartData> getTimeData() {
        return timeData;
    }

    public void setTimeData(List<FundChartData> timeData) {
        this.timeData = timeData;
    }
}
