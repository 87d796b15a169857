/*
 * Holds a fund transaction result on top of FundBaseResponse: income figures, a serial number and
 * dates, a list of FundChartData points, fund identity fields, and several tip and link strings.
 * Every field apart from the chart list is a String, and each has a plain getter and setter with
 * no derived values or checks. Only alerttype carries a SerializedName annotation, and its value
 * equals the field name, so each field maps to the JSON key spelled exactly like it.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundTransactionResponse extends FundBaseResponse {


    private String addincome;
    private String advisetips;
    private String appsheetserialno;

    private String transactiondate;
    private String liqdate;
    private String day;

    /**
     * timeData is null when the JSON lacks the key. Unlike the list getters in
     * FundTradeDetailResponse, getTimeData does not substitute an empty list.
     */
    private List<FundChartData> timeData;
    @SerializedName(value = "alerttype")
    private String alerttype;
    /**
     * Under Gson's default naming the underscore stays part of the expected JSON key, so the field
     * name must match the key character for character.
     */
    private String totalfundmarketvalue_mode1;

    /**
     * Accessors are interleaved with field declarations; that order has no effect on mapping or on
     * what the accessors return.
     */
    public String getSevenprofit() {
        return sevenprofit;
    }

    public void setSevenprofit(String sevenprofit) {
        this.sevenprofit = sevenprofit;
    }

    //收益
    private String yestincome;
    /**
     * yestincome, sevenprofit and profitperwan are stored as text. The class neither parses nor
     * checks them, so an empty or null value reaches the caller unchanged.
     */
    private String sevenprofit;
    private String profitperwan;

    public void setProfitperwan(String profitperwan) {
        this.profitperwan = profitperwan;
    }

    public String getProfitperwan() {
        return profitperwan;
    }

    private String transId;
    private String buyplanno;
    private String xjblink;
    /**
     * isinvestment is text rather than a boolean, and its meaning is left to callers comparing the
     * string.
     */
    private String isinvestment;
    private String innercode;
    private String market;

    private String fundcode;
    private String fundname;
    private String tipimg;
    /**
     * onpassage, like tipimg and xjblink above it, is returned exactly as stored, and reads null
     * when the key is absent.
     */
    private String onpassage;


    public String getBuyplanno() {
        return buyplanno;
    }

    public void setBuyplanno(String buyplanno) {
        this.buyplanno = buyplanno;
    }

    public String getXjblink() {
        return xjblink;
    }

    public void setXjblink(String xjblink) {
        this.xjblink = xjblink;
    }

    public String getIsinvestment() {
        return isinvestment;
    }

    public void setIsinvestment(String isinvestment) {
        this.isinvestment = isinvestment;
    }

    public String getInnercode() {
        return innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getFundcode() {
        return fundcode;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }

    public String getFundname() {
        return fundname;
    }

    public void setFundname(String fundname) {
        this.fundname = fundname;
    }

    public String getTipimg() {
        return tipimg;
    }

    public void setTipimg(String tipimg) {
        this.tipimg = tipimg;
    }

    public String getOnpassage() {
        return onpassage;
    }

    public void setOnpassage(String onpassage) {
        this.onpassage = onpassage;
    }

    public String getAdvisetips() {
        return advisetips;
    }

    public void setAdvisetips(String advisetips) {
        this.advisetips = advisetips;
    }

    public String getAppsheetserialno() {
        return appsheetserialno;
    }

    public String getTransactiondate() {
        return transactiondate;
    }

    public String getLiqdate() {
        return liqdate;
    }

    public List<FundChartData> getTimeData() {
        return timeData;
    }

    public String getAlerttype() {
        return alerttype;
    }

    public void setAlerttype(String alerttype) {
        this.alerttype = alerttype;
    }

    public String getTotalfundmarketvalue_mode1() {
        return totalfundmarketvalue_mode1;
    }

    public void setTotalfundmarketvalue_mode1(String totalfundmarketvalue_mode1) {
        this.totalfundmarketvalue_mode1 = totalfundmarketvalue_mode1;
    }

    public String getAddincome() {
        return addincome;
    }

    public void setAddincome(String addincome) {
        this.addincome = addincome;
    }

    public String getYestincome() {
        return yestincome;
    }

    public void setYestincome(String yestincome) {
        this.yestincome = yestincome;
    }

    public void setTimeData(List<FundChartData> timeData) {
        this.timeData = timeData;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setAppsheetserialno(String appsheetserialno) {
        this.appsheetserialno = appsheetserialno;
    }

    public void setTransactiondate(String transactiondate) {
        this.transactiondate = transactiondate;
    }

    public void setLiqdate(String liqdate) {
        this.liqdate = liqdate;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
