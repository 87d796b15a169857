/*
 * Holds one history row for a fund as plain text fields, set and read through getters and setters
 * with no parsing or checks; every value, including the date, stays a String, so callers convert
 * numbers and dates themselves and must expect null for any field never set.
 */
package com.priroren.stock.data.entity;

public class FundHistoryValueData {

    private String netValue;
    private String upDown;
    private String date;
    private String pernetvalue;
    private String totalnetvalue;

    public String getNetValue() {
        return netValue;
    }

    public void setNetValue( String netValue ) {
        this.netValue = netValue;
    }

    public String getUpDown() {
        return upDown;
    }

    public void setUpDown( String upDown ) {
        this.upDown = upDown;
    }

    public String getDate() {
        return date;
    }

    public void setDate( String date ) {
        this.date = date;
    }

    public String getPernetvalue() {
        return pernetvalue;
    }

    public void setPernetvalue( String pernetvalue ) {
        this.pernetvalue = pernetvalue;
    }

    public String getTotalnetvalue() {
        return totalnetvalue;
    }

    public void setTotalnetvalue( String totalnetvalue ) {
        this.totalnetvalue = totalnetvalue;
    }

    public String getRiserate() {
        return riserate;
    }

    public void setRiserate( String riserate ) {
        this.riserate = riserate;
    }

    public String getWanfen() {
        return wanfen;
    }

    public void setWanfen( String wanfen ) {
        this.wanfen = wanfen;
    }

    public String getQiri() {
        return qiri;
    }

    public void setQiri( String qiri ) {
        this.qiri = qiri;
    }

    /**
     * These three fields sit after the accessors only by placement; Java resolves fields
     * regardless of declaration order, so moving them changes nothing.
     */
    private String riserate;

    private String wanfen;
    private String qiri;
}
