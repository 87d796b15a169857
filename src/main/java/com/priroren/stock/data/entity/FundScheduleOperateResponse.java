/*
 * Gson-mapped data for setting up or changing a scheduled investment. It covers risk-assessment
 * status and URL, agreement texts, fund identity, amount limits, supported bank cards and table
 * rows. It also carries amount and choice, which the field notes mark as the user's input and
 * selected card, so the object holds form state as well as server values. The only logic is
 * getAgreement, which prefers investmentagreement and falls back to agreement. Limits such as
 * perminnum, permax and onelimit stay strings, so any comparison with amount must parse them
 * first.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.tool.StringUtils;

import java.util.List;

public class FundScheduleOperateResponse extends FundBaseResponse {

    /**
     * 风险类型
     */
    private String custriskstatus;
    /**
     * 风险提示
     */
    private String risktip;
    /**
     * 测评url
     */
    private String testurl;
    /**
     * 是否风险测评1是 0否
     */
    private String isrisktest;

    /**
     * 投资者要求
     */
    private String investment;

    /**
     * 指定投资银行卡
     */
    private String investmentbank;

    /**
     * 指定投资协议
     */
    private String investmenthelp;
    /**
     * 协议pdf
     */
    private String investmentagreement;
    /**
     * Plan number with no annotation, so the JSON key must be exactly buyplanno.
     */
    private String buyplanno;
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
     * 基金最小投资金额
     */
    private String perminnum;
    /**
     * 是否可以定投 1是 0 否
     */
    private String isdeal;
    /**
     * 基金单日最大定投金额
     */
    private String permax;
    /**
     * 单笔限额
     */
    private String onelimit;
    /**
     * 	定投限制说明
     */
    private String ontlimittips;

    /**
     * 支持的银行卡信息
     */
    @SerializedName("data")
    private List<FundBankInfoData> bankData;

    /**
     * 协议，investmentagreement 为空时使用
     */
    private String agreement;

    /**
     * 用户定投输入金额
     */
    private String amount;
    /**
     * 用户选中的银行卡
     */
    private String choice;

    /**
     * 底部文字
     */
    private String bottomtxt;

    /**
     * 返回的表格数据
     */
    private List<FundTableData> list;

    public String getCustriskstatus() {
        return custriskstatus;
    }

    public void setCustriskstatus(String custriskstatus) {
        this.custriskstatus = custriskstatus;
    }

    public String getRisktip() {
        return risktip;
    }

    public void setRisktip(String risktip) {
        this.risktip = risktip;
    }

    public String getTesturl() {
        return testurl;
    }

    public void setTesturl(String testurl) {
        this.testurl = testurl;
    }

    /**
     * Flag text, 1 or 0 per the field note. Compare it as a string, since it may be null when the
     * key is absent.
     */
    public String getIsrisktest() {
        return isrisktest;
    }

    public void setIsrisktest(String isrisktest) {
        this.isrisktest = isrisktest;
    }

    public String getInvestment() {
        return investment;
    }

    public void setInvestment(String investment) {
        this.investment = investment;
    }

    public String getInvestmentbank() {
        return investmentbank;
    }

    public void setInvestmentbank(String investmentbank) {
        this.investmentbank = investmentbank;
    }

    public String getInvestmenthelp() {
        return investmenthelp;
    }

    public String getBuyplanno() {
        return buyplanno;
    }

    public void setBuyplanno(String buyplanno) {
        this.buyplanno = buyplanno;
    }

    public void setInvestmenthelp(String investmenthelp) {
        this.investmenthelp = investmenthelp;
    }

    public String getInvestmentagreement() {
        return investmentagreement;
    }

    /**
     * Changing this value changes what getAgreement returns, because it takes precedence over
     * agreement.
     */
    public void setInvestmentagreement(String investmentagreement) {
        this.investmentagreement = investmentagreement;
    }

    /**
     * Filled from the data key, not bankData. Returns the parsed list itself, so edits are shared
     * with every holder of this object.
     */
    public List<FundBankInfoData> getBankData() {
        return this.bankData;
    }

    public void setBankData(List<FundBankInfoData> bankData) {
        this.bankData = bankData;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The amount is stored as given, and nothing checks it against perminnum, permax or onelimit
     * when it is set.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChoice() {
        return choice;
    }

    /**
     * The selected card is stored as plain text, and nothing checks it against the entries in
     * bankData.
     */
    public void setChoice(String choice) {
        this.choice = choice;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getFundcode() {
        return fundcode;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }

    public String getFundname() {
        return fundname;
    }

    public void setFundname(String fundname) {
        this.fundname = fundname;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    /**
     * The minimum amount is text. For example, compare "100" with an input of "50" by parsing
     * both, because string order ranks "50" above "100".
     */
    public String getPerminnum() {
        return perminnum;
    }

    public void setPerminnum(String perminnum) {
        this.perminnum = perminnum;
    }

    /**
     * Flag text, 1 or 0 per the field note, returned unchanged and possibly null.
     */
    public String getIsdeal() {
        return isdeal;
    }

    public void setIsdeal(String isdeal) {
        this.isdeal = isdeal;
    }

    public String getPermax() {
        return permax;
    }

    public void setPermax(String permax) {
        this.permax = permax;
    }

    public String getOnelimit() {
        return onelimit;
    }

    public void setOnelimit(String onelimit) {
        this.onelimit = onelimit;
    }

    public String getOntlimittips() {
        return ontlimittips;
    }

    public void setOntlimittips(String ontlimittips) {
        this.ontlimittips = ontlimittips;
    }

    public List<FundTableData> getList() {
        return list;
    }

    public void setList(List<FundTableData> list) {
        this.list = list;
    }

    /**
     * Returns investmentagreement unless StringUtils.isEmpty reports it empty, in which case
     * agreement is returned as is, possibly null. For example, investmentagreement "A" with
     * agreement "B" gives "A", while a null investmentagreement with agreement "B" gives "B".
     */
    public String getAgreement() {
        if (StringUtils.isEmpty(investmentagreement)) {
            return agreement;
        }
        return investmentagreement;
    }

    /**
     * A value set here shows through getAgreement only while investmentagreement is empty. So
     * getAgreement does not always return what was set.
     */
    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getBottomtxt() {
        return bottomtxt;
    }

    public void setBottomtxt(String bottomtxt) {
        this.bottomtxt = bottomtxt;
    }
}
