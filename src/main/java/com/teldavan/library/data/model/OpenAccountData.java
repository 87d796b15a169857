/*
 * Holds a user's account-opening state. It carries ids for the main, simulated and foreign
 * (waipan) accounts, the foreign account's review status, URLs, prompt texts and several flags.
 * The WAI_PAN_* constants name review codes -1 through 5, but waipanAccountStatus itself is a
 * String, so callers must parse it before comparing. Most members are plain accessors. The logic
 * sits in getIsSetPassWord, isWaipanOpen and hasVirtualHKAccount, which interpret string fields,
 * and in setWaipanOpenStatus, which also parses its argument into the int waipanTradeOpenStatus.
 */
package com.teldavan.library.data.model;

import android.text.TextUtils;

/**
 * 开户信息
 */

public class OpenAccountData {

    /**外盘账户审核状态码 Begin**/
    /**无审核记录*/
    public final static int WAI_PAN_NO_REVIEW_RECORD = -1;
    /**未审核*/
    public final static int WAI_PAN_NO_REVIEW = 0;
    /**待分配*/
    public final static int WAI_PAN_WAIT_REVIEW = 1;
    /**审核中*/
    public final static int WAI_PAN_UNDER_REVIEW = 2;
    /**审核失败*/
    public final static int WAI_PAN_REVIEW_FAILURE = 3;
    /**审核已成功*/
    public final static int WAI_PAN_REVIEW_SUCCESS = 4;
    /**审核通过*/
    public final static int WAI_PAN_SUCCESS = 5;
    /**外盘账户审核状态码End**/

    //开户信息成功
    private String accountID;
    /**
     * Read through getIsSetPassWord as well as its plain getter.
     */
    private String isSetTradePW;
    private String realA;
    private String userID;
    //港股模拟账户ID
    private String virtualFundAccountID;
    private String virtualHKAccountID;
    //美股账号
    private String waipanAccountID;
    //外盘账户审核状态
    private String waipanAccountStatus;
    //外盘开户成功，立即入金，需要拼接url，网页打开
    private String waipanOpenUrl;
    /**
     * 外盘开户开通状态 是否开户 0 未开通 1 已开通
     * 注意 waipanOpenStatus对外盘账户是否存在的判断不准确废弃
     * 各种环境下，waipanOpenStatus值是0或者1。
     * 可以使用waipanAccountID == "0", 作为判断
     */
    private String waipanOpenStatus;
    //是否是vip 1为是，0为否
    private String virtualFundVip;

    // 1为内盘开户成功, 0为未入金, 2为未开户或 0为未入金需要弹框显示
    /**1内盘开户具备开通外盘交易的条件,0或2 常规开户处理*/
    private String waipanState;
    private String waipanTel;
    private String waipanTips;
    private String waipanBtn;
    /**是否全国够上线, ture:上线, false:不上线*/
    private String isComplianceShow;
    private String packageName;
    /**外盘开户开通状态*/
    private int waipanTradeOpenStatus;
    /**推荐赚网页*/
    private String hotUrl;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The value is a String even though its doc speaks of true and false, so callers must compare
     * text.
     */
    public String getIsComplianceShow() {
        return isComplianceShow;
    }

    public void setIsComplianceShow(String isComplianceShow) {
        this.isComplianceShow = isComplianceShow;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getIsSetTradePW() {
        return isSetTradePW;
    }

    /**
     * Returns true for any value except exactly "0". A null value gives "0".equals(null), which is
     * false, so the method returns true; an unset flag therefore counts as a password already set.
     */
    public boolean getIsSetPassWord() {
        return !"0".equals(isSetTradePW) ;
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

    public String getVirtualHKAccountID() {
        return virtualHKAccountID;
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
        // The string is stored before parsing. If Integer.parseInt throws NumberFormatException on
        // null, empty or non-integer input, the String field keeps the new value while
        // waipanTradeOpenStatus keeps its old one.
        waipanTradeOpenStatus = Integer.parseInt(waipanOpenStatus);
    }

    /**
     * Only the exact text "0" means no foreign account. A null or empty waipanAccountID returns
     * true.
     */
    public boolean isWaipanOpen() {
        return !"0".equals(waipanAccountID) ;
    }

    public String getVirtualFundVip() {
        return virtualFundVip;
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
        // The output leaves out waipanTradeOpenStatus and hotUrl.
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

    /**
     * Stays 0 until setWaipanOpenStatus parses a value. The default is therefore the same number
     * the field comments give for "not opened".
     */
    public int getWaipanTradeOpenStatus() {
        return waipanTradeOpenStatus;
    }

    public void setHotUrl(String hotUrl) {
        this.hotUrl = hotUrl;
    }

    public String getHotUrl() {
        return hotUrl;
    }

    /**
     * 是否绑定模拟账号
     */
    public boolean hasVirtualHKAccount() {
        // Tests virtualFundAccountID. TextUtils.isEmpty short-circuits on null or "", so parseInt
        // runs only on non-empty text. For example, "12" gives true and "0" gives false, while
        // "abc" or a number beyond the int range throws NumberFormatException.
        return !TextUtils.isEmpty(virtualFundAccountID) &&
                Integer.parseInt(virtualFundAccountID) > 0;
    }
}
