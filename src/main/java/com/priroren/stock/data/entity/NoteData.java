/*
 * Carries one note record as mutable strings. It holds identity fields (delegateID, stockCode,
 * innerCode, market, stockName), current and buy prices, yields, and min/max bounds, plus status
 * values in code, message and result. Only rate is numeric, a double, with rateText stored beside
 * it. No method derives one value from another, so every figure is whatever the caller set.
 */
package com.priroren.stock.data.entity;

public class NoteData {


    private String delegateID;
    /**
     * isLikeVisible is text, not a boolean, so visibility tests must compare its string value.
     */
    private String isLikeVisible;
    /**
     * code, message and result are strings here, so a status check compares text rather than
     * numbers.
     */
    private String code;
    private String days;
    private String innerCode;
    /**
     * Bounds come in min/max pairs for days, expected price, expected yield, stop price and
     * stop-loss yield. Nothing checks that a min is not above its max, or that days lies between
     * minDays and maxDays.
     */
    private String maxDays;
    private String maxExpectPrice;
    private String maxExpectYield;
    private String maxStopLossYield;
    private String maxStopPrice;
    private String market;
    private String message;
    private String minDays;
    private String minExpectPrice;
    private String minExpectYield;
    private String minStopLossYield;
    private String minStopPrice;
    private String result;
    private String stockCode;
    private String stockName;
    private String stopLossYield;
    private String updownRate;
    /**
     * buyPrice, nowPrice, downPrice and downYield are plain strings. Any arithmetic on them needs
     * parsing first, which fails on empty or non-numeric text.
     */
    private String buyPrice;
    private String nowPrice;
    private String downPrice;
    private String downYield;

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

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getDownPrice() {
        return downPrice;
    }

    public void setDownPrice(String downPrice) {
        this.downPrice = downPrice;
    }

    public String getDownYield() {
        return downYield;
    }

    public void setDownYield(String downYield) {
        this.downYield = downYield;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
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

    public String getUpdownRate() {
        return updownRate;
    }

    public void setUpdownRate(String updownRate) {
        this.updownRate = updownRate;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getMaxDays() {
        return maxDays;
    }

    public void setMaxDays(String maxDays) {
        this.maxDays = maxDays;
    }

    public String getMaxExpectYield() {
        return maxExpectYield;
    }

    public void setMaxExpectYield(String maxExpectYield) {
        this.maxExpectYield = maxExpectYield;
    }

    public String getMaxStopLossYield() {
        return maxStopLossYield;
    }

    public void setMaxStopLossYield(String maxStopLossYield) {
        this.maxStopLossYield = maxStopLossYield;
    }

    public String getMinDays() {
        return minDays;
    }

    public void setMinDays(String minDays) {
        this.minDays = minDays;
    }

    public String getMinExpectYield() {
        return minExpectYield;
    }

    public void setMinExpectYield(String minExpectYield) {
        this.minExpectYield = minExpectYield;
    }

    public String getMinStopLossYield() {
        return minStopLossYield;
    }

    public void setMinStopLossYield(String minStopLossYield) {
        this.minStopLossYield = minStopLossYield;
    }

    public String getStopLossYield() {
        return stopLossYield;
    }

    public void setStopLossYield(String stopLossYield) {
        this.stopLossYield = stopLossYield;
    }

    public String getDelegateID() {
        return delegateID;
    }

    public void setDelegateID(String delegateID) {
        this.delegateID = delegateID;
    }

    public String getIsLikeVisible() {
        return isLikeVisible;
    }

    public void setIsLikeVisible(String isLikeVisible) {
        this.isLikeVisible = isLikeVisible;
    }

    public String getMaxExpectPrice() {
        return maxExpectPrice;
    }

    public void setMaxExpectPrice(String maxExpectPrice) {
        this.maxExpectPrice = maxExpectPrice;
    }

    public String getMaxStopPrice() {
        return maxStopPrice;
    }

    public void setMaxStopPrice(String maxStopPrice) {
        this.maxStopPrice = maxStopPrice;
    }

    public String getMinExpectPrice() {
        return minExpectPrice;
    }

    public void setMinExpectPrice(String minExpectPrice) {
        this.minExpectPrice = minExpectPrice;
    }

    public String getMinStopPrice() {
        return minStopPrice;
    }

    public void setMinStopPrice(String minStopPrice) {
        this.minStopPrice = minStopPrice;
    }

    /**
     * rate is a double that reads 0.0 when never set, and nothing in this class links it to
     * updownRate.
     */
    private double rate;


    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    /**
     * rateText is set separately from rate. Changing rate does not refresh this text, so callers
     * must set both to keep them in step.
     */
    private String rateText;

    public String getRateText() {
        return rateText;
    }
    public void setRateText(String rateText) {
        this.rateText = rateText;
    }
}
