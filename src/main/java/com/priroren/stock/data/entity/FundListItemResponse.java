/*
 * Groups three lists from one fund response on top of FundBaseResponse: EntrustStock entries from
 * delegateData, FundHistoryData from historyData and FundPositionBasic from stockListData.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundListItemResponse extends FundBaseResponse {

    @SerializedName( "delegateData" )
    private List<EntrustStock> delegateList;
    @SerializedName( "historyData" )
    private List<FundHistoryData> historyList;
    @SerializedName( "stockListData" )
    private List<FundPositionBasic> stockList;


    /**
     * Each getter returns its list as stored, with no copy and no empty default, so a list never
     * set stays null.
     */
    public List<EntrustStock> getDelegateList() {
        return delegateList;
    }

    public void setDelegateList(List<EntrustStock> delegateList) {
        this.delegateList = delegateList;
    }

    public List<FundHistoryData> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<FundHistoryData> historyList) {
        this.historyList = historyList;
    }

    public List<FundPositionBasic> getStockList() {
        return stockList;
    }

    public void setStockList(List<FundPositionBasic> stockList) {
        this.stockList = stockList;
    }
}
