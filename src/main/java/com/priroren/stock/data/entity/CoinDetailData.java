/*
 * Describes one coin detail line: a type name, an add time and a money amount, all as text. It
 * also holds a subtitle and a hasSubTitle flag, and only those two have setters, so they are the
 * only values that can change after the object is filled.
 */
package com.priroren.stock.data.entity;

public class CoinDetailData {
    private boolean hasSubTitle;
    private String subTitle;
    private String typeName;
    private String addTime;
    private String money;

    public boolean isHasSubTitle() {
        return hasSubTitle;
    }

    public void setHasSubTitle(boolean hasSubTitle) {
        this.hasSubTitle = hasSubTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getMoney() {
        return money;
    }
}
