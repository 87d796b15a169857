/*
 * Holds one user's summary: id, name, logo, fans, a list of tag strings, and win and avg values.
 * fans, win and avg are strings, so sorting them as numbers needs parsing first, because text
 * order puts "10" before "9".
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FindStockGeniusData {
    private String userId;
    private String userName;
    private String userLogo;
    private String fans;
    private List<String> tags;
    private String win;
    private String avg;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getFans() {
        return fans;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getWin() {
        return win;
    }

    public String getAvg() {
        return avg;
    }
}
