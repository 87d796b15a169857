/*
 * Holds only an int item type, which is 0 until set.
 */
package com.priroren.stock.data.entity;

public class TradeStock {
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
