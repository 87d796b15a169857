/*
 * Stores one point of a chart series and exposes it through IElementData. The point holds open,
 * high, low, close, previous close, average, volume and turnover as longs, three change-rate
 * strings, and display strings for average, open and the up/down sign. Each value is set through
 * its setter, or directly for the three public strings, and read back unchanged; nothing is
 * computed from another value. totalVol and totalTurnover are not part of the interface and are
 * reachable only through this class type.
 */
package com.priroren.stock.data.entity;

public class StockImageElement implements IElementData {

	/** 时间 */
	private String times = "";

	/**
	 * The numeric fields default to 0 until set, so an unset element reads as zero prices and
	 * volumes.
	 */
	private long open;
	private long high;
	private long low;
	private long close;
	private long preClose;
	private long average;
	private long vol;
	private long turnover;

	/**
	 * The string fields start as "" rather than null, so their getters return an empty string on
	 * an unset element.
	 */
	private String upDownRate = "";
	private String upDownRate1 = "";
	private String upDownRate2 = "";

	// 总量
	private long totalVol;
	// 总额
	private long totalTurnover;

	/**
	 * This field is public and also has setAverageStr, so either path changes what getAverageStr
	 * returns. The same holds for openStr and signType.
	 */
	public String averageStr = "";

	public String openStr = "";

	// 上涨、下跌、平
	public String signType = "";

	/**
	 * The interface timestamp is the times field, set through setTimes; there is no separate
	 * timestamp field.
	 */
	@Override
	public String getTimestamp() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}
	
	@Override
	public long getOpen() {
		return open;
	}

	public void setOpen(long open) {
		this.open = open;
	}

	@Override
	public long getHigh() {
		return high;
	}

	public void setHigh(long high) {
		this.high = high;
	}

	@Override
	public long getLow() {
		return low;
	}

	public void setLow(long low) {
		this.low = low;
	}

	@Override
	public long getClose() {
		return close;
	}

	public void setClose(long close) {
		this.close = close;
	}

	@Override
	public long getPreClose() {
		return preClose;
	}

	public void setPreClose(long preClose) {
		this.preClose = preClose;
	}

	@Override
	public long getAverage() {
		return average;
	}

	public void setAverage(long average) {
		this.average = average;
	}

	@Override
	public long getVol() {
		return vol;
	}

	public void setVol(long vol) {
		this.vol = vol;
	}

	@Override
	public String getUpDownRate() {
		return upDownRate;
	}

	public void setUpDownRate(String upDownRate) {
		this.upDownRate = upDownRate;
	}

	@Override
	public String getUpDownRate1() {
		return upDownRate1;
	}

	public void setUpDownRate1(String upDownRate1) {
		this.upDownRate1 = upDownRate1;
	}

	@Override
	public String getUpDownRate2() {
		return upDownRate2;
	}

	public void setUpDownRate2(String upDownRate2) {
		this.upDownRate2 = upDownRate2;
	}

	@Override
	public String getAverageStr() {
		return averageStr;
	}

	public void setAverageStr(String averageStr) {
		this.averageStr = averageStr;
	}

	@Override
	public String getOpenStr() {
		return openStr;
	}

	public void setOpenStr(String openStr) {
		this.openStr = openStr;
	}

	@Override
	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	@Override
	public long getTurnover() {
		return turnover;
	}

	public void setTurnover(long turnover) {
		this.turnover = turnover;
	}

	public long getTotalVol() {
		return totalVol;
	}

	public void setTotalVol(long totalVol) {
		this.totalVol = totalVol;
	}

	public long getTotalTurnover() {
		return totalTurnover;
	}

	public void setTotalTurnover(long totalTurnover) {
		this.totalTurnover = totalTurnover;
	}
}
