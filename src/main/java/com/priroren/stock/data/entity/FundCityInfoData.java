/*
 * Carries a province, its list of cities and the city the user picked, and joins the province and
 * the pick into one display string.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.tool.StringUtils;

import java.io.Serializable;
import java.util.List;

public class FundCityInfoData implements Serializable{
	private String selectCity;
	
	/**
	 * Filled from the JSON key "name".
	 */
	@SerializedName("name")
	private String province;
	private List<String> cities;
	
	/**
	 * Built from the two getters, which swap any value StringUtils.isEmpty flags for "", so with
	 * no city picked the result ends in a lone space.
	 */
	public String getCityInfo(){
		return getProvince() + " " + getSelectCity();
	}

	public String getSelectCity() {
		return StringUtils.isEmpty(selectCity) ? "" : selectCity;
	}

	public void setSelectCity(String selectCity) {
		this.selectCity = selectCity;
	}

	public String getProvince() {
		return StringUtils.isEmpty(province) ? "" : province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public List<String> getCities() {
		return cities;
	}

	public void setCities(List<String> cities) {
		this.cities = cities;
	}
}
