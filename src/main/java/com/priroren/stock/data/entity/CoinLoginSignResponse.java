/*
 * Carries the result of a sign-in request: message and result text, a title, day and coin counts,
 * tips, a button label, the isSign marker, a list of rule lines and a list of CoinSignData
 * entries. Counts and markers are all strings, so callers parse them themselves. Either list stays
 * null if it was never filled.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class CoinLoginSignResponse {
    private String message;
    private String result;
    private String title;
    private String day;
    private String coins;
    private String tips;
    private String btnText;
    private List<String> rule;
    private String isSign;
    private List<CoinSignData> data;

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getTitle() {
        return title;
    }

    public String getDay() {
        return day;
    }

    public String getCoins() {
        return coins;
    }

    public String getTips() {
        return tips;
    }

    public String getBtnText() {
        return btnText;
    }

    public List<String> getRule() {
        return rule;
    }

    public String getIsSign() {
        return isSign;
    }

    public List<CoinSignData> getData() {
        return data;
    }
}
