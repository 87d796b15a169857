/*
 * Gson-mapped risk-assessment response: a test URL, the customer's score and risk type as strings,
 * top and bottom text, and a list of FundTestInfoData read from the JSON key data.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundRiskAptResponse extends FundBaseResponse {


    /**
     * 风险测评Url
     */
    private String testUrl;

    /**
     * 风险承受类型
     */
    @SerializedName("data")
    private List<FundTestInfoData> testList;

    /**
     * 底部文案
     */
    private String bottomtxt;
    /**
     * 顶部文案
     */
    private String toptxt;
    /**
     * 测评分数
     */
    private String score;

    /**
     * 客户风险类型
     */
    private String custrisk;

    public String getTestUrl() {
        return testUrl;
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }

    /**
     * The field is named testList but is filled from the data key through its annotation. It is
     * null when that key is absent.
     */
    public List<FundTestInfoData> getTestList() {
        return testList;
    }

    public void setTestList(List<FundTestInfoData> testList) {
        this.testList = testList;
    }

    public String getBottomtxt() {
        return bottomtxt;
    }

    public void setBottomtxt(String bottomtxt) {
        this.bottomtxt = bottomtxt;
    }

    public String getToptxt() {
        return toptxt;
    }

    public void setToptxt(String toptxt) {
        this.toptxt = toptxt;
    }

    /**
     * The score is kept as text. Parse it before comparing numerically, because string order puts
     * "9" after "10".
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCustrisk() {
        return custrisk;
    }

    public void setCustrisk(String custrisk) {
        this.custrisk = custrisk;
    }
}
