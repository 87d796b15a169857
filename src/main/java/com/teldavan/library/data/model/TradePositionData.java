/*
 * Groups price, volume, time and side strings, an int level index, and bid and ask price and
 * volume strings in one mutable bean whose getters return exactly what the setters stored. Unlike
 * the two foreign-trade models, it extends nothing.
 */
package com.teldavan.library.data.model;

public class TradePositionData {


    /**
     * Every value other than index is a String, null until set, so callers must parse it before
     * any arithmetic.
     */
    private String price;//委托价格
    private String vol;  //卖盘量
    private String dayvolume;  //累计成交量
    private String time;   //逐笔时间
    private String bs;     //买卖标识
    /**
     * The only non-String field; it defaults to 0 when never set, so 0 cannot be told apart from
     * an unset level.
     */
    private int index;     //所在档次

    private String bidp; //买一价格
    private String bidv; //买一量
    private String askp;
    private String askv;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVol() {
        return vol;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public String getDayvolume() {
        return dayvolume;
    }

    public void setDayvolume(String dayvolume) {
        this.dayvolume = dayvolume;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getBidp() {
        return bidp;
    }

    public void setBidp(String bidp) {
        this.bidp = bidp;
    }

    public String getBidv() {
        return bidv;
    }

    public void setBidv(String bidv) {
        this.bidv = bidv;
    }

    public String getAskp() {
        return askp;
    }

    public void setAskp(String askp) {
        this.askp = askp;
    }

    public String getAskv() {
        return askv;
    }

    public void setAskv(String askv) {
        this.askv = askv;
    }
}
