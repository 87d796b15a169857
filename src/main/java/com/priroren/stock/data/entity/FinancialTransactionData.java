/*
 * Holds one transaction row as five read-only strings: date title, amount, product name, pay type
 * and add time. The amount stays text, so totals need parsing first.
 */
package com.priroren.stock.data.entity;

public class FinancialTransactionData {
    private String dateTitle;
    private String amount;
    private String productname;
    private String payType;
    private String addTime;

    public String getDateTitle() {
        return dateTitle;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductname() {
        return productname;
    }

    public String getPayType() {
        return payType;
    }

    public String getAddTime() {
        return addTime;
    }
}
