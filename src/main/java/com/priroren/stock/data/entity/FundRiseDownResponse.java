package com.priroren.stock.data.entity;

import java.util.List;

public class FundRiseDownResponse {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
