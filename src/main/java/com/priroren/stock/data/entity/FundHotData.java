/*
 * A titled group of fund selection items, readable through getters only.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundHotData {
    private String title;
    private List<FundSelectItem> data;

    public String getTitle() {
        return title;
    }

    public List<FundSelectItem> getData() {
        return data;
    }
}
