/*
 * Carries a fund asset summary on top of FundBaseResponse: totals and a time string as text, plus
 * a FundChartData series under the timeData key. Getters return what was stored, null until set.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundMoneyProfileResponse extends FundBaseResponse {

    /**
     * The series list is stored and returned without copying, so callers that modify it change
     * this response.
     */
    @SerializedName("timeData")
    private List<FundChartData> timeData;

    public String getLastAssets() {
        return lastAssets;
    }

    public void setLastAssets( String lastAssets ) {
        this.lastAssets = lastAssets;
    }

    private String lastAssets;

    public String getTime() {
        return time;
    }

    public void setTime( String time ) {
        this.time = time;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit( String totalProfit ) {
        this.totalProfit = totalProfit;
    }

    /**
     * All three amounts stay Strings; callers parse them.
     */
    private String time;
    private String totalProfit;
    private String yesterdayProfit;

    public String getYesterdayProfit() {
        return yesterdayProfit;
    }

    public void setYesterdayProfit( String yesterdayProfit ) {
        this.yesterdayProfit = yesterdayProfit;
    }

    public List<FundChartData> getTimeData() {
        return timeData;
    }

    public void setTimeData( List<FundChartData> timeData ) {
        this.timeData = timeData;
    }
}
