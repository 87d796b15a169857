/*
 * Groups a list of NoteAdjustPositionItemData history rows under a date, a list id and an int
 * type.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoteAdjustPositionData {

    /**
     * SerializedName binds the capitalised keys Date, ListID and Type to these fields. historyData
     * has no annotation, so under Gson's default naming its key is historyData.
     */
    @SerializedName("Date")
    private String date;
    private List<NoteAdjustPositionItemData> historyData;
    @SerializedName("ListID")
    private String listID;
    @SerializedName("Type")
    private int type;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<NoteAdjustPositionItemData> getHistoryData() {
        return historyData;
    }

    public void setHistoryData(List<NoteAdjustPositionItemData> historyData) {
        this.historyData = historyData;
    }

    public String getListID() {
        return listID;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
