/*
 * Holds one display row of three strings, an item name, a name and a value, each returned by its
 * getter exactly as set, null included.
 */
package com.priroren.stock.data.entity;

public class WarrantsBrief {
    private String itemName;
    private String name;
    private String value;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
