/*
 * Holds the details for a transfer into a product: product id and name, startmoney, the profit
 * start day, the bank name, card and logo, and onelimit. It extends TradeLCBasicData, so it also
 * carries whatever that base class declares. Every field here is a string with a matching getter
 * and setter. Amounts and limits stay text, and nothing here compares them. Checking that an
 * entered sum lies between startmoney and onelimit therefore means parsing both first, and a null
 * or non-numeric value fails that parse.
 */
package com.priroren.stock.data.entity;

public class FinacialTransferInfo extends TradeLCBasicData {
    private String productid;
    private String productname;
    private String startmoney;
    private String profitstartday;
    private String bankname;
    /**
     * Stored exactly as given, with no formatting applied in this class.
     */
    private String bankcard;
    private String onelimit;
    private String banklogo;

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

    public String getStartmoney() {
        return startmoney;
    }

    public void setStartmoney(String startmoney) {
        this.startmoney = startmoney;
    }

    public String getProfitstartday() {
        return profitstartday;
    }

    public void setProfitstartday(String profitstartday) {
        this.profitstartday = profitstartday;
    }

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

    public String getOnelimit() {
        return onelimit;
    }

    public void setOnelimit(String onelimit) {
        this.onelimit = onelimit;
    }

    public String getBanklogo() {
        return banklogo;
    }

    public void setBanklogo(String banklogo) {
        this.banklogo = banklogo;
    }
}
