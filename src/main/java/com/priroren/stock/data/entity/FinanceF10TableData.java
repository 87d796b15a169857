/*
 * Holds one labelled row with a float value, display text and an expanded flag. The float
 * constructor derives the text from the number, and afterwards setValue and setVal each change
 * only their own field.
 */
package com.priroren.stock.data.entity;

import java.util.Locale;

public class FinanceF10TableData {

	private String key;
	private String val;
	private float value;
	/**
	 * Starts true, so every new row is expanded until setExpanded(false) is called.
	 */
	private boolean isExpanded = true;

	public FinanceF10TableData() {

	}

	public FinanceF10TableData(String key, float value) {
		this.key = key;
		this.value = value;
		// Locale.CHINA keeps "." as the decimal point, so 3.14159f becomes "3.14%".
		this.val = String.format(Locale.CHINA, "%.2f", value) + "%";
	}

	/**
	 * value keeps its default of 0 here.
	 */
	public FinanceF10TableData(String key, String val) {
		this.key = key;
		this.val = val;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public String getKey() {
		return key;
	}

	public String getVal() {
		return val;
	}

	@Override
	public String toString() {
		return "FinanceF10TableData{" +
				"key='" + key + '\'' +
				", val='" + val + '\'' +
				'}';
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean expanded) {
		isExpanded = expanded;
	}

}
