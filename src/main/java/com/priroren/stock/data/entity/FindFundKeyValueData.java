/*
 * Holds one key-value pair of strings; under Gson's default naming the capitalised fields bind to
 * the JSON keys Key and Value.
 */
package com.priroren.stock.data.entity;

public class FindFundKeyValueData {
    private String Key;
    private String Value;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
