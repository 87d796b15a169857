/*
 * Carries a fund's detail response on top of FundBaseResponse: holding figures for the fund, yield
 * fields, a schedule status and a list of FundRealCompoundData entries. Gson's SerializedName ties
 * several fields to JSON keys that differ from the field names, so renaming a Java field is safe
 * where an annotation fixes the key, and changing an annotation's key string stops that value from
 * being read. Every scalar is kept as a String with no conversion here.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundItemDetailResponse extends FundBaseResponse {

    /**
     * Without annotations, growthrate, sevenDayRate and sevenDayDate are read from JSON keys
     * spelled exactly like the field names under Gson's default naming, so renaming them changes
     * the expected keys.
     */
    private String growthrate;
    private String sevenDayRate;
    private String sevenDayDate;
    @SerializedName( "profitperwan" )
    private String profitPerWan;

    public String getGrowthrate() {
        return growthrate;
    }

    public void setGrowthrate( String s ) {
        growthrate = s;
    }

    public String getSevenDayDate() {
        return sevenDayDate;
    }

    public void setSevenDayDate( String s ) {
        sevenDayDate = s;
    }

    public String getSevenDayRate() {
        return sevenDayRate;
    }

    public void setSevenDayRate( String s ) {
        sevenDayRate = s;
    }

    public String getProfitPerWan() {
        return profitPerWan;
    }

    public void setProfitPerWan( String s ) {
        profitPerWan = s;
    }

    /**
     * The JSON key isinvestment fills scheduleStatus, so the getter name and the wire key differ.
     */
    @SerializedName( "isinvestment" )
    private String scheduleStatus; //定投状态

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus( String s ) {
        scheduleStatus = s;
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

    public String getNav() {
        return nav;
    }

    public void setNav( String nav ) {
        this.nav = nav;
    }

    public String getFloats() {
        return floats;
    }

    public void setFloats( String floats ) {
        this.floats = floats;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue( String newValue ) {
        this.newValue = newValue;
    }

    public String getPositions() {
        return positions;
    }

    public void setPositions( String positions ) {
        this.positions = positions;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit( String profit ) {
        this.profit = profit;
    }

    public String getProfitRatio() {
        return profitRatio;
    }

    public void setProfitRatio( String profitRatio ) {
        this.profitRatio = profitRatio;
    }

    public String getPositionNum() {
        return positionNum;
    }

    public void setPositionNum( String positionNum ) {
        this.positionNum = positionNum;
    }

    public String getStockNum() {
        return stockNum;
    }

    public void setStockNum( String stockNum ) {
        this.stockNum = stockNum;
    }

    public String getPerStockCost() {
        return perStockCost;
    }

    public void setPerStockCost( String perStockCost ) {
        this.perStockCost = perStockCost;
    }

    public String getFirstTradeTime() {
        return firstTradeTime;
    }

    public void setFirstTradeTime( String firstTradeTime ) {
        this.firstTradeTime = firstTradeTime;
    }

    private String fundname;
    private String fundcode;
    private String nav; //净值
    private String floats;
    /**
     * The JSON key totalfundmarketvalue_mode1 lands in newValue and is read through getNewValue;
     * searching for the key will not find the getter name.
     */
    @SerializedName( "totalfundmarketvalue_mode1" )
    private String newValue;
    private String positions;
    @SerializedName( "floatprofit" )
    private String profit;
    @SerializedName( "addincomerate" )
    private String profitRatio;
    /**
     * Two share counts come from sibling keys, last_fundvol into positionNum and fundvol into
     * stockNum; swapping these annotations would silently swap the two values.
     */
    @SerializedName( "last_fundvol" )
    private String positionNum; //昨日份额
    @SerializedName( "fundvol" )
    private String stockNum;
    @SerializedName( "costprice" )
    private String perStockCost;
    @SerializedName( "firstsubdate" )
    private String firstTradeTime;

    /**
     * Returns the stored list itself, or null when nothing set it; no copy or empty default is
     * made.
     */
    public List<FundRealCompoundData> getHistoryfund() {
        return historyfund;
    }

    public void setHistoryfund( List<FundRealCompoundData> historyfund ) {
        this.historyfund = historyfund;
    }

    public String getHoldingperiod() {
        return holdingperiod;
    }

    public void setHoldingperiod( String holdingperiod ) {
        this.holdingperiod = holdingperiod;
    }

    private List<FundRealCompoundData> historyfund;
    /**
     * The key equals the field name, so this annotation only pins the key if the field is ever
     * renamed.
     */
    @SerializedName( "holdingperiod" )
    private String holdingperiod;


}
