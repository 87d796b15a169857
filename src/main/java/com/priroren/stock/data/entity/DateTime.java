package com.priroren.stock.data.entity;

public class DateTime {
    private int hour;
    private String minute;

    public int getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }
}
