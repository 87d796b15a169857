package com.priroren.stock.data.entity;

public class FloatAdResponse {
    private String data;

    public String getData() {
        return data;
    }
}
