/*
 * Adds a bank card's number, logo and name and several limit values to what TradeLCBasicData
 * carries, each kept as a string behind a plain getter and setter.
 */
package com.priroren.stock.data.entity;

public class FinacialReChargeInfo extends TradeLCBasicData{

	private String bankcard; //银行卡号
	private String banklogo;
	private String bankname;
	/**
	 * onelimit, startmoney, banklimit and decimallimit are stored as text exactly as set, and
	 * nothing here parses or compares them.
	 */
	private String onelimit;
	private String startmoney;
	private String banklimit;
	private String decimallimit;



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

	public String getOnelimit() {
		return onelimit;
	}

	public void setOnelimit(String onelimit) {
		this.onelimit = onelimit;
	}

	public String getStartmoney() {
		return startmoney;
	}

	public void setStartmoney(String startmoney) {
		this.startmoney = startmoney;
	}

	public String getBanklimit() {
		return banklimit;
	}

	public void setBanklimit(String banklimit) {
		this.banklimit = banklimit;
	}

	public String getDecimallimit() {
		return decimallimit;
	}

	public void setDecimallimit(String decimallimit) {
		this.decimallimit = decimallimit;
	}
}
