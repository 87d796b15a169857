/*
 * One point record with date, times, nowv and price strings, an int index and a resistance flag.
 * The index, resistance, price, reversep and channelPointP fields can be set after creation; the
 * rest are read-only.
 */
package com.priroren.stock.data.entity;

public class KLItemData {
    private String date;
    private String times;
    private int index;
    /**
     * A primitive boolean, so it reads false until setResistance(true) is called or the field is
     * filled reflectively.
     */
    private boolean resistance;
    private String nowv;
    private String price;
    private String reversep;
    private String channelPointP;

    public String getDate() {
        return date;
    }

    public String getTimes() {
        return times;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isResistance() {
        return resistance;
    }

    public void setResistance(boolean resistance) {
        this.resistance = resistance;
    }

    public String getNowv() {
        return nowv;
    }

    public String getPrice() {
        return price;
    }

    public void setReversep(String reversep) {
        this.reversep = reversep;
    }

    public void setChannelPointP(String channelPointP) {
        this.channelPointP = channelPointP;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
