/*
 * Gson-mapped detail of one scheduled-investment plan. It holds fund identity, plan number,
 * per-run and cumulative amounts, next run date, cycle, count and status, plus FundTableData rows
 * read from the JSON key list. All scalars are raw strings, and no amount or date is parsed or
 * checked here. Fields without annotations must match their JSON keys exactly.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundScheduleDetailResponse extends FundBaseResponse {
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
    /**
     * 每次定投金额 
     */
    private String amount;
    /**
     * 已定投金额 
     */
    private String sumamount;
    /**
     * Carries the addtime key unchanged, in whatever format the server sends.
     */
    private String addtime;
    /**
     * 下次定投时间 
     */
    private String nextday;
    /**
     * 定投周期 
     */
    private String day;
    /**
     * Held as text like every other field here, so convert it before any arithmetic.
     */
    private String count;
    /**
     * 定投状态
     */
    private String status;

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
     * Backed by the list key rather than tableList because of the annotation. Returns the parsed
     * list itself, or null if the key is absent.
     */
    public List<FundTableData> getTableList() {
        return tableList;
    }

    public void setTableList(List<FundTableData> tableList) {
        this.tableList = tableList;
    }

    /**
     * amount and sumamount are independent strings, and no relation between them is enforced here.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSumamount() {
        return sumamount;
    }

    public void setSumamount(String sumamount) {
        this.sumamount = sumamount;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * The next run date is returned exactly as received, with no parsing or time-zone handling.
     */
    public String getNextday() {
        return nextday;
    }

    public void setNextday(String nextday) {
        this.nextday = nextday;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
