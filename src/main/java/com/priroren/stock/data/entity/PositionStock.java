/*
 * Models one held position as a list row built from JSON, extending TradeStock. The constructor
 * sets item type 1, and Gson annotations map capitalised JSON keys onto fields whose Java names
 * sometimes differ from the key. All data are Strings except the isShow flag. The only logic is
 * isShort, which turns the string isshort into a Boolean.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Accessors here return and store values unchanged; none of them parses or validates.
 */
public class PositionStock  extends TradeStock{

    @SerializedName("AccountID")    private  String  accountId;
    @SerializedName("ActionAmount")  private String actionAmount;
    @SerializedName("ContestId")   private String contestId;
    @SerializedName("ContestName")  private  String contestName;
    @SerializedName("FirstTradingTime")   private  String  firstTradingTime;
    @SerializedName("FloatIncome")   private  String  floatIncome;
    @SerializedName("FloatYield")  private String floatYield;
    @SerializedName("InnerCode")   private String innerCode;
    @SerializedName("ListID")   private String listId;
    /**
     * The Market key lands in stockMarket; marketType below has no annotation and is filled only
     * from a key spelled marketType.
     */
    @SerializedName("Market")   private String stockMarket;
    private String marketType;
    @SerializedName("MarketTotalPrice")    private  String  marketTotalPrice;
    /**
     * NowUnitPrice fills newPrice (getNewPrice); the unannotated nowUnitPrice field is separate
     * and is only filled from a key spelled nowUnitPrice or by its setter.
     */
    @SerializedName("NowUnitPrice")      private String newPrice;
    private  String nowUnitPrice;
    /**
     * UnitPrice is read into perStockCost, so getPerStockCost returns it.
     */
    @SerializedName("UnitPrice")  private  String  perStockCost;
    @SerializedName("PlanID")  private String planID;
    @SerializedName("PlanInfo")  private  String planInfo;
    @SerializedName("StockCode")  private  String stockCode;
    @SerializedName("StockName")  private  String stockName;
    @SerializedName("TodaySellAmount")   private  String  todaySellAmount;
    @SerializedName("TotalPrice")  private  String  totalPrice;
    @SerializedName("UserID")   private  String userId;

    @SerializedName("LastTradingTime")
    private String lastTradingTime;  //最后交易时间
    /**
     * updownFlag and isShow carry no annotation; they keep their Java names as keys and otherwise
     * start as null and false.
     */
    private String updownFlag;

    private boolean isShow;

    /**
     * BtnText, CourseID and CourseType are annotated on the line above their fields, mapping to
     * btnText, courseID and courseType.
     */
    @SerializedName("BtnText")
    private String btnText;
    @SerializedName("CourseID")
    private String courseID;
    @SerializedName("CourseType")
    private String courseType;
    /**
     * A no-argument constructor lets Gson build instances through it, so deserialized objects also
     * get item type 1 from the inherited setter, and the isshort default, before JSON values are
     * copied in.
     */
    public PositionStock() {
        setItemType(1);
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getActionAmount() {
        return actionAmount;
    }

    public void setActionAmount(String actionAmount) {
        this.actionAmount = actionAmount;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getContestName() {
        return contestName;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public String getFirstTradingTime() {
        return firstTradingTime;
    }

    public void setFirstTradingTime(String firstTradingTime) {
        this.firstTradingTime = firstTradingTime;
    }

    public String getFloatIncome() {
        return floatIncome;
    }

    public void setFloatIncome(String floatIncome) {
        this.floatIncome = floatIncome;
    }

    public String getFloatYield() {
        return floatYield;
    }

    public void setFloatYield(String floatYield) {
        this.floatYield = floatYield;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getPlanID() {
        return planID;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public String getPlanInfo() {
        return planInfo;
    }

    public void setPlanInfo(String planInfo) {
        this.planInfo = planInfo;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public String getLastTradingTime() {
        return lastTradingTime;
    }

    public void setLastTradingTime(String lastTradingTime) {
        this.lastTradingTime = lastTradingTime;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getMarketTotalPrice() {
        return marketTotalPrice;
    }

    public void setMarketTotalPrice(String marketTotalPrice) {
        this.marketTotalPrice = marketTotalPrice;
    }

    public String getTodaySellAmount() {
        return todaySellAmount;
    }

    public void setTodaySellAmount(String todaySellAmount) {
        this.todaySellAmount = todaySellAmount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPerStockCost() {
        return perStockCost;
    }

    public void setPerStockCost(String perStockCost) {
        this.perStockCost = perStockCost;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public String getNowUnitPrice() {
        return nowUnitPrice;
    }

    public void setNowUnitPrice(String nowUnitPrice) {
        this.nowUnitPrice = nowUnitPrice;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getUpdownFlag() {
        return updownFlag;
    }

    public void setUpdownFlag(String updownFlag) {
        this.updownFlag = updownFlag;
    }

    /**
     * A getter named isShow and a setter named setShow follow the boolean property pattern, so a
     * bean tool sees a property called show.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    /**
     * Returns true only when isshort is exactly "1"; the default "0", "true" or " 1" all give
     * false. The call dereferences isshort, so setIsshort expects a non-null value.
     */
    public Boolean isShort(){
        return isshort.equals("1");
    }
    /**
     * Declared after the method that reads it, which Java allows. It is unannotated, so Gson fills
     * it from a key spelled isshort, and it stays "0" when that key is absent.
     */
    private String isshort = "0";
    /**
     * The only setter for isshort; there is no plain getter, so callers read it through isShort.
     */
    public void setIsshort(String isshort){
        this.isshort = isshort;
    }

}
