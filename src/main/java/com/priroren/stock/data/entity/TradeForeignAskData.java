package com.priroren.stock.data.entity;

public class TradeForeignAskData {
    private String askp;
    private String title;
    private String askv;

    public String getAskp() {
        return askp;
    }

    public void setAskp(String askp) {
        this.askp = askp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAskv(String askv) {
        this.askv = askv;
    }
}
