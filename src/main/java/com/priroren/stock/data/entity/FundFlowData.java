/*
 * Holds fund-flow figures as text plus a list of daily flow entries, and tracks a display range
 * over those entries through dispose.
 */
package com.priroren.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class FundFlowData {
	private String mainForceIn;
	private String mainForceOut;
	private String privateinvestin;
	private String privateinvestout;
	/**
	 * Both start at 0 and have no setters, so only dispose changes them; dayMax stays at or above
	 * 0 and dayMin at or below 0.
	 */
	private float dayMax;
	private float dayMin;
	private List<DayFundFlowData> dayList;

	public FundFlowData() {
		this.dayList = new ArrayList<>();
	}

	public String getMainForceIn() {
		return mainForceIn;
	}

	public void setMainForceIn(String mainForceIn) {
		this.mainForceIn = mainForceIn;
	}

	public String getMainForceOut() {
		return mainForceOut;
	}

	public void setMainForceOut(String mainForceOut) {
		this.mainForceOut = mainForceOut;
	}

	public String getPrivateinvestin() {
		return privateinvestin;
	}

	public void setPrivateinvestin(String privateinvestin) {
		this.privateinvestin = privateinvestin;
	}

	public String getPrivateinvestout() {
		return privateinvestout;
	}

	public void setPrivateinvestout(String privateinvestout) {
		this.privateinvestout = privateinvestout;
	}

	public float getDayMax() {
		return dayMax;
	}

	public float getDayMin() {
		return dayMin;
	}

	public List<DayFundFlowData> getDayList() {
		return dayList;
	}

	public void setDayList(List<DayFundFlowData> dayList) {
		this.dayList = dayList;
	}

	/**
	 * Widens the range with one entry without adding it to dayList: dayMax takes the magnitude,
	 * dayMin the signed value. Values 3, -5, 2 give dayMax 3, 5, 5 and dayMin 0, -5, -5.
	 */
	public void dispose(DayFundFlowData data) {
		dayMax = Math.max(dayMax, Math.abs(data.getValueFloat()));
		dayMin = Math.min(dayMin, data.getValueFloat());
	}
}
