/*
 * Groups ratio series for one screen: Hong Kong short selling, Hong Kong shareholding and US short
 * selling, each a list of FinaceAnalyzeEnty. Two message strings and two int flags travel with the
 * lists. The class has no logic, and the accessors only read and write these fields.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FianceSortData {
	/**
	 * Field names are used as JSON keys, so input must spell them exactly, including the lowercase
	 * "s" in HKshareholdingRatio; the accessors use a lowercase leading h instead.
	 */
	private List<FinaceAnalyzeEnty> HKShortSellingRatio;
	private List<FinaceAnalyzeEnty> HKshareholdingRatio;
	private List<FinaceAnalyzeEnty> USShortSellingRatio;
	private String MessShortSelling;
	private String MessShareholding;
	
	/**
	 * Primitive ints that default to 0, so they are never null and stay 0 when input omits them.
	 */
	private int isShortSelling = 0;
	private int isShareholding = 0;
	
	public List<FinaceAnalyzeEnty> gethKShortSellingRatio() {
		return HKShortSellingRatio;
	}
	public void sethKShortSellingRatio(
			List<FinaceAnalyzeEnty> hKShortSellingRatio) {
		HKShortSellingRatio = hKShortSellingRatio;
	}
	public List<FinaceAnalyzeEnty> gethKShareholdingRatio() {
		return HKshareholdingRatio;
	}
	public void sethKShareholdingRatio(
			List<FinaceAnalyzeEnty> hKshareholdingRatio) {
		HKshareholdingRatio = hKshareholdingRatio;
	}
	public String getMessShortSelling() {
		return MessShortSelling;
	}
	public void setMessShortSelling(String messShortSelling) {
		MessShortSelling = messShortSelling;
	}
	public String getMessShareholding() {
		return MessShareholding;
	}
	public void setMessShareholding(String messShareholding) {
		MessShareholding = messShareholding;
	}
	public void setuSShortSellingRatio(
			List<FinaceAnalyzeEnty> uSShortSellingRatio) {
		USShortSellingRatio = uSShortSellingRatio;
	}
	public List<FinaceAnalyzeEnty> getuSShortSellingRatio() {
		return USShortSellingRatio;
	}
	public int getIsShortSelling() {
		return isShortSelling;
	}
	public void setIsShortSelling(int isShortSelling) {
		this.isShortSelling = isShortSelling;
	}
	public int getIsShareholding() {
		return isShareholding;
	}
	public void setIsShareholding(int isShareholding) {
		this.isShareholding = isShareholding;
	}
	
}
