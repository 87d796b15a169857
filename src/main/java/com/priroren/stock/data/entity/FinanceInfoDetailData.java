/*
 * Holds one detail block of a stock's finance data as parsed from JSON. Table rows come in either
 * as raw string rows or as typed table entries, with paging numbers, analyst target prices, holder
 * figures and institutional ratings alongside. Values are stored as received, mostly as strings,
 * so any numeric reading or formatting is left to the caller. Gson fills the fields by reflection;
 * fields with no matching key stay null, or 0 for the int ones, so readers must check before use.
 * The class adds these fields to those inherited from QuotesDetailsFinanceData.GroupBean and has
 * no logic beyond accessors and toString.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FinanceInfoDetailData extends QuotesDetailsFinanceData.GroupBean{
    @SerializedName("list")
    private List<List<String>> listString;
    /**
     * Option labels kept as plain strings; null when the response has no such key.
     */
    private List<String> optionlist;
    /**
     * Typed rows of the table. Its accessors are named getList and setList, so those names refer
     * to this field, not to listString.
     */
    private List<FinanceF10TableData> list;
    /**
     * Paging values are ints, and Gson leaves an int at 0 when its key is absent, so 0 cannot be
     * told apart from a value that was never sent.
     */
    private int page;
    private String title;
    private String subtitle;
    private String rateitem;
    /**
     * Analyst target prices are kept as strings exactly as received, so parse them before
     * comparing, or "9.5" sorts after "10.2" as text.
     */
    private String targetavg;
    private String targethigh;
    private String targetlow;
    private String targetNowv;
    private String nowv;
    private String targetNum;
    private String num;
    private String tradingcode;
    private String stockname;
    private int pagesize;
    private int type;
    private String totalshare;
    private String mainholder;
    /**
     * Under Gson's default naming this field binds to the JSON key MainHolderList with a capital
     * M, while its accessors use mainHolderList.
     */
    private List<List<String>> MainHolderList;
    /**
     * Each element is one institution's rating; the list is null when the key is absent, so check
     * it before iterating.
     */
    private List<FinanceInstitutionalRating> institutionalRating;
    private String score;//星级评分
    private String unit;
    private String nowval;
    private String perval;
    private String hightargetval;//目标最高
    private String lowtargetval;//目标最低
    private String message;
    private String currency;//币种
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPerval() {
        return perval;
    }

    public void setPerval(String perval) {
        this.perval = perval;
    }

    public String getNowval() {
        return nowval;
    }

    public void setNowval(String nowval) {
        this.nowval = nowval;
    }

    public String getHightargetval() {
        return hightargetval;
    }

    public void setHightargetval(String hightargetval) {
        this.hightargetval = hightargetval;
    }

    public String getLowtargetval() {
        return lowtargetval;
    }

    public void setLowtargetval(String lowtargetval) {
        this.lowtargetval = lowtargetval;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTotalshare() {
        return totalshare;
    }

    public void setTotalshare(String totalshare) {
        this.totalshare = totalshare;
    }

    public String getMainholder() {
        return mainholder;
    }

    public void setMainholder(String mainholder) {
        this.mainholder = mainholder;
    }

    /**
     * Prints identity, paging, rating, target and holder fields plus the three row lists. Null
     * strings appear as the text null, and lists use their own toString. Several fields are not
     * printed, among them score, unit, currency, MainHolderList, institutionalRating and those
     * inherited from the superclass, so they do not show in log output.
     */
    @Override
    public String toString() {
        return "FinanceInfoDetailData{" +
                "tradingcode='" + tradingcode + '\'' +
                ", stockname='" + stockname + '\'' +
                ", title='" + title + '\'' +
                ", page=" + page +
                ", pagesize=" + pagesize +
                ", type=" + type +
                ", subtitle='" + subtitle + '\'' +
                ", rateitem='" + rateitem + '\'' +
                ", targetavg='" + targetavg + '\'' +
                ", targethigh='" + targethigh + '\'' +
                ", targetlow='" + targetlow + '\'' +
                ", nowv='" + nowv + '\'' +
                ", num='" + num + '\'' +
                ", totalshare='" + totalshare + '\'' +
                ", mainholder='" + mainholder + '\'' +
                ", list=" + list +
                ", listString=" + listString +
                ", optionlist=" + optionlist +
                '}';
    }

    public List<FinanceInstitutionalRating> getInstitutionalRating() {
        return institutionalRating;
    }

    public void setInstitutionalRating(List<FinanceInstitutionalRating> institutionalRating) {
        this.institutionalRating = institutionalRating;
    }

    public void setTradingcode(String tradingcode) {
        this.tradingcode = tradingcode;
    }

    public void setStockname(String stockname) {
        this.stockname = stockname;
    }

    public void setList(List<FinanceF10TableData> list) {
        this.list = list;
    }

    /**
     * Sets the field that Gson fills from the list key; this is separate from setList, which sets
     * the typed rows.
     */
    public void setListString(List<List<String>> listString) {
        this.listString = listString;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRateitem(String rateitem) {
        this.rateitem = rateitem;
    }

    public void setOptionlist(List<String> optionlist) {
        this.optionlist = optionlist;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTargetavg(String targetavg) {
        this.targetavg = targetavg;
    }

    public void setTargethigh(String targethigh) {
        this.targethigh = targethigh;
    }

    public void setTargetlow(String targetlow) {
        this.targetlow = targetlow;
    }

    public void setNowv(String nowv) {
        this.nowv = nowv;
    }


    public void setNum(String num) {
        this.num = num;
    }


    public String getTradingcode() {
        return tradingcode;
    }

    public String getStockname() {
        return stockname;
    }

    public String getTitle() {
        return title;
    }

    public int getPage() {
        return page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public int getType() {
        return type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getRateitem() {
        return rateitem;
    }

    public String getTargetavg() {
        return targetavg;
    }

    public String getTargethigh() {
        return targethigh;
    }

    public String getTargetlow() {
        return targetlow;
    }

    public String getNowv() {
        return nowv;
    }

    public String getNum() {
        return num;
    }

    public List<FinanceF10TableData> getList() {
        return list;
    }

    public List<List<String>> getListString() {
        return listString;
    }

    public List<List<String>> getMainHolderList() {
        return MainHolderList;
    }

    /**
     * Assigns the capitalised field directly; no this. is needed because the parameter name starts
     * in lower case.
     */
    public void setMainHolderList(List<List<String>> mainHolderList) {
        MainHolderList = mainHolderList;
    }

    public List<String> getOptionlist() {
        return optionlist;
    }

    public void setTargetNowv(String targetNowv) {
        this.targetNowv = targetNowv;
    }

    public void setTargetNum(String targetNum) {
        this.targetNum = targetNum;
    }
}
