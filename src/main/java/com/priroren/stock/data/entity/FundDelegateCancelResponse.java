/*
 * Parsed reply to cancelling an order, giving the order ID and the available asset figure as text.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 撤销委托
 */
public class FundDelegateCancelResponse extends FundBaseResponse {
	/**
	 * Read from the JSON key spelled "avaliableAsset"; changing that spelling here would stop the
	 * field being filled.
	 */
	@SerializedName("avaliableAsset")
	private String availableAsset;
	@SerializedName("delegateID")
	private String delegateID;

	public String getAvailableAsset() {
		return availableAsset;
	}

	public void setAvailableAsset(String availableAsset) {
		this.availableAsset = availableAsset;
	}

	public String getDelegateID() {
		return delegateID;
	}

	public void setDelegateID(String delegateID) {
		this.delegateID = delegateID;
	}

}
