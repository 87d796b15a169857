/*
 * Holds one response's group id and name, input amount limits, an agreement and test link,
 * delegation and risk fields, account texts, and a list of FundBankInfoData records. Every scalar
 * value is a string. Gson fills each field from a key equal to its name, except bankData, which it
 * reads from the key data.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundUniteOperateResponse extends FundBaseResponse {
    /**
     * The SerializedName value equals the field name, so removing the annotation would not change
     * which key Gson reads. It matters only if the field is renamed.
     */
    @SerializedName("groupid")
    private String groupid;
    private String groupname;
    //控件输入框最低金额
    private String perminnum;
    //控件输入框最高金额
    private String permax;
    //协议地址
    private String agreementurl;
    private String sellmin;
    /**
     * isrisktest, custriskstatus and isdelegate are plain strings, so their states are whatever
     * text the response sends. Nothing in this class converts or validates them.
     */
    private String isrisktest;

    private String isdelegate;
    private String delegatestarttime;
    private String delegatetip;
    private String tips;

    private String accountdate;
    private String accounttips;

    private String custriskstatus;
    private String risktip;
    private String testurl;

    /**
     * bankData starts as null and stays null unless Gson finds the key data or the setter is
     * called. Readers should therefore expect null as well as an empty list.
     */
    @SerializedName("data")
    private List<FundBankInfoData> bankData;

    public String getDelegatetip() {
        return delegatetip;
    }

    public void setDelegatetip(String delegatetip) {
        this.delegatetip = delegatetip;
    }

    public String getTesturl() {
        return testurl;
    }

    public void setTesturl(String testurl) {
        this.testurl = testurl;
    }

    public String getCustriskstatus() {
        return custriskstatus;
    }

    public void setCustriskstatus(String custriskstatus) {
        this.custriskstatus = custriskstatus;
    }

    public String getRisktip() {
        return risktip;
    }

    public void setRisktip(String risktip) {
        this.risktip = risktip;
    }

    public String getIsrisktest() {
        return isrisktest;
    }

    public void setIsrisktest(String isrisktest) {
        this.isrisktest = isrisktest;
    }

    public String getIsdelegate() {
        return isdelegate;
    }

    public void setIsdelegate(String isdelegate) {
        this.isdelegate = isdelegate;
    }

    public String getDelegatestarttime() {
        return delegatestarttime;
    }

    public void setDelegatestarttime(String delegatestarttime) {
        this.delegatestarttime = delegatestarttime;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getPerminnum() {
        return perminnum;
    }

    public void setPerminnum(String perminnum) {
        this.perminnum = perminnum;
    }

    public String getPermax() {
        return permax;
    }

    public void setPermax(String permax) {
        this.permax = permax;
    }

    public String getAgreementurl() {
        return agreementurl;
    }

    public void setAgreementurl(String agreementurl) {
        this.agreementurl = agreementurl;
    }

    public String getSellmin() {
        return sellmin;
    }

    public void setSellmin(String sellmin) {
        this.sellmin = sellmin;
    }

    public String getAccountdate() {
        return accountdate;
    }

    public void setAccountdate(String accountdate) {
        this.accountdate = accountdate;
    }

    public String getAccounttips() {
        return accounttips;
    }

    public void setAccounttips(String accounttips) {
        this.accounttips = accounttips;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<FundBankInfoData> getBankData() {
        return bankData;
    }

    public void setBankData(List<FundBankInfoData> bankData) {
        this.bankData = bankData;
    }
}
