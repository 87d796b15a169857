/*
 * Wraps one read-only list of ForeignTradeRecord entries under the data field.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class ForeignAdjustPositionResponse {
    private List<ForeignTradeRecord> data;

    public List<ForeignTradeRecord> getData() {
        return data;
    }
}
