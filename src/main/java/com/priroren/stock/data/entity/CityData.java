/*
 * Holds one province's name with the list of its city names. The setter stores the list reference
 * it is given, so later changes to that list show through getCityList.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class CityData {
    private List<String> cityList;
    private String provinceName;

    public List<String> getCityList() {
        return cityList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
