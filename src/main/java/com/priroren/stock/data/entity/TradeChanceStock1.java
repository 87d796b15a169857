/*
 * Holds a single record of account, stock, user, yield and message text in a standalone bean that
 * extends nothing, with one getter and setter per field and no logic between them. All twenty-five
 * fields are strings and start as null. Field names begin with a capital letter while the
 * accessors use the usual get and set form, so access by bean property and access by raw field
 * name see different spellings.
 */
package com.priroren.stock.data.entity;

/**
 * Shares many values with TradeChanceStock but under different names, for example getContestID
 * versus getContestId, WinRatio versus winRate, IsClear versus clearFlag and Market versus
 * stockMarket. Nothing here converts between the two, so any mapping must pair these by hand.
 */
public class TradeChanceStock1{

    private String AccountID;
    private String AddTime;
    /**
     * Position, BtnText, PlanMessage, Message2 and Title have no counterpart among the fields of
     * TradeChanceStock.
     */
    private String Position;
    private String MonthYield;
    private String BtnText;
    private String PlanMessage;
    private String HistoryID;
    private String InnerCode;
    private String MonthYieldTitle;
    private String WinRatio;
    private String IsClear;
    private String WinRatioTitle;
    private String UserID;
    private String UserName;
    /**
     * Message0, Message1 and Message2 are declared out of order, but they are three independent
     * values, and none is derived from another.
     */
    private String Message1;
    private String StockCode;
    private String Message2;
    private String Message0;
    private String Title;
    private String Type;
    private String ContestID;
    private String StockName;
    private String LogoPhotoUrl;
    private String Market;
    private String ListID;

    public String getAccountID() {
        return AccountID;
    }

    /**
     * The parameter differs from the field only in case, and Java names are case-sensitive, so the
     * bare assignment writes the field without needing this; the same holds for every setter in
     * the class.
     */
    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getContestID() {
        return ContestID;
    }

    public void setContestID(String contestID) {
        ContestID = contestID;
    }

    public String getHistoryID() {
        return HistoryID;
    }

    public void setHistoryID(String historyID) {
        HistoryID = historyID;
    }

    public String getInnerCode() {
        return InnerCode;
    }

    public void setInnerCode(String innerCode) {
        InnerCode = innerCode;
    }

    public String getIsClear() {
        return IsClear;
    }

    public void setIsClear(String isClear) {
        IsClear = isClear;
    }

    public String getStockCode() {
        return StockCode;
    }

    public void setStockCode(String stockCode) {
        StockCode = stockCode;
    }

    public String getStockName() {
        return StockName;
    }

    public void setStockName(String stockName) {
        StockName = stockName;
    }

    public String getLogoPhotoUrl() {
        return LogoPhotoUrl;
    }

    public void setLogoPhotoUrl(String logoPhotoUrl) {
        LogoPhotoUrl = logoPhotoUrl;
    }

    public String getMarket() {
        return Market;
    }

    public void setMarket(String market) {
        Market = market;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getMonthYield() {
        return MonthYield;
    }

    public void setMonthYield(String monthYield) {
        MonthYield = monthYield;
    }

    public String getPlanMessage() {
        return PlanMessage;
    }

    public void setPlanMessage(String planMessage) {
        PlanMessage = planMessage;
    }

    public String getMonthYieldTitle() {
        return MonthYieldTitle;
    }

    public void setMonthYieldTitle(String monthYieldTitle) {
        MonthYieldTitle = monthYieldTitle;
    }

    public String getWinRatio() {
        return WinRatio;
    }

    public void setWinRatio(String winRatio) {
        WinRatio = winRatio;
    }

    public String getWinRatioTitle() {
        return WinRatioTitle;
    }

    public void setWinRatioTitle(String winRatioTitle) {
        WinRatioTitle = winRatioTitle;
    }


    public String getMessage0() {
        return Message0;
    }

    public void setMessage0(String message0) {
        Message0 = message0;
    }

    public String getMessage1() {
        return Message1;
    }

    public void setMessage1(String message1) {
        Message1 = message1;
    }

    public String getMessage2() {
        return Message2;
    }

    public void setMessage2(String message2) {
        Message2 = message2;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getListID() {
        return ListID;
    }

    public void setListID(String listID) {
        ListID = listID;
    }

    public String getBtnText() {
        return BtnText;
    }

    public void setBtnText(String btnText) {
        BtnText = btnText;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }


}
