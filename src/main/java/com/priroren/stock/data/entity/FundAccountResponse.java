/*
 * Gson-mapped summary of a fund account. It holds asset and profit totals as strings, plus lists
 * of account rows, cleared holdings, delegations and position items, and it extends
 * FundBaseResponse. Every accessor reads or writes its field directly except getHint, which builds
 * its value by joining the hint lines into one string.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.activity.pager.FundCompoundData;

import java.util.ArrayList;
import java.util.List;

public class FundAccountResponse extends FundBaseResponse{
	/**
	 * This field and the other three list fields start as empty ArrayLists through their
	 * initializers, so a response whose JSON lacks the key returns an empty list rather than null;
	 * a setter call with null still replaces it.
	 */
	@SerializedName("accountData")
	private List<AccountData> accountDataList = new ArrayList<>();
	@SerializedName("clearStockListCount")
	private String clearStockListCount;
	@SerializedName("clearTotalProfit")
	private String clearTotalProfit;

	@SerializedName("totalAssets")
	private String totalAssets;//总资产
	@SerializedName("totalMarketAssets")
	private String totalMarketAssets;//总持仓市值
	/**
	 * avaliableAsset and blocked carry no annotation, so Gson maps them from keys spelled exactly
	 * like the fields, including the avaliable spelling.
	 */
	private String avaliableAsset;//可用资金
	private String blocked;//冻结金额
	@SerializedName("totalWayValue")
	private String totalWayValue;//总在途市值
	@SerializedName("moneyFundProfit")
	private String moneyFundProfit;//货币基金收益
	@SerializedName("clearStockList")
	private List<FundCompoundData> clearStockList = new ArrayList<>();
	@SerializedName("totalProfit")
	private String totalProfit;//总收益
	/**
	 * The JSON key is lowercase fundcode while the Java field is fundCode; renaming the field
	 * leaves the key unchanged, but editing the annotation changes which key is read.
	 */
	@SerializedName("fundcode")
	private String fundCode;
	@SerializedName("incomePercent")
	private String incomePercent;
	@SerializedName("issuper")
	private String issuper;
	@SerializedName("incomeSum")
	private String profitLoss;//总盈亏 incomeSum
	@SerializedName("delegateHint")
	private String delegateHint;

	@SerializedName("delegateData")
	private List<EntrustStock> delegateList = new ArrayList<>();

	/**
	 * Filled from the stockListItem key, not from a key named after the field.
	 */
	@SerializedName("stockListItem")
	private List<FundPositionItemData> fundPositionItemDataList = new ArrayList<>();
	/**
	 * The share fields, title and hint map by their own names; hint has no setter and is read only
	 * through the joining getHint below.
	 */
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String title;
	private List<String> hint;//重要提示


	public String getIncomePercent() {
		return incomePercent;
	}

	public void setIncomePercent(String incomePercent) {
		this.incomePercent = incomePercent;
	}

	public String getIssuper() {
		return issuper;
	}

	public void setIssuper(String issuper) {
		this.issuper = issuper;
	}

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
	 * Puts a newline before each hint line, so the result starts with a newline: for ["a","b"] it
	 * returns "\na\nb". A null or empty list yields the empty string, never null.
	 */
	public String getHint(){
		String hintString="";
		if(null!=hint&&hint.size()>0){
			for(String o:hint){
				hintString=hintString+"\n"+o;
			}
		}
		return hintString;
	}

	/**
	 * Returns the held list itself, so callers that add or remove items change this response's
	 * contents.
	 */
	public List<AccountData> getAccountDataList() {
		return accountDataList;
	}

	public void setAccountDataList(List<AccountData> accountDataList) {
		this.accountDataList = accountDataList;
	}

	public List<FundCompoundData> getClearStockList() {
		return clearStockList;
	}

	public void setClearStockList(List<FundCompoundData> clearStockList) {
		this.clearStockList = clearStockList;
	}

	public List<EntrustStock> getDelegateList() {
		return delegateList;
	}

	public void setDelegateList(List<EntrustStock> delegateList) {
		this.delegateList = delegateList;
	}



	public List<FundPositionItemData> getFundPositionItemDataList() {
		return fundPositionItemDataList;
	}

	public void setFundPositionItemDataList(List<FundPositionItemData> fundPositionItemDataList) {
		this.fundPositionItemDataList = fundPositionItemDataList;
	}

    public String getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(String totalAssets) {
        this.totalAssets = totalAssets;
    }

    public String getTotalMarketAssets() {
        return totalMarketAssets;
    }

    public void setTotalMarketAssets(String totalMarketAssets) {
        this.totalMarketAssets = totalMarketAssets;
    }
}
