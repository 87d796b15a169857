/*
 * Describes a purchasable financial product, with name, id, unit price, expected yield and period,
 * together with the payment options offered for it. It extends FinacialBankInfo, so the bank
 * fields of that class are also present. It redeclares its own paytype and paymentList, and its
 * overridden accessors read and write these copies instead of the inherited ones.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FinacialBuyInfo extends FinacialBankInfo{

	private String productname;//": "智盈宝--活期会议宝",	码-产品名称-显示大号字
	private String productid;//": "121",	码-产品ID - 购买及查询余额时要用
	private String purchaseprize;//": "100",	码 -每份价格
	private String profit;//": "-",	码-预期年化收益（存“-”时表示显示为空）
	private String timelimit;//": "-",	码-发行周期（存“-”时表示显示为空）
	private String region;//": "-",	码-区间表现（存“-”时表示显示为空）
	private String agreementlink;//": "-",	码-产品协议链接（存“-”时表示显示为空）
	private String amount;//": "100",	码 -认购金额
	private String balance;//": "100",	码 -起始金额
	/**
	 * Hides the paytype field of FinacialBankInfo. Through this class's getPaytype and setPaytype,
	 * only this copy is read or changed.
	 */
	private String paytype;// ": "",	码：支付方式 0-限额  1-无限额 说明当paytype 为1时候，无限额
	private String mybalance;//": "0",	码：账户默认余额信息
	/**
	 * Each entry is a FinacialBankInfo describing one bank card or balance payment choice for this
	 * product.
	 */
	private List<FinacialBankInfo> paymentList;// ": [],	码：支付列表信息 -

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getAgreementlink() {
		return agreementlink;
	}

	public void setAgreementlink(String agreementlink) {
		this.agreementlink = agreementlink;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getPurchaseprize() {
		return purchaseprize;
	}

	public void setPurchaseprize(String purchaseprize) {
		this.purchaseprize = purchaseprize;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getTimelimit() {
		return timelimit;
	}

	public void setTimelimit(String timelimit) {
		this.timelimit = timelimit;
	}

	/**
	 * Overrides a superclass accessor but returns this class's own list, so anything stored in the
	 * superclass copy is not seen here.
	 */
	@Override
	public List<FinacialBankInfo> getPaymentList() {
		return paymentList;
	}

	@Override
	public void setPaymentList(List<FinacialBankInfo> paymentList) {
		this.paymentList = paymentList;
	}

	/**
	 * Reads the subclass paytype, so values set through FinacialBankInfo's own field are not
	 * returned on this type.
	 */
	@Override
	public String getPaytype() {
		return paytype;
	}

	@Override
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getMybalance() {
		return mybalance;
	}

	public void setMybalance(String mybalance) {
		this.mybalance = mybalance;
	}
}
