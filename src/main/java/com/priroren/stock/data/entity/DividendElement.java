/*
 * One dividend record: its year, its method and its time, each kept as a plain string.
 */
package com.priroren.stock.data.entity;

public class DividendElement {
    private String year;
    private String method;
    private String time;

    public String getYear() {
        return year;
    }

    public String getMethod() {
        return method;
    }

    public String getTime() {
        return time;
    }
}
