/*
 * Read-only list of KeyValueData key/value string pairs; it is null until filled reflectively.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class HKUSProfitData {
    private List<KeyValueData> data;

    public List<KeyValueData> getData() {
        return data;
    }
}
