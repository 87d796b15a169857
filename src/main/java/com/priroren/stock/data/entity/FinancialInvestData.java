/*
 * Holds one investment record as three read-only strings: a phone number, an add time and an
 * amount.
 */
package com.priroren.stock.data.entity;

public class FinancialInvestData {
    private String phoneNumber;
    private String addTime;
    private String amount;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAmount() {
        return amount;
    }
}
