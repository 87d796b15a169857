/*
 * Holds one record of stock, trade and user values as a mutable bean, on top of whatever AdData
 * adds. Every value is read and written through a plain accessor pair, with no validation, parsing
 * or derived state between them. Nearly all values are kept as text, so numeric-looking fields
 * such as prices, yields and win rates reach callers exactly as supplied, and any conversion
 * happens in the caller. The one fixed table, dynamicTypeArray, is built per instance and has no
 * setter.
 */
package com.priroren.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * None of the methods below call into AdData; each one touches only its own field.
 */
public class TradeChanceStock extends AdData{

    private String accountID;
    private String addTime;
    private String amountOfSettlement;
    private String clearFlag;
    private String contestId;

    private String historyId;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String stockMarket;
    private String logoPhotoUrl;
    /**
     * Price, amount and yield values are strings, so parsing, rounding and empty or malformed text
     * are left to whoever reads them.
     */
    private String totalPrice;
    private String transactionAmount;
    private String transactionUnitPrice;
    private String userId;
    private String userName;
    private String yield;

    /**
     * winRate and winningrate are separate fields with separate accessors; setting one leaves the
     * other unchanged, so a reader must use the getter that matches the setter that filled the
     * value.
     */
    private String winRate;
    private String winningrate;
    private String headImg;
    private String userLogoUrl;
    private String followerType;
    private String monthYield;
    /**
     * message, message0 and message1 are three independent strings; nothing here builds one from
     * another or falls back between them.
     */
    private String message;
    private String monthYieldTitle;
    private String winRateTitle;
    private String message0;
    private String message1;
    /**
     * A string rather than a boolean, so callers compare text, and a value that was never set
     * reads as null rather than false.
     */
    private String isBuy;

    /**
     * Kept apart from dynamicType; the two are set and read independently, and nothing here checks
     * one against the other.
     */
    private String type;//信号类型


    /**
     * A primitive int, so it reads 0 until setUnread is called and can never be null.
     */
    private int unread;//未读数量
    /**
     * No initializer, unlike contentList, so getUserIcons returns null until setUserIcons is
     * called.
     */
    private List<Integer> userIcons;
    /**
     * The convert group is a second set of inner code, stock code, name and market stored beside
     * the main fields; nothing here copies values between the two sets.
     */
    private String convertInnerCode;
    private String convertStockCode;
    private String convertStockName;
    private String convertMarket;
    /**
     * Starts as an empty ArrayList, so a freshly built object yields a usable list. setContentList
     * can still replace it with another list or with null.
     */
    private List<TopicContentData> contentList = new ArrayList<>();
    private String noteID;//笔记ID

    /**
     * Holds nineteen string values, not ints, so membership tests must compare strings; for
     * example "10" and "12" are present while "11" is not. Being final fixes only the reference,
     * and a new array is created for each instance.
     */
    private final String[] dynamicTypeArray = {"5", "6", "7", "8", "9", "10", "12", "13", "14", "15", "16", "17", "19", "20", "21","22", "23", "27", "28"};

    /**
     * isHSGT and isForeign are strings like isBuy, so a missing value reads as null, and callers
     * decide which text counts as set.
     */
    private String isHSGT;
    private String isForeign;
    private String courseID;
    private String listID;
    private String dynamicType;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAmountOfSettlement() {
        return amountOfSettlement;
    }

    public void setAmountOfSettlement(String amountOfSettlement) {
        this.amountOfSettlement = amountOfSettlement;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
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

    public String getLogoPhotoUrl() {
        return logoPhotoUrl;
    }

    public void setLogoPhotoUrl(String logoPhotoUrl) {
        this.logoPhotoUrl = logoPhotoUrl;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getTransactionUnitPrice() {
        return transactionUnitPrice;
    }

    public void setTransactionUnitPrice(String transactionUnitPrice) {
        this.transactionUnitPrice = transactionUnitPrice;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getWinRate() {
        return winRate;
    }

    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }

    public String getWinningrate() {
        return winningrate;
    }

    public void setWinningrate(String winningrate) {
        this.winningrate = winningrate;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public String getFollowerType() {
        return followerType;
    }

    public void setFollowerType(String followerType) {
        this.followerType = followerType;
    }


    public String getClearFlag() {
        return clearFlag;
    }

    public void setClearFlag(String clearFlag) {
        this.clearFlag = clearFlag;
    }

    public String getMonthYield() {
        return monthYield;
    }

    public void setMonthYield(String monthYield) {
        this.monthYield = monthYield;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMonthYieldTitle() {
        return monthYieldTitle;
    }

    public void setMonthYieldTitle(String monthYieldTitle) {
        this.monthYieldTitle = monthYieldTitle;
    }

    public String getWinRateTitle() {
        return winRateTitle;
    }

    public void setWinRateTitle(String winRateTitle) {
        this.winRateTitle = winRateTitle;
    }

    public String getMessage0() {
        return message0;
    }

    public void setMessage0(String message0) {
        this.message0 = message0;
    }

    public String getMessage1() {
        return message1;
    }

    public void setMessage1(String message1) {
        this.message1 = message1;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored reference itself; whatever list setUserIcons received, including null,
     * comes back unchanged.
     */
    public List<Integer> getUserIcons() {
        return userIcons;
    }

    /**
     * Keeps the caller's list rather than copying it, so later changes the caller makes to that
     * list show through here.
     */
    public void setUserIcons(List<Integer> userIcons) {
        this.userIcons = userIcons;
    }

    public String getConvertInnerCode() {
        return convertInnerCode;
    }

    public void setConvertInnerCode(String convertInnerCode) {
        this.convertInnerCode = convertInnerCode;
    }

    public String getConvertStockCode() {
        return convertStockCode;
    }

    public void setConvertStockCode(String convertStockCode) {
        this.convertStockCode = convertStockCode;
    }

    public String getConvertStockName() {
        return convertStockName;
    }

    public void setConvertStockName(String convertStockName) {
        this.convertStockName = convertStockName;
    }

    public String getConvertMarket() {
        return convertMarket;
    }

    public void setConvertMarket(String convertMarket) {
        this.convertMarket = convertMarket;
    }

    /**
     * Returns the live list, not a copy, so adding to the result changes this object's contents.
     * After setContentList(null) it returns null.
     */
    public List<TopicContentData> getContentList() {
        return contentList;
    }

    /**
     * Stores the given reference as is, so the caller and this object share one list from then on.
     */
    public void setContentList(List<TopicContentData> contentList) {
        this.contentList = contentList;
    }

    public String getNoteID() {
        return noteID;
    }

    public void setNoteID(String noteID) {
        this.noteID = noteID;
    }

    /**
     * Hands out the same array instance on every call, not a copy, so a write into one of its
     * slots is seen by every later caller on this instance.
     */
    public String[] getDynamicTypeArray() {
        return dynamicTypeArray;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getListID() {
        return listID;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getIsHSGT() {
        return isHSGT;
    }

    public void setIsHSGT(String isHSGT) {
        this.isHSGT = isHSGT;
    }

    public String getIsForeign() {
        return isForeign;
    }

    public void setIsForeign(String isForeign) {
        this.isForeign = isForeign;
    }
}
