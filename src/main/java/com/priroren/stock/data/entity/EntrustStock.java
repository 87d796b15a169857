/*
 * Holds one entrust (order) record, read from JSON by Gson, where most fields are filled from
 * capitalized keys named in @SerializedName. Fields without that annotation take a value only from
 * a key spelled exactly like the field, or through their setters. All values are kept as strings,
 * and no numbers are parsed here. The two flag fields, isdlp and isshort, are also strings, and
 * their getters turn them into booleans by comparing with "1". The constructor and the isshort
 * initializer give every new instance item type 0 and a false short flag before any data arrives.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

public class EntrustStock extends TradeStock {

	/**
	 * Gson calls a no-arg constructor when one exists, so parsed instances also pass through here
	 * and get item type 0 from the inherited setter.
	 */
	public EntrustStock() {
		this.setItemType(0);
	}
	
	@SerializedName("AccountID")
	private String accountID;
	@SerializedName("BelongTime")
	private String belongTime;
	 /**
	  * Unannotated, so Gson fills this only from a key named exactly "contestName"; the same holds
	  * for market, marketCode, userId, withdrawCate, dealAmount, newPrice, execPrice and isdlp.
	  */
	 private String contestName;
	@SerializedName("DelegateAmount")
	private String delegateAmount;
	@SerializedName("DelegateID")
	private String delegateID;
	@SerializedName("DelegateState")
	private String delegateState;
	@SerializedName("DelegateTime")
	private String delegateTime;
	@SerializedName("DelegateTotalPrice")
	private String delegateTotalPrice;
	@SerializedName("DelegateType")
	private String delegateType;
	@SerializedName("DelegateUnitPrice")
	private String delegateUnitPrice;
	@SerializedName("ExchangeCode")
	private String exchangeCode;
	@SerializedName("ExtensionTime")
	private String extensionTime;
	@SerializedName("InnerCode")
	private String innerCode;
	@SerializedName("IsCancel")
	private String isCancel;
	 /**
	  * Separate from stockMarket: the "Market" key goes to stockMarket, and this field takes only
	  * a lowercase "market" key or setMarket.
	  */
	 private String market;
	private String marketCode;
	@SerializedName("State")
	private String state;
	@SerializedName("StateName")
	private String stateName;
	@SerializedName("StateText")
	private String stateText;
	@SerializedName("StockCode")
	private String stockCode;
	@SerializedName("StockName")
	private String stockName;
	/**
	 * Receives the JSON "Market" key, which does not reach the field named market.
	 */
	@SerializedName("Market")
	private String stockMarket;
	@SerializedName("TransactionAmount")
	private String transactionAmount;
	@SerializedName("TransactionUnitPrice")
	private String transactionUnitPrice;
	@SerializedName("Type")
	private String type;
	@SerializedName("TypeText")
	private String typeText;
	/**
	 * userID (from "UserID") and userId (from "userId") are two independent fields, and neither
	 * setter updates the other.
	 */
	@SerializedName("UserID")
	private String userID;
	 private String userId;
	 private String withdrawCate;
	// 已成交数量
	private String dealAmount;
	// 现价
	private String newPrice;
	// 成交均价
	private String execPrice;
	private String isdlp;
	
	
	/**
	 * Returns true only when isdlp is exactly "1". Null, "0", "true" or any other text gives
	 * false, and the getter returns boolean while the setter takes a String.
	 */
	public boolean  getIsdlp() {
		return "1".equals(isdlp);
	}
	public void setIsdlp(String isdlp) {
		this.isdlp = isdlp;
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

	public String getStateText() {
		return stateText;
	}
	public void setStateText(String stateText) {
		this.stateText = stateText;
	}
	public String getTypeText() {
		return typeText;
	}
	public void setTypeText(String typeText) {
		this.typeText = typeText;
	}
	public String getBelongTime() {
		return belongTime;
	}

	public void setBelongTime(String belongTime) {
		this.belongTime = belongTime;
	}

	public String getIsCancel() {
		return isCancel;
	}
	public void setIsCancel(String isCancel) {
		this.isCancel = isCancel;
	}
	public String getStateName() {
		return stateName;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}

	public String getMarket() {
		return market;
	}
	public void setMarket(String market) {
		this.market = market;
	}
	public String getAccountID() {
		return accountID;
	}
	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}
	public String getStockName() {
		return stockName;
	}
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	public String getStockCode() {
		return stockCode;
	}
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public String getStockMarket() {
		return stockMarket;
	}
	public void setStockMarket(String stockMarket) {
		this.stockMarket = stockMarket;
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
	public String getDelegateState() {
		return delegateState;
	}
	public void setDelegateState(String delegateState) {
		this.delegateState = delegateState;
	}
	public String getDelegateTime() {
		return delegateTime;
	}
	public void setDelegateTime(String delegateTime) {
		this.delegateTime = delegateTime;
	}
	public String getDelegateTotalPrice() {
		return delegateTotalPrice;
	}
	public void setDelegateTotalPrice(String delegateTotalPrice) {
		this.delegateTotalPrice = delegateTotalPrice;
	}
	public String getDelegateType() {
		return delegateType;
	}
	public void setDelegateType(String delegateType) {
		this.delegateType = delegateType;
	}
	public String getDelegateUnitPrice() {
		return delegateUnitPrice;
	}
	public void setDelegateUnitPrice(String delegateUnitPrice) {
		this.delegateUnitPrice = delegateUnitPrice;
	}
	public String getExchangeCode() {
		return exchangeCode;
	}
	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}
	public String getExtensionTime() {
		return extensionTime;
	}
	public void setExtensionTime(String extensionTime) {
		this.extensionTime = extensionTime;
	}
	public String getInnerCode() {
		return innerCode;
	}
	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getContestName() {
		return contestName;
	}
	public void setContestName(String contestName) {
		this.contestName = contestName;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getMarketCode() {
		return marketCode;
	}
	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}
	public String getWithdrawCate() {
		return withdrawCate;
	}
	public void setWithdrawCate(String withdrawCate) {
		this.withdrawCate = withdrawCate;
	}
	public String getDealAmount() {
		return dealAmount;
	}
	public void setDealAmount(String dealAmount) {
		this.dealAmount = dealAmount;
	}
	public String getNewPrice() {
		return newPrice;
	}
	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}
	public String getExecPrice() {
		return execPrice;
	}
	public void setExecPrice(String execPrice) {
		this.execPrice = execPrice;
	}

	/**
	 * Starts as "0" so isShort() reports false until setIsshort or parsed input supplies another
	 * value.
	 */
	private String isshort = "0";
	
	/**
	 * True only for the exact string "1"; the result is a boxed Boolean, unlike the primitive
	 * boolean from getIsdlp.
	 */
	public Boolean isShort(){
		return isshort.equals("1");
	}
	
	public void setIsshort(String isshort){
		this.isshort = isshort;
	}
	/**
	 * 删除委托
	 */
	public static final String ENTRUST_ORDER_STATE_DELETE = "6";


}
