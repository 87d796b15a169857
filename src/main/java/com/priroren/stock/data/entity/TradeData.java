/*
 * Carries trading values for one account and one product: identity and market, current price and
 * price limits, buy and sell maxima, available funds, the position list, and the return code,
 * message and result of a request, all layered over TradePzBasicData. Every value is a plain field
 * with a getter and setter. Nothing is computed, validated or kept in step, so for example price
 * is never checked against limitUp or limitDown. Prices, quantities and money amounts are strings
 * that callers must parse.
 */
package com.priroren.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * None of the accessors here call into TradePzBasicData; each reads or writes only its own field.
 */
public class TradeData extends TradePzBasicData {


    private String accountID;//用户AccountID
    private String innerCode;//产品innerCode
    /**
     * lastAssets, maxBuyPx, maxBuy and maxSell are independent text values; none is derived here
     * from price, avaliableAsset or the position list.
     */
    private String lastAssets;
    private String limitDown;//跌停价
    private String limitUp;//涨停价
    private String maxBuyPx;
    private String maxBuy;
    private String maxSell;
    private String price;//现价

    /**
     * Starts as an empty ArrayList, so reading positions on a new object never yields null.
     * setPositionList may still install null, and getPositionList then returns it.
     */
    private List<TradePositionData> positionList = new ArrayList<>();//持仓列表
    private String stockMarket;//产品市场
    private String contest;
    private String stockCode;//股票代码
    private String stockName;//股票名称
    private String contestName;
    private String avaliableAsset;//可用资金
    private String openSate;
    private String upLimitVol;


    /**
     * Stored separately from stockMarket; neither is filled from the other, so each must be set on
     * its own.
     */
    private String realMarket;

    /**
     * code, message and result are independent strings; nothing here ties a code to its message or
     * checks result against code.
     */
    private String code;//返回码
    private String message;//返回码文字描述
    private String result;//返回结果

    private String delegateID;//委托ID
    private String isPlan;//是否是方案单
    private String isLikeVisible;//点赞按钮是否可见
    private String noteIntroduceUrl;


    /**
     * No initializer, unlike positionList, so getCourseData returns null until setCourseData runs.
     */
    private List<TradeCourseData> courseData;


    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }


    public String getLastAssets() {
        return lastAssets;
    }

    public void setLastAssets(String lastAssets) {
        this.lastAssets = lastAssets;
    }

    public String getLimitDown() {
        return limitDown;
    }

    public void setLimitDown(String limitDown) {
        this.limitDown = limitDown;
    }

    public String getLimitUp() {
        return limitUp;
    }

    public void setLimitUp(String limitUp) {
        this.limitUp = limitUp;
    }

    public String getMaxBuyPx() {
        return maxBuyPx;
    }

    public void setMaxBuyPx(String maxBuyPx) {
        this.maxBuyPx = maxBuyPx;
    }

    public String getMaxBuy() {
        return maxBuy;
    }

    public void setMaxBuy(String maxBuy) {
        this.maxBuy = maxBuy;
    }

    public String getMaxSell() {
        return maxSell;
    }

    public void setMaxSell(String maxSell) {
        this.maxSell = maxSell;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the live list rather than a copy, so adding or removing entries through the result
     * changes this object.
     */
    public List<TradePositionData> getPositionList() {
        return positionList;
    }

    /**
     * Keeps the caller's list reference, so the caller and this object share one list afterwards.
     */
    public void setPositionList(List<TradePositionData> positionList) {
        this.positionList = positionList;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public String getContest() {
        return contest;
    }

    public void setContest(String contest) {
        this.contest = contest;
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

    public String getContestName() {
        return contestName;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public String getAvaliableAsset() {
        return avaliableAsset;
    }

    public void setAvaliableAsset(String avaliableAsset) {
        this.avaliableAsset = avaliableAsset;
    }

    public String getOpenSate() {
        return openSate;
    }

    public void setOpenSate(String openSate) {
        this.openSate = openSate;
    }

    public String getUpLimitVol() {
        return upLimitVol;
    }

    public void setUpLimitVol(String upLimitVol) {
        this.upLimitVol = upLimitVol;
    }

    public String getRealMarket() {
        return realMarket;
    }

    public void setRealMarket(String realMarket) {
        this.realMarket = realMarket;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDelegateID() {
        return delegateID;
    }

    public void setDelegateID(String delegateID) {
        this.delegateID = delegateID;
    }

    /**
     * Returns the flag text as stored; a value that was never set comes back as null, not as a
     * false flag.
     */
    public String getIsPlan() {
        return isPlan;
    }

    public void setIsPlan(String isPlan) {
        this.isPlan = isPlan;
    }

    public String getIsLikeVisible() {
        return isLikeVisible;
    }

    public void setIsLikeVisible(String isLikeVisible) {
        this.isLikeVisible = isLikeVisible;
    }

    public String getNoteIntroduceUrl() {
        return noteIntroduceUrl;
    }

    public void setNoteIntroduceUrl(String noteIntroduceUrl) {
        this.noteIntroduceUrl = noteIntroduceUrl;
    }

    public List<TradeCourseData> getCourseData() {
        return courseData;
    }

    /**
     * Stores the given list reference without copying; null is accepted and later returned by
     * getCourseData.
     */
    public void setCourseData(List<TradeCourseData> courseData) {
        this.courseData = courseData;
    }
}
