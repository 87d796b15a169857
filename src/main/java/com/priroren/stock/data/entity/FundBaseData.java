package com.priroren.stock.data.entity;

/**
 * Base of a fund's data rows: the fund's inner code.
 */
public class FundBaseData {
    private String innercode;

    public String getInnercode() {
        return innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }
}
