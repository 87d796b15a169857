/*
 * A titled profile section holding one KeyValueData; both the title and that object have a getter
 * and setter.
 */
package com.priroren.stock.data.entity;

public class FundProfileData {
    private String title;
    private KeyValueData keyValue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public KeyValueData getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(KeyValueData keyValue) {
        this.keyValue = keyValue;
    }
}
