/*
 * Carries the details of one fund response: codes, name, two inner codes and two markets labelled
 * A and B, an amount and an estimated amount, hint and tip texts, and two separate minimum counts.
 * Every value is kept as a string that Gson fills in. The only method with logic is getMinCount,
 * which substitutes "0" when the minimum is empty.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.tool.StringUtils;

public class FundTransformTypeResponse extends FundBaseResponse {
    @SerializedName("stockCode")
    private String stockCode;
    @SerializedName("fundCode")
    private String fundCode;
    @SerializedName("fundName")
    private String fundName;
    /**
     * This field has no SerializedName, so Gson reads it from the key minConvertCount. It is a
     * different value from minCount, which comes from the key minConvertCountNum, and each has its
     * own getter.
     */
    private String minConvertCount;
    private String feeHint;
    @SerializedName("innerCodeA")
    private String innerCodeA;
    @SerializedName("innerCodeB")
    private String innerCodeB;
    @SerializedName("marketA")
    private String marketA;
    @SerializedName("marketB")
    private String marketB;

    @SerializedName("amount")
    private String amount;

    /**
     * tipsType has no SerializedName, so its JSON key is the field name tipsType itself.
     */
    private String tipsType;
    @SerializedName("issuper")
    private String issuper;

    @SerializedName("estimateAmount")
    private String estimateAmount;


    public String getEstimateAmount() {
        return estimateAmount;
    }

    public void setEstimateAmount(String estimateAmount) {
        this.estimateAmount = estimateAmount;
    }

    public String getInnerCodeA() {
        return innerCodeA;
    }

    public void setInnerCodeA(String innerCodeA) {
        this.innerCodeA = innerCodeA;
    }

    public String getInnerCodeB() {
        return innerCodeB;
    }

    public void setInnerCodeB(String innerCodeB) {
        this.innerCodeB = innerCodeB;
    }

    /**
     * Returns minCount, or the string "0" when StringUtils.isEmpty reports minCount as empty.
     * Callers therefore always get either the value from the response or that fallback. Every
     * other getter here returns its field unchanged, including null.
     */
    public String getMinCount() {
        return StringUtils.isEmpty(minCount) ? "0" : minCount;
    }

    @SerializedName("tips")
    private String tips;

    @SerializedName("title")
    private String title;

    /**
     * Only Gson fills this field, from the key minConvertCountNum, because the class has no setter
     * for it. Declaring it after the methods does not change how Gson binds it.
     */
    @SerializedName("minConvertCountNum")
    private String minCount;

    public String getAmount() {
        return amount;
    }

    public String getMarketA() {
        return marketA;
    }

    public void setMarketA(String marketA) {
        this.marketA = marketA;
    }

    public String getMarketB() {
        return marketB;
    }

    public void setMarketB(String marketB) {
        this.marketB = marketB;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFeeHint() {
        return feeHint;
    }

    public void setFeeHint(String feeHint) {
        this.feeHint = feeHint;
    }

    public String getIssuper() {
        return issuper;
    }

    public void setIssuper(String issuper) {
        this.issuper = issuper;
    }

    public String getMinConvertCount() {
        return minConvertCount;
    }

    public void setMinConvertCount(String minConvertCount) {
        this.minConvertCount = minConvertCount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTipsType() {
        return tipsType;
    }

    public void setTipsType(String tipsType) {
        this.tipsType = tipsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
