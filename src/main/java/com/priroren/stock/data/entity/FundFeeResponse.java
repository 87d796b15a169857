/*
 * Fee table reply: a title and FundTableData rows from the JSON key "datas"; with no setters, only
 * Gson fills them.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundFeeResponse extends FundBaseResponse{
	private String title;

	@SerializedName("datas")
	private List<FundTableData> feeList;

	public List<FundTableData> getFeeList() {
		return feeList;
	}


	public String getTitle() {
		return title;
	}

	
}
