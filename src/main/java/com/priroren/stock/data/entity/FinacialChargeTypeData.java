/*
 * Carries two strings on top of TradeLCBasicData, a confirm type and a mobilelast value, with
 * plain accessors and no logic.
 */
package com.priroren.stock.data.entity;

public class FinacialChargeTypeData extends TradeLCBasicData{

	private String confirmType;
	private String mobilelast;
	public String getConfirmType() {
		return confirmType;
	}
	public void setConfirmType(String confirmType) {
		this.confirmType = confirmType;
	}
	public String getMobilelast() {
		return mobilelast;
	}
	public void setMobilelast(String mobilelast) {
		this.mobilelast = mobilelast;
	}
	
}
