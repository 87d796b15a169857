package com.priroren.stock.data.entity;

import java.util.List;

public class HKUSProfitData {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
