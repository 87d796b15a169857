/*
 * One participant row of a ranking: rank, user id and name, yield, logo and account id, all kept
 * as strings. Rank order must be parsed before sorting, because string order puts "10" ahead of
 * "9".
 */
package com.priroren.stock.data.entity;

public class MatchUserData {
    private String ranked;
    private String userId;
    private String userName;
    private String yield;
    private String userLogo;
    private String accountID;

    public String getRanked() {
        return ranked;
    }

    public void setRanked(String ranked) {
        this.ranked = ranked;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    /**
     * accountID can be set but no getter here reads it back.
     */
    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }
}
