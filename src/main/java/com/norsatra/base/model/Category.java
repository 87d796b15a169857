package com.norsatra.base.model;

/**
 * One point of a quote chart: a minute of a time-share chart or a bar of a K-line chart. Prices
 * are scaled longs; the average price carries one more decimal place than the others.
 */
public class Category {
    private String time;
    private long open;
    private long high;
    private long low;
    private long close;
    private long preClose;
    private long avgPrice;
    private long auxPrice;
    private long volume;
    private long turnover;
    private String flag = "";

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getOpen() {
        return open;
    }

    public void setOpen(long open) {
        this.open = open;
    }

    public long getHigh() {
        return high;
    }

    public void setHigh(long high) {
        this.high = high;
    }

    public long getLow() {
        return low;
    }

    public void setLow(long low) {
        this.low = low;
    }

    public long getClose() {
        return close;
    }

    public void setClose(long close) {
        this.close = close;
    }

    public long getPreClose() {
        return preClose;
    }

    public void setPreClose(long preClose) {
        this.preClose = preClose;
    }

    public long getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(long avgPrice) {
        this.avgPrice = avgPrice;
    }

    /** Second price of index markets (market "19"), -1 where there is none. */
    public long getAuxPrice() {
        return auxPrice;
    }

    public void setAuxPrice(long auxPrice) {
        this.auxPrice = auxPrice;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public long getTurnover() {
        return turnover;
    }

    public void setTurnover(long turnover) {
        this.turnover = turnover;
    }

    /** "1" or "2" marks a bar with a rights event; "" otherwise. */
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
