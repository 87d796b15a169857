/*
 * Response with a list of hot search entries, each a FundRealCompoundData, read by one getter.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundHotSearchResponse {
    private List<FundRealCompoundData> hotstocks;

    public List<FundRealCompoundData> getHotstocks() {
        return hotstocks;
    }
}
