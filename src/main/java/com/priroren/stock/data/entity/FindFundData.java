/*
 * Holds an account id and a user id as read-only strings.
 */
package com.priroren.stock.data.entity;

public class FindFundData {
    private String accountID;
    private String userID;

    public String getAccountID() {
        return accountID;
    }

    public String getUserID() {
        return userID;
    }
}
