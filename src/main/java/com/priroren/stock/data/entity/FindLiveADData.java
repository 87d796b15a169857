package com.priroren.stock.data.entity;

import java.util.List;

public class FindLiveADData {
    private List<String> adData;
    private String title;
    private String showType;
    private String btnText;

    public List<String> getAdData() {
        return adData;
    }

    public String getTitle() {
        return title;
    }

    public String getShowType() {
        return showType;
    }

    public String getBtnText() {
        return btnText;
    }
}
