/*
 * Mutable holder for one real-time quote, filled through setters and read by whoever receives it.
 * SocketClient gets instances from QuoteCodec.parsePacket and posts them on RxBus under their
 * code. Prices, volume, changes and ratios are kept as the strings received, and no numeric
 * conversion happens here. Quote lists start empty, and their setters swap in whatever reference
 * they are given.
 */
package com.teldavan.library.data.quote;

import com.teldavan.library.data.model.TradePositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票实时行情
 * <br>
 **/
public class QuoteStockData{
    /**
     * Message kind; SocketClient.onMessage forwards a parsed quote only when this equals 104 or
     * 105, using the same value as the RxBus post key.
     */
    private int code;
    private String msg;
    /**
     * Has no getter or setter, so it is only visible through toString.
     */
    private ArrayList<QuoteStockData> datas;
    private String stockCode;//股票代码
    private String stockMarket;//股票市场
    private String stockTime;//最新成交时间
    /**
     * Prices here and in the fields below are strings; callers must parse them before doing
     * arithmetic, and a null means the value was never set.
     */
    private String newPrice;//当前价格
    private String volume;//成交量
    private String openPrice;//开盘价
    private String lowestPrice;//最低价
    private String highestPrice;//最高价
    private String yesterdayPrice;//昨日收盘
    private String updown;//涨跌额
    private String updownRate;//涨跌幅
    /**
     * Both lists start empty, so their getters return a non-null list unless a setter has been
     * given null.
     */
    private List<TradePositionData> detailsList = new ArrayList<>();// 成交明细
    private List<TradePositionData> fiveList = new ArrayList<>();// 五档
    private String buyRatio;//委比
    private String sellRatio;//委比

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public String getStockTime() {
        return stockTime;
    }

    public void setStockTime(String stockTime) {
        this.stockTime = stockTime;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public String getLowestPrice() {
        return lowestPrice;
    }

    public void setHighestPrice(String highestPrice) {
        this.highestPrice = highestPrice;
    }
    public String getHighestPrice() {
        return highestPrice;
    }
    public void setLowestPrice(String lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public void setYesterdayPrice(String yesterdayPrice) {
        this.yesterdayPrice = yesterdayPrice;
    }

    public String getUpdown() {
        return updown;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public String getUpdownRate() {
        return updownRate;
    }

    public void setUpdownRate(String updownRate) {
        this.updownRate = updownRate;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it alter this object's
     * contents.
     */
    public List<TradePositionData> getDetailsList() {
        return detailsList;
    }

    /**
     * Stores the given reference as it is; passing null makes getDetailsList return null.
     */
    public void setDetailsList(List<TradePositionData> detailsList) {
        this.detailsList = detailsList;
    }

    public List<TradePositionData> getFiveList() {
        return fiveList;
    }

    /**
     * Keeps the caller's list rather than copying it, so later changes by the caller show up here.
     */
    public void setFiveList(List<TradePositionData> fiveList) {
        this.fiveList = fiveList;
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

    @Override
    public String toString() {
        // String concatenation prints null fields as null and renders each list through its
        // elements' own toString.
        return "QuoteStockData{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", datas=" + datas +
                ", stockCode='" + stockCode + '\'' +
                ", stockMarket='" + stockMarket + '\'' +
                ", stockTime='" + stockTime + '\'' +
                ", newPirce='" + newPrice + '\'' +
                ", volume='" + volume + '\'' +
                ", openPrice='" + openPrice + '\'' +
                ", lowestPrice='" + lowestPrice + '\'' +
                ", highestPirce='" + highestPrice + '\'' +
                ", yesterdayPirce='" + yesterdayPrice + '\'' +
                ", updown='" + updown + '\'' +
                ", updownRate='" + updownRate + '\'' +
                ", detailsList=" + detailsList +
                ", fiveList=" + fiveList +
                ", buyratio='" + buyRatio + '\'' +
                ", sellratio='" + sellRatio + '\'' +
                '}';
    }
}
