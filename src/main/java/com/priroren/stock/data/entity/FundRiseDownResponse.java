/*
 * Response holding a list of fund ranking rows behind a single getter.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundRiseDownResponse {
    private List<FundRankingData> list;

    public List<FundRankingData> getList() {
        return list;
    }
}
