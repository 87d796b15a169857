package com.priroren.stock.data.entity;

public class CoinDetailResponse {
    private String monthData;

    public String getMonthData() {
        return monthData;
    }
}
