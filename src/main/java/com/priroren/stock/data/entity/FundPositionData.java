/*
 * Table of fund holdings: a header row of column titles and a list of rows, each row a list of
 * cell strings.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundPositionData {
    private List<String> headList;
    /**
     * Nothing here checks that each row has as many cells as headList has titles.
     */
    private List<List<String>> itemList;

    public List<String> getHeadList() {
        return headList;
    }

    public void setHeadList(List<String> headList) {
        this.headList = headList;
    }

    public List<List<String>> getItemList() {
        return itemList;
    }

    public void setItemList(List<List<String>> itemList) {
        this.itemList = itemList;
    }
}
