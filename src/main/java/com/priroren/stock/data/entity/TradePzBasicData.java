/*
 * Base payload shared by the trade data classes: an error number and message, request bookkeeping
 * values, account and deposit text, verification flags, and four lists for details, bank cards,
 * cities and blocked stocks. TradePzAccInfoData and TradePzOpenAccountData extend it.
 * TradePzOpenAccountData overrides four of these accessor pairs (balance, depositRule,
 * realNameVerifyBoo, hasBankCard) with its own fields, so on such an instance the same-named
 * fields declared here are not reached through those accessors.
 */
package com.priroren.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class TradePzBasicData {

	/**
	 * errorNo and refFlowno are primitives, so an unset value reads as 0 rather than null, and a
	 * caller cannot tell 0 from not-set.
	 */
	private int errorNo;
	private String errorInfo;
	/**
	 * bizcode is the only string here with an initialiser, so getBizcode returns a non-null value
	 * until something passes null to setBizcode.
	 */
	private String bizcode = "";
	private String tradecert;
	private int refFlowno;
	/**
	 * Like the other three lists, this one starts empty. setPzAccountList stores the reference it
	 * gets, and getPzAccountList hands back that same object, so edits made on either side are
	 * shared.
	 */
	private List<TradePzAccountData> pzAccountList = new ArrayList<TradePzAccountData>();//账户列表

	/**
	 * All text and amount fields below are String and stay null until set. Nothing in this class
	 * parses or validates them.
	 */
	private String accountId;
	private String totalProfit;//总盈亏
	private String closeStatus;//平仓状态
	private String depositRule;//平台的追保规则
	private String depositNote;//是否到追保线提示
	private String depositFee;//持仓费
	private String depositFeeText;//持仓费说明
	private String depositMax;//低手续费，最高金额，最高保证金，
	private String depositMin;
	private String withdrawFee;//提取保本费
	private String withdrawFeeText;//提取保本费说明
	private String bindCardPhoneTip;//警告提示框
	private String depositPhoneTip;//追保拨电话提示
	private String helpUrl;//帮助
	private String helpTitle;//帮助标题
	private String supportTip;
	private String balance;//可提金额
	private String ticketInfo;//优惠券提示框
	private String vCode;//初始化验证码
	private String realName;//实名认证信息
	/**
	 * Boolean flags default to false, so a fresh instance reports false for verification, bank
	 * card and fund password until their setters run.
	 */
	private boolean realNameVerifyBoo;//是否实名认证
	private boolean hasBankCard;//是否银行卡
	private boolean hasPasswordBoo;//是否有资金密码

	/**
	 * The field name carries an is prefix, but its accessors are isCanUsed and setCanUsed. The
	 * property derived from them is therefore canUsed, not isCanUsed.
	 */
	private boolean isCanUsed;//是否可用
	private String userProtocolUrl;// 查看用户协议的地址
	private List<TradePzDetailsData> tradeDetailsList = new ArrayList<TradePzDetailsData>();//历史明细
	private List<TradePzBankData> bankList = new ArrayList<TradePzBankData>();//银行卡
	private List<CityData> cityList = new ArrayList<CityData>();//城市
	private List<TradePzBlackStockData> blockStockList = new ArrayList<TradePzBlackStockData>();//禁止交易黑名单


	public int getErrorNo() {
		return errorNo;
	}
	public void setErrorNo(int errorNo) {
		this.errorNo = errorNo;
	}

	public String getErrorInfo() {
		return errorInfo;
	}
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getBizcode() {
		return bizcode;
	}
	public void setBizcode(String bizcode) {
		this.bizcode = bizcode;
	}

	public String getTradecert() {
		return tradecert;
	}
	public void setTradecert(String tradecert) {
		this.tradecert = tradecert;
	}

	public int getRefFlowno() {
		return refFlowno;
	}
	public void setRefFlowno(int refFlowno) {
		this.refFlowno = refFlowno;
	}

	public List<TradePzAccountData> getPzAccountList() {
		return pzAccountList;
	}
	public void setPzAccountList(List<TradePzAccountData> pzAccountList) {
		this.pzAccountList = pzAccountList;
	}

	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getTotalProfit() {
		return totalProfit;
	}
	public void setTotalProfit(String totalProfit) {
		this.totalProfit = totalProfit;
	}

	public String getCloseStatus() {
		return closeStatus;
	}
	public void setCloseStatus(String closeStatus) {
		this.closeStatus = closeStatus;
	}

	public String getDepositRule() {
		return depositRule;
	}
	public void setDepositRule(String depositRule) {
		this.depositRule = depositRule;
	}

	public String getDepositNote() {
		return depositNote;
	}
	public void setDepositNote(String depositNote) {
		this.depositNote = depositNote;
	}

	public String getDepositFee() {
		return depositFee;
	}
	public void setDepositFee(String depositFee) {
		this.depositFee = depositFee;
	}

	/**
	 * The matching setter for depositFeeText sits further down, after the depositMax and
	 * depositMin pairs.
	 */
	public String getDepositFeeText() {
		return depositFeeText;
	}

	public String getDepositMax() {
		return depositMax;
	}
	public void setDepositMax(String depositMax) {
		this.depositMax = depositMax;
	}

	public String getDepositMin() {
		return depositMin;
	}
	public void setDepositMin(String depositMin) {
		this.depositMin = depositMin;
	}

	public void setDepositFeeText(String depositFeeText) {
		this.depositFeeText = depositFeeText;
	}

	public String getWithdrawFee() {
		return withdrawFee;
	}
	public void setWithdrawFee(String withdrawFee) {
		this.withdrawFee = withdrawFee;
	}

	public String getWithdrawFeeText() {
		return withdrawFeeText;
	}
	public void setWithdrawFeeText(String withdrawFeeText) {
		this.withdrawFeeText = withdrawFeeText;
	}

	public String getBindCardPhoneTip() {
		return bindCardPhoneTip;
	}
	public void setBindCardPhoneTip(String bindCardPhoneTip) {
		this.bindCardPhoneTip = bindCardPhoneTip;
	}

	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getTicketInfo() {
		return ticketInfo;
	}
	public void setTicketInfo(String ticketInfo) {
		this.ticketInfo = ticketInfo;
	}

	/**
	 * The v after get and set is lower-case. Under the JavaBeans naming rules these accessors map
	 * to the property vCode, whereas getVCode would map to VCode, so a rename changes the derived
	 * name.
	 */
	public String getvCode() {
		return vCode;
	}
	public void setvCode(String vCode) {
		this.vCode = vCode;
	}

	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}

	public boolean isRealNameVerifyBoo() {
		return realNameVerifyBoo;
	}
	public void setRealNameVerifyBoo(boolean realNameVerifyBoo) {
		this.realNameVerifyBoo = realNameVerifyBoo;
	}

	public boolean isHasBankCard() {
		return hasBankCard;
	}
	public void setHasBankCard(boolean hasBankCard) {
		this.hasBankCard = hasBankCard;
	}

	public boolean isHasPasswordBoo() {
		return hasPasswordBoo;
	}
	public void setHasPasswordBoo(boolean hasPasswordBoo) {
		this.hasPasswordBoo = hasPasswordBoo;
	}

	/**
	 * Returns the live list, so callers that add or remove items change this object.
	 */
	public List<TradePzDetailsData> getTradeDetailsList() {
		return tradeDetailsList;
	}
	public void setTradeDetailsList(List<TradePzDetailsData> tradeDetailsList) {
		this.tradeDetailsList = tradeDetailsList;
	}

	public List<TradePzBankData> getBankList() {
		return bankList;
	}
	public void setBankList(List<TradePzBankData> bankList) {
		this.bankList = bankList;
	}

	public List<CityData> getCityList() {
		return cityList;
	}
	public void setCityList(List<CityData> cityList) {
		this.cityList = cityList;
	}

	public List<TradePzBlackStockData> getBlockStockList() {
		return blockStockList;
	}
	/**
	 * Keeps the caller's list reference. Passing null leaves getBlockStockList returning null,
	 * which callers would then need to check.
	 */
	public void setBlockStockList(List<TradePzBlackStockData> blockStockList) {
		this.blockStockList = blockStockList;
	}

	public String getDepositPhoneTip() {
		return depositPhoneTip;
	}
	public void setDepositPhoneTip(String depositPhoneTip) {
		this.depositPhoneTip = depositPhoneTip;
	}

	public String getHelpUrl() {
		return helpUrl;
	}
	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}

	public String getHelpTitle() {
		return helpTitle;
	}
	public void setHelpTitle(String helpTitle) {
		this.helpTitle = helpTitle;
	}

	public boolean isCanUsed() {
		return isCanUsed;
	}
	public void setCanUsed(boolean isCanUsed) {
		this.isCanUsed = isCanUsed;
	}
	public String getUserProtocolUrl() {
		return userProtocolUrl;
	}

	public void setUserProtocolUrl(String userProtocolUrl) {
		this.userProtocolUrl = userProtocolUrl;
	}
	public String getSupportTip() {
		return supportTip;
	}

	public void setSupportTip(String supportTip) {
		this.supportTip = supportTip;
	}
}
