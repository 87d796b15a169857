/*
 * Titled group of FundSelectItem entries; text is read from the JSON key "title", and comList from
 * "comList".
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundGoupData {

	private List<FundSelectItem> comList;
	@SerializedName("title")
	private String text;
	public FundGoupData() {
	}

	public List<FundSelectItem> getComList() {
		return comList;
	}

	public void setComList(List<FundSelectItem> comList) {
		this.comList = comList;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
