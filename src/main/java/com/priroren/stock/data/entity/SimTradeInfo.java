/*
 * Holds, for one inner code, maxBuy, maxSell and avaliable, all as strings that callers must parse
 * before comparing them.
 */
package com.priroren.stock.data.entity;

public class SimTradeInfo {
    private String innerCode;
    private String maxBuy;
    private String maxSell;
    private String avaliable;

    public String getInnerCode() {
        return innerCode;
    }

    public String getMaxBuy() {
        return maxBuy;
    }

    public String getMaxSell() {
        return maxSell;
    }

    public String getAvaliable() {
        return avaliable;
    }
}
