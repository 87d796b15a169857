package com.priroren.stock.data.entity;

import java.util.List;

public class CoinDetailSubListData {
    private List<String> subList;
    private String subTitle;

    public List<String> getSubList() {
        return subList;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
