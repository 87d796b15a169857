/*
 * Holds the details for a withdrawal: bank name, card and logo, the shown amount, the total
 * amount, a fee, bank and every-use limits, rule text and a pay type. It extends TradeLCBasicData,
 * and every field here is a string with a setter. Money values and limits are unparsed text. Any
 * check that compares an amount with totalamount, banklimit or everylimit must parse each one
 * first, and a null or non-numeric value would make that parse fail.
 */
package com.priroren.stock.data.entity;

public class FinacialWithdrawInfo extends TradeLCBasicData {
    private String bankname;
    private String bankcard;
    private String showamount;
    /**
     * A single string, not a list, so any structure in the rules text is left to the caller.
     */
    private String rules;
    /**
     * Kept as text; this class does not fix its unit or format.
     */
    private String fee;
    private String banklogo;
    private String banklimit;
    private String totalamount;
    private String everylimit;
    private String paytype;

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getShowamount() {
        return showamount;
    }

    public void setShowamount(String showamount) {
        this.showamount = showamount;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getBanklogo() {
        return banklogo;
    }

    public void setBanklogo(String banklogo) {
        this.banklogo = banklogo;
    }

    public String getBanklimit() {
        return banklimit;
    }

    public void setBanklimit(String banklimit) {
        this.banklimit = banklimit;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getEverylimit() {
        return everylimit;
    }

    public void setEverylimit(String everylimit) {
        this.everylimit = everylimit;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
