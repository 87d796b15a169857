/*
 * Holds one dated record of fund values, all kept as strings: pernetvalue, totalnetvalue,
 * wanfenincome, sevendayincome and risingrate. It inherits whatever FundBaseData provides. Its
 * getters and setters pass values through without parsing or checks.
 */
package com.priroren.stock.data.entity;

public class FundValueData extends FundBaseData {
    /**
     * The date is stored as the string received, so ordering records by it depends on its text
     * format, which this class does not fix or check.
     */
    private String date;
    private String pernetvalue;
    private String wanfenincome;
    private String sevendayincome;
    private String totalnetvalue;
    private String risingrate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWanfenincome() {
        return wanfenincome;
    }

    public void setWanfenincome(String wanfenincome) {
        this.wanfenincome = wanfenincome;
    }

    public String getSevendayincome() {
        return sevendayincome;
    }

    public void setSevendayincome(String sevendayincome) {
        this.sevendayincome = sevendayincome;
    }

    public String getPernetvalue() {
        return pernetvalue;
    }

    public void setPernetvalue(String pernetvalue) {
        this.pernetvalue = pernetvalue;
    }

    public String getTotalnetvalue() {
        return totalnetvalue;
    }

    public void setTotalnetvalue(String totalnetvalue) {
        this.totalnetvalue = totalnetvalue;
    }

    public String getRisingrate() {
        return risingrate;
    }

    public void setRisingrate(String risingrate) {
        this.risingrate = risingrate;
    }
}
