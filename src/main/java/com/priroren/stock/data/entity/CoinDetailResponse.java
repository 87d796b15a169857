/*
 * Groups coin detail lines into month entries, one CoinDetailSubListData per group.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class CoinDetailResponse {
    private List<CoinDetailSubListData> monthData;

    public List<CoinDetailSubListData> getMonthData() {
        return monthData;
    }
}
