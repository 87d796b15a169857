package com.priroren.stock.greendao.entity;

/**
 * A cached response: the text a page last received for one of its requests.
 */
public class TradeTabEntity {
    private final String data;

    public TradeTabEntity(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
