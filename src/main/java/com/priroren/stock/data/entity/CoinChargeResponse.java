/*
 * Wraps the list of chargeable coin items carried by one response.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class CoinChargeResponse {
    private List<CoinChargeItemData> data;

    public List<CoinChargeItemData> getData() {
        return data;
    }
}
