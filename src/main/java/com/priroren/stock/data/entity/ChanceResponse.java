/*
 * Holds the trade chance list as TradeChanceStock1 entries; it is null until set.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class ChanceResponse {
    private List<TradeChanceStock1> tradeData;

    public List<TradeChanceStock1> getTradeData() {
        return tradeData;
    }
}
