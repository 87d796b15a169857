/*
 * Holds a user's id, name and logo as three read-only strings, each null until written from
 * outside.
 */
package com.priroren.stock.data.entity;

public class FindGeniusData {
    private String userID;
    private String userName;
    private String logo;

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getLogo() {
        return logo;
    }
}
