/*
 * Holds the detail of one fund trade on top of FundBaseResponse: amounts, state, four step
 * text/time pairs, a step index and two lists of FundTableData rows. A few getters derive display
 * values. getStep parses the step text to an int, getTransformType maps issuper to 0, 1 or 2, and
 * getTypeTextShow turns the raw trade type text into a buy, sell or convert label. The two list
 * getters substitute an empty list for null, so callers can iterate their results directly.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FundTradeDetailResponse extends FundBaseResponse{
    private String accountID;
    /**
     * Amounts, fees and prices are kept as the raw strings received, so any arithmetic needs the
     * caller to parse them first.
     */
    private String amount;
    private String fee;
    private String state;
    private String step001Text;
    private String step001Time;
    private String step002Text;
    private String step002Time;
    private String step003Text;
    private String step003Time;
    private String step004Text;
    private String step004Time;
    private String isCancel;
    private String delegateTotalPrice;
    private String stockCode;
    private String stockName;
    private String totalPrice;
    private String type;
    private String typeText;
    private String unitPrice;
    private String userID;

    @SerializedName("convertAccount")
    private String convertAmount;
    @SerializedName("issuper")
    private String issuper;
    private String newFundName;
    /**
     * Held as text so that a missing or empty value can be recognised. Read it through getStep,
     * which returns the parsed int.
     */
    @SerializedName("step")
    private String step; //步骤
    private String innerCode;

    @SerializedName("tableList")
    private List<FundTableData> tableList;

    /**
     * Returns a new empty ArrayList when stepList is null, so callers can iterate without a null
     * check. Elements added to that substitute list are not stored back into this object.
     */
    public List<FundTableData> getStepList() {
        return stepList == null ? new ArrayList<>() : stepList;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setStepList(List<FundTableData> stepList) {
        this.stepList = stepList;
    }

    /**
     * Declared below its accessors; Gson maps by field, so the position has no effect on
     * deserialization.
     */
    @SerializedName("stepList")
    private List<FundTableData> stepList;

    @SerializedName("market")
    private String market;

    /**
     * Uses the same null substitution as getStepList, and each call on a null field returns a
     * different new list.
     */
    public List<FundTableData> getTableList(){
        return tableList == null ? new ArrayList<>() : tableList;
    }

    public void setTableList(List<FundTableData> tableList) {
        this.tableList = tableList;
    }

    public String getConvertAmount() {
        return convertAmount;
    }

    public void setConvertAmount(String convertAmount) {
        this.convertAmount = convertAmount;
    }

    public String getIssuper() {
        return issuper;
    }

    public void setIssuper(String issuper) {
        this.issuper = issuper;
    }

    /**
     * Returns -1 when StringUtils.isEmpty reports the text empty; otherwise it parses the text, so
     * "3" gives 3. Text that is not a plain integer, such as "3a", makes Integer.parseInt throw
     * NumberFormatException. No getter returns the raw step string.
     */
    public int getStep(){
        return !StringUtils.isEmpty(step) ? Integer.parseInt(step) : -1;
    }

    public String getNewFundName() {
        return newFundName;
    }

    public void setNewFundName(String newFundName) {
        this.newFundName = newFundName;
    }



    public String getInStockName() {
        return inStockName;
    }

    public void setInStockName(String inStockName) {
        this.inStockName = inStockName;
    }

    @SerializedName("inStockName")
    private String inStockName;



    /**
     * Takes the raw text, while getStep returns its parsed int value, so the two do not mirror
     * each other.
     */
    public void setStep(String step) {
        this.step = step;
    }

    /**
     * Maps issuper to a number: "2" gives 2, "1" gives 1, and anything else, null included, gives
     * 0. Calling equals on the literal keeps a null issuper from throwing.
     */
    public int getTransformType(){
        if("2".equals(issuper)){
            return 2;
        }else if("1".equals(issuper)){
            return 1;
        }
        return 0;
    }

    /**
     * Converts the type text for display: 申购 (subscribe) or 认购 (initial subscription) become 买入
     * (buy), and 赎回 (redeem) becomes 卖出 (sell). For any other text, an issuper of "1" or "2" gives
     * 转换 (convert); otherwise the raw typeText is returned, possibly null. The type text is
     * checked first, so a 赎回 trade with issuper "1" still shows 卖出.
     */
    public String getTypeTextShow(){
        if("申购".equals(typeText) || "认购".equals(typeText)){
            return "买入";
        }else if("赎回".equals(typeText)){
            return "卖出";
        }else {
            if("2".equals(issuper)){
                return "转换";
            }else if("1".equals(issuper)){
                return "转换";
            }
        }
        return typeText;
    }
    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }
    public String getDelegateTotalPrice() {
        return delegateTotalPrice;
    }

    public void setDelegateTotalPrice(String delegateTotalPrice) {
        this.delegateTotalPrice = delegateTotalPrice;
    }

    public String getStep004Text() {
        return step004Text;
    }

    public void setStep004Text(String step004Text) {
        this.step004Text = step004Text;
    }

    public String getStep004Time() {
        return step004Time;
    }

    public void setStep004Time(String step004Time) {
        this.step004Time = step004Time;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getStep001Text() {
        return step001Text;
    }

    public void setStep001Text(String step001Text) {
        this.step001Text = step001Text;
    }

    public String getStep001Time() {
        return step001Time;
    }

    public void setStep001Time(String step001Time) {
        this.step001Time = step001Time;
    }

    public String getStep002Text() {
        return step002Text;
    }

    public void setStep002Text(String step002Text) {
        this.step002Text = step002Text;
    }

    public String getStep002Time() {
        return step002Time;
    }

    public void setStep002Time(String step002Time) {
        this.step002Time = step002Time;
    }

    public String getStep003Text() {
        return step003Text;
    }

    public void setStep003Text(String step003Text) {
        this.step003Text = step003Text;
    }

    public String getStep003Time() {
        return step003Time;
    }

    public void setStep003Time(String step003Time) {
        this.step003Time = step003Time;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
