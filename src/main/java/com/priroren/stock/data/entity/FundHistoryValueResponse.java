/*
 * Response pairing a list of historical fund value rows with a list of title strings. Both are
 * returned exactly as stored, with no copy.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundHistoryValueResponse {
    private List<FundHistoryValueData> historyValueList;
    private List<String> titleData;

    public List<FundHistoryValueData> getHistoryValueList() {
        return historyValueList;
    }

    public List<String> getTitleData() {
        return titleData;
    }
}
