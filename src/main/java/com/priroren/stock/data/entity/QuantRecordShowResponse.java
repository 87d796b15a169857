/*
 * Holds a quant record reply on top of FundBaseResponse: a history list and a linked stock record
 * list of QuantStockMixItem, plus next date, stock count, update date and update time, all kept as
 * strings. It only stores these values through getters and setters and does no processing of its
 * own.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class QuantRecordShowResponse extends FundBaseResponse{


    /**
     * The capitalised field names are kept as they stand, and the setters write to them by those
     * names.
     */
    private List<QuantStockMixItem> HisListData;
    private String nextDate;
    private String stockCount;
    private String updateDate;
    private String updateTime;

    /**
     * Second list of the same item type as HisListData.
     */
    private List<QuantStockMixItem> LinkStockRecordItem;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<QuantStockMixItem> getHisListData() {
        return HisListData;
    }

    /**
     * Assigns without this., which works because the parameter differs from the field in case.
     */
    public void setHisListData(List<QuantStockMixItem> hisListData) {
        HisListData = hisListData;
    }

    public String getNextDate() {
        return nextDate;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public String getStockCount() {
        return stockCount;
    }

    public void setStockCount(String stockCount) {
        this.stockCount = stockCount;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public List<QuantStockMixItem> getLinkStockRecordItem() {
        return LinkStockRecordItem;
    }

    public void setLinkStockRecordItem(List<QuantStockMixItem> linkStockRecordItem) {
        this.LinkStockRecordItem = linkStockRecordItem;
    }
}
