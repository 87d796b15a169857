/*
 * Parsed fund details reply holding the fund type, the risk level and risk text, and an image
 * link, all as plain strings.
 */
package com.priroren.stock.data.entity;

/**
 * 解析基金详情
 */
public class FundDetailsResponse extends FundBaseResponse {
 
	/**
	 * With no annotations, Gson matches the keys "fundtype", "alertlevel" and "riskinfo" exactly
	 * as these lowercase names; absent keys stay null.
	 */
	private String fundtype;
	private String alertlevel; // 风险程度
	private String riskinfo;

	private String imgUrl;


	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getFundtype() {
		return fundtype;
	}

	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
	}

	public String getAlertlevel() {
		return alertlevel;
	}

	public void setAlertlevel(String alertlevel) {
		this.alertlevel = alertlevel;
	}

	public String getRiskinfo() {
		return riskinfo;
	}

	public void setRiskinfo(String riskinfo) {
		this.riskinfo = riskinfo;
	}
}
