/*
 * Parsed reply with a fund ID and an account ID; the fID accessors keep the lowercase f, as getfID
 * and setfID.
 */
package com.priroren.stock.data.entity;

/**
 * 获取导流数据
 */
public class FundGuideResponse extends FundBaseResponse {
    private String fID;
    private String accountID;

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }
}
