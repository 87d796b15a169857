/*
 * Gson-mapped response with delegated and traded FundCompoundData lists. getDataList merges them
 * into one display list with delegations first, tags each item with its source key and gives the
 * first item of each group a subtitle.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.activity.pager.FundCompoundData;

import java.util.ArrayList;
import java.util.List;

public class FundAdjustPositionResponse extends FundBaseResponse {
    @SerializedName("delegateItem")
    private List<FundCompoundData> delegateList;
    @SerializedName("tradingItem")
    private List<FundCompoundData> tradingList;

    private List<FundCompoundData> dataList;

    /**
     * Rebuilds dataList on every call but changes the shared items themselves, so their tags and
     * subtitles persist. Both source lists must be non-null because size() is called on each. For
     * example, 2 delegations and 3 trades give 5 items, and items 0 and 2 carry the subtitles.
     */
    public List<FundCompoundData> getDataList() {
        dataList = new ArrayList<>();
        if (delegateList.size() > 0) {
            delegateList.get(0).setSubTitle("当前委托");
        }
        for (FundCompoundData data:delegateList) {
            data.setListType("delegateItem");
        }
        dataList.addAll(delegateList);
        if(tradingList.size()>0){
            tradingList.get(0).setSubTitle("成交记录");
        }
        for (FundCompoundData data:tradingList) {
            data.setListType("tradingItem");
        }
        dataList.addAll(tradingList);
        return dataList;
    }

    public List<FundCompoundData> getDelegateList() {
        return delegateList;
    }

    public void setDelegateList(List<FundCompoundData> delegateList) {
        this.delegateList = delegateList;
    }

    public List<FundCompoundData> getTradingList() {
        return tradingList;
    }

    public void setTradingList(List<FundCompoundData> tradingList) {
        this.tradingList = tradingList;
    }
}
