/*
 * Gson-mapped wrapper holding one list of FundRealCompoundData, filled from the JSON key list.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundScheduleHomeResponse extends FundBaseResponse {
    private List<FundRealCompoundData> list;

    public List<FundRealCompoundData> getList() {
        return list;
    }

    public void setList(List<FundRealCompoundData> list) {
        this.list = list;
    }
}
