/*
 * A titled, dated group of KeyValueData entries. The setter stores the caller's list itself, so
 * later changes to that list show through getValuesList.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FinacialUsData {
    private String title;
    /**
     * Kept as text, with no date format enforced.
     */
    private String datetime;
    private List<KeyValueData> valuesList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public List<KeyValueData> getValuesList() {
        return valuesList;
    }

    public void setValuesList(List<KeyValueData> valuesList) {
        this.valuesList = valuesList;
    }
}
