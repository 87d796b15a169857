/*
 * Holds the account-information payload for one trading account: three stock lists (PositionStock,
 * ClearStock, EntrustStock) plus amounts and display switches, on top of the error, account and
 * deposit fields inherited from TradePzBasicData. Every member is a plain field with a getter and
 * setter. Nothing is computed or validated here, so amounts stay as the strings they were given,
 * and any parsing, arithmetic or formatting happens in the caller.
 */
package com.priroren.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class TradePzAccInfoData extends TradePzBasicData {

	/**
	 * The three lists start empty, so a fresh instance can be iterated without a null check. Their
	 * setters replace the whole list, so passing null to them makes that check necessary again.
	 */
	private List<PositionStock> positionList = new ArrayList<PositionStock>();
	private List<ClearStock> historyList = new ArrayList<ClearStock>();
	private List<EntrustStock> entrustList = new ArrayList<EntrustStock>();
	/**
	 * All amounts and rates from here on are kept as String, so comparing or summing them needs
	 * parsing first. An unset field reads as null, not zero.
	 */
	private String totalAsset;
	private String totalMarket;
	private String available;
	private String pendingVal;
	private String grantMoney;
	private String alertMoney;
	private String stopMoney;
	private String clearDate;
	private String profit;
	private String closeReturnMoney;//提前还款需提交款项
	private String stockRate; //钱的平仓线
	private String initMomey;
	/**
	 * Boolean flags in this class default to false until their setters run.
	 */
	private boolean canEarlyClose;//是否显示提前还款
	private String earlyCloseReturnInterest;//利息减免至
	private String multiple;//操盘倍数
	private String addRealMoneyRule;//追加实盘规则
	private String rewardTip;//奖励规则
	private String totalAddRealMoney;//累计追加实盘
	private String totalRealMoney;//模式切换，实盘金额和时长倍数下修改提示
	/**
	 * canAddRealMoney and canAddRealMoneyStatus are stored independently, and neither setter
	 * updates the other, so nothing here ties the boolean to the string.
	 */
	private boolean canAddRealMoney;//是否为可以点击状态
	private String canAddRealMoneyStatus;//是否为可以点击状态
	private String returnProfit;//返还盈利
	private String returnRealMoney;//返还实盘
	/**
	 * This string also sits beside a boolean, canEarlyClose, and no code links the two values.
	 */
	private String canEarlyCloseStatus;
	private boolean turnGrayBoo;//提前还款按钮置灰状态
	private boolean displayInfoBoo;//是否显示展配政资配多余信息


	public String getTotalAsset() {
		return totalAsset;
	}
	public void setTotalAsset(String totalAsset) {
		this.totalAsset = totalAsset;
	}

	public String getTotalMarket() {
		return totalMarket;
	}
	public void setTotalMarket(String totalMarket) {
		this.totalMarket = totalMarket;
	}

	public String getAvailable() {
		return available;
	}
	public void setAvailable(String available) {
		this.available = available;
	}

	public String getPendingVal() {
		return pendingVal;
	}
	public void setPendingVal(String pendingVal) {
		this.pendingVal = pendingVal;
	}

	public String getGrantMoney() {
		return grantMoney;
	}
	public void setGrantMoney(String grantMoney) {
		this.grantMoney = grantMoney;
	}

	public String getAlertMoney() {
		return alertMoney;
	}
	public void setAlertMoney(String alertMoney) {
		this.alertMoney = alertMoney;
	}

	public String getStopMoney() {
		return stopMoney;
	}
	public void setStopMoney(String stopMoney) {
		this.stopMoney = stopMoney;
	}

	public String getClearDate() {
		return clearDate;
	}
	public void setClearDate(String clearDate) {
		this.clearDate = clearDate;
	}

	/**
	 * Returns the live list, not a copy, so adding to or clearing the returned list changes this
	 * object's state.
	 */
	public List<PositionStock> getPositionList() {
		return positionList;
	}
	/**
	 * Stores the given reference as is, so later changes the caller makes to that list show
	 * through getPositionList.
	 */
	public void setPositionList(List<PositionStock> positionList) {
		this.positionList = positionList;
	}

	public List<ClearStock> getHistoryList() {
		return historyList;
	}
	public void setHistoryList(List<ClearStock> historyList) {
		this.historyList = historyList;
	}

	public List<EntrustStock> getEntrustList() {
		return entrustList;
	}
	public void setEntrustList(List<EntrustStock> entrustList) {
		this.entrustList = entrustList;
	}

	public String getProfit() {
		return profit;
	}
	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getStockRate() {
		return stockRate;
	}
	public void setStockRate(String stockRate) {
		this.stockRate = stockRate;
	}
	/**
	 * The accessors keep the field's spelling, initMomey. A rename must change the field, getter
	 * and setter together to keep the pair matching.
	 */
	public String getInitMomey() {
		return initMomey;
	}
	public void setInitMomey(String initMomey) {
		this.initMomey = initMomey;
	}


	/**
	 * Boolean getters use the is prefix, so the property read through this pair is canEarlyClose.
	 */
	public boolean isCanEarlyClose() {
		return canEarlyClose;
	}

	public void setCanEarlyClose(boolean canEarlyClose) {
		this.canEarlyClose = canEarlyClose;
	}

	public String getEarlyCloseReturnInterest() {
		return earlyCloseReturnInterest;
	}

	public void setEarlyCloseReturnInterest(String earlyCloseReturnInterest) {
		this.earlyCloseReturnInterest = earlyCloseReturnInterest;
	}

	public String getMultiple() {
		return multiple;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}

	public String getAddRealMoneyRule() {
		return addRealMoneyRule;
	}

	public void setAddRealMoneyRule(String addRealMoneyRule) {
		this.addRealMoneyRule = addRealMoneyRule;
	}

	public String getRewardTip() {
		return rewardTip;
	}

	public void setRewardTip(String rewardTip) {
		this.rewardTip = rewardTip;
	}

	public String getTotalAddRealMoney() {
		return totalAddRealMoney;
	}

	public void setTotalAddRealMoney(String totalAddRealMoney) {
		this.totalAddRealMoney = totalAddRealMoney;
	}

	public String getTotalRealMoney() {
		return totalRealMoney;
	}

	public void setTotalRealMoney(String totalRealMoney) {
		this.totalRealMoney = totalRealMoney;
	}


	public String getCloseReturnMoney() {
		return closeReturnMoney;
	}

	public void setCloseReturnMoney(String closeReturnMoney) {
		this.closeReturnMoney = closeReturnMoney;
	}

	public boolean isCanAddRealMoney() {
		return canAddRealMoney;
	}

	public void setCanAddRealMoney(boolean canAddRealMoney) {
		this.canAddRealMoney = canAddRealMoney;
	}

	public String getCanAddRealMoneyStatus() {
		return canAddRealMoneyStatus;
	}

	public void setCanAddRealMoneyStatus(String canAddRealMoneyStatus) {
		this.canAddRealMoneyStatus = canAddRealMoneyStatus;
	}


	public String getReturnRealMoney() {
		return returnRealMoney;
	}

	public void setReturnRealMoney(String returnRealMoney) {
		this.returnRealMoney = returnRealMoney;
	}


	public String getReturnProfit() {
		return returnProfit;
	}

	public void setReturnProfit(String returnProfit) {
		this.returnProfit = returnProfit;
	}

	public String getCanEarlyCloseStatus() {
		return canEarlyCloseStatus;
	}

	public void setCanEarlyCloseStatus(String canEarlyCloseStatus) {
		this.canEarlyCloseStatus = canEarlyCloseStatus;
	}

	/**
	 * turnGrayBoo and displayInfoBoo follow the same default, so a fresh instance reports false
	 * for both until they are set.
	 */
	public boolean isTurnGrayBoo() {
		return turnGrayBoo;
	}

	public void setTurnGrayBoo(boolean turnGrayBoo) {
		this.turnGrayBoo = turnGrayBoo;
	}
	public boolean isDisplayInfoBoo() {
		return displayInfoBoo;
	}

	public void setDisplayInfoBoo(boolean displayInfoBoo) {
		this.displayInfoBoo = displayInfoBoo;
	}
}
