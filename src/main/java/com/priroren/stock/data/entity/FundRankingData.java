/*
 * Holds one ranking entry with fields for industries, indexes, stocks and funds: codes and names,
 * current and net values, up-down amounts and rates, a rise rate, a date, a market, and an int
 * type and index. Nothing here ties a type value to which fields are filled, so a given object may
 * carry only some of them with the rest null, and callers choose what to read. The list field
 * holds more FundRankingData objects of this same class, so entries can nest, and nothing here
 * limits how deeply.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundRankingData {

    private String netvalue;

    public String getNetvalue() {
        return netvalue;
    }

    public void setNetvalue(String netvalue) {
        this.netvalue = netvalue;
    }

    /**
     * index and type are ints, so unlike the String fields they read as 0, not null, when never
     * set, and that 0 cannot be told apart from an explicit zero.
     */
    private int index;
    /**
     * Child entries of this same class, each of which may hold its own list; null until set.
     */
    private List<FundRankingData> list;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<FundRankingData> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setList(List<FundRankingData> list) {
        this.list = list;
    }

    public String getIndustryid() {
        return industryid;
    }

    public void setIndustryid(String industryid) {
        this.industryid = industryid;
    }

    public String getIndustryname() {
        return industryname;
    }

    public void setIndustryname(String industryname) {
        this.industryname = industryname;
    }

    private String industryid;
    private String industryname;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    private String rate;

    public String getStockcode() {
        return stockcode;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    private String stockcode;
    public String getIndexname() {
        return indexname;
    }

    public void setIndexname(String indexname) {
        this.indexname = indexname;
    }

    private String indexname;
    /**
     * nowv, value and netvalue are three independent Strings; nothing here converts or copies one
     * into another.
     */
    public String getNowv() {
        return nowv;
    }

    public void setNowv(String nowv) {
        this.nowv = nowv;
    }

    private String nowv;

    public String getUpdown() {
        return updown;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    private String updown;

    public String getUpdownrate() {
        return updownrate;
    }

    public void setUpdownrate(String updownrate) {
        this.updownrate = updownrate;
    }

    private String updownrate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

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

    private String fundcode;

    private String fundname;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private String value;

    public String getRiserate() {
        return riserate;
    }

    public void setRiserate(String riserate) {
        this.riserate = riserate;
    }

    private String riserate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private String date;

    /**
     * Spelled innercode in lowercase here, with accessors getInnercode and setInnercode.
     */
    public String getInnercode() {
        return innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    private String innercode;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    private String market;

    /**
     * Like the other String fields, this stays null until setShengourate stores a value.
     */
    private String shengourate;

    public String getShengourate() {
        return shengourate;
    }

    public void setShengourate(String shengourate) {
        this.shengourate = shengourate;
    }
}
