/*
 * Carries one account's state for display: id and name, two boolean flags, a status code paired
 * with its display text, and money, rate and date values, all kept as text. Each getter and setter
 * reads or writes its field one to one, with no checks or conversion, so whatever a setter
 * receives, null included, is what the matching getter returns.
 */
package com.priroren.stock.data.entity;

public class TradePzAccountData {
    private String accountID;
    private String accountName;
    /**
     * Primitive flags: unlike the String fields, which stay null until set, these are false on a
     * new object.
     */
    private boolean rewardBoo;
    private boolean turnGrayBoo;
    /**
     * The status is held twice, as accountStatusText and accountStatus; nothing here keeps them in
     * step, so a caller that changes one must set the other too.
     */
    private String accountStatusText;
    private String accountStatus;
    /**
     * Amounts are strings, so a caller that computes with them must parse first and handle null or
     * non-numeric text; for example, new BigDecimal(getTotalAsset()) throws when the field was
     * never set.
     */
    private String totalAsset;
    private String profit;
    /**
     * Dates keep whatever text the setter received; the class neither parses nor checks their
     * format.
     */
    private String clearDate;
    private String positionRate;
    private String startDate;
    private String closeDate;
    private String availableCash;
    private String closeStatus;
    private String initRealMoney;
    private String grantMoney;
    private String totalMarketValue;
    private String finalMoney;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public boolean isRewardBoo() {
        return rewardBoo;
    }

    public void setRewardBoo(boolean rewardBoo) {
        this.rewardBoo = rewardBoo;
    }

    public boolean isTurnGrayBoo() {
        return turnGrayBoo;
    }

    public void setTurnGrayBoo(boolean turnGrayBoo) {
        this.turnGrayBoo = turnGrayBoo;
    }

    public String getAccountStatusText() {
        return accountStatusText;
    }

    public void setAccountStatusText(String accountStatusText) {
        this.accountStatusText = accountStatusText;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getTotalAsset() {
        return totalAsset;
    }

    public void setTotalAsset(String totalAsset) {
        this.totalAsset = totalAsset;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getClearDate() {
        return clearDate;
    }

    public void setClearDate(String clearDate) {
        this.clearDate = clearDate;
    }

    public String getPositionRate() {
        return positionRate;
    }

    public void setPositionRate(String positionRate) {
        this.positionRate = positionRate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public String getAvailableCash() {
        return availableCash;
    }

    public void setAvailableCash(String availableCash) {
        this.availableCash = availableCash;
    }

    public String getCloseStatus() {
        return closeStatus;
    }

    public void setCloseStatus(String closeStatus) {
        this.closeStatus = closeStatus;
    }

    public void setInitRealMoney(String initRealMoney) {
        this.initRealMoney = initRealMoney;
    }

    public void setGrantMoney(String grantMoney) {
        this.grantMoney = grantMoney;
    }

    public void setTotalMarketValue(String totalMarketValue) {
        this.totalMarketValue = totalMarketValue;
    }

    public void setFinalMoney(String finalMoney) {
        this.finalMoney = finalMoney;
    }
}
