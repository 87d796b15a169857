/*
 * Describes one payment option: bank account, logo, name, pay type, limit text, large-card flag
 * and its message, all kept as strings. It extends TradeLCBasicData and is Serializable, so
 * instances can be written as objects or sent between components.
 */
package com.priroren.stock.data.entity;

import java.io.Serializable;

public class FinacialBankInfo extends TradeLCBasicData implements Serializable{
	/**
	 * Fixed version id; serialized instances stay readable only while field changes are compatible
	 * with this id.
	 */
	private static final long serialVersionUID = 1L;
	private String bankcard;// ": "0",	码：银行账号 - 不传值时表示使用平台余额支付
	private String banklogo;// ": "",	码：银行logo
	private String bankname;// ": "",	码：银行名称
	private String paytype;// ": "",	码：支付方式 0-限额  1-无限额 说明当paytype 为1时候，无限额
	private String limit;// ": "（每笔5万、每日50万、每月500万）",	码：如果paytype 为0时再显示limit 值；
	private String manflag;// ": ".",	码：有限额时此字段 - 0 - 非大额银行卡1-大额银行卡
	private String manmessage;// ": "",	码：有限额时此字段 - 大额银行卡的提示信息

	public String getBankcard() {
		return bankcard;
	}

	public void setBankcard(String bankcard) {
		this.bankcard = bankcard;
	}

	public String getBanklogo() {
		return banklogo;
	}

	public void setBanklogo(String banklogo) {
		this.banklogo = banklogo;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getManflag() {
		return manflag;
	}

	public void setManflag(String manflag) {
		this.manflag = manflag;
	}

	public String getManmessage() {
		return manmessage;
	}

	public void setManmessage(String manmessage) {
		this.manmessage = manmessage;
	}
}
