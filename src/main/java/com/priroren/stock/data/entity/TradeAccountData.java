/*
 * Holds one trade account record. It carries names and ids, title and value string pairs for the
 * monthly rate, last month and win rate, yield and ratio strings, a stocks string and two int
 * fields. The accessors only read and write fields, and no value is parsed, checked or derived
 * from another.
 */
package com.priroren.stock.data.entity;

public class TradeAccountData {

    private String fid;
    private String name;
    private String historyinfo;
    private String accountID;
    /**
     * Titles and values are kept as separate strings in pairs. Setting a value leaves its title
     * unchanged, so both must be set to keep a pair consistent.
     */
    private String tradeTitle;
    private String rateUrl;
    private String monthRateTitle;
    private String monthRateValue;
    private String lastMonthTitle;
    private String lastMonthValue;
    private String winRateValue;
    private String winRateTitle;
    /**
     * The field and its accessors use the name stcoks as written. It is a single string, not a
     * list, so several stocks would have to be packed into it.
     */
    private String stcoks;
    /**
     * Both int fields default to 0 on a new instance, and nothing bounds them.
     */
    private int index;
    private String target;
    private int lastSign;
    /**
     * These yield and ratio values are text, so parse them before comparing. String order differs
     * from numeric order: for example, "10.5" sorts before "9.2".
     */
    private String monthYield;
    private String totalYield;
    private String winRatio;
    /**
     * A string flag, so test it with equals rather than as a number.
     */
    private String isShow;
    private String courseID;
    /**
     * Stored as given. An empty or null value is neither replaced nor rejected here.
     */
    private String locktxt;

    public String getHistoryinfo() {
        return historyinfo;
    }

    public void setHistoryinfo(String historyinfo) {
        this.historyinfo = historyinfo;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getTradeTitle() {
        return tradeTitle;
    }

    public void setTradeTitle(String tradeTitle) {
        this.tradeTitle = tradeTitle;
    }

    public String getRateUrl() {
        return rateUrl;
    }

    public void setRateUrl(String rateUrl) {
        this.rateUrl = rateUrl;
    }

    public String getMonthRateTitle() {
        return monthRateTitle;
    }

    public void setMonthRateTitle(String monthRateTitle) {
        this.monthRateTitle = monthRateTitle;
    }

    public String getMonthRateValue() {
        return monthRateValue;
    }

    public void setMonthRateValue(String monthRateValue) {
        this.monthRateValue = monthRateValue;
    }

    public String getLastMonthTitle() {
        return lastMonthTitle;
    }

    public void setLastMonthTitle(String lastMonthTitle) {
        this.lastMonthTitle = lastMonthTitle;
    }

    public String getLastMonthValue() {
        return lastMonthValue;
    }

    public void setLastMonthValue(String lastMonthValue) {
        this.lastMonthValue = lastMonthValue;
    }

    public String getWinRateTitle() {
        return winRateTitle;
    }

    public void setWinRateTitle(String winRateTitle) {
        this.winRateTitle = winRateTitle;
    }

    public String getWinRateValue() {
        return winRateValue;
    }

    public void setWinRateValue(String winRateValue) {
        this.winRateValue = winRateValue;
    }

    public String getStcoks() {
        return stcoks;
    }

    public void setStcoks(String stcoks) {
        this.stcoks = stcoks;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getLastSign() {
        return lastSign;
    }

    public void setLastSign(int lastSign) {
        this.lastSign = lastSign;
    }

    public String getMonthYield() {
        return monthYield;
    }

    public void setMonthYield(String monthYield) {
        this.monthYield = monthYield;
    }

    public String getTotalYield() {
        return totalYield;
    }

    public void setTotalYield(String totalYield) {
        this.totalYield = totalYield;
    }

    public String getWinRatio() {
        return winRatio;
    }

    public void setWinRatio(String winRatio) {
        this.winRatio = winRatio;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getLocktxt() {
        return locktxt;
    }

    public void setLocktxt(String locktxt) {
        this.locktxt = locktxt;
    }
}
