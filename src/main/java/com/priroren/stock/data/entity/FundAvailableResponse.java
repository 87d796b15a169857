/*
 * Gson-mapped response describing what a fund account can trade. It holds the available and total
 * amounts, the fund's codes and market, purchase, redemption and subscription statuses, fees and a
 * fee table. Each accessor returns its field unchanged except getFundCode, which falls back to
 * stockCode when fundCode is empty, so callers get one code whichever of the two keys was filled.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.tool.StringUtils;

import java.util.List;

public class FundAvailableResponse extends FundBaseResponse {
    @SerializedName("available")
    private String available;//可取金额
    @SerializedName("amount")
    private String amount;//可用资金
    @SerializedName("equity")
    private String equity;//持仓市值
    @SerializedName("fundCode")
    private String fundCode;
    @SerializedName("stockCode")
    private String stockCode;
    @SerializedName("fundName")
    private String fundName;
    @SerializedName("innerCode")
    private String innerCode;
    @SerializedName("market")
    private String market;
    /**
     * From here on several Java names differ from their JSON keys: shenGouMinMoney fills
     * leastMoney, and shenGouStatus, shuHuiStatus and renGouStatus fill isPurchase, isRedemption
     * and isSubscribe. Renaming a field keeps the key, but editing an annotation changes what is
     * read.
     */
    @SerializedName("shenGouMinMoney")
    private String leastMoney;
    @SerializedName("shenGouStatus")
    private String isPurchase;
    @SerializedName("shuHuiStatus")
    private String isRedemption;
    @SerializedName("renGouStatus")
    private String isSubscribe;
    @SerializedName("listID")
    private String listID;
    /**
     * oldFee is read into feeMarket and fee into feeFavor; keep each key paired with its field
     * when editing either side.
     */
    @SerializedName("oldFee")
    private String feeMarket;
    @SerializedName("fee")
    private String feeFavor;
    /**
     * Here the hint key is a single string stored as tradeTips, unlike FundAccountResponse, where
     * hint is a list.
     */
    @SerializedName("hint")
    private String tradeTips;
    /**
     * Has a getter but no setter, so in this class only reflective mapping such as Gson's assigns
     * it.
     */
    @SerializedName("feeList")
    private List<FundTableData> feeList;

    public List<FundTableData> getFeeList() {
        return feeList;
    }

    public String getFeeFavor() {
        return feeFavor;
    }

    public void setFeeFavor(String feeFavor) {
        this.feeFavor = feeFavor;
    }

    public String getFeeMarket() {
        return feeMarket;
    }

    public void setFeeMarket(String feeMarket) {
        this.feeMarket = feeMarket;
    }

    public String getLeastMoney() {
        return leastMoney;
    }

    public void setLeastMoney(String leastMoney) {
        this.leastMoney = leastMoney;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getIsPurchase() {
        return isPurchase;
    }

    public void setIsPurchase(String isPurchase) {
        this.isPurchase = isPurchase;
    }

    public String getIsRedemption() {
        return isRedemption;
    }

    public void setIsRedemption(String isRedemption) {
        this.isRedemption = isRedemption;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getListID() {
        return listID;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public String getTradeTips() {
        return tradeTips;
    }

    public void setTradeTips(String tradeTips) {
        this.tradeTips = tradeTips;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getEquity() {
        return equity;
    }

    public void setEquity(String equity) {
        this.equity = equity;
    }

    /**
     * Returns stockCode whenever StringUtils.isEmpty reports fundCode empty. For example, with
     * fundCode missing and stockCode "X" it returns "X", and with both missing it returns
     * stockCode as it is. setFundCode writes only fundCode, so a non-empty value set there always
     * wins.
     */
    public String getFundCode() {
        return StringUtils.isEmpty(fundCode)?stockCode:fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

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
}
