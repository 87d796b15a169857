/*
 * Adds a page of MsgDataItem entries to the fields of FundBaseResponse. dataIndex and dataPageSize
 * describe the page, and settings holds a PlayHKAndUSStockInfo.Settings object.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class MsgLikeListResponse extends FundBaseResponse {

    /**
     * Both ints read 0 when never set, and data stays null until setData is called.
     */
    private int dataIndex;
    private int dataPageSize;

    private List<MsgDataItem> data;


    private PlayHKAndUSStockInfo.Settings settings;

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    public int getDataPageSize() {
        return dataPageSize;
    }

    public void setDataPageSize(int dataPageSize) {
        this.dataPageSize = dataPageSize;
    }

    public List<MsgDataItem> getData() {
        return data;
    }

    public void setData(List<MsgDataItem> data) {
        this.data = data;
    }

    public PlayHKAndUSStockInfo.Settings getSettings() {
        return settings;
    }

    public void setSettings(PlayHKAndUSStockInfo.Settings settings) {
        this.settings = settings;
    }

}
