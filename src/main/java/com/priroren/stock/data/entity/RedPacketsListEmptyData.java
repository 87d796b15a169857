/*
 * Plain holder for two strings, tips and btnText, each read and written through its own getter and
 * setter, with no other logic.
 */
package com.priroren.stock.data.entity;

public class RedPacketsListEmptyData {

    private String tips;
    private String btnText;

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
