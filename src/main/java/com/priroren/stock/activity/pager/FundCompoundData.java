/*
 * Holds one fund record shaped for Gson deserialization, extending the position item with fields
 * for trade history, orders, holdings and selection state. Almost every value, including prices,
 * amounts, dates and flags, is kept as a String exactly as received, so callers must format or
 * parse it themselves. Two getters compute their result from typeText on each call rather than
 * returning stored state. getTypeTextShow turns the trade type into a display label, and
 * getTransformType turns it into a numeric conversion kind. The remaining members are plain
 * accessors.
 */
package com.priroren.stock.activity.pager;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.data.entity.FundPositionItemData;

public class FundCompoundData extends FundPositionItemData {
    private String historyID;
    private String totalPrice;
    private String historyTime;
    private String positions;
    /**
     * Defaults to false, so a record shows no time until setShowTime(true) is called.
     */
    private boolean showTime = false;

    private String buyInnerCode;
    private String buyStockCode;
    private String buyStockName;
    private String delegateAmount;
    private String delegateID;
    private String delegateTime;
    private String listType;
    private String changeVal;
    private String delegateTotalPrice;
    private String delegateUnitPrice;
    // 交易
    private String transactionUnitPrice;
    /**
     * Pins the JSON key for Gson, and the key matches the field name, so renaming the Java field
     * keeps the mapping to transactionAmount.
     */
    @SerializedName("transactionAmount")
    private String transactionAmount;

    /**
     * Kept as a String rather than a boolean, so its meaning depends on the exact text the server
     * sends.
     */
    private String isCancel;
    private String state;
    private String stateName;
    private String buyMarket;
    private String type;
    private String typeText;
    /**
     * Its getter returns this stored value directly, unlike transformType, whose getter works from
     * typeText.
     */
    private int newFundName;
    private int transformType;

    private String clearDate;
    private String holdDate;
    private String yield;
    private String belongTime;
    private String fundType;
    private String fID;

    private String typeTextShow;
    /**
     * 是否选中
     */
    @SerializedName("isSelect")
    private String isSelect;
    private String subTitle;

    private String transactionTotalPrice;

    public String getTransactionTotalPrice() {
        return transactionTotalPrice;
    }

    public void setTransactionTotalPrice(String transactionTotalPrice) {
        this.transactionTotalPrice = transactionTotalPrice;
    }

    private String colorValue;

    public String getAnnualYield() {
        return annualYield;
    }

    public void setAnnualYield(String annualYield) {
        this.annualYield = annualYield;
    }

    private String annualYield;

    /**
     * Passes the fund name to FundPositionItemData; every field declared here starts null, zero or
     * false until a setter or deserialization fills it.
     */
    public FundCompoundData(String fundName) {
        super(fundName);
    }

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    public int getNewFundName() {
        return newFundName;
    }

    /**
     * Works from typeText on every call: 申购 and 认购 give 买入, 赎回 gives 卖出, and 超级转换 and 转换 give 转换.
     * Any other text is returned unchanged, including null, so typeText 认购 displays as 买入 and a
     * null typeText stays null.
     */
    public String getTypeTextShow() {
        if ("申购".equals(typeText) || "认购".equals(typeText)) {
            return "买入";
        } else if ("赎回".equals(typeText)) {
            return "卖出";
        } else if ("超级转换".equals(typeText) || "转换".equals(typeText)) {
            return "转换";
        } else {
            return typeText;
        }
    }

    /**
     * Also works from typeText: 超级转换 gives 2, 转换 gives 1, and anything else, null included, gives
     * 0. equals is called on the literal, so a null typeText cannot throw.
     */
    public int getTransformType() {
        if ("超级转换".equals(typeText)) {
            return 2;
        } else if ("转换".equals(typeText)) {
            return 1;
        }
        return 0;
    }

    public String getChangeVal() {
        return changeVal;
    }

    public void setChangeVal(String changeVal) {
        this.changeVal = changeVal;
    }


    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }


    public String getDelegateTotalPrice() {
        return delegateTotalPrice;
    }

    public void setDelegateTotalPrice(String delegateTotalPrice) {
        this.delegateTotalPrice = delegateTotalPrice;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getHistoryID() {
        return historyID;
    }

    public void setHistoryID(String historyID) {
        this.historyID = historyID;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public String getPositions() {
        return positions;
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }

    public String getBelongTime() {
        return belongTime;
    }

    public void setBelongTime(String belongTime) {
        this.belongTime = belongTime;
    }

    public String getBuyInnerCode() {
        return buyInnerCode;
    }

    public void setBuyInnerCode(String buyInnerCode) {
        this.buyInnerCode = buyInnerCode;
    }

    public String getBuyMarket() {
        return buyMarket;
    }

    public void setBuyMarket(String buyMarket) {
        this.buyMarket = buyMarket;
    }

    public String getBuyStockCode() {
        return buyStockCode;
    }

    public void setBuyStockCode(String buyStockCode) {
        this.buyStockCode = buyStockCode;
    }

    public String getBuyStockName() {
        return buyStockName;
    }

    public void setBuyStockName(String buyStockName) {
        this.buyStockName = buyStockName;
    }

    public String getDelegateAmount() {
        return delegateAmount;
    }

    public void setDelegateAmount(String delegateAmount) {
        this.delegateAmount = delegateAmount;
    }

    public String getDelegateID() {
        return delegateID;
    }

    public void setDelegateID(String delegateID) {
        this.delegateID = delegateID;
    }

    public String getDelegateTime() {
        return delegateTime;
    }

    public void setDelegateTime(String delegateTime) {
        this.delegateTime = delegateTime;
    }

    public String getDelegateUnitPrice() {
        return delegateUnitPrice;
    }

    public void setDelegateUnitPrice(String delegateUnitPrice) {
        this.delegateUnitPrice = delegateUnitPrice;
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

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getTransactionUnitPrice() {
        return transactionUnitPrice;
    }

    public void setTransactionUnitPrice(String transactionUnitPrice) {
        this.transactionUnitPrice = transactionUnitPrice;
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

    public String getClearDate() {
        return clearDate;
    }

    public void setClearDate(String clearDate) {
        this.clearDate = clearDate;
    }

    public String getHoldDate() {
        return holdDate;
    }

    public void setHoldDate(String holdDate) {
        this.holdDate = holdDate;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public void setTypeTextShow(String typeTextShow) {
        this.typeTextShow = typeTextShow;
    }

    public void setTransformType(int transformType) {
        this.transformType = transformType;
    }

    public void setNewFundName(int newFundName) {
        this.newFundName = newFundName;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public String getColorValue() {
        return colorValue;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }
}
