package com.priroren.stock.data.entity;

public class CoinLoginSignResponse {
    private String message;
    private String result;
    private String title;
    private String day;
    private String coins;
    private String tips;
    private String btnText;
    private String rule;
    private String isSign;
    private String data;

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

    public String getRule() {
        return rule;
    }

    public String getIsSign() {
        return isSign;
    }

    public String getData() {
        return data;
    }
}
