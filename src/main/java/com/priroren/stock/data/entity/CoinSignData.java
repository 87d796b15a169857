/*
 * One sign step: a name, a day count and a percent figure, all held as unparsed strings.
 */
package com.priroren.stock.data.entity;

public class CoinSignData {
    private String name;
    private String days;
    private String percentNum;

    public String getName() {
        return name;
    }

    public String getDays() {
        return days;
    }

    public String getPercentNum() {
        return percentNum;
    }
}
