/*
 * One group of coin detail lines under a shared subtitle, read only through getters.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class CoinDetailSubListData {
    private List<CoinDetailData> subList;
    private String subTitle;

    public List<CoinDetailData> getSubList() {
        return subList;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
