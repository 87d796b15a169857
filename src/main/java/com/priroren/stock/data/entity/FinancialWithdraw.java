/*
 * Holds one withdrawal record as five strings (add time, bank, message, amount, status), each with
 * a plain getter and setter.
 */
package com.priroren.stock.data.entity;

public class FinancialWithdraw {
    private String addtime;
    private String bank;
    private String message;
    private String amount;
    /**
     * status is a free string, and no method here limits it to fixed values, so setStatus accepts
     * any text, including null.
     */
    private String status;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
