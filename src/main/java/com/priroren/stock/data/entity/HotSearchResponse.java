package com.priroren.stock.data.entity;

public class HotSearchResponse {
    private String hotstocks;

    public String getHotstocks() {
        return hotstocks;
    }
}
