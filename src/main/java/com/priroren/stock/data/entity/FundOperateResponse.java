/*
 * Carries the response for a fund trade step on top of FundBaseResponse: the fund and a set of
 * tar-prefixed fund fields, amounts and limits, fee data, risk flags, alert texts and a bank list.
 * Gson's SerializedName maps many JSON keys to differently named fields, so a field's name often
 * does not match its wire key. Every value is stored as given; the one derived value is
 * getNewCharge, which multiplies charge by discount. The available field is reachable through two
 * accessor pairs.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundOperateResponse extends FundBaseResponse {

    public String getIschoice() {
        return ischoice;
    }

    public void setIschoice( String ischoice ) {
        this.ischoice = ischoice;
    }

    /**
     * ischoice, tip, tipurl and the other fields without annotations are read from keys spelled
     * like the field names under Gson's default naming.
     */
    private String ischoice;

    public String getTip() {
        return tip;
    }

    public void setTip( String tip ) {
        this.tip = tip;
    }

    private String tip;

    public String getTipurl() {
        return tipurl;
    }

    public void setTipurl( String tipurl ) {
        this.tipurl = tipurl;
    }

    private String tipurl;

    public String getIsrisktest() {
        return isrisktest;
    }

    public void setIsrisktest( String isrisktest ) {
        this.isrisktest = isrisktest;
    }

    //是否测试
    private String isrisktest;

    public String getFundrisk() {
        return fundrisk;
    }

    public void setFundrisk( String fundrisk ) {
        this.fundrisk = fundrisk;
    }

    //基金风险
    private String fundrisk;

    public String getTesturl() {
        return testurl;
    }

    public void setTesturl( String testurl ) {
        this.testurl = testurl;
    }

    private String testurl;

    public String getAdviseTips() {
        return adviseTips;
    }

    public void setAdviseTips( String adviseTips ) {
        this.adviseTips = adviseTips;
    }

    @SerializedName( "advisetips" )
    private String adviseTips;
    private String discount;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount( String discount ) {
        this.discount = discount;
    }

    /**
     * Returns the stored list without copying; it is null when the data key was absent.
     */
    public List<FundBankInfoData> getBankData() {
        return bankData;
    }

    public void setBankData( List<FundBankInfoData> bankData ) {
        this.bankData = bankData;
    }

    /**
     * The key data fills bankData, so the list appears under a generic name on the wire.
     */
    @SerializedName( "data" )
    private List<FundBankInfoData> bankData;

    public String getRisktip() {
        return risktip;
    }

    public void setRisktip( String risktip ) {
        this.risktip = risktip;
    }

    private String risktip;

    public String getCharge() {
        return charge;
    }

    /**
     * Parses charge and discount as doubles, multiplies them and formats with two decimals under
     * the default locale; for example charge "1.5" and discount "0.8" give 1.2, returned as
     * "1.20". A null field makes Double.parseDouble throw NullPointerException and a non-numeric
     * one throws NumberFormatException, so call it only when both values are present and numeric.
     * The formatter rounds half-up, and getCharge still returns the unmodified charge.
     */
    public String getNewCharge() {
        return String.format( "%.2f", ( Double.parseDouble( charge ) * Double.parseDouble( discount ) ) );
    }

    public void setCharge( String charge ) {

        this.charge = charge;
    }

    //申购费用或赎回费用
    private String charge;

    public String getMinCount() {
        return minCount;
    }

    public void setMinCount( String minCount ) {
        this.minCount = minCount;
    }

    /**
     * Several limits come from short keys: minConvertCountNum into minCount, perminnum into
     * perMiniNum and permax into perMaxNum; changing a key string here stops that limit from being
     * read.
     */
    @SerializedName( "minConvertCountNum" )
    private String minCount;

    public String getIssuper() {
        return issuper;
    }

    public void setIssuper( String issuper ) {
        this.issuper = issuper;
    }

    @SerializedName( "issuper" )
    private String issuper;
    /**
     * The key estimate fills estimateAmount.
     */
    @SerializedName( "estimate" )
    private String estimateAmount;

    public String getEstimateAmount() {
        return estimateAmount;
    }

    public void setEstimateAmount( String estimateAmount ) {
        this.estimateAmount = estimateAmount;
    }

    public String getPerMiniNum() {
        return perMiniNum;
    }

    public void setPerMiniNum( String perMiniNum ) {
        this.perMiniNum = perMiniNum;
    }

    @SerializedName( "perminnum" )
    private String perMiniNum;

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode( String innerCode ) {
        this.innerCode = innerCode;
    }

    /**
     * The key innercode differs from the field only in case, and Gson matches keys
     * case-sensitively, so the annotation is what links them.
     */
    @SerializedName( "innercode" )
    private String innerCode;
    private String market;

    public String getMarket() {
        return market;
    }

    public void setMarket( String market ) {
        this.market = market;
    }

    public String getFundname() {
        return fundname;
    }

    public void setFundname( String fundname ) {
        this.fundname = fundname;
    }

    public String getFundcode() {
        return fundcode;
    }

    public void setFundcode( String fundcode ) {
        this.fundcode = fundcode;
    }

    // same value as available
    public String getAmount() {
        return available;
    }

    /**
     * Writes available, so after setAmount the getAvailable call returns the same value, and
     * setAvailable likewise changes getAmount.
     */
    public void setAmount( String amount ) {
        this.available = amount;
    }

    @SerializedName( "isdeal" )
    private String isdeal;
    //可用资金
    @SerializedName( "available" )
    private String available;
    //基金名称
    private String fundname;
    //基金代码
    private String fundcode;
    //总持仓份额
    @SerializedName( "equity" )
    private String equity;

    public String getEquity() {
        return equity;
    }

    public void setEquity( String equity ) {
        this.equity = equity;
    }

    public String getTradeTips() {
        return tradeTips;
    }

    public void setTradeTips( String tradeTips ) {
        this.tradeTips = tradeTips;
    }

    /**
     * The key bottom fills tradeTips.
     */
    @SerializedName( "bottom" )
    private String tradeTips;

    /**
     * The key appsheetserialno fills transId.
     */
    @SerializedName( "appsheetserialno" )
    private String transId;

    public String getTransId() {
        return transId;
    }

    public void setTransId( String transId ) {
        this.transId = transId;
    }

    /**
     * The feeList and feeTitle keys match their field names; the list is stored and returned
     * without copying.
     */
    @SerializedName( "feeList" )
    private List<FundTableData> feeList;

    public List<FundTableData> getFeeList() {
        return feeList;
    }

    public void setFeeList( List<FundTableData> feeList ) {
        this.feeList = feeList;
    }

    @SerializedName( "permax" )
    private String perMaxNum;

    public String getLinghuobao() {
        return linghuobao;
    }

    public void setLinghuobao( String linghuobao ) {
        this.linghuobao = linghuobao;
    }

    private String linghuobao;

    public String getFeeTitle() {
        return feeTitle;
    }

    public void setFeeTitle( String feeTitle ) {
        this.feeTitle = feeTitle;
    }

    @SerializedName( "feeTitle" )
    private String feeTitle;

    public String getLinghuobaoname() {
        return linghuobaoname;
    }

    public void setLinghuobaoname( String linghuobaoname ) {
        this.linghuobaoname = linghuobaoname;
    }

    private String linghuobaoname;

    public String getTransaccountid() {
        return transaccountid;
    }

    public void setTransaccountid( String transaccountid ) {
        this.transaccountid = transaccountid;
    }

    private String transaccountid;

    public String getTarinnercode() {
        return tarinnercode;
    }

    public void setTarinnercode( String tarinnercode ) {
        this.tarinnercode = tarinnercode;
    }

    public String getTarfundname() {
        return tarfundname;
    }

    public void setTarfundname( String tarfundname ) {
        this.tarfundname = tarfundname;
    }

    public String getTarfundcode() {
        return tarfundcode;
    }

    public void setTarfundcode( String tarfundcode ) {
        this.tarfundcode = tarfundcode;
    }

    public String getTarmarket() {
        return tarmarket;
    }

    public void setTarmarket( String tarmarket ) {
        this.tarmarket = tarmarket;
    }

    /**
     * These four tar-prefixed fields are read and written separately from innerCode, fundname,
     * fundcode and market; nothing here keeps the two sets in step.
     */
    private String tarinnercode;
    private String tarfundname;
    private String tarfundcode;
    private String tarmarket;

    /**
     * fundvol has no annotation and is read from the key fundvol; it is a separate field from
     * equity, and nothing here relates the two.
     */
    public String getFundvol() {
        return fundvol;
    }

    public void setFundvol( String fundvol ) {
        this.fundvol = fundvol;
    }

    private String fundvol;

    public String getTopalert() {
        return topalert;
    }

    public void setTopalert( String topalert ) {
        this.topalert = topalert;
    }

    public String getBottomalert() {
        return bottomalert;
    }

    public void setBottomalert( String bottomalert ) {
        this.bottomalert = bottomalert;
    }

    /**
     * Both alert texts are stored as given, null until set.
     */
    private String topalert;
    private String bottomalert;

    public String getAvailable() {
        return available;
    }

    public void setAvailable( String available ) {
        this.available = available;
    }

    public String getIsdeal() {
        return isdeal;
    }

    public void setIsdeal( String isdeal ) {
        this.isdeal = isdeal;
    }

    public String getPerMaxNum() {
        return perMaxNum;
    }

    public void setPerMaxNum( String perMaxNum ) {
        this.perMaxNum = perMaxNum;
    }

    /**
     * Kept as text with no check; callers compare its value themselves.
     */
    private String custriskstatus;

    public String getCustriskstatus() {
        return custriskstatus;
    }

    public void setCustriskstatus( String custriskstatus ) {
        this.custriskstatus = custriskstatus;
    }
}
