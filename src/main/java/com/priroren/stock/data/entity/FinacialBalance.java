/*
 * One balance record: total amount, amount, trade time, state, and a pay type held both as text
 * and as an int code. All money values are strings, so summing or comparing amounts requires the
 * caller to parse them. The text and int forms of the pay type are set separately, with nothing
 * keeping them consistent.
 */
package com.priroren.stock.data.entity;

public class FinacialBalance {
    private String totalAmount;
    private String tradeTime;
    private String amount;
    private String payTypeString;
    private String state;
    /**
     * Primitive int code that stays 0 until setPayType runs.
     */
    private int payType;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayTypeString() {
        return payTypeString;
    }

    public void setPayTypeString(String payTypeString) {
        this.payTypeString = payTypeString;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
