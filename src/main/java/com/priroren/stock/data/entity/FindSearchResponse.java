/*
 * Holds one search result: a status, the query text from the key q, and two result lists, users as
 * FindGeniusData and stocks as SearchResponse.SearchData.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 搜索内容数据
 * class
 */
public class FindSearchResponse{

    private String status;
    /**
     * The JSON keys q, users and stocks differ from the field names, so these annotations bind
     * them; a list is null when its key is absent.
     */
    @SerializedName("q")
    private String key;
    @SerializedName("users")
    private List<FindGeniusData> geniusList;
    @SerializedName("stocks")
    private List<SearchResponse.SearchData> stockList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<FindGeniusData> getGeniusList() {
        return geniusList;
    }

    public void setGeniusList(List<FindGeniusData> geniusList) {
        this.geniusList = geniusList;
    }

    public List<SearchResponse.SearchData> getStockList() {
        return stockList;
    }

    public void setStockList(List<SearchResponse.SearchData> stockList) {
        this.stockList = stockList;
    }
}
