/*
 * Parsed reply to adding an order; Gson fills delegateID from the key "delegateID".
 */
package com.priroren.stock.data.entity;

/**
 * 新增委托
 */
public class FundDelegateAddResponse extends FundBaseResponse {
	private String delegateID;
 

	public String getDelegateID() {
		return delegateID;
	}

	public void setDelegateID(String delegateID) {
		this.delegateID = delegateID;
	}
 

}
