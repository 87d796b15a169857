/*
 * Gson-mapped response that adds a type flag and two lists of FundRealCompoundData to
 * FundBaseResponse, read from the JSON keys dealremark and dealing.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundRealRecordResponse extends FundBaseResponse {

    /**
     * 类型，1定投 0 交易
     */
    private String type;

    /**
     * 定投记录
     */
    @SerializedName("dealremark")
    private List<FundRealCompoundData> recordList;
    /**
     * 实时交易记录
     */
    @SerializedName("dealing")
    private List<FundRealCompoundData> cashList;

    public String getType() {
        return type;
    }

    /**
     * When tag is 1 this returns the literal "1" whatever was parsed. Any other tag, such as 0 or
     * 2, returns the stored type, which is null if the JSON had no type key.
     */
    public String getType(int tag) {
        if(tag == 1){
            return "1";
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<FundRealCompoundData> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<FundRealCompoundData> recordList) {
        this.recordList = recordList;
    }

    public List<FundRealCompoundData> getCashList() {
        return cashList;
    }

    public void setCashList(List<FundRealCompoundData> cashList) {
        this.cashList = cashList;
    }
}
