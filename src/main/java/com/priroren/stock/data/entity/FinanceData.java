/*
 * Stores fourteen string values for one set of company financial figures, each behind a plain
 * getter and setter with no parsing or validation. Amounts and dates therefore reach callers as
 * the exact text they were set with, and unset fields read as null.
 */
package com.priroren.stock.data.entity;

public class FinanceData {
    /**
     * date, date1 and date2 are three independent strings. None is derived from or checked against
     * another, and no order between them is enforced.
     */
    private String date;
    /**
     * Figures such as this one stay unparsed, so an empty string, a unit suffix or a non-numeric
     * placeholder is kept unchanged.
     */
    private String valuepershare;
    private String revenues;
    private String operatprofit;
    private String netprofit;
    private String date1;
    private String earningpershare;
    private String assets;
    private String liabilities;
    private String holdersequity;
    private String date2;
    /**
     * operating, invest and financing are likewise raw text, and callers must interpret any sign,
     * scale or unit they carry.
     */
    private String operating;
    private String invest;
    private String financing;

    /**
     * Returns the stored reference as is, which is null before setDate runs.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValuepershare() {
        return valuepershare;
    }

    public void setValuepershare(String valuepershare) {
        this.valuepershare = valuepershare;
    }

    public String getRevenues() {
        return revenues;
    }

    public void setRevenues(String revenues) {
        this.revenues = revenues;
    }

    public String getOperatprofit() {
        return operatprofit;
    }

    public void setOperatprofit(String operatprofit) {
        this.operatprofit = operatprofit;
    }

    public String getNetprofit() {
        return netprofit;
    }

    public void setNetprofit(String netprofit) {
        this.netprofit = netprofit;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getEarningpershare() {
        return earningpershare;
    }

    public void setEarningpershare(String earningpershare) {
        this.earningpershare = earningpershare;
    }

    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    public String getLiabilities() {
        return liabilities;
    }

    public void setLiabilities(String liabilities) {
        this.liabilities = liabilities;
    }

    public String getHoldersequity() {
        return holdersequity;
    }

    public void setHoldersequity(String holdersequity) {
        this.holdersequity = holdersequity;
    }

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    public String getOperating() {
        return operating;
    }

    public void setOperating(String operating) {
        this.operating = operating;
    }

    public String getInvest() {
        return invest;
    }

    public void setInvest(String invest) {
        this.invest = invest;
    }

    public String getFinancing() {
        return financing;
    }

    public void setFinancing(String financing) {
        this.financing = financing;
    }


}
