/*
 * Holds a trading-analysis result extending FundBaseResponse: share texts, chart series, summary
 * ratios and five per-star codes. Most values are strings returned as stored; the one computed
 * value is getFloatRatingStar, which turns rate1 to rate5 into a star count from 0 to 5 in half
 * steps. Two fields take JSON keys different from their names through Gson's SerializedName.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForeignDataAnalysisResponse extends FundBaseResponse {

    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String ratingStar;
    private List<ForeignChartData> assetsRatios;
    private List<ForeignChartData> mTotalAssets;
    /**
     * Gson reads and writes this under the key monthTradeNumber, not monthAvgDeal.
     */
    @SerializedName("monthTradeNumber")
    private String monthAvgDeal;//月均成交笔数
    private String avgHoldDay;//平均持仓天数
    private String maxLoss;//最大亏损
    private String winRatio;//胜率
    private String monthAvgYield;//月均收益
    private String rankRatio;//收益率排名 第几百分之几
    private String totalYield;//累计盈利率
    private String totalRatio;//累计盈亏
    /**
     * Each rate code is read only by getFloatRatingStar: "2" counts a full star, "1" a half star,
     * "0" stops the count, and anything else, null included, adds nothing but lets the next code
     * be counted.
     */
    private String rate1;
    private String rate2;
    private String rate3;
    private String rate4;
    private String rate5;
    private String title;
    /**
     * Bound to the JSON key yesterdayGains.
     */
    @SerializedName("yesterdayGains")
    private String yesterdayYield;

    public String getYesterdayYield() {
        return yesterdayYield;
    }

    public void setYesterdayYield(String yesterdayYield) {
        this.yesterdayYield = yesterdayYield;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // A half star ("1") ends the rating; later rates are only counted after a non-half star
    public float getFloatRatingStar() {
        // Starts from zero, so rate1 at "0" gives 0.0 whatever the other four codes hold.
        float star = 0;
        if(!"0".equals(rate1)){
            if("1".equals(rate1)){
                star += 0.5f;
            }else{
                if("2".equals(rate1)){
                    star += 1f;
                }
                // Reached only when rate1 was neither "0" nor "1"; the same check repeats for each
                // deeper rate.
                if(!"0".equals(rate2)){
                    if("1".equals(rate2)){
                        star += 0.5f;
                    }else{
                        if("2".equals(rate2)){
                            star += 1f;
                        }
                        if(!"0".equals(rate3)){
                            if("1".equals(rate3)){
                                star += 0.5f;
                            }else{
                                if("2".equals(rate3)){
                                    star += 1f;
                                }
                                if(!"0".equals(rate4)){
                                    if("1".equals(rate4)){
                                        star += 0.5f;
                                    }else{
                                        if("2".equals(rate4)){
                                            star += 1f;
                                        }
                                        // The last level: no code follows rate5, so a "1" or "2"
                                        // here just adds its share and the total tops out at 5.0
                                        // when all five are "2".
                                        if(!"0".equals(rate5)){
                                            if("1".equals(rate5)){
                                                star += 0.5f;
                                            }else if("2".equals(rate5)){
                                                star += 1f;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: rate1="2", rate2="2", rate3="1", rate4="2" gives 1 + 1 + 0.5 = 2.5, since the
        // half star stops the count before rate4; rate1="2", rate2=null, rate3="2", rate4="0"
        // gives 2.0, because null adds nothing but does not stop the count.
        return star;
    }

    /**
     * Returns the raw ratingStar text, which getFloatRatingStar does not read, so the two values
     * can disagree.
     */
    public String getRatingStar() {
        return ratingStar;
    }

    public void setRatingStar(String ratingStar) {
        this.ratingStar = ratingStar;
    }

    public String getRankRatio() {
        return rankRatio;
    }

    public void setRankRatio(String rankRatio) {
        this.rankRatio = rankRatio;
    }

    public String getMonthAvgYield() {
        return monthAvgYield;
    }

    public void setMonthAvgYield(String monthAvgYield) {
        this.monthAvgYield = monthAvgYield;
    }

    public String getWinRatio() {
        return winRatio;
    }

    public void setWinRatio(String winRatio) {
        this.winRatio = winRatio;
    }

    public String getMaxLoss() {
        return maxLoss;
    }

    public void setMaxLoss(String maxLoss) {
        this.maxLoss = maxLoss;
    }

    public String getAvgHoldDay() {
        return avgHoldDay;
    }

    public void setAvgHoldDay(String avgHoldDay) {
        this.avgHoldDay = avgHoldDay;
    }

    public String getMonthAvgDeal() {
        return monthAvgDeal;
    }

    public void setMonthAvgDeal(String monthAvgDeal) {
        this.monthAvgDeal = monthAvgDeal;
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

    public List<ForeignChartData> getAssetsRatios() {
        return assetsRatios;
    }

    public void setAssetsRatios(List<ForeignChartData> assetsRatios) {
        this.assetsRatios = assetsRatios;
    }

    /**
     * Returns the stored list itself, so changes to it change this object; null until set.
     */
    public List<ForeignChartData> getmTotalAssets() {
        return mTotalAssets;
    }

    public void setmTotalAssets(List<ForeignChartData> mTotalAssets) {
        this.mTotalAssets = mTotalAssets;
    }

    public String getTotalRatio() {
        return totalRatio;
    }

    public void setTotalRatio(String totalRatio) {
        this.totalRatio = totalRatio;
    }

    public String getTotalYield() {
        return totalYield;
    }

    public void setTotalYield(String totalYield) {
        this.totalYield = totalYield;
    }
}
