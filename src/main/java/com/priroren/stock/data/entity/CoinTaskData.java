/*
 * Describes one task entry through getters only. It holds an icon URL, a title, an info line, tip
 * text and a button label, all as strings.
 */
package com.priroren.stock.data.entity;

public class CoinTaskData {
    private String iconUrl;
    private String title;
    private String info;
    private String tips;
    private String btnText;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getTips() {
        return tips;
    }

    public String getBtnText() {
        return btnText;
    }
}
