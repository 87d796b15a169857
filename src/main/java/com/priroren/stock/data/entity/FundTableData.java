/*
 * Mutable row record that several list shapes share: key/value and name/val string pairs, a row of
 * cell strings, and day, index and tab fields. The no-argument constructor leaves every field null
 * or zero, and the two-argument one fills only key and value.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundTableData {
    private String key;
    private String value;
    private String name;
    private String val;
    private List<String> row;
    private String day;
    private int index;
    private String tab;

    public FundTableData() {
    }

    public FundTableData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public List<String> getRow() {
        return row;
    }

    public void setRow(List<String> row) {
        this.row = row;
    }

    public String getDay() {
        return day;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTab() {
        return tab;
    }
    /**
     * Child rows of this same type, so one instance can head a nested table; it has no setter, so
     * it stays null unless filled reflectively.
     */
    private List<FundTableData> list;

    public List<FundTableData> getList() {
        return list;
    }
}
