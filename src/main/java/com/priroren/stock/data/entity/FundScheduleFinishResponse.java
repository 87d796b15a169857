/*
 * Gson-mapped result of a scheduled-investment plan operation: fund identity, plan number and
 * table rows from the JSON key list, added to FundBaseResponse. It has the same identity and list
 * fields as FundScheduleDetailResponse, without the amounts, dates or status.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundScheduleFinishResponse extends FundBaseResponse {
    /**
     * 基金内码
     */
    @SerializedName("innercode")
    private String innerCode;
    /**
     * 基金名称
     */
    private String fundname;
    /**
     * 基金代码
     */
    private String fundcode;
    /**
     * 基金市场
     */
    private String market;
    /**
     * 定投计划编号
     */
    private String buyplanno;

    /**
     * 表格列表
     */
    @SerializedName("list")
    private List<FundTableData> tableList;

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getFundname() {
        return fundname;
    }

    public void setFundname(String fundname) {
        this.fundname = fundname;
    }

    public String getFundcode() {
        return fundcode;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getBuyplanno() {
        return buyplanno;
    }

    public void setBuyplanno(String buyplanno) {
        this.buyplanno = buyplanno;
    }

    /**
     * The list key fills tableList through the annotation, and the result is null if the response
     * has no list.
     */
    public List<FundTableData> getTableList() {
        return tableList;
    }

    public void setTableList(List<FundTableData> tableList) {
        this.tableList = tableList;
    }
}
