/*
 * Holds one row of four text values, a date, an investcode, a markvalue and a rate, behind plain
 * getters and setters with no parsing or checks, so any value never set reads as null.
 */
package com.priroren.stock.data.entity;

public class FundPortfolioData {
    private String date;
    private String investcode;
    private String markvalue;
    private String rate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInvestcode() {
        return investcode;
    }

    public void setInvestcode(String investcode) {
        this.investcode = investcode;
    }

    public String getMarkvalue() {
        return markvalue;
    }

    public void setMarkvalue(String markvalue) {
        this.markvalue = markvalue;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
