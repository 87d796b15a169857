/*
 * Holds four read-only strings for one record: add time, amount, real name and url; nothing here
 * checks or formats them.
 */
package com.priroren.stock.data.entity;

public class FinancialProtocol {
    private String addtime;
    private String amount;
    private String realname;
    private String url;

    public String getAddtime() {
        return addtime;
    }

    public String getAmount() {
        return amount;
    }

    public String getRealname() {
        return realname;
    }

    public String getUrl() {
        return url;
    }
}
