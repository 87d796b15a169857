/*
 * Describes one product holding as parsed from JSON: product id and name, amount, daily, expected,
 * product and total profit, status fields, time limit and dates. Every field is a String taken as
 * received, so sums or date comparisons need parsing first, and a key absent from the response
 * leaves its field null. Only accessors are defined; there is no validation and no link between
 * the profit fields.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

public class FinancialMyTermData {
    /**
     * These two annotations name keys equal to the field names, so they bind the same keys Gson
     * would use by default, and they keep the mapping fixed if the field is renamed or a different
     * naming policy is configured.
     */
    @SerializedName("productid")
    private String productid;
    @SerializedName("productname")
    private String productname;
    private String amount;
    private String dayprofit;
    private String expectprofit;
    /**
     * paydate and addtime are strings, so sorting them as text gives the right order only if the
     * server sends them in a fixed-width format.
     */
    private String paydate;
    private String addtime;
    /**
     * curstatus and state are separate strings; the class does not relate one to the other.
     */
    private String curstatus;
    private String timelimit;
    private String state;
    private String profit;
    private String productprofit;
    private String totalprofit;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getProductprofit() {
        return productprofit;
    }

    public void setProductprofit(String productprofit) {
        this.productprofit = productprofit;
    }

    public String getTotalprofit() {
        return totalprofit;
    }

    public void setTotalprofit(String totalprofit) {
        this.totalprofit = totalprofit;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(String timelimit) {
        this.timelimit = timelimit;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDayprofit() {
        return dayprofit;
    }

    public void setDayprofit(String dayprofit) {
        this.dayprofit = dayprofit;
    }

    public String getCurstatus() {
        return curstatus;
    }

    public void setCurstatus(String curstatus) {
        this.curstatus = curstatus;
    }

    public String getExpectprofit() {
        return expectprofit;
    }

    public void setExpectprofit(String expectprofit) {
        this.expectprofit = expectprofit;
    }

    public String getPaydate() {
        return paydate;
    }

    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }
}
