package com.priroren.stock.data.entity;

public class CoinChargeResponse {
    private String data;

    public String getData() {
        return data;
    }
}
