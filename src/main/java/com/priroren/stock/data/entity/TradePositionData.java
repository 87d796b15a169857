package com.priroren.stock.data.entity;

/**
 * 作用：成交分析
 * 返回
 * time	    成交时间    成交时的时间戳的时分秒，精度为毫秒
 * price	    成交价	    成交的价格
 * vol	        成交量	    此次成交的数量
 * dayvolume	当日累计成交量	此次成交成交之后的当日累计成交量，当日第一笔成交时表示开盘的的成交量
 * bs	        买卖标志	    AKTRD的8位掩码，如果最低位为1表示外盘，否则内盘；下一位为1表示集合竞价
 * index	    档位索引	    买卖数据的档位
 * bidp	        买盘委价	    买委托价格
 * bidv	        买盘委量	    买委托量
 * askp	        卖盘委价	    卖委托价格
 * askv	        卖盘委量	    卖委托量
 */

public class TradePositionData {


    /**
     * time : 1611134409000
     * price : 5.690
     * vol : 239200
     * dayvolume : 75731500
     * bs : 7
     * index : 0
     * bidp : 5.690
     * bidv : 18300
     * askp : 5.700
     * askv : 0
     */
    private String time;
    private String price;
    private String vol;
    private String dayvolume;
    /**
     * A bit mask. Bit 0 set means the trade was on the ask side; clear means the bid side. Bit 1
     * set marks call-auction trades. For example, 7 has both bits set.
     */
    private String bs;
    /**
     * Quote level of the bid and ask fields below. It is an int, so a missing value reads as 0,
     * the same as a real level 0.
     */
    private int index;
    private String bidp;
    private String bidv;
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
