/*
 * Parsed reply for a fund account's analysis view: totals, monthly averages, a rank ratio,
 * yesterday's gains, share texts and two chart series, all filled by Gson. Every figure is kept as
 * a String exactly as sent, so callers do their own number parsing and formatting. A missing key
 * leaves its field null.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundDataAnalysisResponse extends FundBaseResponse {
    @SerializedName("totalProfit")
    private String  totalProfit;
    @SerializedName("totalYield")
    private String  totalYield;
    /**
     * The three share fields have no annotation, so Gson reads them from keys spelled exactly like
     * the field names.
     */
    private String  shareTitle;
    private String  shareContent;
    private String  shareUrl;
    /**
     * Fed by the JSON key "totalAssets" despite the field name; the separate mTotalAssets list is
     * read from the key "mTotalAssets".
     */
    @SerializedName("totalAssets")
    private String  lastAssets;
    private String  equity;
    private String  monthAvgGains;
    private String  monthAvgYield;
    private String  rankRatio;
    private String  title;
    private String  yesterdayGains;

    private String  monthThreeYield; // 近三月收益率
    /**
     * Two chart series of FundChartData; assetsRatios and mTotalAssets each come from a JSON key
     * equal to the field name, and either may be null when absent.
     */
    private List<FundChartData>  assetsRatios;
    private List<FundChartData>  mTotalAssets;



    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getTotalYield() {
        return totalYield;
    }

    public void setTotalYield(String totalYield) {
        this.totalYield = totalYield;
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

    /**
     * Returns the single value parsed from "totalAssets", not a list; use getmTotalAssets for the
     * chart series.
     */
    public String getLastAssets() {
        return lastAssets;
    }

    public void setLastAssets(String lastAssets) {
        this.lastAssets = lastAssets;
    }

    public String getEquity() {
        return equity;
    }

    public void setEquity(String equity) {
        this.equity = equity;
    }

    public String getMonthAvgGains() {
        return monthAvgGains;
    }

    public void setMonthAvgGains(String monthAvgGains) {
        this.monthAvgGains = monthAvgGains;
    }

    public String getMonthAvgYield() {
        return monthAvgYield;
    }

    public void setMonthAvgYield(String monthAvgYield) {
        this.monthAvgYield = monthAvgYield;
    }

    public String getRankRatio() {
        return rankRatio;
    }

    public void setRankRatio(String rankRatio) {
        this.rankRatio = rankRatio;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYesterdayGains() {
        return yesterdayGains;
    }

    public void setYesterdayGains(String yesterdayGains) {
        this.yesterdayGains = yesterdayGains;
    }

    public List<FundChartData> getAssetsRatios() {
        return assetsRatios;
    }

    public void setAssetsRatios(List<FundChartData> assetsRatios) {
        this.assetsRatios = assetsRatios;
    }

    /**
     * The getter keeps the field's lowercase m prefix, so callers must spell it getmTotalAssets
     * rather than getMTotalAssets.
     */
    public List<FundChartData> getmTotalAssets() {
        return mTotalAssets;
    }

    public void setmTotalAssets(List<FundChartData> mTotalAssets) {
        this.mTotalAssets = mTotalAssets;
    }

    public String getMonthThreeYield() {
        return monthThreeYield;
    }

    public void setMonthThreeYield(String monthThreeYield) {
        this.monthThreeYield = monthThreeYield;
    }
}
