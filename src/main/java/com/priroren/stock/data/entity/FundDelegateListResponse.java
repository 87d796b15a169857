/*
 * Parsed reply listing orders; Gson fills delegateList from the JSON key "datas", the same key and
 * element type FundHistoryListResponse uses for its list.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.activity.pager.FundCompoundData;

import java.util.List;

/**
 * 委托记录列表解析
 */
public class FundDelegateListResponse extends FundBaseResponse {
	@SerializedName("datas")
	private List<FundCompoundData> delegateList;

	public List<FundCompoundData> getDelegateList() {
		return delegateList;
	}

	public void setDelegateList(List<FundCompoundData> delegateList) {
		this.delegateList = delegateList;
	}

}
