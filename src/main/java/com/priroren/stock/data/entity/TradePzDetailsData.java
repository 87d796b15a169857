/*
 * Holds one line of an account's history: a time, a short brief, a balance, a direction and an
 * amount, each a String passed through its getter and setter unchanged.
 */
package com.priroren.stock.data.entity;

public class TradePzDetailsData {
    private String tradeTime;
    private String brief;
    private String balance;
    /**
     * Direction is separate free text; nothing here derives a sign for amount from it, so a
     * display must read both fields.
     */
    private String direction;
    private String amount;

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
