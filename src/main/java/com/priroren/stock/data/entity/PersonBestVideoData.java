package com.priroren.stock.data.entity;

public class PersonBestVideoData {
    private String result;
    private String data;

    public String getResult() {
        return result;
    }

    public String getData() {
        return data;
    }
}
