/*
 * Response holding a list of city info rows, exposed through one getter.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundCityListResponse {
    private List<FundCityInfoData> cityList;

    public List<FundCityInfoData> getCityList() {
        return cityList;
    }
}
