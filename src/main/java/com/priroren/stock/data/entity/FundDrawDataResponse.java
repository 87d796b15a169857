/*
 * Parsed chart reply: a gains figure as text plus the timedata series of FundChartData points,
 * both read from keys equal to the field names.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundDrawDataResponse extends FundBaseResponse {
	private String gains;
	private List<FundChartData> timedata;

	public String getGains() {
		return gains;
	}

	public void setGains(String gains) {
		this.gains = gains;
	}

	public List<FundChartData> getTimedata() {
		return timedata;
	}

	public void setTimedata(List<FundChartData> timedata) {
		this.timedata = timedata;
	}

}
