/*
 * Parsed follow reply carrying a minimum value as text under "minbpx", a list of
 * FundRealCompoundData from "list", and bank entries from the JSON key "data".
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundFollowResponse extends FundBaseResponse {
	private String minbpx;
			

	private List<FundRealCompoundData> list;

	/**
	 * Uses the same key and element type as the bank list in FundBankInfoResponse.
	 */
	@SerializedName("data")
	private List<FundBankInfoData> bankData;

	public List<FundBankInfoData> getBankData() {
		return bankData;
	}

	public void setBankData(List<FundBankInfoData> bankData) {
		this.bankData = bankData;
	}

	public List<FundRealCompoundData> getList() {
		return list;
	}

	public void setList(List<FundRealCompoundData> list) {
		this.list = list;
	}

	public String getMinbpx() {
		return minbpx;
	}

	public void setMinbpx(String minbpx) {
		this.minbpx = minbpx;
	}
}
