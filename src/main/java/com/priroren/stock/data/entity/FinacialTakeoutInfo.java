/*
 * Extends FinacialBankInfo with two strings, startmoney and turnouttime, each behind a plain
 * getter and setter with no checks.
 */
package com.priroren.stock.data.entity;

public class FinacialTakeoutInfo extends FinacialBankInfo{

	private String startmoney;
	private String turnouttime;

	public String getStartmoney() {
		return startmoney;
	}

	public void setStartmoney(String startmoney) {
		this.startmoney = startmoney;
	}

	public String getTurnouttime() {
		return turnouttime;
	}

	public void setTurnouttime(String turnouttime) {
		this.turnouttime = turnouttime;
	}
}
