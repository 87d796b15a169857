/*
 * Holds the parsed reply for a fund account's bank data, filled by Gson from JSON and then read
 * through the getters. Two lists of FundBankInfoData arrive under different JSON keys, next to
 * plain-text fields for a tip, a prediction, an in-transit value and two links. Any key absent
 * from the JSON leaves its field null, so callers must check before use.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 基金账户的银行数据
 */
public class FundBankInfoResponse extends FundBaseResponse{

    /**
     * Read from the JSON key "data", not "bankInfoList"; choiceList holds the same element type.
     */
    @SerializedName("data")
    private List<FundBankInfoData> bankInfoList;
    @SerializedName("choice")
    private List<FundBankInfoData> choiceList;
    @SerializedName("tips")
    private String tips;
    @SerializedName("predict")
    private String predict;
    @SerializedName("onPassage")
    private String onPassage;
    @SerializedName("helpurl")
    private String helpUrl;
    private String isrisktest;
    private String testurl;

    public List<FundBankInfoData> getChoiceList() {
        return choiceList;
    }

    public String getIsrisktest() {
        return isrisktest;
    }

    public void setIsrisktest(String isrisktest) {
        this.isrisktest = isrisktest;
    }

    public String getTesturl() {
        return testurl;
    }

    public void setTesturl(String testurl) {
        this.testurl = testurl;
    }

    public void setChoiceList(List<FundBankInfoData> choiceList) {
        this.choiceList = choiceList;
    }

    public List<FundBankInfoData> getBankInfoList() {
        return bankInfoList;
    }

    public void setBankInfoList(List<FundBankInfoData> bankInfoList) {
        this.bankInfoList = bankInfoList;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getPredict() {
        return predict;
    }

    public void setPredict(String predict) {
        this.predict = predict;
    }

    public String getOnPassage() {
        return onPassage;
    }

    public void setOnPassage(String onPassage) {
        this.onPassage = onPassage;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }
}
