/*
 * Holds a user's account flags and the state of a waipan account, all as strings, and derives
 * yes/no answers from them. accountIsAlready combines the waipan account ID with the
 * trade-password flag read through getIsSetPassWord. isWaipanOpen and getIsSetPassWord each test
 * only against the literal "0". setWaipanOpenStatus and getWaipanTradeOpenStatus both run
 * Integer.parseInt on waipanOpenStatus, so that string must hold an integer before either is
 * called.
 */
package com.priroren.stock.data.entity;

import com.priroren.stock.tool.StringUtils;

public class OpenAccountData {

    /**
     * The WAI_PAN_* codes run from -1 to 5, and no method in this class refers to them.
     */
    public static final int WAI_PAN_NO_REVIEW_RECORD = -1;
    public static final int WAI_PAN_NO_REVIEW = 0;
    public static final int WAI_PAN_WAIT_REVIEW = 1;
    public static final int WAI_PAN_UNDER_REVIEW = 2;
    public static final int WAI_PAN_REVIEW_FAILURE = 3;
    public static final int WAI_PAN_REVIEW_SUCCESS = 4;
    public static final int WAI_PAN_SUCCESS = 5;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    /**
     * isComplianceShow is kept as a raw String, and no method here interprets it.
     */
    public String getIsComplianceShow() {
        return isComplianceShow;
    }

    public void setIsComplianceShow(String isComplianceShow) {
        this.isComplianceShow = isComplianceShow;
    }

    private String accountID;
    private String isSetTradePW;
    private String realA;
    private String userID;

    private String virtualFundAccountID;
    private String virtualHKAccountID;
    private String waipanAccountID;
    private String waipanAccountStatus;
    private String waipanOpenUrl;
    private String waipanOpenStatus;
    private int waipanTradeOpenStatus;
    private String virtualFundVip;

    private String waipanState;
    private String waipanTel;
    private String waipanTips;
    private String waipanBtn;
    private String isComplianceShow;
    private String packageName;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getIsSetTradePW() {
        return isSetTradePW;
    }

    public void setIsSetTradePW(String isSetTradePW) {
        this.isSetTradePW = isSetTradePW;
    }

    public String getRealA() {
        return realA;
    }

    public void setRealA(String realA) {
        this.realA = realA;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getVirtualFundAccountID() {
        return virtualFundAccountID;
    }

    public void setVirtualFundAccountID(String virtualFundAccountID) {
        this.virtualFundAccountID = virtualFundAccountID;
    }


    /**
     * Returns true only when waipanAccountID is non-empty, is not "0", and isSetTradePW is
     * anything but "0". For example, ID "1024" with flag "1" gives true, and ID "0" gives false. A
     * null flag counts as set, because "0".equals(null) is false.
     */
    public boolean accountIsAlready() {
        return !StringUtils.isEmpty(getWaipanAccountID()) && !"0".equals(getWaipanAccountID()) && getIsSetPassWord();
    }

    public String getVirtualHKAccountID() {
        return virtualHKAccountID;
    }

    /**
     * 判断是否拥有港股通权限
     */
    public boolean hasVirtualHKAccount() {
        // Reads virtualHKAccountID; null or empty gives false. Integer.parseInt throws
        // NumberFormatException on non-numeric input; for example "12" gives true
        // and "0" gives false.
        return !StringUtils.isEmpty(virtualHKAccountID) && Integer.parseInt(virtualHKAccountID) > 0;
    }

    public void setVirtualHKAccountID(String virtualHKAccountID) {
        this.virtualHKAccountID = virtualHKAccountID;
    }

    public String getWaipanAccountID() {
        return waipanAccountID;
    }

    public void setWaipanAccountID(String waipanAccountID) {
        this.waipanAccountID = waipanAccountID;
    }

    public String getWaipanAccountStatus() {
        return waipanAccountStatus;
    }

    public void setWaipanAccountStatus(String waipanAccountStatus) {
        this.waipanAccountStatus = waipanAccountStatus;
    }

    public String getWaipanOpenUrl() {
        return waipanOpenUrl;
    }

    public void setWaipanOpenUrl(String waipanOpenUrl) {
        this.waipanOpenUrl = waipanOpenUrl;
    }

    public String getWaipanOpenStatus() {
        return waipanOpenStatus;
    }

    public void setWaipanOpenStatus(String waipanOpenStatus) {
        this.waipanOpenStatus = waipanOpenStatus;
        // Parsing throws NumberFormatException for null, empty or non-numeric text, after
        // waipanOpenStatus has already been assigned. An input of "3" stores 3.
        this.waipanTradeOpenStatus = Integer.parseInt(waipanOpenStatus);
    }

    /**
     * Compares with "0" only, so a null or empty waipanAccountID still yields true.
     * accountIsAlready adds the emptiness check on top of this.
     */
    public boolean isWaipanOpen() {
        return !"0".equals(waipanAccountID);
    }

    public String getVirtualFundVip() {
        return virtualFundVip;
    }

    /**
     * Any value other than "0", null included, counts as a trade password being set.
     */
    public boolean getIsSetPassWord() {
        return !"0".equals(isSetTradePW);
    }

    public void setVirtualFundVip(String virtualFundVip) {
        this.virtualFundVip = virtualFundVip;
    }

    public String getWaipanState() {
        return waipanState;
    }

    public void setWaipanState(String waipanState) {
        this.waipanState = waipanState;
    }

    public String getWaipanTel() {
        return waipanTel;
    }

    public void setWaipanTel(String waipanTel) {
        this.waipanTel = waipanTel;
    }

    public String getWaipanTips() {
        return waipanTips;
    }

    public void setWaipanTips(String waipanTips) {
        this.waipanTips = waipanTips;
    }

    public String getWaipanBtn() {
        return waipanBtn;
    }

    public void setWaipanBtn(String waipanBtn) {
        this.waipanBtn = waipanBtn;
    }

    @Override
    public String toString() {
        // The text includes the string fields declared above but not hotUrl or
        // waipanTradeOpenStatus.
        return "OpenAccountData{" +
                "accountID='" + accountID + '\'' +
                ", isSetTradePW='" + isSetTradePW + '\'' +
                ", realA='" + realA + '\'' +
                ", userID='" + userID + '\'' +
                ", virtualFundAccountID='" + virtualFundAccountID + '\'' +
                ", virtualHKAccountID='" + virtualHKAccountID + '\'' +
                ", waipanAccountID='" + waipanAccountID + '\'' +
                ", waipanAccountStatus='" + waipanAccountStatus + '\'' +
                ", waipanOpenUrl='" + waipanOpenUrl + '\'' +
                ", waipanOpenStatus='" + waipanOpenStatus + '\'' +
                ", virtualFundVip='" + virtualFundVip + '\'' +
                ", waipanState='" + waipanState + '\'' +
                ", waipanTel='" + waipanTel + '\'' +
                ", waipanTips='" + waipanTips + '\'' +
                ", waipanBtn='" + waipanBtn + '\'' +
                ", isComplianceShow='" + isComplianceShow + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }

    public int getWaipanTradeOpenStatus()
    {
        // Parses waipanOpenStatus again on every call, so a null or non-numeric status throws
        // NumberFormatException here. For example, "5" returns 5, the same number as
        // WAI_PAN_SUCCESS.
        return Integer.parseInt(waipanOpenStatus);
    }

    private String hotUrl;

    public void setHotUrl(String hotUrl) {
        this.hotUrl = hotUrl;
    }

    public String getHotUrl() {
        return hotUrl;
    }
}
