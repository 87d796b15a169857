/*
 * One red-packet record: type, winner id, state with its display name, title, time and money.
 * Every field is a string, money and time included, so sums or sorting need parsing first;
 * compared as text, "10" sorts before "9".
 */
package com.priroren.stock.data.entity;

public class RedPacketsData {
    private String type;
    private String winnerID;
    private String state;
    private String stateName;
    private String title;
    private String time;
    private String money;

    public String getType() {
        return type;
    }

    public String getWinnerID() {
        return winnerID;
    }

    public String getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }
}
