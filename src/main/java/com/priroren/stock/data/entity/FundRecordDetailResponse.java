/*
 * Gson-mapped detail of one fund transaction record, added to FundBaseResponse. It holds fund
 * identity, target-fund fields, three step statuses each with its own time, revoke flags and four
 * row lists. Every scalar is the raw string as received, including the 1/0 flags, so callers
 * compare text rather than booleans. tableList, stepList and chargeList share the FundTableData
 * row type. dealing reuses FundRealCompoundData, the same type the dealing key carries in
 * FundRealRecordResponse. No field is validated or defaulted, so absent JSON keys leave nulls.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Field names match the JSON keys except innerCode, whose lowercase key innercode is bound by
 * annotation. The annotations on the lists repeat their field names, so renaming those fields
 * keeps the mapping.
 */
public class FundRecordDetailResponse extends FundBaseResponse {

    /**
     * 是否展示第三步 交易签到协议和申请份额 1 是 0：否
     */
    private String isshowthree;
    /**
     * 基金名称
     */
    private String fundname;
    /**
     * 基金代码
     */
    private String fundcode;
    /**
     * 基金内码
     */
    @SerializedName("innercode")
    private String innerCode;
    /**
     * 基金市场
     */
    private String market;
    /**
     * 申请份额
     */
    private String applicationvol;
    /**
     * 转换目标基金名称
     */
    private String targetfundname;
    /**
     * 转换目标基金内码
     */
    private String tarinnercode;
    /**
     * 转换目标基金市场
     */
    private String tarmarket;

    /**
     * 第一步:转换申请提交
     */
    private String stepone;
    /**
     * 第一步:转换申请提交-结束时间
     */
    private String steponetime;
    /**
     * 第二步:确认份额和净值
     */
    private String steptwo;
    /**
     * 第二步:确认份额和净值-开始时间
     */
    private String steptwotime;
    /**
     * 转换完毕
     */
    private String stepthree;
    /**
     * 第三步:完成转换-结束时间
     */
    private String stepthreetime;
    /**
     * 1 买入 0 卖出
     */
    private String type;

    /**
     * 步骤
     */
    private String step;

    /**
     * 是否撤单 1是 0否
     */
    private String isrevoke;

    /**
     * 是否可以撤单 1是 0否
     */
    private String iscanrevoke;
    /**
     * 交易进度
     */
    @SerializedName("tableList")
    private List<FundTableData> tableList;

    /**
     * 交易状态
     */
    @SerializedName("dealing")
    private List<FundRealCompoundData> dealing;

    /**
     * 转换进度
     */
    @SerializedName("stepList")
    private List<FundTableData> stepList;

    /**
     * 费用详情
     */
    @SerializedName("chargeList")
    private List<FundTableData> chargeList;

    /**
     * Returns the flag text as received, which is null when the key is missing. Compare with
     * "1".equals(...) rather than calling equals on the result.
     */
    public String getIsshowthree() {
        return isshowthree;
    }

    public void setIsshowthree(String isshowthree) {
        this.isshowthree = isshowthree;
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

    /**
     * The getter and setter use camel case, but Gson reads the key innercode through the field
     * annotation.
     */
    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getApplicationvol() {
        return applicationvol;
    }

    public void setApplicationvol(String applicationvol) {
        this.applicationvol = applicationvol;
    }

    public String getTargetfundname() {
        return targetfundname;
    }

    public void setTargetfundname(String targetfundname) {
        this.targetfundname = targetfundname;
    }

    public String getTarinnercode() {
        return tarinnercode;
    }

    public void setTarinnercode(String tarinnercode) {
        this.tarinnercode = tarinnercode;
    }

    public String getTarmarket() {
        return tarmarket;
    }

    public void setTarmarket(String tarmarket) {
        this.tarmarket = tarmarket;
    }

    /**
     * Each step's status and time arrive as separate string pairs: stepone/steponetime,
     * steptwo/steptwotime and stepthree/stepthreetime. Nothing here ties a pair together or checks
     * their order.
     */
    public String getStepone() {
        return stepone;
    }

    public void setStepone(String stepone) {
        this.stepone = stepone;
    }

    public String getSteponetime() {
        return steponetime;
    }

    public void setSteponetime(String steponetime) {
        this.steponetime = steponetime;
    }

    public String getSteptwo() {
        return steptwo;
    }

    public void setSteptwo(String steptwo) {
        this.steptwo = steptwo;
    }

    public String getSteptwotime() {
        return steptwotime;
    }

    public void setSteptwotime(String steptwotime) {
        this.steptwotime = steptwotime;
    }

    public String getStepthree() {
        return stepthree;
    }

    public void setStepthree(String stepthree) {
        this.stepthree = stepthree;
    }

    public String getStepthreetime() {
        return stepthreetime;
    }

    public void setStepthreetime(String stepthreetime) {
        this.stepthreetime = stepthreetime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The current step is a string independent of the three per-step fields, and nothing keeps it
     * consistent with them.
     */
    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    /**
     * isrevoke and iscanrevoke are separate strings, and neither is checked against the other.
     */
    public String getIsrevoke() {
        return isrevoke;
    }

    public void setIsrevoke(String isrevoke) {
        this.isrevoke = isrevoke;
    }

    public String getIscanrevoke() {
        return iscanrevoke;
    }

    public void setIscanrevoke(String iscanrevoke) {
        this.iscanrevoke = iscanrevoke;
    }

    /**
     * Returns the parsed list itself, not a copy, so a caller's changes are seen by every other
     * holder of this response. Returns null when the key is absent.
     */
    public List<FundTableData> getTableList() {
        return tableList;
    }

    public void setTableList(List<FundTableData> tableList) {
        this.tableList = tableList;
    }

    /**
     * Rows come from the dealing key and share FundRealCompoundData with the record-list
     * responses.
     */
    public List<FundRealCompoundData> getDealing() {
        return dealing;
    }

    public void setDealing(List<FundRealCompoundData> dealing) {
        this.dealing = dealing;
    }

    /**
     * stepList and chargeList hold the same row type as tableList. Which list a row came from is
     * known only by the getter used.
     */
    public List<FundTableData> getStepList() {
        return stepList;
    }

    public void setStepList(List<FundTableData> stepList) {
        this.stepList = stepList;
    }

    public List<FundTableData> getChargeList() {
        return chargeList;
    }

    public void setChargeList(List<FundTableData> chargeList) {
        this.chargeList = chargeList;
    }
}
