/*
 * Holds the parsed reply for a fund live-trading account: account rows, current positions, pending
 * orders, cleared holdings, asset and profit totals kept as strings, and share texts. When read
 * with Gson, each field is filled from its @SerializedName key if it has one, and otherwise from a
 * key equal to the field name. Renaming an unannotated field therefore changes the JSON key it
 * reads. Every method is a plain accessor except getHint, which joins the hint list into one text.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.activity.pager.FundCompoundData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 基金实盘账户的返回值
 */
public class FundRealAccountResponse extends FundBaseResponse {

    /**
     * 账户数据
     */
    @SerializedName("accountData")
    private List<AccountData> accountDataList = new ArrayList<AccountData>();

    /**
     * 当前清仓数
     */
    @SerializedName("clearStockListCount")
    private String clearStockListCount;
    /**
     * 当前清仓总收益
     */
    @SerializedName("clearTotalProfit")
    private String clearTotalProfit;

    /**
     * 当前历史持仓列表
     */
    @SerializedName("clearStockList")
    private List<FundCompoundData> clearStockList = new ArrayList<FundCompoundData>();

    /**
     * 当前委托列表
     */
    @SerializedName("delegateData")
    private List<EntrustStock> delegateList = new ArrayList<EntrustStock>();

    /**
     * 当前持仓列表
     */
    @SerializedName("stockListItem")
    private List<FundPositionItemData> fundPositionItemDataList = new ArrayList<FundPositionItemData>();
    /**
     * 可用资产
     */
    private String avaliableAsset;
    /**
     * 冻结资产
     */
    private String blocked;
    /**
     * 总资产
     */
    private String totalAssets;
    private String totalWayValue;
    /**
     * 货币基金收益
     */
    @SerializedName("moneyFundProfit")
    private String moneyFundProfit;
    /**
     * 收益合计
     */
    @SerializedName("incomeSum")
    private String profitLoss;

    /**
     * 总市值
     */
    @SerializedName("totalMarketAssets")
    private String totalMarketAssets;
    /**
     * 分享标题
     */
    private String shareTitle;
    /**
     * 分享内容
     */
    private String shareContent;
    /**
     * 分享链接地址
     */
    private String shareUrl;
    /**
     * Unannotated, so it is read from key "title".
     */
    private String title;
    @SerializedName("delegateHint")
    private String delegateHint;

    @SerializedName("totalProfit")
    private String totalProfit;

    public String getIssuper() {
        return issuper;
    }

    public void setIssuper(String issuper) {
        this.issuper = issuper;
    }

    /**
     * Read from key "issuper"; the field sits below its accessors, but declaration order has no
     * effect on parsing.
     */
    @SerializedName("issuper")
    private String issuper;

    public String getTotalWayValue() {
        return totalWayValue;
    }

    public void setTotalWayValue(String totalWayValue) {
        this.totalWayValue = totalWayValue;
    }

    public String getMoneyFundProfit() {
        return moneyFundProfit;
    }

    public void setMoneyFundProfit(String moneyFundProfit) {
        this.moneyFundProfit = moneyFundProfit;
    }

    public String getClearStockListCount() {
        return clearStockListCount;
    }

    public void setClearStockListCount(String clearStockListCount) {
        this.clearStockListCount = clearStockListCount;
    }

    public String getClearTotalProfit() {
        return clearTotalProfit;
    }

    public void setClearTotalProfit(String clearTotalProfit) {
        this.clearTotalProfit = clearTotalProfit;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    /**
     * 委托提示信息
     */
    public String getDelegateHint() {
        return delegateHint;
    }

    public void setDelegateHint(String delegateHint) {
        this.delegateHint = delegateHint;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    /**
     * The JSON key is "fundcode" with a lower-case c, while the field and its accessors use
     * fundCode.
     */
    @SerializedName("fundcode")
    private String fundCode;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Returns the value parsed from key "incomeSum"; no key named profitLoss is read.
     */
    public String getProfitLoss() {
        return profitLoss;
    }

    public void setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
    }

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The field name is also the JSON key, so its spelling must match the response's key exactly.
     */
    public String getAvaliableAsset() {
        return avaliableAsset;
    }

    public void setAvaliableAsset(String avaliableAsset) {
        this.avaliableAsset = avaliableAsset;
    }

    public String getBlocked() {
        return blocked;
    }

    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }

    /**
     * No setter exists for this list, and getHint exposes its entries only as one joined string.
     */
    private List<String> hint;

    /**
     * Puts a newline before each entry, so ["a", "b"] gives "\na\nb" with a leading line break; a
     * null or empty list gives "".
     */
    public String getHint() {
        String hintStr = "";
        if (null != hint && hint.size() > 0) {
            Iterator<String> iterator = hint.iterator();
            while (iterator.hasNext()) {
                hintStr += "\n" + iterator.next();
            }
        }
        return hintStr;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this response; the
     * other list getters behave the same.
     */
    public List<AccountData> getAccountDataList() {
        return accountDataList;
    }

    /**
     * Replaces the list reference without a null check, so passing null makes the getter return
     * null instead of the empty default.
     */
    public void setAccountDataList(final List<AccountData> accountDataList) {
        this.accountDataList = accountDataList;
    }

    public List<FundCompoundData> getClearStockList() {
        return clearStockList;
    }

    public void setClearStockList(final List<FundCompoundData> clearStockList) {
        this.clearStockList = clearStockList;
    }

    public List<EntrustStock> getDelegateList() {
        return delegateList;
    }

    public void setDelegateList(final List<EntrustStock> delegateList) {
        this.delegateList = delegateList;
    }

    public List<FundPositionItemData> getFundPositionItemDataList() {
        return fundPositionItemDataList;
    }

    public void setFundPositionItemDataList (final List<FundPositionItemData> fundPositionItemDataList) {
        this.fundPositionItemDataList = fundPositionItemDataList;
    }


    /**
     * Asset and profit values stay strings as received; callers must parse them before doing
     * arithmetic.
     */
    public String getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(final String totalAssets) {
        this.totalAssets = totalAssets;
    }


    public String getTotalMarketAssets() {
        return totalMarketAssets;
    }

    public void setTotalMarketAssets(final String totalMarketAssets) {
        this.totalMarketAssets = totalMarketAssets;
    }

}
