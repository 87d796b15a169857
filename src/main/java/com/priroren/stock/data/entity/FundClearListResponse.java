/*
 * Parsed reply listing cleared-out holdings: Gson fills clearStockList from the JSON key
 * "clearStockList", and the field stays null if that key is absent.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.activity.pager.FundCompoundData;

import java.util.List;

/**
 * 清仓记录列表
 */
public class FundClearListResponse extends FundBaseResponse {

	@SerializedName("clearStockList")
	private List<FundCompoundData> clearStockList;

	public List<FundCompoundData> getClearStockList() {
		return clearStockList;
	}

	public void setClearStockList(List<FundCompoundData> clearStockList) {
		this.clearStockList = clearStockList;
	}

}
