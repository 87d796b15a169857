/*
 * Holds the state of a fund account-opening flow on top of FundBaseResponse and derives two step
 * numbers from it: getInitStep from status, isCheckId and phone, and getPhoneStep from bindPhone.
 * Gson maps JSON keys to fields, several of them explicitly. The flags are compared as exact
 * strings, so values other than the checked ones fall through to the default branch. The bankpro
 * and bankcity getters substitute an empty string for empty values.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.tool.StringUtils;

public class FundOpenAccountResponse extends FundBaseResponse {

    @SerializedName( "alerttype" )
    private String alerttype;
    @SerializedName( "banklogo" )
    private String banklogo;
    @SerializedName( "isCheckId" )
    private String isCheckId;
    @SerializedName( "status" )
    private String status;
    @SerializedName( "bindphone" )
    private String bindPhone;
    private String bankcard;
    private String phone;
    private String bankpro;
    private String bankcity;
    private String textone;
    private String texttwo;

    public String getTesturl() {
        return testurl;
    }

    public void setTesturl( String testurl ) {
        this.testurl = testurl;
    }

    private String textthree;
    private String alertMessage;
    /**
     * The int fields flag, isPosition and isGroupisPosition default to 0 when never set, unlike
     * the String fields, which default to null.
     */
    private int flag;
    @SerializedName( "isposition" )
    private int isPosition;

    public int getIsGroupisPosition() {
        return isGroupisPosition;
    }

    public void setIsGroupisPosition( int isGroupisPosition ) {
        this.isGroupisPosition = isGroupisPosition;
    }

    /**
     * Filled from the groupisposition key.
     */
    @SerializedName( "groupisposition" )
    private int isGroupisPosition;
    private String testurl;

    public String getAdviseTips() {
        return adviseTips;
    }

    public void setAdviseTips( String adviseTips ) {
        this.adviseTips = adviseTips;
    }

    @SerializedName( "advisetips" )
    private String adviseTips;

    public String getTextthree() {
        return textthree;
    }

    public void setTextthree( String textthree ) {
        this.textthree = textthree;
    }

    public void setBankcard( String bankcard ) {
        this.bankcard = bankcard;
    }

    public void setPhone( String phone ) {
        this.phone = phone;
    }

    public void setBankpro( String bankpro ) {
        this.bankpro = bankpro;
    }

    public void setBankcity( String bankcity ) {
        this.bankcity = bankcity;
    }

    public void setTextone( String textone ) {
        this.textone = textone;
    }

    public void setTexttwo( String texttwo ) {
        this.texttwo = texttwo;
    }

    public void setAlertMessage( String alertMessage ) {
        this.alertMessage = alertMessage;
    }

    public void setFlag( int flag ) {
        this.flag = flag;
    }

    public void setIsPosition( int isPosition ) {
        this.isPosition = isPosition;
    }

    public int getIsPosition() {
        return isPosition;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public int getFlag() {
        return flag;
    }

    public String getTextone() {
        return textone;
    }

    public String getTexttwo() {
        return texttwo;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns an empty string in place of whatever StringUtils.isEmpty reports as empty, so
     * callers can display or concatenate it without a null check; getBankcity does the same for
     * bankcity.
     */
    public String getBankpro() {
        return StringUtils.isEmpty( bankpro ) ? "" : bankpro;
    }

    public String getBankcity() {
        return StringUtils.isEmpty( bankcity ) ? "" : bankcity;
    }

    /**
     * Picks the first matching step in order: status "1" gives 4; otherwise isCheckId "1" with a
     * non-empty phone gives 3, isCheckId "1" with an empty phone gives 2, isCheckId "0" gives 1,
     * and anything else, including null, gives 0. For example status "0", isCheckId "1" and phone
     * "" give 2, while status "1" gives 4 whatever the other fields hold. The checks use
     * "1".equals(...), so null fields never throw.
     */
    public int getInitStep() {
        return "1".equals( status ) ? 4 : ( "1".equals( isCheckId ) && !StringUtils.isEmpty( phone ) ? 3 :
                ( "1".equals( isCheckId ) && StringUtils.isEmpty( phone ) ? 2 : ( "0".equals( isCheckId ) ? 1 : 0
                ) ) );
    }

    /**
     * Returns 0 only when bindPhone is exactly "1"; null or any other value gives 1.
     */
    public int getPhoneStep() {
        return "1".equals( bindPhone ) ? 0 : 1;
    }

    /**
     * Prints the raw fields, so bankpro and bankcity appear as stored, possibly null, rather than
     * the empty string their getters return; phone and bankcard are included in full.
     */
    @Override
    public String toString() {
        return "FundOpenAccountResponse{" +
                "alerttype='" + alerttype + '\'' +
                ", banklogo='" + banklogo + '\'' +
                ", isCheckId='" + isCheckId + '\'' +
                ", status='" + status + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", bankcard='" + bankcard + '\'' +
                ", phone='" + phone + '\'' +
                ", bankpro='" + bankpro + '\'' +
                ", bankcity='" + bankcity + '\'' +
                ", textone='" + textone + '\'' +
                ", texttwo='" + texttwo + '\'' +
                ", textthree='" + textthree + '\'' +
                ", alertMessage='" + alertMessage + '\'' +
                ", flag=" + flag +
                ", isPosition=" + isPosition +
                ", isGroupisPosition=" + isGroupisPosition +
                ", adviseTips='" + adviseTips + '\'' +
                ", testurl='" + testurl + '\'' +
                '}';
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone( String bindPhone ) {
        this.bindPhone = bindPhone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus( String status ) {
        this.status = status;
    }

    public String getIsCheckId() {
        return isCheckId;
    }

    public void setIsCheckId( String isCheckId ) {
        this.isCheckId = isCheckId;
    }

    public String getBanklogo() {
        return banklogo;
    }

    public void setBanklogo( String banklogo ) {
        this.banklogo = banklogo;
    }

    public String getAlerttype() {
        return alerttype;
    }

    public void setAlerttype( String alerttype ) {
        this.alerttype = alerttype;
    }
}
