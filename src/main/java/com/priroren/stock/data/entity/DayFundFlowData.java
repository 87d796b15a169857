/*
 * One day's fund flow point: the value both as a float and as text, plus a date string. The two
 * value forms are not kept in step here.
 */
package com.priroren.stock.data.entity;

public class DayFundFlowData {
    private float valueFloat;
    private String value;
    private String date;

    public float getValueFloat() {
        return valueFloat;
    }

    public String getValue() {
        return value;
    }

    public String getDate() {
        return date;
    }
}
