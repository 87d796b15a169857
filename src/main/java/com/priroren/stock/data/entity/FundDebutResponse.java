/*
 * Parsed reply for opening a fund account: a status and info text, an end time, clue and
 * qualification texts with a qualification link, and three tables of FundTableData rows. No field
 * carries @SerializedName, so Gson maps a JSON key only when it matches the field name exactly,
 * including case. Unmatched or absent keys leave their fields null.
 */
package com.priroren.stock.data.entity;

import java.util.List;

/**
 * 解析基金开户
 */
public class FundDebutResponse extends FundBaseResponse {
	private String status;
	private String info;
	private String endtime;
	private String flowclue;
	private String qualifyclue;
	private String qualify;
	private String qualifyurl;
	/**
	 * The three lists share the FundTableData row type and are read from the keys "flowlist",
	 * "buyinfo" and "brief"; each may be null.
	 */
	private List<FundTableData> flowlist;
	private List<FundTableData> buyinfo;
	private List<FundTableData> brief;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getFlowclue() {
		return flowclue;
	}

	public void setFlowclue(String flowclue) {
		this.flowclue = flowclue;
	}

	public String getQualifyclue() {
		return qualifyclue;
	}

	public void setQualifyclue(String qualifyclue) {
		this.qualifyclue = qualifyclue;
	}

	public String getQualify() {
		return qualify;
	}

	public void setQualify(String qualify) {
		this.qualify = qualify;
	}

	public String getQualifyurl() {
		return qualifyurl;
	}

	public void setQualifyurl(String qualifyurl) {
		this.qualifyurl = qualifyurl;
	}

	public List<FundTableData> getFlowlist() {
		return flowlist;
	}

	public void setFlowlist(List<FundTableData> flowlist) {
		this.flowlist = flowlist;
	}

	public List<FundTableData> getBuyinfo() {
		return buyinfo;
	}

	public void setBuyinfo(List<FundTableData> buyinfo) {
		this.buyinfo = buyinfo;
	}

	public List<FundTableData> getBrief() {
		return brief;
	}

	public void setBrief(List<FundTableData> brief) {
		this.brief = brief;
	}
}
