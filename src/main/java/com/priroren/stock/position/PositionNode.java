/*
 * Holds one decoded push as plain strings, with no parsing or checking of its own. Most setters
 * are package-private, so outside the package only stockCode, stockMarket, buyRatio, sellRatio and
 * fiveList can be set, and QuoteMessageCodec.parse fills the rest. Which fields are filled depends
 * on the packet: a 106 row fills inner code, code, market, price, the two change rates and the
 * three US pre/after-hours fields, while any other packet fills the quote fields and both lists,
 * leaving the other group null.
 */
package com.priroren.stock.position;

import com.priroren.stock.data.entity.TradePositionData;

import java.util.List;

/**
 * One quote push, as QuoteMessageCodec decodes it: the pushed quote's price, change, change rate,
 * high, low, volume, time, buy and sell ratios, five-level rows and trade details. level is the
 * packet kind (102 to 106; -1, 0, 1 and 2 are server notices).
 */
public class PositionNode {

    /**
     * Stays 0 when parse is given a null packet, with every other field null; otherwise it is 106
     * or the library's packet code.
     */
    private int level;
    private String stockCode;
    private String stockMarket;
    /**
     * Set only from field 1 of a 106 packet, so it is null for every other kind.
     */
    private String innerCode;
    /**
     * Filled by both branches of parse: field 4 of a 106 row, or the library's new price for other
     * packets.
     */
    private String newPrice;
    private String updown;
    private String updownRate;
    private String highestPrice;
    private String lowestPrice;
    private String volume;
    private String stockTime;
    private String buyRatio;
    private String sellRatio;
    /**
     * Field 6 of a 106 row, kept beside the rate from field 5 that updownRate holds.
     */
    private String changeRateShow;
    /**
     * This field and the two after it come only from fields 7, 8 and 9 of a 106 packet.
     */
    private String uspqphshow;
    private String uspx;
    private String usupdownrate;
    /**
     * Converted copies of the library's rows, null when the library gave null, and never set for a
     * 106 packet.
     */
    private List<TradePositionData> fiveList;
    private List<TradePositionData> detailsList;
    private List<PositionNode> children;

    public int getLevel() {
        return level;
    }

    void setLevel(int level) {
        this.level = level;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public String getInnerCode() {
        return innerCode;
    }

    void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getNewPrice() {
        return newPrice;
    }

    void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public String getUpdown() {
        return updown;
    }

    void setUpdown(String updown) {
        this.updown = updown;
    }

    public String getUpdownRate() {
        return updownRate;
    }

    void setUpdownRate(String updownRate) {
        this.updownRate = updownRate;
    }

    public String getHighestPrice() {
        return highestPrice;
    }

    void setHighestPrice(String highestPrice) {
        this.highestPrice = highestPrice;
    }

    public String getLowestPrice() {
        return lowestPrice;
    }

    void setLowestPrice(String lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public String getVolume() {
        return volume;
    }

    void setVolume(String volume) {
        this.volume = volume;
    }

    public String getStockTime() {
        return stockTime;
    }

    void setStockTime(String stockTime) {
        this.stockTime = stockTime;
    }

    public String getBuyRatio() {
        return buyRatio;
    }

    public void setBuyRatio(String buyRatio) {
        this.buyRatio = buyRatio;
    }

    public String getSellRatio() {
        return sellRatio;
    }

    public void setSellRatio(String sellRatio) {
        this.sellRatio = sellRatio;
    }

    public String getChangeRateShow() {
        return changeRateShow;
    }

    void setChangeRateShow(String changeRateShow) {
        this.changeRateShow = changeRateShow;
    }

    public String getUspqphshow() {
        return uspqphshow;
    }

    void setUspqphshow(String uspqphshow) {
        this.uspqphshow = uspqphshow;
    }

    public String getUspx() {
        return uspx;
    }

    void setUspx(String uspx) {
        this.uspx = uspx;
    }

    public String getUsupdownrate() {
        return usupdownrate;
    }

    void setUsupdownrate(String usupdownrate) {
        this.usupdownrate = usupdownrate;
    }

    public List<TradePositionData> getFiveList() {
        return fiveList;
    }

    public void setFiveList(List<TradePositionData> fiveList) {
        this.fiveList = fiveList;
    }

    public List<TradePositionData> getDetailsList() {
        return detailsList;
    }

    void setDetailsList(List<TradePositionData> detailsList) {
        this.detailsList = detailsList;
    }

    public List<PositionNode> getChildren() {
        return children;
    }
}
